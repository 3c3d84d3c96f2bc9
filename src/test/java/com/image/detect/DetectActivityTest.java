package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.image.detect.config.ConfigManager;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.model.detect.AccessToken;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.ImageDetect;
import com.image.detect.model.detect.PeopleDetect;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.model.detect.response.DetectResponse;
import com.image.detect.view.DetectNormalListView;
import com.image.detect.view.DetectPlantListView;
import com.image.detect.view.DetectTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;

/**
 * 识别结果页：拍照/选图后由替代识别服务按图片算出结果，缓存进历史；识别规则与出错路径
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectActivityTest extends AppTest {
    /**
     * Shared Robolectric application: used for system services and for reading the queue of
     * activities started without a result via shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 绿底深绿竖纹：替代服务认作植物（绿萝） */
    static Bitmap plantPicture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 140, 40));
        // The inner loop runs only on columns where x % 8 < 3, so columns 0–2 of every 8 get the
        // darker green. For example, x = 10 (10 % 8 = 2) is dark and x = 11 is not, which makes 75
        // of the 200 columns dark.
        for (int x = 0; x < 200; x++)
            for (int y = 0; x % 8 < 3 && y < 200; y++)
                bitmap.setPixel(x, y, Color.rgb(20, 90, 20));
        return bitmap;
    }

    /** 纯天蓝：哪一类都不是 */
    private static Bitmap skyPicture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 150, 235));
        return bitmap;
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Only path is set on the DetectData, so the activity starts from a picture with no stored
     * result. setup() takes the activity through create, start and resume before it is returned.
     */
    private DetectActivity open(String path, DetectType type) {
        DetectData data = new DetectData();
        data.path = path;
        Intent intent = new Intent(app, DetectActivity.class).putExtra("detect", data).putExtra("type", type.name());
        return Robolectric.buildActivity(DetectActivity.class, intent).setup().get();
    }

    /** 等到结果或空白提示出现 */
    private static LinearLayout result(DetectActivity activity) {
        LinearLayout detects = activity.findViewById(R.id.detects);
        View empty = activity.findViewById(R.id.empty_dialog);
        // The returned layout can still be empty when only the empty panel became visible, so
        // callers that need results must check children themselves.
        waitFor(() -> detects.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return detects;
    }

    private static String text(View view, int id) {
        // Throws if the id is missing under view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void photoShowsGeneralThenPlantResultsCachedInHistory() throws Exception {
        String path = save(plantPicture(), "plant.png");
        DetectActivity activity = open(path, DetectType.normal);
        LinearLayout detects = result(activity);
        // 通用识别的首个关键词“草”属于植物：植物识别的结果排在最前，类别为“植物”
        View normal = ((DetectNormalListView) detects.getChildAt(0)).getChildAt(0);
        assertEquals("绿萝", text(normal, R.id.item_detect_name));

        // 切到植物：植物列表，按分数从高到低
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.types)).getChildAt(0);
        menu.getChildAt(1).performClick();
        // The type check is needed because detects can still hold the normal list right after the
        // click.
        waitFor(() -> detects.getChildCount() > 0 && detects.getChildAt(0) instanceof DetectPlantListView);
        DetectPlantListView plants = (DetectPlantListView) detects.getChildAt(0);
        assertEquals("绿萝", text(plants.getChildAt(0), R.id.item_detect_name));
        assertTrue(plants.getChildCount() > 1);
        // 百科描述取自替代服务的词条
        waitFor(() -> text(plants.getChildAt(0), R.id.item_detect_desc).contains("天南星科"));

        // 历史里有这张图，两类结果都已缓存
        List<DetectData> history = new DetectDbManager().getDetects(DetectType.plant, null, 20);
        assertEquals(1, history.size());
        assertEquals("绿萝", history.get(0).name);
        assertTrue(new DetectDbManager().getDetectNormal(history.get(0)).contains("绿萝"));
        assertTrue(new DetectDbManager().getDetectPlant(history.get(0)).contains("绿萝"));

        // 点结果打开百科页
        plants.getChildAt(0).performClick();
        // getNextStartedActivity removes intents in start order, so each click's intent has to be
        // taken before the next click.
        Intent baike = shadowOf(app).getNextStartedActivity();
        assertEquals(BaiKeActivity.class.getName(), baike.getComponent().getClassName());
        assertEquals("绿萝", baike.getStringExtra("code"));
        assertEquals(DetectType.plant.name(), baike.getStringExtra("type"));

        // 预览原图
        activity.findViewById(R.id.image).performClick();
        // The preview intent carries a string list under "url", and its first entry is the
        // picture's original path.
        assertEquals(path, shadowOf(app).getNextStartedActivity().getStringArrayListExtra("url").get(0));

        // 分享：面板里选“更多”走系统分享，文字带上识别出的名称
        activity.findViewById(R.id.share).performClick();
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The last item on the share board is the one whose intent wraps the real send intent
        // under EXTRA_INTENT, as a chooser does.
        shadowOf(board).performItemClick(board.getCount() - 1);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("绿萝"));

        // 未登录时“求助识别”先去登录
        activity.findViewById(R.id.identify).performClick();
        // The login screen is started for a result, so it sits in the activity's result queue
        // rather than in the application's queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void qrOfUrlShowsTextCopyAndOpenButton() throws Exception {
        String url = "https://www.example.com/detect?from=qr";
        // The QR matrix is 240×240 and is copied pixel by pixel, black for set modules and white
        // otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++)
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        DetectActivity activity = open(save(bitmap, "qr.png"), DetectType.qr);
        LinearLayout detects = result(activity);

        assertTrue(detects.getChildAt(0) instanceof DetectTextView);
        assertTrue(((TextView) ((ViewGroup) detects.getChildAt(0)).findViewById(R.id.item_detect_text)).getText().toString().contains(url));
        // The download or open button is shown only after a URL was recognized in the code.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_download).getVisibility());

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.qr_download).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/AppCenter/Detail"));

        // 从历史重新打开：断网时用缓存的结果
        DetectData row = new DetectDbManager().getDetects(DetectType.qr, null, 20).get(0);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection. Text that
        // still appears after this comes from the stored result, not from a new request.
        shadowOf(manager).setActiveNetworkInfo(null);
        Intent again = new Intent(app, DetectActivity.class).putExtra("detect", row).putExtra("type", row.detect);
        LinearLayout cached = result(Robolectric.buildActivity(DetectActivity.class, again).setup().get());
        assertTrue(((TextView) cached.findViewById(R.id.item_detect_text)).getText().toString().contains(url));
    }

    @Test
    public void offlineShowsNetFailedThenRetryDetects() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored for the retry.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        DetectActivity activity = open(save(plantPicture(), "offline.png"), DetectType.plant);
        result(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_dialog).getVisibility());
        // Read from the window's decor view: the empty text is found there.
        assertEquals(MainApplication.getResString(R.string.net_failed), text(activity.getWindow().getDecorView(), R.id.empty_txt));

        shadowOf(manager).setActiveNetworkInfo(network);
        activity.findViewById(R.id.empty_retry).performClick();
        LinearLayout detects = result(activity);
        // result() may return at once because the empty panel is still visible, so this second
        // wait requires actual result views.
        waitFor(() -> detects.getChildCount() > 0);
        assertTrue(detects.getChildAt(0) instanceof DetectPlantListView);
    }

    /** 植物还在识别时切回已有结果的通用类：进度收起，迟到的植物结果不顶替通用结果 */
    @Test
    public void switchBackToCachedTypeDropsLateResult() throws Exception {
        DetectActivity activity = open(save(plantPicture(), "switch.png"), DetectType.normal);
        LinearLayout detects = result(activity);
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.types)).getChildAt(0);
        // Plant is chosen and normal is chosen again right away, before the plant request has
        // answered.
        menu.getChildAt(1).performClick();
        menu.getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // For 3 seconds, every 20 ms, the main looper is advanced so any late posted plant result
        // gets delivered. The normal list must still be first after each step.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertTrue(detects.getChildAt(0) instanceof DetectNormalListView);
            Thread.sleep(20);
        }
    }

    /** 各“不是这一类”的回答变成一条 isUn 结果（状态 1）；地标没有哨兵，回答空 */
    @Test
    public void notThisKindAnswers() {
        // Full-quality JPEG of a single flat color, encoded the way the detection calls expect.
        String image = ImageHandler.bitmapToString(skyPicture(), Bitmap.CompressFormat.JPEG, 100);
        ImageDetect detect = ImageDetect.getInstance();
        // Each row pairs the text that must appear in the answer with a function that picks the
        // item to check. That item is the first result for most types, the first star for people,
        // and the whole result for currency.
        Object[][] table = {
                {"非植物", (Function<String, Object>) b -> detect.detectPlant(b).result.get(0)},
                {"非动物", (Function<String, Object>) b -> detect.detectAnimal(b).result.get(0)},
                {"非商标", (Function<String, Object>) b -> detect.detectLogo(b).result.get(0)},
                {"非车类", (Function<String, Object>) b -> detect.detectCar(b).result.get(0)},
                {"非菜", (Function<String, Object>) b -> detect.detectDish(b).result.get(0)},
                {"非果蔬食材", (Function<String, Object>) b -> detect.detectIngredient(b).result.get(0)},
                {"非明星", (Function<String, Object>) b -> PeopleDetect.getInstance().detectPeople(b).stars.get(0)},
                {"非货币", (Function<String, Object>) b -> detect.detectCurrency(b).result},
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked")
            Object item = ((Function<String, Object>) row[1]).apply(image);
            String json = JsonManager.toJson(item);
            // The failure message carries the row label and the JSON, so a failing type shows what
            // was returned.
            assertTrue(row[0] + ": " + json, json.contains("\"isUn\":true") && json.contains((String) row[0]));
        }
        DetectResponse landmark = detect.detectLandMark(image);
        // Landmark reports status 0 with the detect_empty message instead of an isUn item.
        assertEquals(0, landmark.status);
        assertEquals(MainApplication.getResString(R.string.detect_empty), landmark.message);
    }

    /** 存着的令牌快过期就换新的；拿不到令牌时不调识别，回答 server_error */
    @Test
    public void tokenNearExpiryRenewedNoTokenIsServerError() {
        String image = ImageHandler.bitmapToString(plantPicture(), Bitmap.CompressFormat.JPEG, 100);
        AccessToken old = new AccessToken();
        old.access_token = "24.unknown";
        // expires_in is stored here as an absolute time in milliseconds: now plus 30 minutes.
        old.expires_in = System.currentTimeMillis() + 30 * 60 * 1000L;
        ConfigManager.setImageDetectToken(JsonManager.toJson(old));
        // The call must succeed with status 1 even though the stored token is close to expiry.
        assertEquals(1, ImageDetect.getInstance().detectPlant(image).status);
        AccessToken renewed = JsonManager.fromJson(ConfigManager.getImageDetectToken(), AccessToken.class);
        assertNotEquals(old.access_token, renewed.access_token);
        // The new expiry must lie more than one day past now.
        assertTrue(renewed.expires_in > System.currentTimeMillis() + 24 * 60 * 60 * 1000L);

        // 令牌服务连不上（地址指向没有服务的端口）
        String server = System.getProperty("detect.server");
        System.setProperty("detect.server", "http://127.0.0.1:1");
        try {
            DetectResponse response = PeopleDetect.getInstance().detectPeople(image);
            assertEquals(0, response.status);
            assertEquals(MainApplication.getResString(R.string.server_error), response.message);
            // A failed token request leaves the stored people token as the empty string.
            assertEquals("", ConfigManager.getPeopleDetectToken());
        } finally {
            System.setProperty("detect.server", server);
        }
    }
}
