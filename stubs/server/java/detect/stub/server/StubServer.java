package detect.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 替代服务器：代替 App 的后台（/api/&lt;Controller&gt;/&lt;Action&gt;）、
 * 百度识别接口和 App 打开的页面/文件。只监听本机回环地址，
 * 数据从 stubs/server/seed.json 读入内存，按路径（不分大小写）分派，不看主机名。
 * 启动：main(端口，默认 18080)；测试内启动：start(port) / stop()。
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;

    /** 一个接口 */
    interface Route {
        Object handle(Call call) throws Exception;
    }

    /** 非 JSON 的应答（图片、页面、文件） */
    static class Raw {
        final int code;
        final String type;
        final byte[] bytes;

        Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** 一次请求：路径、查询参数、表单、JSON 外壳（BaseRequest）与 data，以及令牌对应的用户 */
    static class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        JsonObject request = new JsonObject();
        JsonObject data = new JsonObject();
        JsonObject user;

        Call(HttpExchange exchange, byte[] body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseParams(exchange.getRequestURI().getRawQuery(), false);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) {
                    request = element.getAsJsonObject();
                    if (request.has("data") && request.get("data").isJsonObject())
                        data = request.getAsJsonObject("data");
                }
            } else if (!text.isEmpty()) {
                form.putAll(parseParams(text, true));
            }
        }

        String deviceId() {
            String id = Store.str(request, "deviceId");
            return id == null ? "" : id;
        }

        /** 已读状态的归属：登录用户，否则设备 */
        String viewer() {
            return user != null ? Store.str(user, "UserId") : "device:" + deviceId();
        }

        String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }
    }

    static Store store;
    private static HttpServer server;
    private static ExecutorService executor;
    private static final Map<String, Route> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + " (run the app with -Ddetect.server=http://127.0.0.1:" + port + ")");
    }

    /** 启动（已启动时不做任何事），数据每次启动都从种子文件重新读入 */
    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        System.setProperty("java.awt.headless", "true");
        store = new Store(Store.readSeed());
        routes.clear();
        UserApi.register(routes);
        SocialApi.register(routes);
        ConfigApi.register(routes);
        BaiduApi.register(routes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    //region 只供测试自己调用（替代服务器本身从不调用）

    /** 把订单标为已支付，并按商品时长延长该用户的 VIP */
    public static boolean setOrderPaid(String orderId) {
        synchronized (store) {
            return UserApi.payOrder(orderId);
        }
    }

    /** 当前设备的图形验证码 */
    public static String getVerifyCode(String deviceId) {
        synchronized (store) {
            String[] captcha = store.captchas.get(deviceId);
            return captcha == null ? null : captcha[0];
        }
    }

    /** 找回密码发到邮箱的安全码 */
    public static String getSecurityCode(String securityCodeId) {
        synchronized (store) {
            JsonObject code = store.securityCodes.get(securityCodeId);
            return code == null ? null : Store.str(code, "Code");
        }
    }

    /** 客服回复某设备的反馈 */
    public static void replyFeedback(String deviceId, String content) {
        synchronized (store) {
            SocialApi.addFeedbackReply(deviceId, content);
        }
    }

    /** 收到的广告上报（kind：AdLoadInfo、AdShowInfo、AdExposeInfo） */
    public static List<JsonObject> getReports(String kind) {
        synchronized (store) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.reports)
                if (kind.equals(Store.str(item, "Kind")))
                    items.add(item.deepCopy());
            return items;
        }
    }
    //endregion

    private static void handle(HttpExchange exchange) throws IOException {
        Object result;
        try {
            Call call = new Call(exchange, readAll(exchange.getRequestBody()));
            Route route = routes.get(call.path.toLowerCase(Locale.ROOT));
            synchronized (store) {
                call.user = store.findUser(Store.str(call.request, "token"), Store.str(call.request, "userId"), Store.str(call.request, "userType"));
                if (route != null)
                    result = route.handle(call);
                else if (call.path.toLowerCase(Locale.ROOT).startsWith("/api/"))
                    result = fail(0, "接口不存在：" + call.path);
                else
                    result = ConfigApi.file(call);
            }
        } catch (Throwable ex) {
            result = fail(0, "服务器错误：" + ex);
        }
        Raw raw;
        if (result instanceof Raw) {
            raw = (Raw) result;
        } else {
            String json = Store.gson.toJson((JsonElement) result);
            raw = new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    //region 应答外壳（HttpResponse / HttpDataResponse）

    static JsonObject ok(Call call, Object result) {
        return reply(call, 1, "成功", result);
    }

    static JsonObject fail(int status, String message) {
        return reply(null, status, message, null);
    }

    /** 令牌缺失或无效 */
    static JsonObject leave() {
        return fail(2, "登录已失效，请重新登录");
    }

    /** 有登录用户时带上 token/userId/userType，App 用它更新令牌 */
    static JsonObject reply(Call call, int status, String message, Object result) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        if (call != null && call.user != null) {
            response.addProperty("token", Store.str(call.user, "AppToken"));
            response.addProperty("userId", Store.str(call.user, "UserId"));
            response.addProperty("userType", Store.str(call.user, "UserType"));
        }
        if (result != null)
            response.add("result", result instanceof JsonElement ? (JsonElement) result : Store.gson.toJsonTree(result));
        return response;
    }
    //endregion

    static Map<String, String> parseParams(String text, boolean plusIsSpace) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty())
            return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            if (!plusIsSpace)
                value = value.replace("+", "%2B");
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception ex) {
                map.put(key, value);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0)
            out.write(buffer, 0, len);
        return out.toByteArray();
    }
}
