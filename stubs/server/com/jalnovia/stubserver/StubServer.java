/*
 * Stand-in for the app's server (the masterController JSON actions, uploads, images and download
 * files, the htmController pages, the flat /tata/app API and the app-list servlet), which can't be had.
 * It keeps its data in memory, seeded from stubs/server-data.json, and answers from that data and
 * from what earlier requests stored. Tests use shared(); on its own:
 *   java -cp <classes>:<gson.jar> com.jalnovia.stubserver.StubServer <port> [data file]
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The parts, one class each in this package, made with (Store, Actions); absent ones are skipped. */
    static final String[] PARTS = {
        "AccountActions",
        "PropertyActions",
        "ShopActions",
        "TataActions",
        "AppListActions",
        "StatisticsActions",
    };

    /** The system property the app builds its server addresses from. */
    public static final String SERVER_PROPERTY = "jalnovia.server";
    private static final String LOOPBACK = "http://127.0.0.1:";

    private static StubServer shared;

    public final Store store;
    public final Actions actions = new Actions();
    private final HttpServer http;
    /** Parts keep their objects here for tests (e.g. the account part, for SMS codes). */
    private final Map<Class<?>, Object> parts = new java.util.HashMap<Class<?>, Object>();

    public StubServer(Store store, int port) throws IOException {
        this.store = store;
        for (String name : PARTS) {
            Class<?> cls;
            try {
                cls = Class.forName(StubServer.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                parts.put(cls, cls.getConstructor(Store.class, Actions.class).newInstance(store, actions));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("part " + name, e);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/pmcs/masterController/ctrl.json", this::ctrl);
        http.createContext("/pmcs/masterController/uploadFile.json", this::upload);
        http.createContext("/pmcs/masterController/loadimg.json", this::loadimg);
        http.createContext("/pmcs/htmController/ctrl.htm", this::htm);
        http.createContext("/tata/app/", this::tata);
        http.createContext("/pmcs_apply/servlet/ApplyServlet", this::apply);
        for (Map.Entry<String, HttpHandler> e : actions.http.entrySet()) {
            http.createContext(e.getKey(), e.getValue());
        }
        http.createContext("/", this::file);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on a free loopback port with the data file's seed. */
    public static StubServer start(File dataFile) throws IOException {
        return new StubServer(Store.load(dataFile), 0);
    }

    /**
     * The one server of this JVM for tests: started on first use, and the app's server setting
     * (system property jalnovia.server) pointed at it. Call it before any app class reads the setting.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                // A loopback address already set (by the build) gives the port; else a free one.
                String preset = System.getProperty(SERVER_PROPERTY, "");
                int port = preset.startsWith(LOOPBACK) ? Integer.parseInt(preset.substring(LOOPBACK.length())) : 0;
                shared = new StubServer(Store.load(new File(System.getProperty("jalnovia.server.data",
                        "stubs/server-data.json"))), port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server", e);
            }
            System.setProperty(SERVER_PROPERTY, shared.address());
            checkAppAddress(shared);
        }
        return shared;
    }

    /**
     * With the app on the classpath, its addresses must come from this server: WSConfig must not
     * have loaded (and read the setting) before shared(), or the app would call its fixed address.
     */
    private static void checkAppAddress(StubServer server) {
        String root;
        try {
            Class<?> config = Class.forName("com.jalnovia.business.config.WSConfig", true,
                    StubServer.class.getClassLoader());
            root = String.valueOf(config.getField("ROOT_URL").get(null));
        } catch (ReflectiveOperationException | LinkageError e) {
            return;
        }
        if (!root.startsWith(server.address())) {
            shared = null;
            server.stop();
            throw new IllegalStateException("WSConfig.ROOT_URL is " + root + ", not " + server.address()
                    + ": call StubServer.shared() before any app class reads " + SERVER_PROPERTY);
        }
    }

    /** http://127.0.0.1:PORT */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The part object of the given class (e.g. part(AccountActions.class)). */
    public <T> T part(Class<T> cls) {
        return cls.cast(parts.get(cls));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data.json");
        StubServer server = new StubServer(Store.load(data), port);
        System.out.println("stub server at " + server.address() + " (data " + data + ")");
    }

    // ---- handlers ----

    private void ctrl(HttpExchange ex) throws IOException {
        JsonObject raw = Json.obj(Json.parse(new String(read(ex), StandardCharsets.UTF_8)));
        String action = Json.str(Json.obj(raw.get("head")), "action");
        JsonObject body = Json.obj(raw.get("body"));
        Req req = new Req(store, action, raw, Json.obj(body.get("data")), Json.arr(body.get("list")));
        answer(ex, req, actions.mc.get(action));
    }

    private void tata(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/tata/app/".length());
        answer(ex, formRequest(ex, name), actions.tata.get(name));
    }

    private void apply(HttpExchange ex) throws IOException {
        Req req = formRequest(ex, null);
        answer(ex, req, actions.apply.get(req.s("msgCode")));
    }

    private void htm(HttpExchange ex) throws IOException {
        Req req = formRequest(ex, null);
        HtmlPage page = actions.html.get(req.s("action"));
        if (page == null) {
            send(ex, 404, "text/plain", "no page " + req.s("action"));
            return;
        }
        try {
            send(ex, 200, "text/html; charset=UTF-8", withAddress(page.page(req)));
        } catch (Exception e) {
            fail(ex, e);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Req req = formRequest(ex, "uploadFile");
        JsonObject data = new JsonObject();
        for (int i = 0; i < req.files.size(); i++) {
            data.addProperty("url" + (i + 1), req.files.get(i));
        }
        if (req.files.isEmpty()) {
            send(ex, 200, "application/json; charset=UTF-8", Json.toJson(req.error("没有上传文件")));
        } else {
            send(ex, 200, "application/json; charset=UTF-8", Json.toJson(req.data(data)));
        }
    }

    private void loadimg(HttpExchange ex) throws IOException {
        String path = Json.str(query(ex.getRequestURI().getRawQuery()), "path");
        byte[] content = store.file(path);
        if (content == null && path.startsWith("mini_")) {
            content = store.file(path.substring(5));
        }
        sendFile(ex, path, content);
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        sendFile(ex, path, store.file(path));
    }

    /** A request whose fields are the query, plus a form, JSON or multipart body. */
    private Req formRequest(HttpExchange ex, String action) throws IOException {
        JsonObject data = query(ex.getRequestURI().getRawQuery());
        byte[] bytes = read(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject raw = new JsonObject();
        Req req;
        if (Multipart.is(type)) {
            req = new Req(store, action, raw, data, null);
            for (Multipart.Part part : Multipart.parse(type, bytes)) {
                if (part.filename != null) {
                    req.files.add(store.saveFile(part.filename, part.content));
                } else {
                    data.addProperty(part.name, part.text());
                }
            }
            return req;
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            raw = Json.obj(Json.parse(text));
            for (Map.Entry<String, JsonElement> e : raw.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        } else if (text.length() > 0) {
            for (Map.Entry<String, JsonElement> e : query(text).entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        return new Req(store, action, raw, data, null);
    }

    private void answer(HttpExchange ex, Req req, Action action) throws IOException {
        if (action == null) {
            System.err.println("stubserver: no action " + ex.getRequestURI() + " " + req.action);
            send(ex, 404, "text/plain", "no action " + req.action);
            return;
        }
        try {
            JsonObject reply;
            synchronized (store) {
                reply = action.handle(req);
            }
            send(ex, 200, "application/json; charset=UTF-8", withAddress(Json.toJson(reply)));
        } catch (Exception e) {
            fail(ex, e);
        }
    }

    /** Seed texts name this server's own pages and images as ${server}/... */
    private String withAddress(String text) {
        return text.replace("${server}", address());
    }

    private static JsonObject query(String rawQuery) {
        JsonObject o = new JsonObject();
        if (rawQuery == null) {
            return o;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                o.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                o.addProperty(k, v);
            }
        }
        return o;
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange ex, String path, byte[] content) throws IOException {
        if (content == null) {
            send(ex, 404, "text/plain", "no file " + path);
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        // A byte range (Range: bytes=first-last, last clamped to the file) is answered 206 with that part.
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            int first = Integer.parseInt(ends[0]);
            int last = ends[1].isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(ends[1]), content.length - 1);
            if (first > last) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                send(ex, 416, "text/plain", "");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
            send(ex, 206, type, Arrays.copyOfRange(content, first, last + 1));
            return;
        }
        send(ex, 200, type, content);
    }

    private static void fail(HttpExchange ex, Exception e) throws IOException {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        System.err.println("stubserver: " + ex.getRequestURI() + " failed: " + trace);
        send(ex, 500, "text/plain", trace.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] content) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        OutputStream out = ex.getResponseBody();
        out.write(content);
        out.close();
    }
}
