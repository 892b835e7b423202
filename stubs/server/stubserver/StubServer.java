package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's own backend server, for local runs and tests here (the real server
 * cannot be had). It serves the endpoints the app's Retrofit interfaces call (rest/service/*Service,
 * report/rest/ReportService) under the base path /server/, so the app's server URL setting is
 * {@code http://127.0.0.1:PORT/server/}. Data comes from a JSON seed file (stubs/server/seed.json)
 * and is kept and changed in memory; see {@link Backend} for the rules.
 *
 * <p>Run alone: {@code java -cp <classes>:<jackson jars> stubserver.StubServer PORT [DATA_FILE]}
 * (port 0 picks a free port, which is printed). In tests:
 * <pre>
 *   StubServer server = StubServer.start(0, null);   // null: stubs/server/seed.json
 *   String url = server.baseUrl();                    // http://127.0.0.1:PORT/server/
 *   server.requests("E21");                           // what the app sent to an endpoint
 *   server.state();                                   // the whole current data
 *   server.stop();
 * </pre>
 * Every call except E1, E3, E4 and E5 needs HTTP Basic credentials of a seeded user (401 otherwise).
 */
public final class StubServer {

    /** Seed used when no data file is given; relative to the working directory (the project root). */
    public static final String DEFAULT_DATA_FILE = "stubs/server/seed.json";

    private static final String BASE = "/server/";
    private static final String DEVICE_WORKPACK = "sync/device\\('(.*)'\\)/workpack\\('(-?\\d+)'\\)";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Backend backend;
    private final List<Route> routes = new ArrayList<>();
    private final List<JsonNode> log = new ArrayList<>();
    private volatile boolean verbose;

    /** One request as the handlers see it. */
    private static final class Call {
        Matcher path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        String user;
        JsonNode json = NullNode.instance;

        String group(int i) {
            return path.group(i);
        }

        int intGroup(int i) {
            return Integer.parseInt(path.group(i));
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(query.get(name));
        }

        int intQuery(String name) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(400, "Query parameter " + name + " must be a number");
            }
        }
    }

    private interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, Pattern path, String endpoint, boolean auth, Handler handler) {
    }

    private StubServer(int port, JsonNode seed) throws IOException {
        backend = new Backend(seed);
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. A null data file means {@link #DEFAULT_DATA_FILE}. */
    public static StubServer start(int port, String dataFile) throws IOException {
        Path file = Path.of(dataFile != null ? dataFile : System.getProperty("stubserver.data", DEFAULT_DATA_FILE));
        return new StubServer(port, Backend.JSON.readTree(Files.readAllBytes(file)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL to put into the app's server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Prints one line per request to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Every request received, oldest first: {endpoint, method, path, query, user, body, status}.
     * The body is the parsed JSON, or for the multipart upload a list of its parts (name,
     * filename, contentType, size).
     */
    public List<JsonNode> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests received by one endpoint, named as in SCOPE.md ("E1" to "E25"). */
    public List<JsonNode> requests(String endpoint) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode entry : requests()) {
            if (entry.path("endpoint").asText().equals(endpoint)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** A copy of all current data: users, devices, workpacks with their objects, attachments, reports, shares... */
    public JsonNode state() {
        return backend.state();
    }

    /** The stored bytes of an attachment, or null. */
    public byte[] attachmentContent(int id) {
        return backend.attachmentContent(id);
    }

    private void defineRoutes() {
        route("POST", "sync/user", "E1", false, c -> backend.login(c.json));
        route("POST", "sync/hermes/password/reset", "E3", false, c -> backend.passwordReset(c.json));
        route("POST", "sync/hermes/access", "E4", false, c -> backend.requestAccess(c.json));
        route("GET", "sync/serverinfo", "E5", false, c -> backend.serverInfo());
        route("GET", "sync/device\\('(.*)'\\)/workpacks", "E6", true, c -> backend.workpacks(c.user, c.group(1), c.query.get("view")));
        route("GET", "sync/config/workpack\\('(-?\\d+)'\\)", "E7", true, c -> backend.config(c.user, c.intGroup(1)));
        route("GET", "sync/checksheet\\('(-?\\d+)'\\)", "E8", true, c -> backend.checklist(c.user, c.intGroup(1)));
        route("GET", DEVICE_WORKPACK + "/changes", "E9", true,
                c -> backend.changes(c.user, c.group(1), c.intGroup(2), c.flag("force")));
        route("POST", DEVICE_WORKPACK + "/getdata", "E10", true, c -> backend.getData(c.user, c.group(1), c.intGroup(2), c.json));
        route("POST", DEVICE_WORKPACK + "/savedata", "E11", true, c -> backend.saveData(c.user, c.group(1), c.intGroup(2), c.json));
        route("GET", "sync/hermes", "E12", true, c -> backend.hermes(c.user, c.intQuery("workpackId"), c.flag("workpackCompleted")));
        route("GET", "sync/checkRefreshToken", "E13", true, c -> backend.tokenCheck(c.user));
        route("PUT", "sync/markAsCompleted/(-?\\d+)", "E14", true, c -> backend.markCompleted(c.user, c.intGroup(1)));
        route("PUT", "sync/detachUser/(-?\\d+)", "E15", true, c -> backend.detach(c.user, c.intGroup(1)));
        route("POST", "sync/createData", "E16", true, c -> backend.createData(c.user, c.json));
        route("GET", "sync/getCompanyUsers", "E17", true, c -> backend.companies());
        route("GET", "sync/getSites/(.*)", "E18", true, c -> backend.sites(c.group(1)));
        route("GET", "sync/attachment\\('(.*)'\\)", "E19", true, c -> backend.attachment(c.group(1)));
        route("POST", "sync/attachment", "E20", true, this::upload);
        route("POST", "sync/share/finding", "E21", true, c -> backend.share(c.user, c.json));
        route("GET", "sync/report/configuration/?", "E22", true, c -> backend.reportConfiguration(c.query.get("view")));
        route("POST", "sync/report/generate/?", "E23", true, c -> backend.generateReport(c.user, c.json));
        route("GET", "sync/files/?", "E24", true, c -> backend.files(c.user));
        route("GET", "sync/download/(.+)", "E25", true, c -> backend.download(c.user, c.group(1)));
    }

    private void route(String method, String path, String endpoint, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), endpoint, auth, handler));
    }

    /** E20: multipart upload with one file part named "attachment"; answers the new attachment id. */
    private Object upload(Call c) {
        for (Part part : parseMultipart(c.body, c.contentType)) {
            if ("attachment".equals(part.name) && part.filename != null) {
                return backend.addAttachment(c.user, c.query.get("attachmentType"), part.filename, part.contentType, part.content);
            }
        }
        throw new Backend.ApiError(400, "Expected a multipart file part named \"attachment\"");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        ObjectNode entry = Backend.JSON.createObjectNode();
        int status;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try (exchange) {
            String path = exchange.getRequestURI().getPath(); // already percent-decoded
            String rel = path.startsWith(BASE) ? path.substring(BASE.length()) : null;
            Call call = new Call();
            call.body = exchange.getRequestBody().readAllBytes();
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            call.query = parseQuery(exchange.getRequestURI().getRawQuery());
            entry.put("method", exchange.getRequestMethod()).put("path", path);
            entry.set("query", Backend.JSON.valueToTree(call.query));
            try {
                Route route = findRoute(exchange.getRequestMethod(), rel, call);
                entry.put("endpoint", route.endpoint);
                entry.set("body", bodyForLog(call));
                call.json = parseJson(call);
                call.user = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
                entry.put("user", call.user);
                if (route.auth && call.user == null) {
                    exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stub server\"");
                    throw new Backend.ApiError(401, "Bad credentials");
                }
                Object result = route.handler.handle(call);
                status = 200;
                if (result instanceof Backend.FileData file) {
                    contentType = file.contentType();
                    exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + file.filename() + "\"");
                    out = file.content();
                } else {
                    out = Backend.JSON.writeValueAsBytes(result);
                }
            } catch (Backend.ApiError e) {
                status = e.status;
                out = Backend.JSON.writeValueAsBytes(Backend.JSON.createObjectNode().put("message", e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = Backend.JSON.writeValueAsBytes(Backend.JSON.createObjectNode().put("message", String.valueOf(e)));
            }
            entry.put("status", status);
            synchronized (log) {
                log.add(entry);
            }
            if (verbose) {
                System.out.println(entry.path("endpoint").asText("-") + " " + exchange.getRequestMethod() + " " + path + " -> " + status);
            }
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
        }
    }

    private Route findRoute(String method, String rel, Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = rel == null ? null : route.path.matcher(rel);
            if (m != null && m.matches()) {
                pathKnown = true;
                if (route.method.equals(method)) {
                    call.path = m;
                    return route;
                }
            }
        }
        throw new Backend.ApiError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + method + " " + rel);
    }

    /** The user name when the Basic credentials match a user, else null. */
    private String authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String user = decoded.substring(0, colon);
        return backend.checkPassword(user, decoded.substring(colon + 1)) ? user : null;
    }

    private static JsonNode parseJson(Call call) {
        if (call.body.length == 0 || call.contentType == null || !call.contentType.contains("json")) {
            return NullNode.instance;
        }
        try {
            return Backend.JSON.readTree(call.body);
        } catch (IOException e) {
            throw new Backend.ApiError(400, "Malformed JSON: " + e.getMessage());
        }
    }

    private static JsonNode bodyForLog(Call call) {
        if (call.body.length == 0) {
            return NullNode.instance;
        }
        if (call.contentType != null && call.contentType.startsWith("multipart/")) {
            ArrayNode parts = Backend.JSON.createArrayNode();
            for (Part p : parseMultipart(call.body, call.contentType)) {
                parts.addObject().put("name", p.name).put("filename", p.filename).put("contentType", p.contentType)
                        .put("size", p.content.length);
            }
            return parts;
        }
        try {
            return Backend.JSON.readTree(call.body);
        } catch (IOException e) {
            return Backend.JSON.getNodeFactory().textNode(new String(call.body, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    // ---------------------------------------------------------------- multipart/form-data

    private record Part(String name, String filename, String contentType, byte[] content) {
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    private static List<Part> parseMultipart(byte[] body, String contentType) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw new Backend.ApiError(400, "Expected multipart/form-data with a boundary");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // skip the CRLF (or "--" after the last one)
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            Matcher type = CONTENT_TYPE.matcher(headers);
            parts.add(new Part(name.find() ? name.group(1) : null, filename.find() ? filename.group(1) : null,
                    type.find() ? type.group(1) : "application/octet-stream",
                    Arrays.copyOfRange(body, headersEnd + headerEnd.length, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** {@code StubServer PORT [DATA_FILE]}: runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: stubserver.StubServer PORT [DATA_FILE]   (port 0 = free port; default data "
                    + DEFAULT_DATA_FILE + ")");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        server.setVerbose(true);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server listening on port " + server.port() + ", app server URL: " + server.baseUrl());
    }
}
