// The backend's stand-in for local runs and tests: POST /mobileProtocol (JSON actions, see Store)
// and GET /img/<id> on 127.0.0.1, state in memory, seeded from /stub-seed.json on the class path.
package com.welvetec.yueqiu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String base;

    public StubServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            base = "http://127.0.0.1:" + http.getAddress().getPort();
            store = new Store(base);
            try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
                if (in == null) throw new IOException("stub-seed.json is not on the class path");
                store.seed(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/mobileProtocol", this::api);
        http.createContext("/img/", this::image);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        return new StubServer(port);
    }

    /** The full endpoint, e.g. http://127.0.0.1:PORT/mobileProtocol. */
    public String url() {
        return base + "/mobileProtocol";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this mobile (any type), or null. */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** The dispatch the HTTP handler uses: the whole response envelope of one action. */
    public JSONObject handle(String action, String token, JSONObject params) {
        return store.handle(action, token, params);
    }

    private void api(HttpExchange ex) throws IOException {
        JSONObject resp;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject req = body.startsWith("{") ? JSON.parseObject(body) : form(body);
            JSONObject params = new JSONObject();
            for (String k : req.keySet())
                if (!k.equals("action") && !k.equals("token") && !k.equals("params") && !k.equals("data")) params.put(k, req.get(k));
            for (String k : new String[] {"data", "params"}) {
                Object nested = req.get(k) instanceof String && ((String) req.get(k)).trim().startsWith("{")
                        ? JSON.parseObject((String) req.get(k)) : req.get(k);
                if (nested instanceof JSONObject) params.putAll((JSONObject) nested);
            }
            String action = req.getString("action");
            if (action == null) action = req.getString("method");
            if (action == null) action = req.getString("actionName");
            resp = store.handle(action, req.getString("token"), params);
        } catch (RuntimeException e) {
            resp = new JSONObject();
            resp.put("success", false);
            resp.put("msg", "请求格式错误: " + e.getMessage());
        }
        send(ex, "application/json; charset=utf-8", JSON.toJSONString(resp).getBytes(StandardCharsets.UTF_8), 200);
    }

    private static JSONObject form(String body) {
        JSONObject fields = new JSONObject();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        if (name.indexOf('@') >= 0) name = name.substring(0, name.indexOf('@'));
        byte[] bytes = store.image(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
        if (bytes == null && name.matches("[A-Za-z0-9_.-]+")) {
            try (InputStream in = StubServer.class.getResourceAsStream("/stub-img/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), 404);
            return;
        }
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        send(ex, png ? "image/png" : "image/jpeg", bytes, 200);
    }

    private static void send(HttpExchange ex, String type, byte[] bytes, int status) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server listening at " + server.url());
    }
}
