// Stand-in for the shop's server: a small HTTP server (JDK com.sun.net.httpserver) that serves the app's paths from its own data, seeded from seed.json beside it.
package com.drasalin.xiaoniu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    /** Answers one request: a JsonElement, any object gson writes, or byte[] (served as is). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: its status and the message the app shows. */
    public static class Err extends RuntimeException {
        final int status;

        public Err(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String SEED = "stubs/com/drasalin/xiaoniu/server/seed.json";

    /** The stored state: each table of seed.json as a list of objects. */
    public final Map<String, List<JsonObject>> db = new HashMap<>();
    /** Files uploaded by the app, served under /uploads/NAME. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Random random = new Random();
    public String base;
    private final List<Object[]> routes = new ArrayList<>();
    private int ids;

    /** Starts a server with fresh seed data on PORT (0: a free one); answers its base URL. */
    public static String start(int port) throws Exception {
        ShopServer s = new ShopServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", s::serve);
        http.start();
        return s.base;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("shop server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    ShopServer() throws Exception {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(SEED));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                db.put(e.getKey(), rows);
            }
        }
        route("GET", "/images/(.+)", r -> png(r.group(1)));
        route("GET", "/uploads/(.+)", r -> {
            byte[] b = uploads.get(r.group(1));
            if (b == null) throw new Err(404, "没有此文件");
            return b;
        });
        AccountApi.register(this);
        CatalogApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        IdentityApi.register(this);
    }

    /** Adds a handler for METHOD and a path that matches the regex PATH whole. */
    public void route(String method, String path, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(path), h});
    }

    // ---- the stored state ----

    public List<JsonObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of TABLE whose KEY is VALUE, or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** The rows of TABLE whose KEY is VALUE. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(str(o, key))) list.add(o);
        }
        return list;
    }

    /** A new id in the form the app's ids have (24 hex digits). */
    public String newId() {
        return String.format("5a%022x", ++ids + (long) random.nextInt(1 << 20) * 1000);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    /** One page (from 1) of LIST, SIZE rows a page. */
    public static <T> List<T> page(List<T> list, String page, int size) {
        int p = page == null || page.isEmpty() ? 1 : Math.max(1, (int) Double.parseDouble(page));
        int from = Math.min(list.size(), (p - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    public static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    // ---- one request ----

    public class Req {
        public final String method, path;
        /** Query and form fields (the last value of each). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The uploaded files of a multipart body, by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** A JSON body, or null. */
        public JsonElement json;
        final Map<String, String> headers = new HashMap<>();
        Matcher m;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String group(int i) {
            return m.group(i);
        }

        public String p(String name) {
            return params.get(name);
        }

        /** The field NAME, refused with MESSAGE when it is missing or empty. */
        public String need(String name, String message) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Err(422, message);
            return v.trim();
        }

        /** The user whose token the request carries; refused while logged out. */
        public JsonObject user() {
            String token = headers.get("x-user-token");
            JsonObject u = token == null || token.isEmpty() ? null : find("users", "authentication_token", token);
            if (u == null) throw new Err(401, "请先登录");
            return u;
        }

        /** Keeps an uploaded file and answers the path it is served at, or null if none came. */
        public String upload(String field) {
            byte[] b = files.get(field);
            if (b == null || b.length == 0) return null;
            String name = newId() + ".jpg";
            uploads.put(name, b);
            return "/uploads/" + name;
        }
    }

    private void serve(HttpExchange ex) {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            form(r, ex.getRequestURI().getRawQuery());
            body(r, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            Object answer = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                if (route[0].equals(r.method) && m.matches()) {
                    r.m = m;
                    found = true;
                    answer = ((Handler) route[2]).handle(r);
                    break;
                }
            }
            if (!found) throw new Err(404, "没有此接口: " + r.method + " " + r.path);
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = r.path.startsWith("/apps/") ? "application/vnd.android.package-archive" : "image/png";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Err e) {
            status = e.status;
            out = GSON.toJson(message(e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(message("服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        }
        ex.close();
    }

    private static void form(Req r, String raw) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            r.params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void body(Req r, String type, byte[] b) throws Exception {
        if (b.length == 0 || type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r, new String(b, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            multipart(r, b, ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void multipart(Req r, byte[] b, byte[] boundary) {
        int at = indexOf(b, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(b, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) r.files.put(name.group(1), value);
                else r.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain 64x64 PNG in one colour taken from NAME, so each image looks different. */
    static byte[] png(String name) throws Exception {
        int w = 64, rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
