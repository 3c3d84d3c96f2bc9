/*
 * Each handler returns either a JSON reply or a Baidu-style error object. classify and ocr first
 * go through image, which checks the token's stored expiry and decodes the Base64 picture, and
 * they pass any error straight back. Labels come from the seed's recognition tables, which
 * baikePage also reads.
 */
package detect.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 百度识别服务的替代（aip.baidubce.com 的 token、图像分类、OCR、公众人物，wapbaike.baidu.com 的词条页）。
 * 不做真正的识别：从上传图片算出颜色分布、肤色比例、边缘密度等特征，与种子文件里各类别的特征比较打分；
 * 最高分低于该类的阈值时回答“非植物”等“不是这一类”的结果。
 */
class BaiduApi {
    private static final String[] COLORS = {"red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink"};
    private static final String[] COLOR_NAMES = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "粉色"};
    private static final List<String> COLOR_KEYS = Arrays.asList("red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink", "white", "black", "gray");

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/oauth/2.0/token", BaiduApi::token);
        String classify = "/rest/2.0/image-classify/";
        routes.put(classify + "v2/advanced_general", call -> classify(call, "general"));
        routes.put(classify + "v2/logo", call -> classify(call, "logo"));
        routes.put(classify + "v1/plant", call -> classify(call, "plant"));
        routes.put(classify + "v1/classify/ingredient", call -> classify(call, "ingredient"));
        routes.put(classify + "v1/animal", call -> classify(call, "animal"));
        routes.put(classify + "v1/car", call -> classify(call, "car"));
        routes.put(classify + "v2/dish", call -> classify(call, "dish"));
        routes.put(classify + "v1/landmark", call -> classify(call, "landmark"));
        routes.put(classify + "v1/currency", call -> classify(call, "currency"));
        routes.put("/rest/2.0/ocr/v1/general_basic", BaiduApi::ocr);
        routes.put("/api/v1/solution/direct/img_censor", call -> classify(call, "people"));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return error;
    }

    /** 表单 grant_type=client_credentials, client_id, client_secret */
    private static Object token(StubServer.Call call) {
        // Any non-blank client id and secret are accepted here, unlike Baidu, which checks them
        // against a registered app.
        if (!"client_credentials".equals(call.param("grant_type")) || Store.blank(call.param("client_id")) || Store.blank(call.param("client_secret"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            error.addProperty("error_description", "unknown client id");
            return error;
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        long expiresIn = 30L * 24 * 60 * 60;
        StubServer.store.baiduTokens.put(token, System.currentTimeMillis() + expiresIn * 1000);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("expires_in", expiresIn);
        return result;
    }

    /** 校验 access_token 并读出图片；出错时返回百度式的错误 */
    private static Object image(StubServer.Call call, String base64) {
        Long expire = StubServer.store.baiduTokens.get(String.valueOf(call.query.get("access_token")));
        if (expire == null || expire < System.currentTimeMillis())
            return error(110, "Access token invalid or no longer valid");
        if (Store.blank(base64))
            return error(216101, "param image not exist");
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            return image == null ? error(216201, "image format error") : image;
        } catch (Exception ex) {
            return error(216201, "image format error");
        }
    }

    //region 图片特征

    /** 颜色分布（饱和像素按色相分 8 段，另有 white/black/gray）、skin、bright、sat、edge、wide，都在 0~1 */
    static Map<String, Double> features(BufferedImage image) {
        // Samples about 96 points along the longer side: a 1920×1080 picture uses step 20, which
        // gives a 96×54 grid.
        int w = image.getWidth(), h = image.getHeight(), step = Math.max(1, Math.max(w, h) / 96);
        Map<String, Double> f = new LinkedHashMap<>();
        for (String color : COLORS)
            f.put(color, 0.0);
        for (String key : new String[]{"white", "black", "gray", "skin", "bright", "sat"})
            f.put(key, 0.0);
        double n = 0, edge = 0, edges = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int rgb = image.getRGB(x, y), r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                float[] hsb = Color.RGBtoHSB(r, g, b, null);
                n++;
                f.merge("bright", (double) hsb[2], Double::sum);
                f.merge("sat", (double) hsb[1], Double::sum);
                if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15 && r - g > 15)
                    f.merge("skin", 1.0, Double::sum);
                if (hsb[2] < 0.2f)
                    f.merge("black", 1.0, Double::sum);
                else if (hsb[1] < 0.2f)
                    f.merge(hsb[2] > 0.8f ? "white" : "gray", 1.0, Double::sum);
                else {
                    // Shifting the hue by 15° lets red wrap around 0: 350° becomes 5°, below 30,
                    // so red; 120° becomes 135°, so green.
                    double hue = (hsb[0] * 360 + 15) % 360;
                    double[] bounds = {30, 55, 85, 175, 215, 275, 315, 360};
                    int i = 0;
                    while (hue >= bounds[i])
                        i++;
                    f.merge(COLORS[i], 1.0, Double::sum);
                }
                if (x + step < w) {
                    edge += Math.abs(luminance(rgb) - luminance(image.getRGB(x + step, y)));
                    edges++;
                }
                if (y + step < h) {
                    edge += Math.abs(luminance(rgb) - luminance(image.getRGB(x, y + step)));
                    edges++;
                }
            }
        }
        for (String key : f.keySet())
            f.put(key, f.get(key) / n);
        f.put("edge", edges == 0 ? 0 : Math.min(1, edge / edges * 4));
        f.put("wide", (double) w / (w + h));
        return f;
    }

    private static double luminance(int rgb) {
        return (0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF)) / 255;
    }

    /** 颜色最多的那一种（车身颜色） */
    private static String colorName(Map<String, Double> f) {
        String name = "白色";
        double max = f.get("white");
        String[] keys = {"black", "gray"};
        String[] names = {"黑色", "银灰色"};
        for (int i = 0; i < keys.length; i++) {
            if (f.get(keys[i]) > max) {
                max = f.get(keys[i]);
                name = names[i];
            }
        }
        for (int i = 0; i < COLORS.length; i++) {
            if (f.get(COLORS[i]) > max) {
                max = f.get(COLORS[i]);
                name = COLOR_NAMES[i];
            }
        }
        return name;
    }

    /**
     * 各类别与图片的相似度，按分数从高到低：颜色部分比较归一化后的颜色分布（总变差距离），
     * 其余特征取平均差；分数 = 1 - (0.7 × 颜色距离 + 0.3 × 其余差)
     */
    private static List<JsonObject> rank(JsonObject table, Map<String, Double> f) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement element : table.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            JsonObject feat = item.getAsJsonObject("feat");
            double colorSum = 0, other = 0;
            int others = 0;
            for (String key : feat.keySet()) {
                if (COLOR_KEYS.contains(key))
                    colorSum += feat.get(key).getAsDouble();
                else {
                    other += Math.abs(f.getOrDefault(key, 0.0) - feat.get(key).getAsDouble());
                    others++;
                }
            }
            double color = 0;
            for (String key : COLOR_KEYS)
                color += Math.abs(f.get(key) - (colorSum > 0 && feat.has(key) ? feat.get(key).getAsDouble() / colorSum : 0)) / 2;
            other = others == 0 ? 0 : other / others;
            double distance = colorSum == 0 ? other : others == 0 ? color : 0.7 * color + 0.3 * other;
            item.addProperty("score", Math.round((1 - distance) * 10000) / 10000.0);
            ranked.add(item);
        }
        ranked.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        return ranked;
    }
    //endregion

    //region 分类

    private static Object classify(StubServer.Call call, String kind) {
        boolean people = "people".equals(kind);
        Object image = image(call, people ? Store.str(call.request, "image") : call.param("image"));
        if (!(image instanceof BufferedImage))
            return image;
        Map<String, Double> f = features((BufferedImage) image);
        JsonObject table = StubServer.store.seed.getAsJsonObject("recognition").getAsJsonObject(kind);
        List<JsonObject> ranked = rank(table, f);
        double best = ranked.get(0).get("score").getAsDouble();
        // general always counts as a match; other kinds need the best score to reach the table
        // threshold, which is 0.8 when unset.
        boolean isKind = "general".equals(kind) || best >= Store.dbl(table, "threshold", 0.8);
        int top = Math.max(1, Math.min(ranked.size(), parse(call.param("top_num"), people ? 3 : 5)));
        int baikeNum = parse(call.param("baike_num"), 0);
        String scoreName = "logo".equals(kind) || "dish".equals(kind) || people ? "probability" : "score";
        String un = Store.str(table, "un");

        JsonObject response = new JsonObject();
        // Derived from the features, so the same picture against the same table repeats its
        // log_id, while Baidu issues a fresh id per request.
        response.addProperty("log_id", Math.abs(f.hashCode()) * 1000L + ranked.size());
        JsonArray result = new JsonArray();
        if (!isKind) {
            // “不是这一类”：只回答一条哨兵结果，分数 = 1 - 最高分
            JsonObject item = new JsonObject();
            item.addProperty("general".equals(kind) ? "keyword" : "name", un);
            item.addProperty(scoreName, Math.round((1 - best) * 10000) / 10000.0);
            result.add(item);
        } else {
            // After the first result, a label below 0.5 ends the list even if top_num asks for
            // more.
            for (int i = 0; i < top && (i == 0 || ranked.get(i).get("score").getAsDouble() >= 0.5); i++) {
                JsonObject label = ranked.get(i);
                JsonObject item = new JsonObject();
                String name = Store.str(label, "name");
                item.addProperty("general".equals(kind) ? "keyword" : "name", name);
                item.addProperty(scoreName, label.get("score").getAsDouble());
                for (String key : label.keySet()) {
                    if (!"name".equals(key) && !"feat".equals(key) && !"desc".equals(key) && !"score".equals(key))
                        item.add(key, label.get(key));
                }
                if (i < baikeNum)
                    item.add("baike_info", baike(name, Store.str(label, "desc")));
                result.add(item);
            }
        }

        if ("landmark".equals(kind)) {
            JsonObject landmark = new JsonObject();
            landmark.addProperty("landmark", isKind ? Store.str(ranked.get(0), "name") : "");
            response.add("result", landmark);
        } else if ("currency".equals(kind)) {
            JsonObject currency = isKind ? result.get(0).getAsJsonObject() : new JsonObject();
            currency.remove("score");
            currency.remove("name");
            currency.addProperty("currencyName", isKind ? Store.str(ranked.get(0), "name") : un);
            currency.addProperty("hasdetail", isKind ? 1 : 0);
            response.add("result", currency);
        } else if (people) {
            JsonObject face = new JsonObject();
            face.add("stars", result);
            JsonArray faces = new JsonArray();
            faces.add(face);
            JsonObject publicResult = new JsonObject();
            publicResult.addProperty("result_num", faces.size());
            publicResult.add("result", faces);
            JsonObject scenes = new JsonObject();
            JsonElement asked = call.request.get("scenes");
            // Only the public scene is answered, and only when the request's scenes mention it;
            // otherwise result is an empty object.
            if (asked != null && asked.toString().contains("\"public\""))
                scenes.add("public", publicResult);
            response.add("result", scenes);
        } else {
            response.addProperty("result_num", result.size());
            response.add("result", result);
            if ("car".equals(kind))
                response.addProperty("color_result", colorName(f));
        }
        return response;
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    private static JsonObject baike(String name, String description) {
        JsonObject baike = new JsonObject();
        baike.addProperty("baike_url", "https://wapbaike.baidu.com/item/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
        baike.addProperty("image_url", Store.FILE_HOST + "/Resource/BaiKe/" + Integer.toHexString(name.hashCode()) + ".png");
        baike.addProperty("description", description);
        return baike;
    }

    /** wapbaike 词条页：识别类别里有这个名字时带 Share.init({...}); 没有则是“词条不存在” */
    static StubServer.Raw baikePage(String keyword) {
        JsonObject recognition = StubServer.store.seed.getAsJsonObject("recognition");
        for (String kind : recognition.keySet()) {
            for (JsonElement element : recognition.getAsJsonObject(kind).getAsJsonArray("items")) {
                JsonObject label = element.getAsJsonObject();
                if (keyword.equals(Store.str(label, "name"))) {
                    JsonObject baike = baike(keyword, Store.str(label, "desc"));
                    JsonObject share = new JsonObject();
                    share.addProperty("url", Store.str(baike, "baike_url"));
                    share.addProperty("desc", Store.str(baike, "description").replace(");", ")；"));
                    share.addProperty("title", keyword);
                    share.addProperty("pic", Store.str(baike, "image_url"));
                    return ConfigApi.html(200, keyword, "<p>" + ConfigApi.escape(Store.str(label, "desc")) + "</p><img src=\""
                            + ConfigApi.escape(Store.str(baike, "image_url")) + "\"/><script>Share.init(" + Store.gson.toJson(share) + ");</script>");
                }
            }
        }
        return ConfigApi.html(404, keyword, "<p>百科尚未收录词条“" + ConfigApi.escape(keyword) + "”</p>");
    }
    //endregion

    //region 文字识别

    /**
     * 不认字：把图片二值化后按行投影找出文字行，每行回答“第N行（约K字）”，
     * 置信度取该行文字与背景的对比度。没有文字行时 words_result 为空。
     */
    private static Object ocr(StubServer.Call call) {
        Object image = image(call, call.param("image"));
        if (!(image instanceof BufferedImage))
            return image;
        BufferedImage img = (BufferedImage) image;
        int step = Math.max(1, img.getWidth() / 400), w = img.getWidth() / step, h = img.getHeight() / step;
        double[][] lum = new double[h][w];
        double[] all = new double[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                lum[y][x] = luminance(img.getRGB(x * step, y * step));
                all[y * w + x] = lum[y][x];
            }
        }
        // 背景取亮度中位数；像素要么接近背景、要么是反差明显的“墨迹”，才算文字图片
        Arrays.sort(all);
        double background = all.length == 0 ? 1 : all[all.length / 2];
        int clean = 0;
        for (double value : all) {
            if (Math.abs(value - background) < 0.12 || Math.abs(value - background) > 0.3)
                clean++;
        }
        JsonArray words = new JsonArray();
        int start = -1;
        // Skipped unless 85% of samples sit near the background or are clear ink; y reaches h, so
        // a run touching the bottom still closes.
        for (int y = 0; clean >= all.length * 0.85 && y <= h; y++) {
            int ink = 0;
            for (int x = 0; y < h && x < w; x++) {
                if (Math.abs(lum[y][x] - background) > 0.3)
                    ink++;
            }
            boolean textRow = y < h && ink > w * 0.01 && ink < w * 0.7;
            if (textRow && start < 0)
                start = y;
            if (!textRow && start >= 0) {
                // Runs under 3 sample rows are dropped: text rows 10 to 14 close at y 15 into a
                // 5-row line.
                if (y - start >= 3)
                    words.add(line(lum, start, y, background, words.size() + 1));
                start = -1;
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("log_id", Math.abs(Double.hashCode(background)) * 1000L + words.size());
        response.addProperty("direction", 0);
        response.addProperty("words_result_num", words.size());
        response.add("words_result", words);
        return response;
    }

    /** 一行：按列投影数出字块，置信度 = 字块与背景的平均对比度 */
    private static JsonObject line(double[][] lum, int top, int bottom, double background, int index) {
        int w = lum[0].length, glyphs = 0;
        boolean inGlyph = false;
        double min = 1, sum = 0, sumSq = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            double contrast = 0;
            for (int y = top; y < bottom; y++)
                contrast = Math.max(contrast, Math.abs(lum[y][x] - background));
            boolean ink = contrast > 0.3;
            if (ink && !inGlyph)
                glyphs++;
            inGlyph = ink;
            if (ink) {
                // Contrast is doubled and capped at 1, so ink 0.4 away from the background scores
                // 0.8.
                min = Math.min(min, contrast * 2);
                sum += Math.min(1, contrast * 2);
                sumSq += Math.min(1, contrast * 2) * Math.min(1, contrast * 2);
                n++;
            }
        }
        double average = n == 0 ? 0 : sum / n;
        JsonObject probability = new JsonObject();
        probability.addProperty("average", Math.round(average * 10000) / 10000.0);
        probability.addProperty("min", Math.round(Math.min(1, min) * 10000) / 10000.0);
        probability.addProperty("variance", Math.round(Math.max(0, (n == 0 ? 0 : sumSq / n) - average * average) * 10000) / 10000.0);
        JsonObject word = new JsonObject();
        word.addProperty("words", "第" + index + "行（约" + glyphs + "字）");
        word.add("probability", probability);
        return word;
    }
    //endregion
}
