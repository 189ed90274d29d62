package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in: one path space for every API host of the app, the config files, search
 * and the map paths it calls. State lives in memory (see State), seeded from data.json.
 * Run: java -cp gson.jar:classes stubserver.StubServer [port] [data.json]
 */
public final class StubServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply with its own status and headers (plain handlers return JSON for 200). */
    static final class Reply {
        final int status;
        final String body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, Object body) {
            this(status, body instanceof String ? (String) body : J.of(body).toString(), "application/json; charset=utf-8");
        }

        Reply(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, Pattern pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.open = open;
            this.handler = handler;
        }
    }

    private static StubServer current;
    private static final List<String> received = java.util.Collections.synchronizedList(new ArrayList<>());
    private static boolean quiet;

    final State state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    StubServer(State state) {
        this.state = state;
        Accounts.routes(this);
        Catalog.routes(this);
        Carts.routes(this);
        Orders.routes(this);
        Support.routes(this);
        Upi.routes(this);
        Media.routes(this);
    }

    /** Starts the server on loopback (port 0 = a free port) and returns the bound port. */
    public static synchronized int start(int port, String dataPath) throws IOException {
        stop();
        StubServer s = new StubServer(State.load(dataPath));
        Media.dir = java.nio.file.Paths.get(dataPath).toAbsolutePath().normalize().resolveSibling("media");
        received.clear();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        current = s;
        return s.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null && current.http != null) current.http.stop(0);
        current = null;
    }

    /** The running server's base URL (the value for -Dwelririx.server), or null. */
    public static synchronized String url() {
        return current == null ? null : "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + current.http.getAddress().getPort();
    }

    /** What the server received since it started, one "METHOD path body" line per request (for tests). */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The running server's state (for tests), or null. */
    public static State state() {
        return current == null ? null : current.state;
    }

    public static void setQuiet(boolean q) {
        quiet = q;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/server/data.json";
        int bound = start(port, data);
        log("listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + bound + " with " + data);
    }

    static void log(String s) {
        if (!quiet) System.out.println("[stub-server] " + s);
    }

    /** Registers a route; "{x}" in the pattern matches one path segment. Open routes need no token. */
    void on(String method, String pattern, boolean open, Handler h) {
        String rx = pattern.startsWith("^") ? pattern : "^" + pattern.replaceAll("\\{[^}]+\\}", "([^/]+)") + "$";
        routes.add(new Route(method, Pattern.compile(rx), open, h));
    }

    void on(String method, String pattern, Handler h) {
        on(method, pattern, false, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
            received.add(r.method + " " + r.path + (r.body.isEmpty() ? "" : " " + r.body) + (r.form.isEmpty() ? "" : " " + r.form + " files=" + r.files));
            reply = dispatch(r);
            log(r.method + " " + r.path + (r.query.isEmpty() ? "" : "?" + ex.getRequestURI().getRawQuery()) + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, J.o("flag", 0, "status", 0, "Result", "Server error", "message", "Server error"));
        }
        byte[] out = reply.body.getBytes(reply.type.startsWith("image/") || reply.type.startsWith("video/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Finds the route, checks the token and runs the handler. Also used in-process by tests. */
    Reply dispatch(Req r) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equalsIgnoreCase(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            r.match = m;
            synchronized (state) {
                r.session = state.session(r.header("temptoken"));
                if (!route.open && r.session == null) {
                    return new Reply(401, J.o("token_code", "401", "flag", 0, "Result", "Token expired", "message", "Token expired"));
                }
                Object res = route.handler.handle(r);
                if (res instanceof Reply) return (Reply) res;
                return new Reply(200, res instanceof JsonElement ? res.toString() : J.of(res).toString(), "application/json; charset=utf-8");
            }
        }
        log("no route for " + r.method + " " + r.path);
        return new Reply(404, J.o("flag", 0, "status", 0, "Result", "Not found", "message", "Not found: " + r.path));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
