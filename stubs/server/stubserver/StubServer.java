/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the "/rest/..." paths the app posts to (form-encoded, UTF-8)
 * with the JSON envelope the app parses into modle.SimpleJsonData:
 *   {"result": 1 on success or an error code, "message": text, "data": a JSON string,
 *    "rows": a JSON string of a list, "extraData": text, "jsessionid": the session id}.
 * It keeps its state in memory (Store), seeded from the files in seed/ beside it. Sessions go by the
 * JSESSIONID cookie. Each area of the app registers its paths from its own class (Api* files).
 * Tests and the start command run it in-process on 127.0.0.1 (port 0 = a free port); main() runs it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final Gson GSON = new Gson();

    /** A path's work: reads the request, changes the store, returns the answer. */
    public interface Handler {
        Reply handle(Request request) throws ApiError;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** session id -> mobile number of the signed-in user (absent = not signed in) */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Store store;
    /** the duobao area, whose luck-turnplate draws count for a daily task of the gold area */
    DuobaoApi duobao;

    public StubServer(int port) throws IOException {
        store = Store.fromSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        NetApi.register(this);
        PackageApi.register(this);
        GoldApi.register(this);
        DuobaoApi.register(this);
        DiscoverApi.register(this);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's "other server" setting points at, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            Request request = new Request(this, exchange);
            Reply reply;
            if (handler == null) {
                reply = Reply.fail(404, "没有这个接口: " + path);
            } else {
                try {
                    synchronized (store) {
                        reply = handler.handle(request);
                    }
                } catch (ApiError e) {
                    reply = Reply.fail(e.code, e.getMessage());
                }
            }
            byte[] body = reply.bytes != null ? reply.bytes : reply.toJson(request.sessionId).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.sessionId + "; Path=/");
            exchange.getResponseHeaders().add("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** A refusal the app shows: result = code, message = text. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form and query parameters, its session and the signed-in user. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final String sessionId;
        public final byte[] body;
        public final String contentType;
        /** the caller's IP address, as the Wi-Fi portal tells devices apart */
        public final String clientAddress;
        private final StubServer server;

        Request(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            path = exchange.getRequestURI().getPath();
            clientAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            if (!contentType.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String id = null;
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID") && !kv[1].isEmpty() && !kv[1].equals("null")) {
                        id = kv[1];
                    }
                }
            }
            sessionId = id != null ? id : UUID.randomUUID().toString().replace("-", "");
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter the path needs: missing or empty is refused with the given message. */
        public String required(String name, String message) throws ApiError {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) throw new ApiError(0, message);
            return value.trim();
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The signed-in account, or null. */
        public Store.Account user() {
            String mobile = server.sessions.get(sessionId);
            return mobile == null ? null : server.store.accounts.get(mobile);
        }

        /** The signed-in account; without one the request is refused as the app expects of a lost session. */
        public Store.Account requireUser() throws ApiError {
            Store.Account user = user();
            if (user == null) throw new ApiError(Reply.NOT_LOGGED_IN, "请先登录");
            return user;
        }

        public void signIn(Store.Account account) {
            server.sessions.put(sessionId, account.mobile);
        }

        public void signOut() {
            server.sessions.remove(sessionId);
        }
    }

    /** The answer's envelope. */
    public static class Reply {
        /** result code of a request whose session is gone (the app then signs in again and repeats it) */
        public static final int NOT_LOGGED_IN = 901;
        int result = 1;
        String message = "";
        Object data;
        Object rows;
        String extraData;
        byte[] bytes;
        String contentType = "application/json;charset=UTF-8";

        public static Reply ok(Object data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        public static Reply list(Object rows) {
            Reply r = new Reply();
            r.rows = rows;
            return r;
        }

        public static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.result = code;
            r.message = message;
            return r;
        }

        /** A file's bytes as they are (downloads). */
        public static Reply file(byte[] bytes, String contentType) {
            Reply r = new Reply();
            r.bytes = bytes;
            r.contentType = contentType;
            return r;
        }

        /** A plain HTML page with this title and body. */
        public static Reply page(String title, String body) {
            return file(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                    + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }

        public Reply message(String message) {
            this.message = message;
            return this;
        }

        public Reply rows(Object rows) {
            this.rows = rows;
            return this;
        }

        public Reply extra(String extraData) {
            this.extraData = extraData;
            return this;
        }

        String toJson(String sessionId) {
            JsonObject o = new JsonObject();
            o.addProperty("result", result);
            // the app's older request layer (net.NetWorkEngin) reads a refusal as "code" other than "0"
            if (result != 1) o.addProperty("code", String.valueOf(result));
            o.addProperty("message", message);
            if (data != null) o.addProperty("data", data instanceof String ? (String) data : GSON.toJson(data));
            if (rows != null) o.addProperty("rows", rows instanceof String ? (String) rows : GSON.toJson(rows));
            if (extraData != null) o.addProperty("extraData", extraData);
            o.addProperty("jsessionid", sessionId);
            return GSON.toJson(o);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.server.start();
        System.out.println("stand-in backend at " + s.baseUrl());
    }
}
