/*
 * Stand-in for the app's backend (a remote HTTP server that is not rebuilt here). It serves the
 * JSON API that app.account.ApiService describes, on 127.0.0.1, from state kept in memory per
 * server. Every area of the API is one Routes class; AREAS below is the one place that lists them.
 * Errors answer {"detail": "..."} with a 4xx status, the form the app's ErrorResponse reads.
 *
 * Tests and the start launcher call BackendStandIn.start(port) and point the app at it with the
 * "backend" preferences, key api_base_url = "http://127.0.0.1:<port>/". By hand (after
 * mvn -o test-compile):
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar \
 *       backend.BackendStandIn [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    /** The API areas; a later area adds its Routes class here. */
    private static List<Routes> areas() {
        return List.of(new InitDataRoutes(), new AccountRoutes(), new VipRoutes(),
                new GamesRoutes(), new LogsRoutes());
    }

    private static BackendStandIn running;

    static final Gson GSON = new Gson();

    public final BackendState state = new BackendState();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    private BackendStandIn(int port) throws IOException {
        for (Routes area : areas()) {
            area.register(this);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server with fresh state on [port] (0: any free port), stopping one already running. */
    public static synchronized BackendStandIn start(int port) throws IOException {
        stop();
        running = new BackendStandIn(port);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's api_base_url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Adds a route; [path] may hold {name} parts, which the request's pathParams carry. */
    public void on(String method, String path, Handler handler) {
        Matcher names = Pattern.compile("\\{(\\w+)}").matcher(path);
        List<String> params = new ArrayList<>();
        while (names.find()) {
            params.add(names.group(1));
        }
        Pattern pattern = Pattern.compile("^/" + path.replaceAll("\\{\\w+}", "([^/]+)") + "$");
        routes.add(new Route(method, pattern, params, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            reply = Reply.error(500, "Server error: " + e);
        }
        byte[] body = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher match = route.pattern.matcher(path);
            if (!match.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) continue;
            Map<String, String> pathParams = new LinkedHashMap<>();
            for (int i = 0; i < route.params.size(); i++) {
                pathParams.put(route.params.get(i), match.group(i + 1));
            }
            return route.handler.handle(new Request(exchange, pathParams, readBody(exchange)));
        }
        return pathKnown ? Reply.error(405, "Method \"" + exchange.getRequestMethod() + "\" not allowed.")
                : Reply.error(404, "Not found.");
    }

    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            // Kept for the routes that read a body that is not JSON (multipart uploads).
            exchange.setAttribute("rawBody", raw);
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (text.isEmpty() || type == null || !type.startsWith("application/json")) return null;
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Reply.Failure(Reply.error(400, "JSON parse error."));
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** One API area: adds its routes to the server. */
    public interface Routes {
        void register(BackendStandIn server);
    }

    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> params;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> params, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.params = params;
            this.handler = handler;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in on " + server.baseUrl());
        // The server's threads are daemons; keep this one until the process is killed.
        Thread.currentThread().join();
    }
}
