// Stand-in for the game's file host (game.server.example): static files for the image download queue (/img/...,
// thumbnails under /img/mini/) and for voice messages (/voice/files/...), the rest of a file from byte N for a
// request with "Range: bytes=N-" (206, only those bytes and their length), and the ranged multipart voice upload
// (POST /voice/upload?...&range=S-E&total=N, one "zwafile" part per chunk), assembled in memory and then served
// under /voice/files/<file name>. Voice files are limited to MAX_VOICE bytes.
package com.vellazo.qipa.host;

import com.vellazo.qipa.host.StandInServer.Request;
import com.vellazo.qipa.host.StandInServer.Response;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileEndpoints {
    /** About 60 s of 8 kHz 16-bit voice. */
    public static final int MAX_VOICE = 1 << 20;

    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();

    private FileEndpoints() {}

    public static void install() {
        StandInServer.get()
                .route("/img/", FileEndpoints::serve)
                .route("/voice/files/", FileEndpoints::serve)
                .route("/voice/upload", FileEndpoints::upload);
    }

    /** Places a file on the host, e.g. put("/img/mini/1001", bytes). */
    public static void put(String path, byte[] data) {
        files.put(path, data);
    }

    /** The file the host holds at path, or null. */
    public static byte[] file(String path) {
        return files.get(path);
    }

    private static Response serve(Request req) {
        byte[] data = files.get(req.path);
        if (data == null || !"GET".equals(req.method)) {
            return Response.status(404);
        }
        Response r = new Response();
        r.type = "application/octet-stream";
        r.body = data;
        String range = req.headers.get("range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            r.body = Arrays.copyOfRange(data, from, data.length);
        }
        return r;
    }

    private static synchronized Response upload(Request req) {
        Map<String, String> q = Request.parse(req.query);
        String type = req.headers.getOrDefault("content-type", "");
        int boundaryAt = type.indexOf("boundary=");
        String range = q.get("range");
        if (range == null || q.get("total") == null || boundaryAt < 0 || !range.contains("-")) {
            return answer(1, "");
        }
        // ISO-8859-1 keeps one char per byte, so indexes into the text are indexes into the body.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        String delim = "\r\n--" + type.substring(boundaryAt + 9);
        int part = body.indexOf("name=\"zwafile\"; filename=\"");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf(delim, start + 4);
        if (end < 0) {
            return answer(1, "");
        }
        start += 4;
        int nameAt = part + "name=\"zwafile\"; filename=\"".length();
        String name = body.substring(nameAt, body.indexOf('"', nameAt));
        int from = Integer.parseInt(range.substring(0, range.indexOf('-')));
        int to = Integer.parseInt(range.substring(range.indexOf('-') + 1));
        int total = Integer.parseInt(q.get("total"));
        if (total > MAX_VOICE) {
            return answer(3, "");
        }
        ByteArrayOutputStream got = from == 0 ? new ByteArrayOutputStream() : uploads.get(name);
        // Each chunk must continue the file where the last one ended and carry exactly its range.
        if (got == null || got.size() != from || end - start != to - from || to > total) {
            return answer(2, "");
        }
        got.write(req.body, start, end - start);
        if (to < total) {
            uploads.put(name, got);
            return answer(0, "");
        }
        uploads.remove(name);
        files.put("/voice/files/" + name, got.toByteArray());
        return answer(0, "http://" + req.host + "/voice/files/" + name);
    }

    private static Response answer(int code, String data) {
        return Response.text("{\"code\":" + code + ",\"data\":\"" + data + "\"}");
    }
}
