/*
 * Stand-in for the app's server, which can't be had: a plain JDK HTTP server that keeps members,
 * sessions and the rest in memory, seeded from stubs/server/seed.json, and computes each answer
 * from the request in the JSON shapes of com.evneren.hfiveasia.server.data. A refused form is
 * answered 422 with one string array per input (the JsonError shape).
 *
 * Alone: ./run-server.sh [port]. Tests: ReplacementServer.start(0) on a free port.
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReplacementServer {

    /** One API call: "GET master-data" and the like, under api/{version}/. */
    public interface Route {
        Object handle(Call call) throws Refused;
    }

    public final Store store;

    private final HttpServer http;

    private final Map<String, Route> routes = new HashMap<>();

    private ReplacementServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        StartupApi.register(this);
        SubscriptionApi.register(this);
        ProductApi.register(this);
        AccountApi.register(this);
        AuthApi.register(this);
        WalletApi.register(this);
        HomeApi.register(this);
        http.createContext("/", this::serve);
    }

    public static ReplacementServer start(int port) throws IOException {
        return start(port, Path.of("stubs/server/seed.json"));
    }

    public static ReplacementServer start(int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReplacementServer server = new ReplacementServer(http, Store.load(seed));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on " + server.baseUrl());
    }

    /** The address the app stores as its base URL, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String name, Route route) {
        routes.put(method + " " + name, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call call = new Call(this, exchange);
            String prefix = "/api/" + store.apiVersion + "/";
            String path = exchange.getRequestURI().getPath();
            Route route = path.startsWith(prefix) ? routes.get(call.method + " " + path.substring(prefix.length()))
                    : routes.get(call.method + " " + path.substring(1));
            if (route == null) {
                throw new Refused(404, "general", "No such call: " + call.method + " " + path);
            }
            synchronized (store) {
                answer = route.handle(call);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = refused.errors;
        } catch (RuntimeException e) {
            status = 500;
            answer = Map.of("general", List.of(String.valueOf(e)));
        }
        byte[] body = (answer instanceof byte[]) ? (byte[]) answer : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer instanceof byte[]) ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request: its method, query and form values, and the member its token signs in. */
    public static final class Call {

        public final ReplacementServer server;
        public final String method;
        public final String host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Store.Member member;
        /** The bearer token sent, or null. */
        public final String token;

        Call(ReplacementServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            host = exchange.getRequestHeaders().getFirst("Host");
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            member = token != null ? server.store.sessions.get(token) : null;
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        /** The signed-in member, or a 401 refusal. */
        public Store.Member member() throws Refused {
            if (member == null) {
                throw new Refused(401, "general", "Please sign in.");
            }
            return member;
        }
    }

    /** A refusal: the status and one message list per input. */
    public static final class Refused extends Exception {

        public final int status;
        public final Map<String, List<String>> errors = new LinkedHashMap<>();

        public Refused(int status, String field, String message) {
            super(message);
            this.status = status;
            errors.put(field, List.of(message));
        }
    }
}
