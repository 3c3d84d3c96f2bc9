package detect.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 替代后台的应用与配置接口（App、DetectSetting、DetectTypeKeyword、广告配置与上报、ProductAdvert），
 * 以及 App 打开的页面和文件（协议、隐私、帮助、应用中心、上传的图片、APK 下载）。
 */
class ConfigApi {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/app/getlist", ConfigApi::apps);
        routes.put("/api/app/getapp", ConfigApi::appVersion);
        routes.put("/api/detectsetting/get", call -> StubServer.ok(call, StubServer.store.seed.get("detectSetting")));
        routes.put("/api/detecttypekeyword/getlist", call -> versioned(call, StubServer.store.seed.get("keywords"), "keywordVersion"));
        routes.put("/api/adbiddingslot/getadslots", ConfigApi::adSlots);
        routes.put("/api/adbiddingapi/getadapi", ConfigApi::adApi);
        routes.put("/api/adinfo/getlist", ConfigApi::adInfos);
        routes.put("/api/adloadinfo/add", call -> SocialApi.report(call, "AdLoadInfo"));
        routes.put("/api/adloadinfo/addshow", call -> SocialApi.report(call, "AdShowInfo"));
        routes.put("/api/adloadinfo/addexpose", call -> SocialApi.report(call, "AdExposeInfo"));
        routes.put("/api/productadvert/getlist", ConfigApi::adverts);
        // 每个版本的 APK 在启动时生成，大小和下载地址由此而来
        for (JsonObject version : StubServer.store.versions) {
            byte[] apk = apk(version);
            String path = "/Resource/App/" + Store.str(version, "AppFileName");
            StubServer.store.files.put(path, new StubServer.Raw(200, "application/vnd.android.package-archive", apk));
            version.addProperty("AppPath", Store.FILE_HOST + path);
            version.addProperty("AppSize", (double) apk.length);
        }
    }

    private static JsonObject versioned(StubServer.Call call, JsonElement result, String versionKey) {
        JsonObject response = StubServer.ok(call, result);
        response.addProperty("dataVersion", Store.integer(StubServer.store.seed, versionKey, 0));
        return response;
    }

    //region 应用与版本

    private static JsonObject latest(String appId) {
        JsonObject latest = null;
        for (JsonObject version : StubServer.store.versions) {
            if (String.valueOf(appId).equals(Store.str(version, "AppId"))
                    && (latest == null || Store.integer(version, "VersionCode", 0) > Store.integer(latest, "VersionCode", 0)))
                latest = version;
        }
        return latest;
    }

    /** PaginationRequest：按 ShowIndex 排序，附上最新版本 */
    private static Object apps(StubServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject app : StubServer.store.apps) {
            JsonObject version = latest(Store.str(app, "AppId"));
            if (version != null) {
                JsonObject item = app.deepCopy();
                item.add("lastedVersion", version);
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt(item -> Store.integer(item, "ShowIndex", 0)));
        return StubServer.ok(call, Store.page(call, items, null));
    }

    /** AppRequest{appId, version}：有更高的版本才是 status 1 */
    private static Object appVersion(StubServer.Call call) {
        JsonObject version = latest(Store.str(call.data, "appId"));
        if (version == null)
            return StubServer.fail(0, "应用不存在");
        if (Store.integer(version, "VersionCode", 0) <= Store.integer(call.data, "version", 0))
            return StubServer.fail(0, "已是最新版本");
        return StubServer.ok(call, version);
    }

    /**
     * The package built here is a zip holding only a plain-text AndroidManifest.xml and
     * assets/update_log.txt, with no compiled binary manifest, dex code or signature, so unlike a
     * real APK Android cannot install it; its bytes are served at the download path, and its
     * length becomes AppSize.
     */
    private static byte[] apk(JsonObject version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"" + Store.str(version, "AppId") + "\" android:versionCode=\"" + Store.str(version, "VersionCode")
                        + "\" android:versionName=\"" + Store.str(version, "VersionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("assets/update_log.txt"));
                zip.write(String.valueOf(Store.str(version, "UpdateLog")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
    //endregion

    //region 广告配置（版本比 App 现有的高才下发内容）

    /** AdSlotRequest：splash/banner/expressSmall/reward 各自比较版本 */
    private static Object adSlots(StubServer.Call call) {
        JsonObject slots = StubServer.store.seed.getAsJsonObject("adSlots");
        JsonObject result = new JsonObject();
        String[][] types = {{"Splash", "splash"}, {"Banner", "banner"}, {"ExpressSmall", "expressSmall"}, {"Reward", "reward"}};
        for (String[] type : types) {
            JsonObject stored = slots.getAsJsonObject(type[0]);
            if (stored == null)
                continue;
            JsonObject data = new JsonObject();
            int version = Store.integer(stored, "version", 0);
            data.addProperty("version", version);
            if (version > Store.integer(call.data, type[1] + "Version", 0))
                data.add("adSlots", stored.get("adSlots"));
            result.add(type[1] + "Slot", data);
        }
        return StubServer.ok(call, result);
    }

    /** AdBiddingApiRequest{appId, appVersion, apiVersion} */
    private static Object adApi(StubServer.Call call) {
        JsonObject stored = StubServer.store.seed.getAsJsonObject("adApi");
        JsonObject result = new JsonObject();
        int version = Store.integer(stored, "version", 0);
        result.addProperty("version", version);
        if (version > Store.integer(call.data, "apiVersion", 0))
            result.add("adBiddingApi", stored.get("adBiddingApi"));
        return StubServer.ok(call, result);
    }

    /** AppIdRequest：本应用、在有效期内的，按 ShowIndex 排序 */
    private static Object adInfos(StubServer.Call call) {
        String now = Store.now();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject info : StubServer.store.adInfos) {
            String start = Store.str(info, "StartDate"), end = Store.str(info, "DeadlineDate");
            if (String.valueOf(Store.str(call.data, "appId")).equals(Store.str(info, "AppId"))
                    && (start == null || start.compareTo(now) <= 0) && (end == null || end.compareTo(now) >= 0))
                items.add(info);
        }
        items.sort(Comparator.comparingInt(item -> Store.integer(item, "ShowIndex", 0)));
        return versioned(call, Store.gson.toJsonTree(items), "adInfoVersion");
    }

    /** PaginationRequest：启用且未过期的产品广告 */
    private static Object adverts(StubServer.Call call) {
        String now = Store.now();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject advert : StubServer.store.adverts) {
            String deadline = Store.str(advert, "AdvertDeadlineDate");
            if (Store.integer(advert, "EnabledMark", 0) == 1 && (deadline == null || deadline.compareTo(now) >= 0))
                items.add(advert);
        }
        items.sort(Comparator.comparingInt(item -> Store.integer(item, "ShowIndex", 0)));
        return StubServer.ok(call, Store.page(call, items, null));
    }
    //endregion

    //region 页面与文件

    static Object file(StubServer.Call call) {
        String path = call.path;
        String lower = path.toLowerCase(Locale.ROOT);
        JsonObject pages = StubServer.store.seed.getAsJsonObject("pages");
        for (String key : pages.keySet()) {
            if (key.equalsIgnoreCase(path)) {
                JsonObject page = pages.getAsJsonObject(key);
                return html(200, Store.str(page, "title"), Store.str(page, "body"));
            }
        }
        if (lower.equals("/appcenter/detail"))
            return appCenter();
        if (lower.startsWith("/item/"))
            return BaiduApi.baikePage(path.substring("/item/".length()));
        StubServer.Raw raw = StubServer.store.files.get(path);
        if (raw != null) {
            if (lower.endsWith(".apk")) {
                for (JsonObject app : StubServer.store.apps) {
                    JsonObject version = latest(Store.str(app, "AppId"));
                    if (version != null && path.equals(Store.str(version, "AppPath").substring(Store.FILE_HOST.length())))
                        app.addProperty("DownloadCount", Store.integer(app, "DownloadCount", 0) + 1);
                }
            }
            return raw;
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp)$"))
            return new StubServer.Raw(200, "image/png", placeholder(path));
        return html(404, "页面不存在", "<p>" + escape(path) + "</p>");
    }

    /** 没有存档的图片：按路径生成一张纯色图 */
    private static byte[] placeholder(String path) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return Store.png(image);
    }

    private static Object appCenter() {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject app : StubServer.store.apps) {
            JsonObject version = latest(Store.str(app, "AppId"));
            if (version != null)
                body.append("<li><a href=\"").append(escape(Store.str(version, "AppPath"))).append("\">").append(escape(Store.str(version, "AppName")))
                        .append(" ").append(escape(Store.str(version, "VersionName"))).append("</a> ").append(escape(Store.str(version, "AppSummary"))).append("</li>");
        }
        return html(200, "应用中心", body.append("</ul>").toString());
    }

    static StubServer.Raw html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
        return new StubServer.Raw(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    //endregion
}
