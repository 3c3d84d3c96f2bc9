package detect.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 替代服务器的内存数据（代替后台数据库），启动时从种子文件读入。
 * 日期一律存成 "yyyy-MM-dd HH:mm:ss" 字符串（App 的 JsonManager 用同一格式），可直接按字符串比较。
 */
class Store {
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    static final Gson gson = new GsonBuilder().setDateFormat(DATE).disableHtmlEscaping().create();
    /** 上传文件和图片的对外地址；App 的 detect.server 设置把它改发到本服务器 */
    static final String FILE_HOST = "http://www.imagedetect.example";
    static final long TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

    final JsonObject seed;
    final List<JsonObject> users, comments, identifies, feedbacks, messages, apps, versions, products, adverts, adInfos;
    final List<JsonObject> orders = new ArrayList<>();
    /** 统计、广告加载/展示/曝光上报 */
    final List<JsonObject> reports = new ArrayList<>();
    /** deviceId -> {验证码, 过期时间} */
    final Map<String, String[]> captchas = new HashMap<>();
    final Map<String, JsonObject> securityCodes = new HashMap<>();
    /** UserId|SocialType|SocialCode */
    final Set<String> likes = new HashSet<>();
    /** SocialType|SocialCode -> 分享数 */
    final Map<String, Integer> shares = new HashMap<>();
    /** viewer -> 已读消息Id */
    final Map<String, Set<String>> looks = new HashMap<>();
    /** 已发放的奖励 payId */
    final Set<String> rewards = new HashSet<>();
    /** 路径 -> 上传或生成的文件 */
    final Map<String, StubServer.Raw> files = new HashMap<>();
    /** 百度 access_token -> 过期时间 */
    final Map<String, Long> baiduTokens = new HashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        users = list("users");
        comments = list("comments");
        identifies = list("identifies");
        feedbacks = list("feedbacks");
        messages = list("messages");
        apps = list("apps");
        versions = list("versions");
        products = list("products");
        adverts = list("adverts");
        adInfos = list("adInfos");
        for (JsonObject like : list("likes"))
            likes.add(str(like, "UserId") + "|" + str(like, "SocialType") + "|" + str(like, "SocialCode"));
    }

    static JsonObject readSeed() throws IOException {
        String path = System.getProperty("detect.seed", "stubs/server/seed.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** 种子里的列表（深拷贝），有 CreateDate 的按时间倒序 */
    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        if (seed.has(name)) {
            for (JsonElement element : seed.getAsJsonArray(name))
                items.add(element.getAsJsonObject().deepCopy());
        }
        items.sort((a, b) -> String.valueOf(str(b, "CreateDate")).compareTo(String.valueOf(str(a, "CreateDate"))));
        return items;
    }

    //region 用户与令牌（每个用户一个当前令牌，重新登录后旧令牌失效）

    JsonObject findUser(String token, String userId, String userType) {
        if (token == null || token.isEmpty())
            return null;
        for (JsonObject user : users) {
            if (token.equals(str(user, "AppToken")) && str(user, "UserId").equals(userId)
                    && str(user, "UserType").equals(userType) && lng(user, "TokenExpire", 0) > System.currentTimeMillis())
                return user;
        }
        return null;
    }

    JsonObject user(String userId) {
        for (JsonObject user : users) {
            if (str(user, "UserId").equals(userId))
                return user;
        }
        return null;
    }

    void login(JsonObject user) {
        user.addProperty("AppToken", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("TokenExpire", System.currentTimeMillis() + TOKEN_LIFE);
    }

    /** 回给 App 的 Operator（不含密码） */
    static JsonObject operator(JsonObject user) {
        JsonObject operator = user.deepCopy();
        operator.remove("Password");
        operator.remove("TokenExpire");
        return operator;
    }
    //endregion

    /** 分页：条目已按时间倒序，只取 time（列表刷新时刻）之前的 */
    static JsonArray page(StubServer.Call call, List<JsonObject> items, String dateField) {
        int page = Math.max(1, integer(call.data, "page", 1));
        int rows = Math.min(100, Math.max(1, integer(call.data, "rows", 10)));
        Date time = parseDate(str(call.data, "time"));
        String until = time == null ? null : format(time.getTime());
        JsonArray array = new JsonArray();
        int skip = (page - 1) * rows;
        for (JsonObject item : items) {
            String date = dateField == null ? null : str(item, dateField);
            if (until != null && date != null && date.compareTo(until) > 0)
                continue;
            if (skip > 0) {
                skip--;
                continue;
            }
            if (array.size() >= rows)
                break;
            array.add(item);
        }
        return array;
    }

    /** 保存 Base64 图片，返回对外地址；不是图片时返回 null */
    String saveImage(String folder, String base64, String format) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (ImageIO.read(new ByteArrayInputStream(bytes)) == null)
                return null;
            String ext = format == null || format.isEmpty() ? "jpg" : format.toLowerCase(Locale.ROOT);
            String path = "/Resource/" + folder + "/" + id() + "." + ext;
            files.put(path, new StubServer.Raw(200, "image/" + ("jpg".equals(ext) ? "jpeg" : ext), bytes));
            return FILE_HOST + path;
        } catch (Exception ex) {
            return null;
        }
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    //region JSON 与日期

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int integer(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (Exception ex) {
            return def;
        }
    }

    static long lng(JsonObject o, String key, long def) {
        try {
            return Long.parseLong(str(o, key).trim());
        } catch (Exception ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (Exception ex) {
            return def;
        }
    }

    static String id() {
        return UUID.randomUUID().toString();
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long time) {
        return new SimpleDateFormat(DATE).format(new Date(time));
    }

    /** 宽松解析 App 发来的日期（本格式、ISO、Gson 默认格式或毫秒数） */
    static Date parseDate(String text) {
        if (blank(text))
            return null;
        if (text.matches("\\d{10,}"))
            return new Date(Long.parseLong(text));
        String[] patterns = {DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.replace('\u202f', ' '));
            } catch (Exception ignored) {
            }
        }
        return null;
    }
    //endregion
}
