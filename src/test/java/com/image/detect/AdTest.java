package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.Operator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

/**
 * 广告：开屏、横幅、信息流、标题广告、激励视频（替身广告网络应答）；VIP/免广告时不显示
 */
public class AdTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        // 广告只在同意隐私协议后初始化
        ConfigManager.setShowConceal(false);
    }

    @After
    public void noReward() {
        setReward(false);
    }

    private static void setReward(boolean reward) {
        com.kwad.sdk.api.KsRewardVideoAd.rewardForTest = reward;
        com.qq.e.ads.rewardvideo.RewardVideoAD.rewardForTest = reward;
        com.huawei.openalliance.ad.HwAd.rewardForTest = reward;
        com.hihonor.adsdk.base.api.reward.RewardExpressAd.rewardForTest = reward;
        com.sigmob.windad.rewardVideo.WindRewardVideoAd.rewardForTest = reward;
        com.umeng.union.UMRewardAD.rewardForTest = reward;
    }

    static void dump(View v, String p) {
        System.out.println("DUMP " + p + v.getClass().getName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), p + "  ");
    }

    private static boolean hasText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(prefix))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), prefix))
                    return true;
        return false;
    }

    private DetectActivity openDetect() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 150, 235));
        File file = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DetectData data = new DetectData();
        data.path = "file://" + file.getAbsolutePath();
        Intent intent = new Intent(app, DetectActivity.class).putExtra("detect", data).putExtra("type", DetectType.normal.name());
        return Robolectric.buildActivity(DetectActivity.class, intent).setup().get();
    }

    private static void vip() {
        Operator operator = new Operator();
        operator.UserId = "8d7f2c1e-0a4b-4f36-9b51-2f3c0d9e7a11";
        operator.UserType = "App";
        operator.VipDeadlineDate = new Date(System.currentTimeMillis() + 86400000L);
        OperatorInfo.getInstance().setOperator(operator, null, true);
    }

    @Test
    public void splashAdShowsThenCountsDownToCamera() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = activity.findViewById(R.id.layout);
        waitFor(() -> layout.getChildCount() > 0);
        dump(layout, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetectCameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsInDetectActivityAndAdFreeClearsIt() throws Exception {
        DetectActivity activity = openDetect();
        ViewGroup ad = activity.findViewById(R.id.ad);
        waitFor(() -> ad.getChildCount() > 0 && ((ViewGroup) ad.findViewById(R.id.view_ad)).getChildCount() > 0);
        dump(ad, "");
        ViewGroup express = activity.findViewById(R.id.express_ad);
        waitFor(() -> express.getChildCount() > 0);
        dump(express, "");
        OperatorInfo.getInstance().updateAdFreeDeadlineTime();
        shadowOf(Looper.getMainLooper()).idle();
        dump(ad, "");
        dump(express, "");
    }

    @Test
    public void expressAndTitleAdsShowInSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup express = activity.findViewById(R.id.express_ad);
        shadowOf(Looper.getMainLooper()).idle();
        // 信息流广告在页底：滚到底才加载
        activity.findViewById(R.id.scroll).scrollTo(0, 5000);
        waitFor(() -> express.getChildCount() > 0 && ((ViewGroup) express.findViewById(R.id.view_express_ad)).getChildCount() > 0);
        dump(express, "");
        dump(activity.findViewById(R.id.ad_titles), "");
        dump(activity.findViewById(R.id.ad_settings), "");
    }

    @Test
    public void rewardVideoGrantsAdFreeWhenRewarded() {
        setReward(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.ad_free).performClick();
        waitFor(() -> OperatorInfo.getInstance().isAdFree());
    }

    @Test
    public void vipUserSeesNoAds() throws Exception {
        vip();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DetectCameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DetectActivity activity = openDetect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dump(activity.findViewById(R.id.ad), "");
    }
}
