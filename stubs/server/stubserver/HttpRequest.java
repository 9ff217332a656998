package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request received by the backend stand-in (stubs/server): method, host, path, query, form or
 * multipart fields and the raw body.
 */
public final class HttpRequest {

    final String method;
    final String target;
    final String version;
    final Map<String, String> headers = new HashMap<>();
    byte[] body = new byte[0];

    String host = "";
    /** Decoded path without the query, e.g. "/api/v1/quiz/11". */
    String path = "/";
    final Map<String, String> query = new LinkedHashMap<>();
    private Map<String, String> form;
    /** Multipart parts by name: text parts as UTF-8, file parts as ISO-8859-1 (byte for byte). */
    private Map<String, String> parts;
    final Map<String, String> partFileNames = new HashMap<>();

    HttpRequest(String method, String target, String version) {
        this.method = method;
        this.target = target;
        this.version = version;
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    void parseTarget() {
        String rest = target;
        int scheme = rest.indexOf("://");
        if (scheme > 0 && scheme < 8) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            host = slash >= 0 ? rest.substring(0, slash) : rest;
            rest = slash >= 0 ? rest.substring(slash) : "/";
        } else {
            String h = header("host");
            host = h != null ? h : "";
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.ROOT);
        int q = rest.indexOf('?');
        String rawPath = q >= 0 ? rest.substring(0, q) : rest;
        if (q >= 0) {
            parseUrlEncoded(rest.substring(q + 1), query);
        }
        path = decode(rawPath.replace("+", "%2B"));
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            String type = header("content-type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
        }
        return form;
    }

    /** A field from the query, the form, or the multipart parts. */
    String param(String name) {
        String v = query.get(name);
        if (v == null) {
            v = form().get(name);
        }
        if (v == null) {
            v = multipart().get(name);
        }
        return v;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    Map<String, String> multipart() {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String type = header("content-type");
            if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                return parts;
            }
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            int pos = all.indexOf(boundary);
            while (pos >= 0) {
                int start = pos + boundary.length();
                if (all.startsWith("--", start)) {
                    break;
                }
                int next = all.indexOf(boundary, start);
                if (next < 0) {
                    break;
                }
                String part = all.substring(start, next);
                int split = part.indexOf("\r\n\r\n");
                if (split >= 0) {
                    String head = part.substring(0, split);
                    String content = part.substring(split + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    String name = attribute(head, "name");
                    String fileName = attribute(head, "filename");
                    if (name != null) {
                        if (fileName != null) {
                            partFileNames.put(name, fileName);
                            parts.put(name, content);
                        } else {
                            parts.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        }
                    }
                }
                pos = next;
            }
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        String key = name + "=\"";
        int i = 0;
        while ((i = head.indexOf(key, i)) >= 0) {
            char before = i > 0 ? head.charAt(i - 1) : ' ';
            if (before == ' ' || before == ';') {
                int end = head.indexOf('"', i + key.length());
                return end > 0 ? head.substring(i + key.length(), end) : null;
            }
            i += key.length();
        }
        return null;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
