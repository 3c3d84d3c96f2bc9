/*
 * Covers account login, registration with a captcha, password reset by an emailed security code,
 * and WeiXin and DouYin login, all starting from LoginActivity. openLogin ticks the
 * privacy-consent checkbox before anything is submitted, and login() types the credentials and
 * clicks without waiting; IdentifyTest reuses it. assertLoggedIn is the shared final check: the
 * login page finishes with RESULT_OK and the OperatorInfo singleton holds an operator of the
 * expected user type. Registration and reset run as a child page or as dialogs, and their outcome
 * flows back into the login page, which then finishes itself.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.image.detect.douyinapi.DouYinEntryActivity;
import com.image.detect.model.OperatorInfo;
import com.image.detect.view.EditView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import detect.stub.server.StubServer;

/**
 * 登录、注册、找回密码、第三方登录
 */
public class LoginTest extends AppTest {

    static void type(Activity activity, int id, String text) {
        ((EditView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static LoginActivity openLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.conceal_read)).setChecked(true);
        return activity;
    }

    /** 账号密码登录 */
    static LoginActivity login(String account, String password) {
        LoginActivity activity = openLogin();
        type(activity, R.id.account, account);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    static void assertLoggedIn(LoginActivity activity, String userType) {
        // The page finishes only after the server reply, so the result code and operator are
        // checked after that.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(OperatorInfo.getInstance().isLogin());
        // UserType tells the login routes apart: the tests expect "App" for account and
        // registration logins and "WeiXin" or "DouYin" for the third-party buttons.
        assertEquals(userType, OperatorInfo.getInstance().getOperator().UserType);
    }

    @Test
    public void rightPasswordLogsIn() {
        LoginActivity activity = login("demo", "123456");
        assertLoggedIn(activity, "App");
        assertEquals("识图小助手", OperatorInfo.getInstance().getOperator().UserNick);
    }

    @Test
    public void wrongPasswordStaysLoggedOut() {
        LoginActivity activity = login("demo", "654321");
        // The error text filling in shows that the reply arrived, and the page must still be open
        // with nobody logged in.
        waitFor(() -> !text(activity, R.id.error).isEmpty());
        assertFalse(activity.isFinishing());
        assertFalse(OperatorInfo.getInstance().isLogin());
        // 可以再次提交
        type(activity, R.id.password, "123456");
        activity.findViewById(R.id.login).performClick();
        assertLoggedIn(activity, "App");
    }

    @Test
    public void emptyPasswordIsNotSent() {
        // The password is a single space; only the main looper is idled, without waitFor, and the
        // login_where_failed error must already be shown.
        LoginActivity activity = login("demo", " ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainApplication.getResString(R.string.login_where_failed), text(activity, R.id.error));
        assertFalse(activity.isFinishing());
    }

    /** 注册页：等验证码图片加载完（倒计时开始），填好资料 */
    static RegisterActivity openRegister(Intent intent, String account) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        waitFor(() -> text(register, R.id.verify_time).endsWith("s"));
        ((CheckBox) register.findViewById(R.id.conceal_read)).setChecked(true);
        type(register, R.id.account, account);
        type(register, R.id.password, "abc123");
        type(register, R.id.password_confirm, "abc123");
        type(register, R.id.nick, "新用户");
        type(register, R.id.mobile, "13912345678");
        type(register, R.id.email, account + "@example.com");
        return register;
    }

    @Test
    public void registerFromLoginLogsIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.register).performClick();
        // The register page is started for a result, and the same intent is passed both to
        // openRegister and later to receiveResult.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = openRegister(started, "newuser1");
        // Reads the captcha code that StubServer issued for this device id, so the correct code is
        // typed.
        type(register, R.id.verify_code, StubServer.getVerifyCode(OperatorInfo.getDeviceId()));
        register.findViewById(R.id.register).performClick();
        waitFor(register::isFinishing);
        // Handing the register result to the login page is what makes the login page finish with
        // RESULT_OK and a logged-in operator.
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertLoggedIn(login, "App");
        assertEquals("newuser1", OperatorInfo.getInstance().getOperator().Account);
    }

    @Test
    public void wrongCaptchaReloadsIt() {
        // A null intent opens the register page on its own, with no login page waiting for its
        // result.
        RegisterActivity register = openRegister(null, "newuser2");
        String deviceId = OperatorInfo.getDeviceId();
        String code = StubServer.getVerifyCode(deviceId);
        // Picks a code that must differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(register, R.id.verify_code, "0000".equals(code) ? "1111" : "0000");
        register.findViewById(R.id.register).performClick();
        waitFor(() -> !text(register, R.id.error).isEmpty());
        // 服务器作废旧验证码（status 4），页面重新加载一张
        waitFor(() -> StubServer.getVerifyCode(deviceId) != null);
        assertFalse(register.isFinishing());
        assertFalse(OperatorInfo.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordIsResetBySecurityCode() {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.forget).performClick();
        // The forget button shows a dialog that asks for the email, and it is the latest dialog.
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        ((EditText) emailDialog.findViewById(R.id.dialog_edit_value)).setText("lily@example.com");
        // 安全码“发到邮箱”：替代服务器打印在日志里
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Swapping System.out captures the line the server prints with the code; the finally block
        // restores the stream even if the wait fails.
        System.setOut(new PrintStream(log, true));
        try {
            emailDialog.findViewById(R.id.dialog_edit_sure).performClick();
            // A different latest dialog, the password dialog, shows that the server answered the
            // email request.
            waitFor(() -> ShadowDialog.getLatestDialog() != emailDialog);
        } finally {
            System.setOut(out);
        }
        String code = log.toString().replaceAll("(?s).*security code for lily@example.com: (\\d+).*", "$1");

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditView) dialog.findViewById(R.id.dialog_password_old)).setText(code);
        ((EditView) dialog.findViewById(R.id.dialog_password_new)).setText("newpass1");
        ((EditView) dialog.findViewById(R.id.dialog_password_confirm)).setText("newpass1");
        dialog.findViewById(R.id.dialog_password_sure).performClick();
        // After a successful reset the login page puts the email into the account field, which
        // marks the dialog flow as done.
        waitFor(() -> ((EditView) activity.findViewById(R.id.account)).getText().toString().equals("lily@example.com"));

        type(activity, R.id.password, "newpass1");
        activity.findViewById(R.id.login).performClick();
        assertLoggedIn(activity, "App");
        // Logging in with the email reaches the account whose Account value is "lily".
        assertEquals("lily", OperatorInfo.getInstance().getOperator().Account);
    }

    @Test
    public void weiXinLoginThroughShare() {
        LoginActivity activity = openLogin();
        // The WeiXin button needs no further step here before login completes.
        activity.findViewById(R.id.weixin).performClick();
        assertLoggedIn(activity, "WeiXin");
    }

    @Test
    public void douYinAuthorizationLogsIn() {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.douyin).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), intent.getComponent().getClassName());
        // Building DouYinEntryActivity from the intent the login page started completes the
        // authorization, after which the login page finishes by itself.
        Robolectric.buildActivity(DouYinEntryActivity.class, intent).setup();
        assertLoggedIn(activity, "DouYin");
    }
}
