package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its query, body, form, multipart parts and XML fields; and the reply. */
final class Req {

    /** A part of a multipart body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final String path;
    final Map<String, String> query;
    private final HttpExchange ex;
    private byte[] body;
    private Map<String, String> form;
    private List<Part> parts;

    Req(HttpExchange ex) {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        java.net.URI uri = ex.getRequestURI();
        // A path that starts with "//" (as some of the app's addresses do) parses as an authority: a web
        // server reads it as a path with one slash, and so does this one.
        this.path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath();
        this.query = parseForm(ex.getRequestURI().getRawQuery());
    }

    byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }
        return body;
    }

    String text() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The url-encoded body (also a raw "a=1&b=2" body sent as text). Empty for multipart. */
    Map<String, String> form() throws IOException {
        if (form == null) {
            String ct = header("Content-Type");
            form = ct != null && ct.toLowerCase().startsWith("multipart/") ? new LinkedHashMap<>() : parseForm(text());
        }
        return form;
    }

    List<Part> parts() throws IOException {
        if (parts == null) {
            parts = new ArrayList<>();
            String ct = header("Content-Type");
            Matcher m = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m != null && m.find()) {
                parseMultipart(body(), ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The first part that carries a file, or null. */
    Part file() throws IOException {
        for (Part p : parts()) {
            if (p.fileName != null) {
                return p;
            }
        }
        return null;
    }

    /** A parameter from the query, the form or a multipart text field; "" when absent. */
    String param(String name) throws IOException {
        String v = query.get(name);
        if (v == null) {
            v = form().get(name);
        }
        if (v == null) {
            for (Part p : parts()) {
                if (name.equals(p.name) && p.fileName == null) {
                    v = p.text();
                    break;
                }
            }
        }
        return v == null ? "" : v;
    }

    /** The XML the client sent: the form field "xml" when there is one, else the raw body. */
    String xmlText() throws IOException {
        String x = form().get("xml");
        return x != null ? x : text();
    }

    /** The leaf elements of the XML the client sent, by name (first one wins). */
    Map<String, String> xml() throws IOException {
        return leaves(xmlText());
    }

    /** "fromid:1,imsi:2,imei:3,token:4" (the signature parameter) as a map. */
    Map<String, String> signature(String sig) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : sig.split(",")) {
            int i = kv.indexOf(':');
            if (i > 0) {
                m.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
        }
        return m;
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    void send(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void json(String json) throws IOException {
        send(200, "application/json;charset=UTF-8", json);
    }

    void xmlReply(String xml) throws IOException {
        send(200, "text/xml;charset=UTF-8", xml);
    }

    void file(String name, String contentType, byte[] data) throws IOException {
        // the header is written as ISO-8859-1: the name goes URL-encoded (UTF-8), as the app reads it
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\""
                + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20") + "\"");
        send(200, contentType == null ? "application/octet-stream" : contentType, data);
    }

    void close() {
        ex.close();
    }

    // ---- small shared helpers ----

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty() || s.trim().startsWith("<")) {
            return m;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.putIfAbsent(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern LEAF = Pattern.compile(
            "<([\\w:.-]+)(?:\\s[^<>]*?)?(?:/>|>([^<]*)</\\1\\s*>)", Pattern.DOTALL);

    /** Leaf elements of an XML text by local name; first occurrence wins; entities decoded. */
    static Map<String, String> leaves(String xml) {
        Map<String, String> m = new LinkedHashMap<>();
        if (xml == null) {
            return m;
        }
        Matcher mt = LEAF.matcher(xml);
        while (mt.find()) {
            String name = mt.group(1);
            name = name.substring(name.indexOf(':') + 1);
            m.putIfAbsent(name, unescape(mt.group(2) == null ? "" : mt.group(2)).trim());
        }
        return m;
    }

    /** All texts of the leaf elements of one name, in order. */
    static List<String> all(String xml, String name) {
        List<String> out = new ArrayList<>();
        Matcher mt = Pattern.compile("<" + Pattern.quote(name) + "(?:\\s[^<>]*)?>([^<]*)</" + Pattern.quote(name) + ">").matcher(xml);
        while (mt.find()) {
            out.add(unescape(mt.group(1)).trim());
        }
        return out;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** A JSON string literal. */
    static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    /** JSON text to be written as it is inside obj() (a nested object or array). */
    static Object raw(String json) {
        return new Object() {
            @Override
            public String toString() {
                return json;
            }
        };
    }

    /** A JSON object from name/value pairs; String values are quoted, others written as they are. */
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) {
                b.append(',');
            }
            Object v = kv[i + 1];
            b.append(q((String) kv[i])).append(':').append(v instanceof String ? q((String) v) : String.valueOf(v));
        }
        return b.append('}').toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseMultipart(byte[] b, byte[] boundary) {
        int pos = indexOf(b, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headStart = skipEol(b, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                break;
            }
            int next = indexOf(b, boundary, headEnd + 4);
            if (next < 0) {
                next = b.length;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && b[dataEnd - 2] == '\r' && b[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            Part p = new Part();
            String head = new String(b, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            p.data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next < b.length ? next : -1;
        }
    }

    static String attr(String line, String name) {
        Matcher m = Pattern.compile("[;:\\s]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int skipEol(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------- the portal areas' replies

    /** The caller's phone: the token's owner, else the signature's fromid. */
    static String caller(Req req) throws Exception {
        Map<String, String> sig = req.signature(req.xml().getOrDefault("signature", ""));
        String phone = LoginPlatform.phoneOfToken(sig.get("token"));
        return phone != null ? phone : sig.getOrDefault("fromid", "");
    }

    /** The writer's phone from a token the platform issued; null after replying -3 when there is none. */
    static String writer(Req req) throws Exception {
        Map<String, String> sig = req.signature(req.xml().getOrDefault("signature", ""));
        String phone = LoginPlatform.phoneOfToken(sig.get("token"));
        if (phone == null) {
            StubServer.log(req.path + ": token '" + sig.get("token") + "' was not issued by the login platform");
            reply(req, -3, "token无效，请重新登录", "");
        }
        return phone;
    }

    /** The portal's XML answer: messageId, retcode, retmessage and the given fields. */
    static void reply(Req req, int code, String message, String fields) throws Exception {
        String messageId = req.xml().getOrDefault("messageId", "");
        req.xmlReply("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><messageId>" + esc(messageId)
                + "</messageId></header><body><retcode>" + code + "</retcode><retmessage>" + esc(message)
                + "</retmessage>" + fields + "</body></response>");
    }

    /** A field of a flat JSON object: a string's text, or a number's or literal's own text; "" if absent. */
    static String jsonField(String obj, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(obj);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
