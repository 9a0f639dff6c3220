/*
 * Stand-in for the shop's servers (mall, passport, shop-api, group-api and update hosts): a small
 * working HTTP server on a free loopback port, built on the JDK's com.sun.net.httpserver and Gson.
 * It routes by path alone (the app sends every request here, see NetworkMgr and "mall.server"),
 * keeps its state in memory as tables of JSON rows seeded from data/*.json beside it, and computes
 * each answer from that state and the request. Envelope: {"ret":1,"data":...} or
 * {"ret":0,"error":{"code","msg","error_item"}}. Each part's endpoints live in a class of its own.
 */
package com.dradanex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MallServer {
    /** The data files that seed the tables, read from this package. */
    private static final String[] SEEDS = {"start", "goods", "main", "user", "orders", "pay", "update"};

    public interface Handler {
        /** Returns the envelope's data (any Gson-serialisable value, or a Raw); throws ApiError for ret 0. */
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int code;
        public final JsonElement errorItem;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, JsonElement errorItem) {
            super(msg);
            this.code = code;
            this.errorItem = errorItem;
        }
    }

    /** A body sent as it is, outside the envelope (files, plain text). */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        /** Query, form and JSON-body parameters together. */
        public final JsonObject params = new JsonObject();
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String name, String def) {
            String value = str(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public int integer(String name, int def) {
            String value = str(name);
            try {
                return value == null || value.isEmpty() ? def : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A parameter that holds JSON, whether sent as a nested object or as a string. */
        public JsonElement json(String name) {
            JsonElement e = params.get(name);
            if (e != null && e.isJsonPrimitive()) {
                return JsonParser.parseString(e.getAsString());
            }
            return e;
        }
    }

    public final Gson gson = new Gson();
    private final Map<String, JsonArray> tables = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    private int nextId = 1000;

    /** Starts on a free loopback port and points the app at it (system property "mall.server"). */
    public static MallServer start() throws IOException {
        MallServer server = new MallServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.http.start();
        System.setProperty("mall.server", server.url());
        return server;
    }

    MallServer() throws IOException {
        for (String seed : SEEDS) {
            InputStream in = MallServer.class.getResourceAsStream("data/" + seed + ".json");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                table(table.getKey()).addAll(table.getValue().getAsJsonArray());
            }
        }
        new StartApi(this);
        new MainApi(this);
        new UserApi(this);
        new LoginApi(this);
        new CartApi(this);
        new OrderApi(this);
        new PayApi(this);
        new UpdateApi(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("mall.server");
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A table of rows, created empty when first named. */
    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The first row of a table whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** A copy of a row whose file paths ("/files/...") are full addresses on this server. */
    public JsonObject withUrls(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith("/files/")) {
                e.setValue(new com.google.gson.JsonPrimitive(url() + v.getAsString()));
            }
        }
        return copy;
    }

    /** Serves bytes at url() + "/files/" + name and returns that address. */
    public String putFile(String name, byte[] body) {
        files.put(name, body);
        return url() + "/files/" + name;
    }

    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user row the request's token belongs to, or null. */
    public JsonObject user(Request request) {
        String token = request.str("token");
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /**
     * The signed-in user. A guest's request (no token) is refused with 4000; a token that names
     * no user any more is an ended session, 4001, on which the app signs the user out.
     */
    public JsonObject requireUser(Request request) throws ApiError {
        JsonObject user = user(request);
        if (user == null && (request.str("token") == null || request.str("token").isEmpty())) {
            throw new ApiError(4000, "请先登录");
        }
        if (user == null) {
            throw new ApiError(4001, "登录已失效，请重新登录");
        }
        return user;
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        Request request = new Request(exchange.getRequestMethod(), path);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            String type = request.headers.getOrDefault("content-type", "");
            if (type.contains("json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    request.params.add(e.getKey(), e.getValue());
                }
            } else {
                parseForm(text, request.params);
            }
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            out = files.containsKey(name) ? files.get(name) : resource("data/files/" + name);
            status = out == null ? 404 : 200;
            type = "application/octet-stream";
        } else {
            Handler handler = routes.get(path);
            JsonObject envelope = new JsonObject();
            Object data = null;
            if (handler == null) {
                status = 404;
            } else {
                try {
                    synchronized (this) {
                        data = handler.handle(request);
                    }
                    envelope.addProperty("ret", 1);
                    if (!(data instanceof Raw)) {
                        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    }
                } catch (ApiError e) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", e.code);
                    error.addProperty("msg", e.getMessage());
                    if (e.errorItem != null) {
                        error.add("error_item", e.errorItem);
                    }
                    envelope.addProperty("ret", 0);
                    envelope.add("error", error);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                }
            }
            if (data instanceof Raw) {
                out = ((Raw) data).body;
                type = ((Raw) data).type;
            } else {
                out = status == 200 ? envelope.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
            }
        }
        log(request.method + " " + path + " " + request.params + " -> " + status);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, out == null || out.length == 0 ? -1 : out.length);
        if (out != null && out.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
        exchange.close();
    }

    private static void parseForm(String text, JsonObject into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(key, value);
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = name.contains("..") ? null : MallServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
