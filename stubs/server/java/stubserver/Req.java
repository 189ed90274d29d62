package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** One request: method, path without host, query, headers, body (JSON or multipart form). */
final class Req {
    final String method;
    final String path;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Headers headers;
    final String body;
    final byte[] raw;
    final JsonObject json;
    final Map<String, String> form = new LinkedHashMap<>();
    final List<String> files = new ArrayList<>();
    Matcher match;
    State.Session session;

    Req(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = normalize(rawPath);
        this.headers = headers;
        this.raw = body;
        String ct = headers == null ? "" : String.valueOf(headers.getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) {
            this.body = "";
            parseMultipart(body, ct);
        } else {
            this.body = new String(body, StandardCharsets.UTF_8);
        }
        JsonElement e = this.body.isEmpty() ? null : J.parse(this.body);
        this.json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = decode(i < 0 ? kv : kv.substring(0, i));
                String v = i < 0 ? "" : decode(kv.substring(i + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    static String normalize(String p) {
        String s = p == null ? "" : p.replaceAll("/+", "/");
        if (s.startsWith("/")) s = s.substring(1);
        if (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    String header(String name) {
        String v = headers == null ? null : headers.getFirst(name);
        return v == null ? "" : v;
    }

    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    List<String> qs(String name) {
        List<String> v = query.get(name);
        return v == null ? new ArrayList<>() : v;
    }

    int qi(String name, int def) {
        try {
            return Integer.parseInt(q(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A named value from the JSON body, the form fields or the query, in that order. */
    String p(String name) {
        if (json.has(name) && !json.get(name).isJsonNull()) return J.str(json, name);
        if (form.containsKey(name)) return form.get(name);
        return q(name);
    }

    /** The first non-empty of several names. */
    String p(String... names) {
        for (String n : names) {
            String v = p(n);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    String group(int i) {
        return match.group(i);
    }

    /** The store the app has chosen (header storeid, "1" when unset). */
    String store() {
        String s = header("storeid");
        return s.isEmpty() ? "1" : s;
    }

    private void parseMultipart(byte[] raw, String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                files.add(n.group(1) + ":" + f.group(1) + ":" + content.length());
            } else {
                form.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
