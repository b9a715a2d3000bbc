// Stand-in for every server the app talks to (the SDK's servers, the game server, the IP look-up, file hosts):
// one HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443 (self-signed, stubs/host/standin.jks).
// The hosts file (stubs/host/hosts) maps the host names the code names to this machine. Each area registers its
// routes (by path, any host) and keeps its own state in memory.
package com.vellazo.qipa.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One request as a route sees it. */
    public static final class Request {
        public String method, host, path, query;
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        /** Query and form (x-www-form-urlencoded) parameters together. */
        public Map<String, String> params() {
            Map<String, String> p = parse(query);
            String type = headers.getOrDefault("content-type", "");
            if (body != null && body.length > 0 && (type.isEmpty() || type.contains("urlencoded"))) {
                p.putAll(parse(text()));
            }
            return p;
        }

        public String text() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        public static Map<String, String> parse(String s) {
            Map<String, String> p = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return p;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return p;
        }
    }

    /** One answer. */
    public static final class Response {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<>();

        public static Response text(String s) {
            Response r = new Response();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response status(int code) {
            Response r = new Response();
            r.status = code;
            return r;
        }
    }

    public interface Route {
        Response handle(Request request) throws IOException;
    }

    private static StandInServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Requests served, newest last: "HOST PATH". */
    public final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The same, for those that came over HTTPS. */
    public final java.util.List<String> secure = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The next request to this path is answered a second late (a test's own call sets it). */
    public volatile String late;
    /** Answers to this path are sent chunked, with no length (a test's own call sets it). */
    public volatile String unsized;

    public static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer();
            try {
                instance.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Serves path (exact, or a prefix ending in '/') on every host. */
    public StandInServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    private void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    private Route find(String path) {
        Route r = routes.get(path);
        String best = null;
        if (r == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            r = best == null ? null : routes.get(best);
        }
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        req.path = ex.getRequestURI().getRawPath();
        req.query = ex.getRequestURI().getRawQuery();
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        req.body = buf.toByteArray();
        log.add(req.host + " " + req.path);
        if (ex instanceof HttpsExchange) secure.add(req.host + " " + req.path);
        if (req.path.equals(late)) {
            late = null;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Response res;
        Route route = find(req.path);
        try {
            res = route == null ? Response.status(404) : route.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Response.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : req.path.equals(unsized) ? 0 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }
}
