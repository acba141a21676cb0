// Stand-in for the app's REST server (and the chat host of MessageService), which can't be had here:
// test/start-time code, not part of the app. It serves canned JSON data files from the class path (rest/...).
package la.xinghui.hailuo.stub.rest;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain HTTP server on 127.0.0.1. Routes come from rest/routes.tsv (method, path, data file, optional
 * status): a path without a leading slash sits under the app's versioned API prefix (/app/5.3/), one with
 * a leading slash is taken from the server root (the chat host's /chat/... paths, /app/user/avatar/{id}).
 * {name} in a path matches one segment. {name} in a data file's name is the query parameter of that name: a route
 * whose file is not there for the asked value (or that names a parameter the query lacks) gives way to the next
 * matching route. In the data files
 * "${host}" stands for this server's base URL, so image URLs point back at it (rest/img/...).
 * Writes (POST, PUT, DELETE: forms, JSON bodies, multipart uploads) are read whole, kept in memory
 * (see writes()) and answered from their route's data file. Unknown routes answer 404 with the app's
 * error body shape {"code":..,"msg":..} (ErrorResponse).
 * Point the app at it with the system properties hailuo.appRootUrl = appRootUrl() and
 * hailuo.chatHostUrl = chatHostUrl(), set before util.ApiUrls and api.service.MessageService load.
 */
public class RestStandIn {
    /** The app's API version prefix: ApiUrls.getVersionedApiUrl() is appRoot + "/5.3/". */
    public static final String API_PREFIX = "/app/5.3/";
    private static final String DATA_ROOT = "rest/";

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Write> writes = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** One request the app sent with a body: method, path (without query) and the body's form fields or text. */
    public static class Write {
        public final String method;
        public final String path;
        /** Form fields of a urlencoded body, or the named text parts of a multipart body; empty otherwise. */
        public final Map<String, String> fields;
        /** The body as text (a JSON body, a form); multipart file parts are left out. */
        public final String body;

        Write(String method, String path, Map<String, String> fields, String body) {
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + (fields.isEmpty() ? body : fields.toString());
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final String file;
        final int status;

        Route(String method, String path, String file, int status) {
            this.method = method;
            this.segments = path.split("/", -1);
            this.file = file;
            this.status = status;
        }

        boolean matches(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < path.length; i++) {
                boolean param = segments[i].startsWith("{") && segments[i].endsWith("}");
                if (!param && !segments[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the base URL, e.g. http://127.0.0.1:41234. */
    public String start(int port) throws IOException {
        loadRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts the server: started from a daemon
        // thread, a stand-in that nobody stops does not keep the JVM (a test run, the start command) alive.
        Thread starter = new Thread(server::start, "rest-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public String start() throws IOException {
        return start(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Value for the system property hailuo.appRootUrl. */
    public String appRootUrl() {
        return baseUrl + "/app";
    }

    /** Value for the system property hailuo.chatHostUrl. */
    public String chatHostUrl() {
        return baseUrl;
    }

    /** The writes received so far, oldest first. */
    public List<Write> writes() {
        synchronized (writes) {
            return new ArrayList<>(writes);
        }
    }

    /**
     * From now on answers method and path (written as in routes.tsv) from another data file, ahead of the table's
     * route: a test's variant of an answer (e.g. an expired membership). Give the table's file again to go back.
     */
    public void answer(String method, String path, String file) {
        routes.add(0, new Route(method, path.startsWith("/") ? path : API_PREFIX + path, file, 200));
    }

    private void loadRoutes() throws IOException {
        routes.clear();
        String table = new String(readResource(DATA_ROOT + "routes.tsv"), StandardCharsets.UTF_8);
        for (String line : table.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cols = line.split("\t");
            String path = cols[1].startsWith("/") ? cols[1] : API_PREFIX + cols[1];
            int status = cols.length > 3 ? Integer.parseInt(cols[3].trim()) : 200;
            routes.add(new Route(cols[0], path, cols[2], status));
        }
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = RestStandIn.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing data file " + name);
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            // "a//b" is read as "a/b" (CommonWebviewActivity joins the versioned URL, which ends in "/", with "/" + a path).
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                writes.add(parseWrite(method, path, type, body));
            }
            if (method.equals("GET") && path.startsWith("/img/")) {
                serveImage(exchange, path.substring("/img/".length()));
                return;
            }
            String[] segments = path.split("/", -1);
            for (Route route : routes) {
                String file = route.matches(method, segments) ? fileFor(route.file, exchange.getRequestURI().getRawQuery()) : null;
                if (file != null) {
                    if (file.startsWith("img/")) {
                        serveImage(exchange, file.substring("img/".length()));
                    } else {
                        String json = new String(readResource(DATA_ROOT + file), StandardCharsets.UTF_8);
                        send(exchange, route.status, (file.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8",
                                json.replace("${host}", baseUrl));
                    }
                    return;
                }
            }
            send(exchange, 404, "application/json; charset=utf-8",
                    "{\"code\":404,\"msg\":\"stand-in has no data for " + method + " " + path.replace("\"", "") + "\"}");
        } catch (Exception e) {
            send(exchange, 500, "application/json; charset=utf-8",
                    "{\"code\":500,\"msg\":\"stand-in error: " + String.valueOf(e).replace("\"", "'") + "\"}");
        }
    }

    /** The route's data file with each {name} filled from the query; null when a name is not in it or no such file exists. */
    private static String fileFor(String file, String query) {
        if (!file.contains("{")) {
            return file;
        }
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                file = file.replace("{" + URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8) + "}",
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        boolean there = !file.contains("{") && !file.contains("..") && !file.contains("/.")
                && RestStandIn.class.getClassLoader().getResource(DATA_ROOT + file) != null;
        return there ? file : null;
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        if (name.contains("..") || RestStandIn.class.getClassLoader().getResource(DATA_ROOT + "img/" + name) == null) {
            send(exchange, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"no image " + name.replace("\"", "") + "\"}");
            return;
        }
        byte[] data = readResource(DATA_ROOT + "img/" + name);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static Write parseWrite(String method, String path, String type, byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = "";
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        } else if (lower.startsWith("multipart/")) {
            MultipartParts.read(type, body, fields);
        } else {
            text = new String(body, StandardCharsets.UTF_8);
        }
        return new Write(method, path, fields, text);
    }

    /** Runs the stand-in alone until killed: prints the base URL and the two system property values. */
    public static void main(String[] args) throws Exception {
        RestStandIn standIn = new RestStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("REST stand-in at " + standIn.baseUrl());
        System.out.println("-Dhailuo.appRootUrl=" + standIn.appRootUrl() + " -Dhailuo.chatHostUrl=" + standIn.chatHostUrl());
        Thread.currentThread().join();
    }
}
