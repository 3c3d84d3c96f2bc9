/*
 * Tests of the VIP purchase page against StubServer. Most tests register a fresh account, open
 * VipActivity once its list holds three products, and press the pay or reward-video buttons.
 * Outcomes are steered by static test hooks on the pay and ad classes, and paid orders are marked
 * directly on StubServer. Results are then read back from OperatorInfo and ConfigManager. reset
 * restores the hooks and clears appStore after every test so static state does not carry from one
 * test to the next.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.huawei.openalliance.ad.HwAd;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.UserRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.json.JsonManager;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.wxapi.WXPayEntryActivity;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.union.UMRewardAD;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import detect.stub.server.StubServer;

public class VipActivityTest extends AppTest {
    @After
    public void reset() throws Exception {
        // -2 is the hook value weixinPayCancelledStaysNotVip relies on, since that test never sets
        // it; paidWeixinOrderMakesVip switches it to 0.
        WXAPIFactory.payErrCodeForTest = -2;
        setRewards(false);
        // Field.set with a null target only works for a static field, so appStore lives on the
        // class and outlasts a single test; clearing it keeps one test's value out of the next.
        appStore().set(null, null);
    }

    private static Field appStore() throws Exception {
        Field appStore = OperatorInfo.class.getDeclaredField("appStore");
        // setAccessible lets the test read and write the field regardless of its access modifier.
        // The Field is looked up again on each call.
        appStore.setAccessible(true);
        return appStore;
    }

    /** 用替代服务器注册一个新用户并登录（每个测试一个，VIP 状态互不影响） */
    private void login() {
        // The verify code is requested for this device id, then read straight from StubServer
        // instead of being received, so registration can finish inside the test.
        String deviceId = OperatorInfo.getDeviceId();
        new HttpHelper().request(new HttpRequest("http://app.service.example/api/Register/GetVerifyCode?deviceId=" + deviceId));
        UserRequest user = new UserRequest();
        // System.nanoTime gives each call a distinct account name, so each test gets its own user
        // and VIP state.
        user.Account = "vip" + System.nanoTime();
        // The password is sent as the getMd5 hash of 123456, not as plain text.
        user.Password = AdvancedEncryption.getMd5("123456");
        user.VerifyCode = StubServer.getVerifyCode(deviceId);
        HttpRequest request = new HttpRequest("http://app.service.example/api/Register/Add");
        request.json = JsonManager.toJson(new DataRequest(user));
        // The anonymous TypeToken subclass keeps the generic type HttpDataResponse<Operator> at
        // run time, so Gson can fill result as an Operator.
        HttpDataResponse<Operator> response = JsonManager.fromJson(new HttpHelper().request(request).result, new TypeToken<HttpDataResponse<Operator>>() {});
        OperatorInfo.getInstance().setOperator(response.result, null, true);
        // A new account must start without VIP; tests that later expect VIP depend on this
        // baseline.
        assertFalse(OperatorInfo.getInstance().isVip());
    }

    private VipActivity openVip() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView vips = activity.findViewById(R.id.vips);
        // Three adapter items mark the product list as loaded from the server; the first product's
        // views are read only after this.
        waitFor(() -> vips.getAdapter().getItemCount() == 3);
        return activity;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet. Otherwise the text is taken from the custom toast
        // view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.view_toast_text)).getText().toString();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued, so the get that follows returns that same intent and
        // removes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void setRewards(boolean reward) {
        // 同意隐私协议后才初始化广告
        ConfigManager.setShowConceal(false);
        // Each ad class has a static rewardForTest flag. When it is true, the vip_free and ad_free
        // buttons earn their reward; reset sets it back to false.
        KsRewardVideoAd.rewardForTest = reward;
        RewardVideoAD.rewardForTest = reward;
        HwAd.rewardForTest = reward;
        RewardExpressAd.rewardForTest = reward;
        WindRewardVideoAd.rewardForTest = reward;
        UMRewardAD.rewardForTest = reward;
    }

    /** 微信支付：替身微信把结果送回 WXPayEntryActivity */
    private WXPayEntryActivity payByWeiXin() {
        VipActivity activity = openVip();
        // Selects pay_weixin and confirms. The result arrives by starting WXPayEntryActivity,
        // which the helper builds so that its result handling runs.
        activity.findViewById(R.id.pay_weixin).performClick();
        activity.findViewById(R.id.pay_sure).performClick();
        Intent result = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
    }

    @Test
    public void settingOpensVipWithProducts() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.vip).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());

        VipActivity activity = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        RecyclerView vips = activity.findViewById(R.id.vips);
        waitFor(() -> vips.getAdapter().getItemCount() == 3);
        // The first product's name, promotion price and list price, shown with one decimal place,
        // e.g. 12.0.
        assertEquals("月度会员", ((TextView) activity.findViewById(R.id.product_name)).getText().toString());
        assertEquals("¥9.9", ((TextView) activity.findViewById(R.id.product_promotion_price)).getText().toString());
        assertEquals("¥12.0", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());
    }

    @Test
    public void alipayOrderEndsUnpaid() {
        login();
        VipActivity activity = openVip();
        activity.findViewById(R.id.pay_alipay).performClick();
        activity.findViewById(R.id.pay_sure).performClick();

        // Paying through pay_alipay ends with a cancel toast. The pay type is remembered, while
        // the stored order id is left empty.
        waitFor(() -> "用户取消支付".equals(toastText()));
        assertEquals("Alipay", ConfigManager.getPayType());
        assertEquals("", ConfigManager.getAliOrderId());
        assertFalse(OperatorInfo.getInstance().isVip());
    }

    @Test
    public void weixinPayCancelledStaysNotVip() {
        login();
        WXPayEntryActivity result = payByWeiXin();

        assertEquals(MainApplication.getResString(R.string.pay_cancel), toastText());
        assertTrue(result.isFinishing());
        // A cancelled pay finishes the result page and leaves no pending order id.
        assertEquals("", ConfigManager.getWxOrderId());
        assertFalse(OperatorInfo.getInstance().isVip());
    }

    @Test
    public void paidWeixinOrderMakesVip() {
        login();
        // 0 makes the pay hook report success, so the order id stays stored for the checks below.
        WXAPIFactory.payErrCodeForTest = 0;
        payByWeiXin();
        String orderId = ConfigManager.getWxOrderId();
        assertFalse(orderId.isEmpty());

        // Marks the stored order as paid on StubServer so the app's next order query can find it
        // paid.
        assertTrue(StubServer.setOrderPaid(orderId));
        // 第一次查询可能早于支付，VipDelay 后会再查一次
        waitFor(() -> {
            // Each round moves the main looper 500 ms forward so the delayed re-query can run.
            // Only after VIP appears is the stored order id expected to clear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return OperatorInfo.getInstance().isVip();
        });
        waitFor(() -> ConfigManager.getWxOrderId().isEmpty());
    }

    @Test
    public void payAndFreeVipNeedLogin() {
        VipActivity activity = openVip();
        // Without a login, both pay_sure and vip_free start LoginActivity; pay_sure also shows the
        // login_first toast.
        activity.findViewById(R.id.pay_sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainApplication.getResString(R.string.login_first), toastText());

        activity.findViewById(R.id.vip_free).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void untickedAgreementAsksBeforePaying() throws Exception {
        // 腾讯应用宝的新版本要求先勾选 VIP 协议
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.image.detect");
        // The package info is edited in place before login and openVip, and appStore is cleared
        // afterwards, so the page is built under these values.
        info.versionCode = 300;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "TengXun");
        appStore().set(null, null);
        login();
        VipActivity activity = openVip();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreement_layout).getVisibility());

        activity.findViewById(R.id.pay_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // With the box unticked, pressing pay shows a dialog and starts nothing. Confirming the
        // dialog ticks the box and lets the pay go on to WXPayEntryActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        dialog.findViewById(R.id.dialog_sure).performClick();

        assertTrue(((CheckBox) activity.findViewById(R.id.agreement_read)).isChecked());
        assertEquals(WXPayEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rewardVideoGivesVipTime() {
        login();
        setRewards(true);
        VipActivity activity = openVip();
        activity.findViewById(R.id.vip_free).performClick();

        waitFor(() -> OperatorInfo.getInstance().isVip());
        // The deadline must lie more than five hours ahead: 5 * 3600 * 1000L is 18,000,000 ms,
        // computed as a long.
        assertTrue(ConfigManager.getVipFreeTime() > 0);
        assertTrue(OperatorInfo.getInstance().getOperator().VipDeadlineDate.getTime() > System.currentTimeMillis() + 5 * 3600 * 1000L);
    }

    @Test
    public void rewardVideoGivesTwoAdFreeHours() {
        // Runs without a login. The reward turns on isAdFree and isShieldAd, hides the ad_free
        // button and grants no VIP.
        setRewards(true);
        VipActivity activity = openVip();
        assertFalse(OperatorInfo.getInstance().isShieldAd());
        activity.findViewById(R.id.ad_free).performClick();

        waitFor(() -> OperatorInfo.getInstance().isAdFree());
        assertTrue(OperatorInfo.getInstance().isShieldAd());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_free).getVisibility());
        assertFalse(OperatorInfo.getInstance().isVip());
    }
}
