package detect.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 替代后台的注册、用户、VIP 与支付接口（Register、User、Vip、PayAli、PayWx）。
 * 订单建立后一直是未支付，只有测试自己调用 StubServer.setOrderPaid 才会变成已支付。
 */
class UserApi {
    private static final Random random = new SecureRandom();
    /** 七段数码管：a b c d e f g */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/register/getverifycode", UserApi::verifyCode);
        routes.put("/api/register/add", UserApi::registerUser);
        routes.put("/api/user/login", UserApi::login);
        routes.put("/api/user/sociallogin", UserApi::socialLogin);
        routes.put("/api/user/logout", UserApi::logout);
        routes.put("/api/user/refreshuser", UserApi::refreshUser);
        routes.put("/api/user/updatelogo", UserApi::updateLogo);
        routes.put("/api/user/update", UserApi::update);
        routes.put("/api/user/updatepassword", UserApi::updatePassword);
        routes.put("/api/user/getsecuritycode", UserApi::securityCode);
        routes.put("/api/user/forgetpassword", UserApi::forgetPassword);
        routes.put("/oauth/access_token/", UserApi::douYinToken);
        routes.put("/oauth/userinfo/", UserApi::douYinUser);
        routes.put("/api/vip/getvipproductlist", UserApi::products);
        routes.put("/api/vip/addvipreward", UserApi::reward);
        routes.put("/api/payali/addviporder", call -> addOrder(call, "Alipay"));
        routes.put("/api/paywx/addviporder", call -> addOrder(call, "WeiXin"));
        routes.put("/api/payali/refreshvip", UserApi::refreshVip);
        routes.put("/api/paywx/refreshvip", UserApi::refreshVip);
    }

    //region 注册

    /** 按设备生成 4 位数字验证码图片，5 分钟有效 */
    private static Object verifyCode(StubServer.Call call) {
        String deviceId = call.query.getOrDefault("deviceId", "");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        StubServer.store.captchas.put(deviceId, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        int h = 30;
        try {
            h = Math.max(12, Math.min(120, (int) Double.parseDouble(call.query.get("fontSize"))));
        } catch (Exception ignored) {
        }
        int w = h / 2, t = Math.max(2, h / 8), gap = w / 2;
        BufferedImage image = new BufferedImage(gap + 4 * (w + gap), h + 2 * gap, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            int s = SEGMENTS[code.charAt(i) - '0'], x = gap + i * (w + gap), y = gap;
            if ((s & 1) != 0) g.fillRect(x, y, w, t);
            if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((s & 4) != 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if ((s & 8) != 0) g.fillRect(x, y + h - t, w, t);
            if ((s & 16) != 0) g.fillRect(x, y + h / 2, t, h / 2);
            if ((s & 32) != 0) g.fillRect(x, y, t, h / 2);
            if ((s & 64) != 0) g.fillRect(x, y + h / 2 - t / 2, w, t);
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(image.getHeight()), random.nextInt(image.getWidth()), random.nextInt(image.getHeight()));
        }
        g.dispose();
        return new StubServer.Raw(200, "image/png", Store.png(image));
    }

    /** UserRequest：验证码不对或过期时 status 4 */
    private static Object registerUser(StubServer.Call call) {
        Store store = StubServer.store;
        JsonObject data = call.data;
        String[] captcha = store.captchas.remove(call.deviceId());
        String verifyCode = Store.str(data, "VerifyCode");
        if (captcha == null || Long.parseLong(captcha[1]) < System.currentTimeMillis() || verifyCode == null || !captcha[0].equals(verifyCode.trim()))
            return StubServer.fail(4, "验证码错误或已过期");
        String account = Store.str(data, "Account");
        if (Store.blank(account) || Store.blank(Store.str(data, "Password")))
            return StubServer.fail(0, "账号和密码不能为空");
        if (findAccount("App", account.trim()) != null)
            return StubServer.fail(0, "账号已存在");
        JsonObject user = new JsonObject();
        user.addProperty("UserId", Store.id());
        user.addProperty("UserType", "App");
        user.addProperty("Account", account.trim());
        user.addProperty("Password", Store.str(data, "Password"));
        String nick = Store.str(data, "NickName");
        user.addProperty("UserName", account.trim());
        user.addProperty("UserNick", Store.blank(nick) ? account.trim() : nick);
        user.addProperty("UserLogoIndex", random.nextInt(10));
        user.addProperty("CreateDate", Store.now());
        applyProfile(user, data);
        store.users.add(user);
        return loggedIn(call, user);
    }
    //endregion

    //region 登录、第三方登录、退出

    /** UserRequest：账号（或手机、邮箱）+ 密码 MD5 */
    private static Object login(StubServer.Call call) {
        String account = Store.str(call.data, "Account");
        String password = Store.str(call.data, "Password");
        JsonObject user = Store.blank(account) ? null : findAccount("App", account.trim());
        if (user == null || password == null || !password.equals(Store.str(user, "Password")))
            return StubServer.fail(0, "账号或密码错误");
        return loggedIn(call, user);
    }

    /** SocialUser：第三方平台的 OpenId 对应一个用户，第一次登录时建立 */
    private static Object socialLogin(StubServer.Call call) {
        JsonObject data = call.data;
        String userType = Store.str(data, "UserType");
        String openId = Store.str(data, "OpenId");
        if (Store.blank(openId) || Store.blank(Store.str(data, "AccessToken")) || !"WeiXin,DouYin,QQ,Sina".contains(String.valueOf(userType)))
            return StubServer.fail(0, "第三方登录信息不完整");
        JsonObject user = findAccount(userType, openId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("UserId", Store.id());
            user.addProperty("UserType", userType);
            user.addProperty("Account", openId);
            user.addProperty("UserLogoIndex", random.nextInt(10));
            user.addProperty("CreateDate", Store.now());
            StubServer.store.users.add(user);
        }
        String name = Store.str(data, "UserName");
        user.addProperty("UserName", Store.blank(name) ? openId : name);
        if (Store.blank(Store.str(user, "UserNick")))
            user.addProperty("UserNick", Store.blank(name) ? openId : name);
        if (!Store.blank(Store.str(data, "UserLogo")))
            user.addProperty("UserLogo", Store.str(data, "UserLogo"));
        if (data.has("Gender") && !data.get("Gender").isJsonNull())
            user.addProperty("Gender", Store.integer(data, "Gender", 1));
        return loggedIn(call, user);
    }

    private static Object logout(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        call.user.remove("AppToken");
        call.user.remove("TokenExpire");
        call.user = null;
        return StubServer.ok(call, null);
    }

    private static JsonObject loggedIn(StubServer.Call call, JsonObject user) {
        StubServer.store.login(user);
        call.user = user;
        return StubServer.ok(call, Store.operator(user));
    }

    private static JsonObject findAccount(String userType, String account) {
        for (JsonObject user : StubServer.store.users) {
            if (userType.equals(Store.str(user, "UserType")) && (account.equals(Store.str(user, "Account"))
                    || "App".equals(userType) && (account.equals(Store.str(user, "Mobile")) || account.equalsIgnoreCase(String.valueOf(Store.str(user, "Email"))))))
                return user;
        }
        return null;
    }
    //endregion

    //region 用户资料

    /** BaseRequest（无 data） */
    private static Object refreshUser(StubServer.Call call) {
        return call.user == null ? StubServer.leave() : StubServer.ok(call, Store.operator(call.user));
    }

    /** LogoRequest{logo: Base64, logoFormat} */
    private static Object updateLogo(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        String url = StubServer.store.saveImage("UserLogo", String.valueOf(Store.str(call.data, "logo")), Store.str(call.data, "logoFormat"));
        if (url == null)
            return StubServer.fail(0, "头像图片无效");
        call.user.addProperty("UserLogo", url);
        return StubServer.ok(call, Store.operator(call.user));
    }

    /** UserUpdateRequest */
    private static Object update(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        if (!Store.blank(Store.str(call.data, "NickName")))
            call.user.addProperty("UserNick", Store.str(call.data, "NickName"));
        applyProfile(call.user, call.data);
        return StubServer.ok(call, Store.operator(call.user));
    }

    private static void applyProfile(JsonObject user, JsonObject data) {
        for (String key : new String[]{"RealName", "Mobile", "Email", "Birthday"}) {
            if (!Store.blank(Store.str(data, key)))
                user.addProperty(key, "Birthday".equals(key) && Store.parseDate(Store.str(data, key)) != null
                        ? Store.format(Store.parseDate(Store.str(data, key)).getTime()) : Store.str(data, key));
        }
        if (!Store.blank(Store.str(data, "RealName")))
            user.addProperty("UserName", Store.str(data, "RealName"));
        if (data.has("Gender"))
            user.addProperty("Gender", Store.integer(data, "Gender", 0));
    }

    /** 抖音开放平台替身：授权码换令牌（open_id 由授权码算出，令牌由 open_id 算出），凭令牌取用户信息 */
    private static Object douYinToken(StubServer.Call call) throws Exception {
        String code = call.param("code");
        JsonObject data = new JsonObject();
        data.addProperty("error_code", Store.blank(code) ? 10007 : 0);
        data.addProperty("description", Store.blank(code) ? "授权码无效" : "");
        if (!Store.blank(code)) {
            // open_id and access_token are MD5 digests worked out from the authorization code, and
            // client_key, client_secret and grant_type are never read. The Douyin open platform,
            // by contrast, checks the app's key and secret, issues its own tokens and also returns
            // a refresh_token.
            data.addProperty("open_id", digest("MD5", "douyin:" + code));
            data.addProperty("access_token", digest("MD5", "token:" + Store.str(data, "open_id")));
            data.addProperty("expires_in", 86400);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    private static Object douYinUser(StubServer.Call call) throws Exception {
        String openId = String.valueOf(call.param("open_id"));
        JsonObject data = new JsonObject();
        boolean valid = digest("MD5", "token:" + openId).equals(call.param("access_token"));
        data.addProperty("error_code", valid ? 0 : 2190008);
        data.addProperty("description", valid ? "" : "access_token 无效");
        data.addProperty("open_id", openId);
        data.addProperty("nickname", "douyin_" + openId.substring(0, Math.min(6, openId.length())));
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    /** PasswordRequest{oldPassword, newPassword}（都是 MD5） */
    private static Object updatePassword(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        String newPassword = Store.str(call.data, "newPassword");
        if (!String.valueOf(Store.str(call.data, "oldPassword")).equals(Store.str(call.user, "Password")))
            return StubServer.fail(0, "原密码错误");
        if (Store.blank(newPassword))
            return StubServer.fail(0, "新密码不能为空");
        call.user.addProperty("Password", newPassword);
        return StubServer.ok(call, Store.operator(call.user));
    }

    /** SecurityCode{AccountType: "Email", SecurityAccount}：安全码“发到邮箱”（这里打印到服务器日志），10 分钟有效 */
    private static Object securityCode(StubServer.Call call) {
        String account = Store.str(call.data, "SecurityAccount");
        if (!"Email".equals(Store.str(call.data, "AccountType")) || Store.blank(account) || findAccount("App", account.trim()) == null)
            return StubServer.fail(0, "该邮箱未注册");
        JsonObject code = new JsonObject();
        code.addProperty("SecurityAccount", account.trim());
        code.addProperty("Code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        long expireDate = System.currentTimeMillis() + 10 * 60 * 1000;
        code.addProperty("ExpireDate", expireDate);
        String id = Store.id();
        StubServer.store.securityCodes.put(id, code);
        System.out.println("security code for " + account + ": " + Store.str(code, "Code"));
        JsonObject result = new JsonObject();
        result.addProperty("securityCodeId", id);
        result.addProperty("expireDate", expireDate);
        return StubServer.ok(call, result);
    }

    /** PasswordForgetRequest{securityAccount, accountType, securityCodeId, securityCode, newPassword} */
    private static Object forgetPassword(StubServer.Call call) {
        JsonObject data = call.data;
        JsonObject code = StubServer.store.securityCodes.get(String.valueOf(Store.str(data, "securityCodeId")));
        String account = Store.str(data, "securityAccount");
        if (code == null || Store.lng(code, "ExpireDate", 0) < System.currentTimeMillis() || account == null
                || !account.trim().equalsIgnoreCase(Store.str(code, "SecurityAccount")) || !Store.str(code, "Code").equals(Store.str(data, "securityCode")))
            return StubServer.fail(0, "安全码错误或已过期");
        if (Store.blank(Store.str(data, "newPassword")))
            return StubServer.fail(0, "新密码不能为空");
        StubServer.store.securityCodes.remove(Store.str(data, "securityCodeId"));
        JsonObject user = findAccount("App", account.trim());
        user.addProperty("Password", Store.str(data, "newPassword"));
        user.remove("AppToken");
        return StubServer.fail(1, "密码已重置，请重新登录");
    }
    //endregion

    //region VIP 与支付

    /** AppIdRequest */
    private static Object products(StubServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject product : StubServer.store.products) {
            if (String.valueOf(Store.str(product, "AppId")).equals(Store.str(call.data, "appId")))
                result.add(product);
        }
        return StubServer.ok(call, result);
    }

    /** VipOrder：价格和时长以服务器的商品为准；订单为未支付（Started） */
    private static Object addOrder(StubServer.Call call, String payType) throws Exception {
        if (call.user == null)
            return StubServer.leave();
        JsonObject product = null;
        for (JsonObject item : StubServer.store.products) {
            if (String.valueOf(Store.str(item, "ProductId")).equals(Store.str(call.data, "ProductId")))
                product = item;
        }
        if (product == null)
            return StubServer.fail(0, "商品不存在");
        JsonObject order = new JsonObject();
        String orderId = Store.format(System.currentTimeMillis()).replaceAll("\\D", "") + String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        order.addProperty("OrderId", orderId);
        order.addProperty("UserId", Store.str(call.user, "UserId"));
        order.addProperty("ProductId", Store.str(product, "ProductId"));
        order.addProperty("ProductName", Store.str(product, "ProductName"));
        order.addProperty("PayPrice", Store.dbl(product, "PromotionPrice", Store.dbl(product, "ProductPrice", 0)));
        order.addProperty("TimeSpan", Store.lng(product, "TimeSpan", 0));
        order.addProperty("PayType", payType);
        order.addProperty("PayAppId", Store.str(call.data, "PayAppId"));
        order.addProperty("PayStatus", "Started");
        order.addProperty("CreateDate", Store.now());
        StubServer.store.orders.add(order);
        if ("Alipay".equals(payType)) {
            String content = "app_id=" + Store.str(call.data, "PayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + Store.now()
                    + "&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + Store.str(order, "PayPrice")
                    + "\",\"subject\":\"" + Store.str(product, "ProductName") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The sign appended here is a hex SHA-256 digest of the content with no sign_type. A
            // real Alipay app payment string is instead signed with the merchant's RSA or RSA2
            // private key.
            return StubServer.reply(call, 1, content + "&sign=" + digest("SHA-256", content), null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("WeiXinId", Store.str(call.data, "PayAppId"));
        result.addProperty("OrderId", orderId);
        // PrePayId is made up from an MD5 of the order id. With WeChat Pay, the prepay id comes
        // back from its unified order API.
        result.addProperty("PrePayId", "wx" + digest("MD5", orderId).substring(0, 28));
        result.addProperty("PartnerId", Store.str(StubServer.store.seed, "weiXinPartnerId"));
        result.addProperty("Package", "Sign=WXPay");
        result.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("Nonce", digest("MD5", orderId + random.nextLong()).substring(0, 16));
        // Sign is an upper-case MD5 of this object's JSON. WeChat Pay instead signs the sorted
        // key=value parameters together with the merchant's API key.
        result.addProperty("Sign", digest("MD5", Store.gson.toJson(result)).toUpperCase(Locale.ROOT));
        return StubServer.ok(call, result);
    }

    /** VipUserRequest{orderId} 或 VipUserAliRequest{payAppId, orderId} */
    private static Object refreshVip(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        String orderId = Store.str(call.data, "orderId");
        for (JsonObject order : StubServer.store.orders) {
            if (Store.str(order, "OrderId").equals(orderId) && Store.str(order, "UserId").equals(Store.str(call.user, "UserId"))) {
                JsonObject result = new JsonObject();
                result.addProperty("isPayFinished", "Finished".equals(Store.str(order, "PayStatus")));
                result.add("operators", Store.operator(call.user));
                return StubServer.ok(call, result);
            }
        }
        return StubServer.fail(0, "订单不存在");
    }

    /** 只由测试调用（StubServer.setOrderPaid） */
    static boolean payOrder(String orderId) {
        for (JsonObject order : StubServer.store.orders) {
            if (Store.str(order, "OrderId").equals(orderId) && !"Finished".equals(Store.str(order, "PayStatus"))) {
                order.addProperty("PayStatus", "Finished");
                JsonObject user = StubServer.store.user(Store.str(order, "UserId"));
                if (user != null)
                    extendVip(user, Store.lng(order, "TimeSpan", 0));
                return true;
            }
        }
        return false;
    }

    /** VipRewardRequest{appId, userId, payId, reward(秒)}：同一 payId 只发一次 */
    private static Object reward(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        if (!Store.str(call.user, "UserId").equals(Store.str(call.data, "userId")))
            return StubServer.fail(0, "用户不一致");
        long reward = Store.lng(call.data, "reward", 0);
        if (reward <= 0 || reward > 24 * 60 * 60)
            return StubServer.fail(0, "奖励时长无效");
        String payId = Store.str(call.data, "payId");
        if (Store.blank(payId))
            return StubServer.fail(0, "缺少奖励编号");
        if (StubServer.store.rewards.add(payId)) {
            extendVip(call.user, reward);
            call.user.addProperty("FreeVipTime", Store.now());
        }
        JsonObject result = new JsonObject();
        String freeVipTime = Store.str(call.user, "FreeVipTime");
        result.addProperty("FreeVipTime", freeVipTime == null ? Store.now() : freeVipTime);
        result.addProperty("VipDeadlineDate", Store.str(call.user, "VipDeadlineDate"));
        return StubServer.ok(call, result);
    }

    /** 从 max(现在, 原到期时间) 起延长 seconds 秒 */
    private static void extendVip(JsonObject user, long seconds) {
        Date deadline = Store.parseDate(Store.str(user, "VipDeadlineDate"));
        long from = Math.max(System.currentTimeMillis(), deadline == null ? 0 : deadline.getTime());
        user.addProperty("VipDeadlineDate", Store.format(from + seconds * 1000));
    }
    //endregion

    static String digest(String algorithm, String text) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
            builder.append(String.format("%02x", b));
        return builder.toString();
    }
}
