/*
 * Parses the request when it is built. The query string is read first and the body second, so a
 * body parameter replaces a query parameter of the same name. Multipart parts with a filename go
 * to files, and the others go to params as UTF-8 text.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in backend (see Backend): one request's parameters, from the query string and
 * from a form-encoded or multipart body (loopj sends both kinds), all as text, plus the uploaded
 * file parts. A parameter the app did not send is null.
 */
public final class Req {
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    Req(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        form(exchange.getRequestURI().getRawQuery());
        if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so the file parts come back unchanged.
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) files.put(name.group(1), content);
                else params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The parameter as an int ("12", "12.0"); def when absent, NaN or not a number. */
    public int intParam(String name, int def) {
        double value = doubleParam(name, def);
        return Double.isNaN(value) ? def : (int) value;
    }

    public double doubleParam(String name, double def) {
        try {
            return Double.parseDouble(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Stores the uploaded file part and gives its http URL, or null when no such part came. */
    public String upload(String part) {
        return files.containsKey(part) ? Store.saveImage(files.get(part)) : null;
    }
}
