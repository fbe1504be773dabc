// Backend replacement: stands for the app's backend (the hosts ApiClient and HttpClientManager name,
// which are placeholders). A small HTTP server on this machine's loopback that serves every call of
// unnamed.ApiService and unnamed.CouponApi ("POST /api/<name>", form fields, JSON answers in the
// app's envelope: messageHeader {errcode, errmsg}, the payload at top level) and computes each
// answer from the request and the state it keeps (State): users and sessions, SMS codes, coupons,
// orders, wallet, history. The product catalogue comes from catalog.json beside this file.
// Errors are HTTP 200 with errcode != 0 and a readable errmsg; errcode 6 means the call needs a
// session and the "session-id" header names none that is live.
// Start: BackendServer.start(0) (tests, a free port) or main() (README); point the app at
// baseUrl() with the system property shopping.backend.url.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** One endpoint: computes the payload keys of the answer, or throws ApiError. */
    interface Handler {
        void handle(Call call, Map<String, Object> answer);
    }

    /** A refused call: errcode and the message shown to the user. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int BAD_REQUEST = 1;
    static final int WRONG_CODE = 2;
    static final int NOT_FOUND = 3;
    static final int REFUSED = 4;
    static final int NO_SESSION = 6;
    static final int LOGIN_EXPIRED = 103;

    /** One request: its form and query fields, uploaded files and session header. */
    static final class Call {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String sessionId;
        String clientVersion;
        final BackendServer server;

        Call(BackendServer server) {
            this.server = server;
        }

        String field(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        String required(String name, String what) {
            String v = field(name);
            if (v.isEmpty()) {
                throw new ApiError(BAD_REQUEST, "请填写" + what);
            }
            return v;
        }

        int intField(String name, int fallback) {
            try {
                return Integer.parseInt(field(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user of the live session, or errcode 6. */
        State.User user() {
            State.User user = server.state.sessionUser(sessionId);
            if (user == null) {
                throw new ApiError(NO_SESSION, "登录已失效，请重新登录");
            }
            return user;
        }

        /** The user of the session if there is one; calls that work for anybody use this. */
        State.User userOrNull() {
            return server.state.sessionUser(sessionId);
        }

        String baseUrl() {
            return server.baseUrl();
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> failing = new ArrayList<>();
    final Catalog catalog;
    final State state;
    private HttpServer http;
    private ExecutorService executor;

    private BackendServer() {
        catalog = Catalog.load();
        state = new State(catalog);
        AccountApi.register(handlers);
        WalletApi.register(handlers);
        DealApi.register(handlers);
        ShopApi.register(handlers);
    }

    /** Starts on the loopback interface; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    /** The base URL the app's Retrofit clients take, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for this phone, or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            State.SmsCode code = state.smsCodes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** How often the app reported a click on the push message rid. */
    public int pushClicks(String rid) {
        synchronized (state) {
            return state.pushClicks.getOrDefault(rid, 0);
        }
    }

    /** Ends a session as the real backend does when it expires. */
    public void dropSession(String sessionId) {
        synchronized (state) {
            state.sessions.remove(sessionId);
        }
    }

    /** Answers the next call of this name with a server failure (HTTP 503), as a backend that is down (once a call of failNext). */
    public void failNext(String call) {
        synchronized (state) {
            failing.add(call);
        }
    }

    /** The server's clock (coupon and card expiry, flash-sale slots, sign-in days). */
    public void setClock(Clock clock) {
        synchronized (state) {
            state.clock = clock;
        }
    }

    /** Serves on the port given as argument or as -Dbackend.port (8080) until stopped. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("Backend replacement serving at " + server.baseUrl());
        System.out.println("Point the app at it with -Dshopping.backend.url=" + server.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                answerApi(exchange, path.substring("/api/".length()));
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (state) {
                    file = state.files.get(path.substring("/files/".length()));
                }
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals("/" + catalog.version.apk)) {
                // the release the update check announces (UpdateService downloads it)
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("shopping " + catalog.version.latest + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderImage(path));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void answerApi(HttpExchange exchange, String name) throws IOException {
        Handler handler = handlers.get(name);
        synchronized (state) {
            if (failing.remove(name)) {
                send(exchange, 503, "application/json; charset=utf-8", gson.toJson(Map.of("messageHeader", header(-1, "服务暂不可用"))).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no call " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call(this);
        call.sessionId = exchange.getRequestHeaders().getFirst("session-id");
        call.clientVersion = exchange.getRequestHeaders().getFirst("version");
        parseForm(exchange.getRequestURI().getRawQuery(), call.fields);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.fields);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("messageHeader", header(0, "成功"));
        try {
            synchronized (state) {
                handler.handle(call, answer);
            }
        } catch (ApiError e) {
            answer.clear();
            answer.put("messageHeader", header(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> header(int code, String message) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("errcode", code);
        header.put("errmsg", message);
        return header;
    }

    /** Sets the success message of an answer (several screens show it). */
    static void message(Map<String, Object> answer, String message) {
        answer.put("messageHeader", header(0, message));
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(key, value);
        }
    }

    /** Splits a multipart body into fields and files (by their file name). */
    private static void parseMultipart(byte[] body, String contentType, Call call) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            String content = text.substring(headersEnd + 4, next);
            String fieldName = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                call.files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (fieldName != null) {
                call.fields.put(fieldName, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** A small solid picture whose colour follows the path, for every product and banner image. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
