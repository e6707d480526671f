/*
 * Stand-in for the app's HTTP backend, which cannot be had here. A small server on this machine
 * (JDK com.sun.net.httpserver + Gson) that answers the endpoints the app calls from its own state:
 * seeded from stubs/server/data.json and changed by what the app posts. The tests and the start
 * command run it in the same JVM; the app reaches it through the API_BASE_URL setting.
 */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int PORT = 18080;
    public static final String DATA_FILE = "stubs/server/data.json";
    private static StubServer sInstance;

    /** The whole backend state; handlers read and change it under the server's lock. */
    public JsonObject state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final HttpServer http;
    final Gson gson = new Gson();

    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** An answer with a code other than success. */
    public static final class ApiError extends Exception {
        final int code;
        final Object data;

        public ApiError(int code, String message) {
            this(code, message, null);
        }

        /** An answer with a code other than success that still carries data. */
        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String token;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String v = pathParams.get(name);
            return v != null ? v : params.get(name);
        }

        public int intParam(String name, int fallback) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile("/?" + regex);
        }
    }

    private StubServer() throws IOException {
        reset();
        Apis.registerAll(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new StubServer();
        }
        return sInstance;
    }

    /** Back to the seeded state. */
    public synchronized void reset() throws IOException {
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        log.clear();
    }

    public void on(String method, String template, Handler handler) {
        Route added = new Route(method, template, handler);
        for (Route route : routes) {
            if (route.method.equals(method) && route.pattern.pattern().equals(added.pattern.pattern())) {
                throw new IllegalStateException("answered twice: " + method + " " + template);
            }
        }
        routes.add(added);
    }

    /** "METHOD path" of every request answered since the last reset. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        request.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (type != null && type.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        byte[] image = null;
        synchronized (this) {
            log.add(request.method + " " + request.path);
            Route route = match(request);
            if (request.params.containsKey("_si") && !signed(request)) {
                answer.put("status", 403);
                answer.put("message", "签名错误");
            } else if (route == null) {
                status = 404;
                answer.put("status", 404);
                answer.put("message", "no such endpoint: " + request.path);
            } else {
                try {
                    Object data = route.handler.handle(request);
                    // a handler that answers bytes serves a PNG image as it is
                    image = data instanceof byte[] ? (byte[]) data : null;
                    answer.put("status", 200);
                    answer.put("message", "success");
                    answer.put("data", data);
                } catch (ApiError e) {
                    answer.put("status", e.code);
                    answer.put("message", e.getMessage());
                    answer.put("data", e.data);
                } catch (RuntimeException e) {
                    status = 500;
                    answer.put("status", 500);
                    answer.put("message", String.valueOf(e));
                }
            }
        }
        byte[] out = image != null ? image : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Route match(Request request) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (route.method.equals(request.method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }

    /** The app signs each request: _si is the MD5 of "_st@_t". */
    private static boolean signed(Request request) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest((request.params.get("_st") + "@" + request.params.get("_t")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(request.params.get("_si"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
