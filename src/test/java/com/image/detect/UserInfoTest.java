/*
 * Tests of the profile page. Each test logs in through the LoginTest helpers, builds
 * UserInfoActivity, drives a field edit through the latest dialog, and checks both the label on
 * screen and the operator held by OperatorInfo. openUserInfo, editNick and edit are static and
 * package-visible so other tests can reuse them. The last two tests follow the avatar flow through
 * UserLogoActivity and the settings page routing to login or to the profile.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.validation.Validation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 个人信息：改昵称、改头像、退出登录、令牌失效时回到登录
 */
public class UserInfoTest extends AppTest {

    static UserInfoActivity openUserInfo() {
        // Logs in as the demo account before building the activity, so OperatorInfo already holds
        // an operator when the page reads it.
        LoginTest.assertLoggedIn(LoginTest.login("demo", "123456"), "App");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    static void editNick(UserInfoActivity activity, String nick) {
        edit(activity, R.id.nick, nick);
    }

    /**
     * ShadowDialog.getLatestDialog returns the most recently shown dialog, so this relies on the
     * item click showing its edit dialog synchronously. The value is typed into the dialog's field
     * and dialog_edit_sure submits it.
     */
    static void edit(UserInfoActivity activity, int item, String value) {
        activity.findViewById(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_value)).setText(value);
        dialog.findViewById(R.id.dialog_edit_sure).performClick();
    }

    @Test
    public void nickEditIsSaved() {
        UserInfoActivity activity = openUserInfo();
        editNick(activity, "新昵称");
        // Waits for the label instead of asserting at once, then checks that the same value
        // reached the in-memory operator.
        waitFor(() -> LoginTest.text(activity, R.id.nick_txt).equals("新昵称"));
        assertEquals("新昵称", OperatorInfo.getInstance().getOperator().UserNick);
    }

    /** 手机号第二位是字母：不提交，提示号码无效 */
    @Test
    public void mobileWithLetterIsRefused() {
        UserInfoActivity activity = openUserInfo();
        String mobile = OperatorInfo.getInstance().getOperator().Mobile;
        edit(activity, R.id.mobile, "1a345678901");
        // Runs pending main-looper tasks so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast carries a custom view, so its text is read from view_toast_text. The unchanged
        // Mobile below shows the value never replaced the stored one.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text);
        assertEquals(MainApplication.getResString(R.string.mobile_invalid), toast.getText().toString());
        assertEquals(mobile, OperatorInfo.getInstance().getOperator().Mobile);
    }

    @Test
    public void expiredTokenOpensLogin() {
        UserInfoActivity activity = openUserInfo();
        String nick = LoginTest.text(activity, R.id.nick_txt);
        // Only the in-memory token is replaced. The edit that follows is expected to start
        // LoginActivity and leave the old nick on screen.
        OperatorInfo.getInstance().getOperator().AppToken = "expired";
        editNick(activity, nick + "1");
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(nick, LoginTest.text(activity, R.id.nick_txt));
    }

    @Test
    public void logoutClearsUser() {
        UserInfoActivity activity = openUserInfo();
        activity.findViewById(R.id.logout).performClick();
        // Logout finishes the page and clears both the in-memory login state and the operator
        // stored in ConfigManager.
        assertTrue(activity.isFinishing());
        assertFalse(OperatorInfo.getInstance().isLogin());
        assertTrue(Validation.isBlank(ConfigManager.getOperator()));
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        // The logo item starts UserLogoActivity, and the queued intent is replayed to build that
        // activity.
        openUserInfo().findViewById(R.id.logo).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserLogoActivity activity = Robolectric.buildActivity(UserLogoActivity.class, started).setup().get();
        activity.findViewById(R.id.photo).performClick();
        // The photo button starts a picker for a result. Its intent is kept so that a matching
        // result can be delivered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        // 横图：先裁成正方形
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        // The 400x300 PNG is returned as the picker result by file URI, and cropDone then
        // completes the crop step before save.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cropDone(activity);
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        // Success is judged by UserLogo being non-blank on the operator once the activity has
        // finished.
        assertFalse(Validation.isBlank(OperatorInfo.getInstance().getOperator().UserLogo));
    }

    @Test
    public void settingsLeadsToLoginAndBack() {
        // Built with no login, so the user item first opens LoginActivity. After logging in,
        // user_name must show the nick, and the same item then opens UserInfoActivity instead.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.user).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginTest.assertLoggedIn(LoginTest.login("demo", "123456"), "App");
        waitFor(() -> LoginTest.text(setting, R.id.user_name).equals(OperatorInfo.getInstance().getOperator().UserNick));
        setting.findViewById(R.id.user).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
