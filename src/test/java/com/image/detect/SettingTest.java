/*
 * Checks the settings page and the pages it opens: row navigation, theme, font scale with restart,
 * skin add, edit, select, delete and reset, privacy consent revoke, the collected-data list, and
 * app recommendations with pictures. Small helpers build activities, read text, send a tap as a
 * down and up touch pair, confirm the latest AlertDialog and read a ColorDrawable colour. Skin
 * checks compare three views of the same state: SkinListView children, the SkinManager store and
 * ConfigManager's selected skin. Result-driven pages are handled by building the child from the
 * intent the settings page started and feeding its result back with receiveResult.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.skin.Skin;
import com.image.detect.skin.SkinManager;
import com.image.detect.view.SkinListView;
import com.image.detect.view.extend.ExtendColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * 设置页及其打开的页面：主题、字体、皮肤、隐私、收集清单、应用推荐、图片
 */
public class SettingTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity setting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, float x, float y) {
        // Sends ACTION_DOWN and then ACTION_UP 50 ms later at the same point, so custom views that
        // react to touch see a complete tap.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void sureDialog() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sure).performClick();
    }

    private static int background(View view) {
        // Works only when the background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private SkinListView skins(SettingActivity activity) {
        SkinListView list = activity.findViewById(R.id.skin_list);
        // The skin list fills asynchronously, so callers get it only once it has children.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = setting();
        // Rows and screens are paired by index, and both help and conceal_share open
        // WebUrlActivity.
        int[] rows = {R.id.vip, R.id.font, R.id.app, R.id.message, R.id.advice, R.id.about, R.id.help, R.id.conceal_share};
        Class<?>[] screens = {VipActivity.class, FontActivity.class, AppActivity.class, MessageActivity.class,
                FeedbackActivity.class, AboutActivity.class, WebUrlActivity.class, WebUrlActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop step reads the
            // one that its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void themeChoiceIsAppliedAndKept() {
        setting().findViewById(R.id.theme_night).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ConfigManager.getThemeMode());

        // 之后打开的页面使用夜间模式，并显示保存的主题
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).create().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(app.getString(R.string.theme_night), text(activity, R.id.theme_txt));
        activity.findViewById(R.id.theme_system).performClick();
        // Choosing system theme switches AppCompat back to following the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void fontScaleIsSavedAndAppRestartsFromSplash() {
        FontActivity activity = open(FontActivity.class, new Intent(app, FontActivity.class));
        View font = activity.findViewById(R.id.font);
        waitFor(() -> font.getWidth() > 0);
        // 最右一档：1.3
        touch(font, font.getWidth(), 1);
        activity.findViewById(R.id.sure).performClick();
        // sure asks for confirmation; once confirmed, the scale is saved and the app restarts.
        sureDialog();

        assertEquals(1.3f, ConfigManager.getFontScale(), 0.001f);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The restart opens SplashActivity in a new task that clears the old one, and the font
        // page finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
        // 重启后的页面使用新的字体缩放
        assertEquals(1.3f, setting().getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void skinAddedSelectedAndDeleted() {
        SettingActivity activity = setting();
        SkinListView list = skins(activity);
        // Six skins exist before any change.
        assertEquals(6, list.getChildCount());

        // 添加：皮肤页取色后返回设置页
        activity.findViewById(R.id.skin_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SkinActivity skinActivity = open(SkinActivity.class, started.intent);
        View picker = skinActivity.findViewById(R.id.bg_color);
        waitFor(() -> picker.getWidth() > 0);
        // Touching the middle of the picker's width picks a colour, and the head view's background
        // follows it immediately.
        touch(picker, picker.getWidth() / 2f, 1);
        int color = ((ExtendColorPickerView) picker).getColor();
        assertEquals(color, background(skinActivity.findViewById(R.id.head)));
        skinActivity.findViewById(R.id.add).performClick();
        // Passing the skin page's result back adds the skin: the list grows from 6 to 7, the new
        // skin is stored and selected, and the page background takes its colour.
        shadowOf(activity).receiveResult(started.intent, shadowOf(skinActivity).getResultCode(), shadowOf(skinActivity).getResultIntent());

        assertEquals(7, list.getChildCount());
        assertEquals(color, ConfigManager.getSelectedSkin(app).bg);
        assertEquals(color, background(activity.findViewById(R.id.refresh_layout)));
        assertEquals(7, new SkinManager().getSkins().size());

        // 选择另一个皮肤：页面背景随之改变
        list.getChildAt(1).performClick();
        Skin second = ConfigManager.getSelectedSkin(app);
        assertEquals(second.bg, background(activity.findViewById(R.id.refresh_layout)));

        // 删除选中的皮肤
        activity.findViewById(R.id.skin_delete).performClick();
        // Deleting removes the selected skin from both the list and storage (7 to 6), and some
        // other skin becomes selected.
        assertEquals(6, list.getChildCount());
        List<Skin> stored = new SkinManager().getSkins();
        assertEquals(6, stored.size());
        for (Skin skin : stored)
            assertNotEquals(second.id, skin.id);
        assertNotEquals(second.id, ConfigManager.getSelectedSkin(app).id);
    }

    @Test
    public void skinEditStartsFromSelectedColour() {
        SettingActivity activity = setting();
        skins(activity);
        Skin selected = ConfigManager.getSelectedSkin(app);
        activity.findViewById(R.id.skin_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Edit hands the selected skin's bg to the skin page as the "color" extra.
        assertEquals(selected.bg, started.intent.getIntExtra("color", 0));
        SkinActivity skinActivity = open(SkinActivity.class, started.intent);
        assertEquals(app.getString(R.string.skin_edit), text(skinActivity, R.id.title));

        // A returned colour of 0xFF123456 updates the same skin id in storage and keeps it
        // selected.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("color", 0xFF123456));
        assertEquals(selected.id, ConfigManager.getSelectedSkin(app).id);
        assertEquals(0xFF123456, new SkinManager().getSkin(selected.id).bg);
    }

    @Test
    public void skinResetRestoresDefaultsInOrder() {
        SettingActivity activity = setting();
        SkinListView list = skins(activity);
        // This snapshot of the default skins is what reset must restore, compared by bg in the
        // same order.
        List<Skin> defaults = new SkinManager().getSkins();
        activity.findViewById(R.id.skin_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A black skin is added through a simulated result and row 2 is selected, so reset has
        // both an extra skin and a changed selection to undo.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("color", 0xFF000000));
        list.getChildAt(2).performClick();

        activity.findViewById(R.id.skin_reset).performClick();
        sureDialog();
        List<Skin> stored = new SkinManager().getSkins();
        assertEquals(defaults.size(), stored.size());
        for (int i = 0; i < stored.size(); i++)
            assertEquals(defaults.get(i).bg, stored.get(i).bg);
        // After reset, the first stored skin is selected both in ConfigManager and in the list
        // view.
        assertEquals(stored.get(0).id, ConfigManager.getSelectedSkin(app).id);
        assertEquals(stored.get(0).id, list.getSelectedItem().id);
    }

    @Test
    public void lastSkinCannotBeDeleted() {
        SettingActivity activity = setting();
        SkinListView list = skins(activity);
        // Deletes until one skin remains and then tries once more; the last skin stays in the list
        // and in storage.
        while (list.getChildCount() > 1)
            activity.findViewById(R.id.skin_delete).performClick();
        activity.findViewById(R.id.skin_delete).performClick();
        assertEquals(1, list.getChildCount());
        assertEquals(1, new SkinManager().getSkins().size());
    }

    @Test
    public void revokedConsentShowsPrivacyPageOnNextStart() {
        // Consent starts as already handled; revoking sets the flag again, so the launch intent's
        // SplashActivity shows the privacy view.
        ConfigManager.setShowConceal(false);
        SettingActivity activity = setting();
        activity.findViewById(R.id.conceal_revoke).performClick();
        sureDialog();
        assertTrue(ConfigManager.getShowConceal());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        assertNotNull(splash.findViewById(R.id.view_conceal_sure));
    }

    @Test
    public void collectListShowsStoredIds() {
        // Logs in as demo so the account row has a value to show.
        LoginTest.login("demo", "123456");
        waitFor(() -> OperatorInfo.getInstance().isLogin());
        // The device id, OAID and Android ID stored in ConfigManager appear on the collect page as
        // stored, while the unset IMEI shows collect_none.
        ConfigManager.setDeviceId("oaid:oaid-123");
        ConfigManager.setOaId("oaid-123");
        ConfigManager.setAndroidId("android-456");

        SettingActivity activity = setting();
        activity.findViewById(R.id.conceal_collect).performClick();
        CollectActivity collect = open(CollectActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("demo", text(collect, R.id.account_txt));
        assertEquals("oaid:oaid-123", text(collect, R.id.device_id_txt));
        assertEquals("oaid-123", text(collect, R.id.oa_id_txt));
        assertEquals("android-456", text(collect, R.id.android_id_txt));
        assertEquals(app.getString(R.string.collect_none), text(collect, R.id.imei_txt));
    }

    @Test
    public void appListOpensDetailAndPictures() {
        AppActivity activity = open(AppActivity.class, new Intent(app, AppActivity.class));
        RecyclerView apps = activity.findViewById(R.id.apps);
        // Two recommended apps are expected once loading finishes.
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        // measure(0, 0) uses unspecified specs, and the layout that follows gives the list a 1000
        // by 4000 area, so child rows exist to click.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 4000);
        apps.getChildAt(0).performClick();

        AppDetailActivity detail = open(AppDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("拍照识图", text(detail, R.id.app_name));
        // The version row shows the app_version label followed directly by the version number.
        assertEquals(app.getString(R.string.app_version) + "1.1.0", text(detail, R.id.app_version));

        // The pictures sit in the first child of app_pictures; the first one opens
        // PictureActivity, whose "1/1" tip means a single picture.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.app_pictures)).getChildAt(0);
        pictures.getChildAt(0).performClick();
        PictureActivity picture = open(PictureActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("1/1", text(picture, R.id.pager_tip));
    }
}
