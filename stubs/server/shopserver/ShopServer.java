/*
 * Stand-in for the shop's API server, for tests and the launcher: serves on 127.0.0.1 the calls the
 * app makes, POST /client/<Controller>/<action>, form-encoded or multipart, and answers with the
 * envelope RetrofitUtils reads ({code, msg, data}). State lives in memory, seeded from
 * shop-data.json beside this file; each *Api class registers the calls of one part of the app.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopServer {

    /** One server call: reads the request, returns the data (null answers code "0"). */
    public interface Action {
        Object handle(Call call);
    }

    /** A refused call: code "-1" with its message, or "20003" for a missing or unknown token. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static Refused refuse(String msg) {
        return new Refused("-1", msg);
    }

    /** The request of one call: its form fields, an uploaded file, and the server. */
    public class Call {
        public final Map<String, String> params = new HashMap<>();
        public byte[] file;
        public String fileName;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String need(String name, String msg) {
            if (param(name).trim().isEmpty()) {
                throw refuse(msg);
            }
            return param(name).trim();
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user whose token came with the call. */
        public JSONObject user() {
            String userId = tokens.get(param("token"));
            JSONObject user = userId == null ? null : find(list("users"), "user_id", userId);
            if (user == null) {
                throw new Refused("20003", "非法登录");
            }
            return user;
        }
    }

    public final JSONObject db;
    /** token to user_id (merchants: to "merchant:" + account) */
    public final Map<String, String> tokens = new HashMap<>();
    /** SMS codes issued, by phone and type */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** the paths of the calls served, in order */
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Action> actions = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer server;

    public ShopServer() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile())), StandardCharsets.UTF_8));
        new AuthApi().register(this);
        new OrderApi().register(this);
        new LiveApi().register(this);
        new SellerApi().register(this);
        new CartApi().register(this);
        new PayApi().register(this);
        new GoodsApi().register(this);
        new MemberApi().register(this);
        new MineApi().register(this);
        new FightGroupsApi().register(this);
    }

    private static String dataFile() {
        String path = "stubs/server/shop-data.json";
        return Files.exists(Paths.get(path)) ? path : System.getProperty("shop.data", path);
    }

    /** Registers a call under its path, e.g. "auth/login"; paths ignore case. */
    public void on(String path, Action action) {
        actions.put(path.toLowerCase(), action);
    }

    public ShopServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/client/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app is pointed at, as the shop.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/client/";
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public String newToken(String owner) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, owner);
        return token;
    }

    public JSONArray list(String key) {
        JSONArray array = db.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            db.put(key, array);
        }
        return array;
    }

    public static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    public static List<JSONObject> filter(JSONArray array, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (value.equals(item.getString(key))) {
                found.add(item);
            }
        }
        return found;
    }

    /** Page number page (from 1) of size rows; an empty page answers no data. */
    public static JSONArray page(List<?> rows, int page, int size) {
        JSONArray result = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
            result.add(rows.get(i));
        }
        return result.isEmpty() ? null : result;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/client/".length()).toLowerCase();
        Call call = new Call();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            readForm(call, new String(body, StandardCharsets.UTF_8));
        }
        JSONObject result = new JSONObject();
        Action action = actions.get(path);
        synchronized (this) {
            calls.add(path);
            try {
                if (action == null) {
                    throw refuse("未知接口 " + path);
                }
                Object data = action.handle(call);
                result.put("code", data == null ? "0" : "1");
                result.put("data", data);
            } catch (Refused refused) {
                result.put("code", refused.code);
                result.put("msg", refused.getMessage());
            }
        }
        System.out.println("shop server: " + path + " " + call.params + " -> " + result.getString("code"));
        byte[] out = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readForm(Call call, String body) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readMultipart(Call call, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                call.fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                call.file = value.getBytes(StandardCharsets.ISO_8859_1);
                call.params.put(name, call.fileName);
            } else {
                call.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer shopServer = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server at " + shopServer.url());
    }
}
