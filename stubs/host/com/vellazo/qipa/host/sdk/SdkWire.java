// Stand-in for the channel SDK's servers (sdk.gamesdk.example, sdk.gameportal.example, sdk.gameservice.example, the CMS):
// the request/reply wire form and the {"code","msg","data"} envelope their endpoints share. A /sdk/*.php call of the
// SDK travels as gzip(Encrypt.encode(json)) (NetTask's four true flags, util/Encrypt) and is answered the same way;
// plain form, query or JSON requests are answered in plain text. The wire key is the server's copy of the SDK's
// shared secret (key "A" of the SDK settings file, src/main/assets/ytsdk.properties). Like PHP, a .php endpoint starts a
// session (Set-Cookie: PHPSESSID, a new id) for a client that brings no PHPSESSID cookie.
package com.vellazo.qipa.host.sdk;

import com.vellazo.qipa.host.StandInServer;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class SdkWire {

    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    static final String SETTINGS = "src/main/assets/ytsdk.properties";
    /** The session id last issued. */
    public static volatile String session;
    private static char[] key;

    private SdkWire() {
    }

    /** Registers an SDK endpoint (path as the code requests it, e.g. "/sdk/login.php"). */
    public static void route(String path, Handler h) {
        StandInServer.get().route(path, req -> {
            byte[] body = req.body == null ? new byte[0] : req.body;
            boolean zipped = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
            String text = zipped ? new String(gunzip(body), StandardCharsets.UTF_8) : req.text();
            boolean coded = text.startsWith("z") && text.endsWith("m") && text.matches("z[0-9_]+m");
            Map<String, String> params;
            if (coded || zipped) {
                params = StandInServer.Request.parse(req.query);
                params.putAll(fields(coded ? decode(text) : text));
            } else if (req.headers.getOrDefault("content-type", "").contains("json")) {
                params = StandInServer.Request.parse(req.query);
                params.putAll(fields(text));
            } else {
                params = req.params();
            }
            String reply;
            try {
                reply = h.handle(params);
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            StandInServer.Response res = StandInServer.Response.text(coded ? encode(reply) : reply);
            if (zipped) {
                res.body = gzip(res.body);
            }
            if (req.path.contains(".php") && !req.headers.getOrDefault("cookie", "").contains("PHPSESSID=")) {
                session = UUID.randomUUID().toString().replace("-", "");
                res.headers.put("Set-Cookie", "PHPSESSID=" + session + "; path=/");
            }
            return res;
        });
    }

    public static String ok(Object data) {
        return ok("ok", data);
    }

    public static String ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    public static String fail(String msg) {
        return envelope(0, msg, null);
    }

    private static String envelope(int code, String msg, Object data) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("msg", msg);
            o.put("data", data == null ? "" : data);
            return o.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears all state of the SDK servers. */
    public static void reset() {
        SdkUsers.reset();
        StandInServer.get().log.clear();
    }

    private static Map<String, String> fields(String json) throws IOException {
        Map<String, String> p = new java.util.LinkedHashMap<>();
        String t = json.trim();
        if (!t.startsWith("{")) {
            p.putAll(StandInServer.Request.parse(t));
            return p;
        }
        try {
            JSONObject o = new JSONObject(t);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.get(k);
                p.put(k, v instanceof JSONArray || v instanceof JSONObject || v == JSONObject.NULL ? String.valueOf(v) : o.getString(k));
            }
        } catch (Exception e) {
            throw new IOException("bad JSON body: " + json, e);
        }
        return p;
    }

    private static char[] key() throws IOException {
        if (key == null) {
            key = setting("A").toCharArray();
        }
        return key;
    }

    /** The server's copy of one of the SDK's settings (app id and keys it shares with the app). */
    static String setting(String name) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return p.getProperty(name);
    }

    /** Lower-case hex MD5, as the SDK signs its requests. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's side of Encrypt.encode/decode (offset DataSafeUtil.code = 0). */
    static String encode(String s) throws IOException {
        char[] a = key();
        char[] b = new String(Base64.encodeBase64Chunked(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII).toCharArray();
        StringBuilder sb = new StringBuilder("z");
        for (int i = 0; i < b.length; i++) {
            sb.append(b[i] + a[i % a.length]).append(i < b.length - 1 ? "_" : "");
        }
        return sb.append("m").toString();
    }

    static String decode(String s) throws IOException {
        char[] a = key();
        String[] n = s.substring(1, s.length() - 1).split("_");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n.length; i++) {
            b.append((char) (Integer.parseInt(n[i]) - a[i % a.length]));
        }
        return new String(Base64.decodeBase64(b.toString()), StandardCharsets.UTF_8);
    }

    private static byte[] gzip(byte[] b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(b);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] b) throws IOException {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(b))) {
            return z.readAllBytes();
        }
    }
}
