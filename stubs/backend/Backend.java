package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server (the CxInterface endpoints), and for the Google reverse
 * geocode and WeChat OAuth hosts, which the app reaches through the same server_url setting.
 * JDK HttpServer on 127.0.0.1:18661 with all state in memory (see Store).
 *
 * Routing: a request for /a/b is answered by a method {@code static Object a_b(Req)} declared in
 * any class of this package (so /cate_list by {@code cate_list(Req)}); each job adds its endpoints
 * in its own file. A JSONObject or JSONArray answers 200 JSON, a String 200 HTML; a Fail answers
 * its status with its message as plain text, which the app shows. Uploaded images and placeholders
 * are served under /static/upload/.
 *
 * Tests: Backend.start() (once; idempotent), Backend.reset() (empty state plus the default seed),
 * then seed through Store's tables. Alone: java -cp ... backend.Backend.
 */
public final class Backend {
    public static final String BASE = "http://127.0.0.1:18661";
    private static final Map<String, Method> routes = new HashMap<>();
    private static HttpServer server;

    /** A failure answered with a non-2xx status and its message as the plain-text body. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on " + BASE);
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        for (String name : new File(Backend.class.getResource("Backend.class").toURI()).getParentFile().list()) {
            if (!name.endsWith(".class") || name.contains("$")) continue;
            for (Method m : Class.forName("backend." + name.replace(".class", "")).getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && List.of(m.getParameterTypes()).equals(List.of(Req.class))) {
                    m.setAccessible(true);
                    routes.put(m.getName(), m);
                }
            }
        }
        // A server left by another test class loader (another Robolectric sandbox) gives way.
        Object old = System.getProperties().get("backend.server");
        if (old != null) ((HttpServer) old).stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18661), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.getProperties().put("backend.server", server);
        reset();
    }

    /**
     * Stops serving: the open connections close, and requests not yet answered are dropped. Not
     * synchronized: stopping waits for the request being answered, which holds the class's lock.
     */
    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void reset() {
        Store.reset();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Object result;
            if (path.startsWith("/static/upload/")) {
                result = Store.images.get(path.substring("/static/upload/".length()));
                if (result == null) throw new Fail(404, "图片不存在");
            } else {
                Method m = routes.get(path.substring(1).replace('/', '_'));
                if (m == null) throw new Fail(404, "未知接口：" + path);
                synchronized (Backend.class) {
                    result = m.invoke(null, new Req(exchange));
                }
            }
            if (result instanceof byte[]) {
                type = "image/jpeg";
                body = (byte[]) result;
            } else {
                if (result instanceof String) type = "text/html; charset=utf-8";
                body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            status = t instanceof Fail ? ((Fail) t).status : 500;
            type = "text/plain; charset=utf-8";
            body = (t instanceof Fail ? t.getMessage() : "服务器错误：" + t).getBytes(StandardCharsets.UTF_8);
            if (status == 500) t.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page envelope of the list endpoints: rows page_num (1-based) of page_size, as asked. */
    public static JSONObject page(Req r, List<JSONObject> rows) {
        int size = Math.max(1, r.intParam("page_size", 10)), num = Math.max(1, r.intParam("page_num", 1));
        int from = (int) Math.min(rows.size(), (long) (num - 1) * size);
        return Store.row("page_num", num, "page_size", size, "count", rows.size(),
                "page_count", (int) ((rows.size() + (long) size - 1) / size),
                "data_list", new JSONArray(rows.subList(from, (int) Math.min(rows.size(), (long) from + size))));
    }
}
