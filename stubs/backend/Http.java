// Stand-in for the servers the app and its SDKs call (see BackendServer): one HTTP exchange with
// its parsed path, query, headers and body, and the ways to answer it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method;
    final String path;
    /** Path split at "/", empty parts dropped, each part decoded. */
    final List<String> segments = new ArrayList<>();
    /** Query and (for form posts) form fields; repeated names keep every value. */
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final byte[] body;
    boolean answered;

    Http(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        String rawPath = exchange.getRequestURI().getRawPath();
        this.path = rawPath == null ? "/" : decode(rawPath);
        if (rawPath != null) {
            for (String part : rawPath.split("/")) {
                if (!part.isEmpty()) segments.add(decode(part));
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            this.body = out.toByteArray();
        }
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText());
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = formDecode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : formDecode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    String segment(int index) {
        return index < segments.size() ? segments.get(index) : null;
    }

    String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** All values of a query parameter, comma-separated values split. */
    List<String> paramList(String name) {
        List<String> result = new ArrayList<>();
        List<String> values = params.get(name);
        if (values != null) {
            for (String v : values) {
                for (String part : v.split(",")) if (!part.isEmpty()) result.add(part);
            }
        }
        return result;
    }

    int intParam(String name, int fallback) {
        try {
            String v = param(name);
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body, or an empty object when there is none or it is not JSON. */
    JsonObject jsonBody() {
        JsonElement element = jsonBodyElement();
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    JsonElement jsonBodyElement() {
        String text = bodyText().trim();
        if (text.isEmpty()) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    void json(int status, JsonElement element) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(element == null ? JsonNull.INSTANCE : element).getBytes(StandardCharsets.UTF_8));
    }

    /** The app's envelope (ResponseModel / ConfigResponseThreeReady): success, data, err, servertime. */
    void data(JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        envelope.add("err", JsonNull.INSTANCE);
        envelope.addProperty("transaction_id", Long.toHexString(System.nanoTime()));
        envelope.addProperty("servertime", System.currentTimeMillis() / 1000);
        json(200, envelope);
    }

    void error(int status, String message) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", false);
        envelope.add("data", JsonNull.INSTANCE);
        JsonObject err = new JsonObject();
        err.addProperty("code", status);
        err.addProperty("message", message);
        envelope.add("err", err);
        envelope.addProperty("code", String.valueOf(status));
        envelope.addProperty("message", message);
        envelope.addProperty("servertime", System.currentTimeMillis() / 1000);
        json(status, envelope);
    }

    void text(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        if (answered) return;
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Serves a byte range when asked (players read media in ranges). */
    void media(String contentType, byte[] bytes) throws IOException {
        String range = header("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            try {
                // A range with no first number, such as bytes=-500, is read here as bytes 0 to
                // 500, unlike HTTP, where it asks for the last 500 bytes of the file.
                int start = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0].trim());
                int end = bounds.length < 2 || bounds[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(bounds[1].trim()));
                if (start >= bytes.length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                    send(416, contentType, new byte[0]);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
                send(206, contentType, Arrays.copyOfRange(bytes, start, end + 1));
                return;
            } catch (NumberFormatException ignored) {
                // not a range this server understands: send the whole file
            }
        }
        send(200, contentType, bytes);
    }
}
