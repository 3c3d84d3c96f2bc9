/*
 * Drives the app's screens under Robolectric with a local report server and checks where ads
 * appear: splash (bidding and native), the detect-screen banner, the settings page's feed, title
 * and setting ads, and the reward video. Rule tests cover VIP users, choosing the first bidding
 * slot whose conditions hold, and cache expiry. Tests share static state through ConfigManager,
 * OperatorInfo and the SDK reward flags. The @Before and @After methods reset the privacy flag and
 * the reward flags, and reports are filtered by slot or bidding Id because every test reports to
 * the same server.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.OnAdListener;
import com.image.detect.model.ad.bidding.SplashAdBiddingManager;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.SplashImageAdView;
import com.image.detect.model.ad.request.KsSplashAdRequest;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.view.AdSettingView;
import com.image.detect.view.AdTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import detect.stub.server.StubServer;

/**
 * 广告：替身广告网络应答时各处广告的显示（开屏、横幅、信息流、标题/设置广告、激励视频），
 * 以及广告位条件、按价竞价与竞胜/竞败上报、缓存有效期、VIP/免广告时不显示
 */
public class AdTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        // 广告只在同意隐私协议后初始化
        ConfigManager.setShowConceal(false);
    }

    /**
     * The reward flags are static, so turning them on in one test would otherwise carry over into
     * later tests.
     */
    @After
    public void noReward() {
        setReward(false);
    }

    /**
     * Sets the same rewardForTest flag on every ad SDK's reward-video class, so the outcome
     * doesn't depend on which network serves the video.
     */
    private static void setReward(boolean reward) {
        com.kwad.sdk.api.KsRewardVideoAd.rewardForTest = reward;
        com.qq.e.ads.rewardvideo.RewardVideoAD.rewardForTest = reward;
        com.huawei.openalliance.ad.HwAd.rewardForTest = reward;
        com.hihonor.adsdk.base.api.reward.RewardExpressAd.rewardForTest = reward;
        com.sigmob.windad.rewardVideo.WindRewardVideoAd.rewardForTest = reward;
        com.umeng.union.UMRewardAD.rewardForTest = reward;
    }

    /**
     * Pops the next recorded activity start, so successive calls return successive intents, and
     * null when none is left.
     */
    private static Intent nextStarted(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the view itself when it matches, else the first match among
     * its descendants, else null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Throws if the id is absent or not a ViewGroup, which is why the waits below null-check the
     * container first.
     */
    private static int childCount(View view, int id) {
        return ((ViewGroup) view.findViewById(id)).getChildCount();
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

    /** 上次从后台取到的开屏广告位（版本高于内置） */
    private static void storeSplashSlots(String json) {
        ConfigManager.setAdSlots("Splash", json);
        ConfigManager.setAdSlotWebVersion("Splash", OperatorInfo.splashSlotWebVersion + 1);
    }

    /**
     * Builds one ad-slot entry whose SlotId is 700 plus the bidding type, e.g. bidding type 2
     * gives 702, the id the cache test passes to KsSplashAdRequest; ConditionalJson is added only
     * when given.
     */
    private static String slot(String adn, int biddingType, int isNative, double ecpm, String conditional) {
        return "{\"Adn\":\"" + adn + "\",\"SlotId\":\"" + (700 + biddingType) + "\",\"BiddingType\":" + biddingType
                + ",\"IsNative\":" + isNative + ",\"Ecpm\":" + ecpm + (conditional == null ? "" : ",\"ConditionalJson\":\"" + conditional + "\"") + "}";
    }

    /**
     * Builds a splash bidding slot with fixed request count and timeouts; all three lists are
     * written, but only the one named by list gets the slots, e.g. commonAdSlots leaves
     * biddingAdSlots and expectAdSlots as empty arrays.
     */
    private static String biddingSlot(String id, String conditional, String list, String slots) {
        String json = "{\"Id\":\"" + id + "\",\"SlotType\":\"Splash\",\"RequestCount\":3,\"TotalTimeout\":5000,\"BiddingTimeout\":2500,\"Timeout\":2000"
                + (conditional == null ? "" : ",\"ConditionalJson\":\"" + conditional + "\"");
        for (String name : new String[]{"biddingAdSlots", "expectAdSlots", "commonAdSlots"})
            json += ",\"" + name + "\":[" + (name.equals(list) ? slots : "") + "]";
        return json + "}";
    }

    /** 替代服务器收到的上报（本类各测试共用一台服务器，按广告位或竞价 Id 区分） */
    private static List<JsonObject> waitReports(String kind, String key, String id, int count) {
        List<JsonObject> items = new java.util.ArrayList<>();
        waitFor(() -> {
            // Cleared on each check so repeated checks don't count a report twice; the returned
            // list can hold more than count.
            items.clear();
            for (JsonObject item : StubServer.getReports(kind))
                if (id.equals(item.get(key).getAsString()))
                    items.add(item);
            return items.size() >= count;
        });
        return items;
    }

    //region 每类广告

    @Test
    public void splashAdShowsThenGoesToCameraAndReports() {
        // Both upload switches on, so load and show reports reach the server.
        OperatorInfo.getInstance().getDetectSetting().IsUploadAdLoadInfo = 1;
        OperatorInfo.getInstance().getDetectSetting().IsUploadAdShowInfo = 1;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = activity.findViewById(R.id.layout);
        // Waits for the ad view to appear; no other activity may have started while the ad is
        // still showing.
        waitFor(() -> layout.getChildCount() > 0);
        // 竞价胜出的广点通开屏（替身）带“跳过”，5 秒后结束
        assertNull(nextStarted(app));
        // Six seconds passes the five-second ad, after which the camera screen starts and the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(DetectCameraActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // 加载上报：胜者出价最高，其余已发竞败通知；展示上报来自胜者
        JsonObject load = waitReports("AdLoadInfo", "biddingId", OperatorInfo.getInstance().getAdSlotManager().getSplashSlot().Id, 1).get(0);
        // The load report is found by the Id of the splash bidding slot actually in use, and it
        // must report a fill.
        assertTrue(load.get("isFill").getAsBoolean());
        List<String> bidders = new java.util.ArrayList<>();
        // Slot ids of the real-time bidders, the only entries required to carry isReport.
        for (com.image.detect.model.ad.api.AdSlot adSlot : OperatorInfo.getInstance().getAdSlotManager().getSplashSlot().biddingAdSlots)
            bidders.add(adSlot.SlotId);
        JsonObject winner = null;
        double highest = 0;
        for (JsonElement item : load.getAsJsonArray("adLoadInfos")) {
            JsonObject info = item.getAsJsonObject();
            if (info.get("isWin").getAsBoolean())
                winner = info;
            // highest counts only filled entries; the assertions then require both the winner's
            // ecpm and the report's overall ecpm to equal it.
            if (info.get("isFill").getAsBoolean())
                highest = Math.max(highest, info.get("ecpm").getAsDouble());
            // 实时竞价的每一家都收到竞胜或竞败通知
            if (bidders.contains(info.get("slotId").getAsString()))
                assertTrue(info.get("isReport").getAsBoolean());
        }
        assertNotNull(winner);
        assertEquals(highest, winner.get("ecpm").getAsDouble(), 0.001);
        assertEquals(highest, load.get("ecpm").getAsDouble(), 0.001);
        waitReports("AdShowInfo", "slotId", winner.get("slotId").getAsString(), 1);
    }

    @Test
    public void nativeSplashCountsDownToCamera() {
        // Replaces the splash slots with one common Ks native slot (bidding type 0, so SlotId 700)
        // at ecpm 0.
        storeSplashSlots("[" + biddingSlot("native", null, "commonAdSlots", slot("Ks", 0, 1, 0, null)) + "]");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = activity.findViewById(R.id.layout);
        waitFor(() -> layout.getChildCount() > 0);
        // 快手原生广告（替身）画在 SplashImageAdView 里，由启动页倒计时 5 秒
        assertNotNull(find(layout, SplashImageAdView.class));
        TextView skip = layout.findViewById(R.id.view_native_ad_skip);
        String prefix = activity.getString(R.string.skip) + " ";
        // The skip text is the skip string, a space, the seconds and S, so the prefix followed by
        // 4S parses to 4.
        int left = Integer.parseInt(skip.getText().toString().replace(prefix, "").replace("S", ""));
        // The countdown has already run while the ad loaded, so any value from 2 to 5 is accepted.
        assertTrue(left >= 2 && left <= 5);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of idle time lowers the count by exactly one.
        assertEquals(prefix + (left - 1) + "S", skip.getText().toString());
        assertNull(nextStarted(app));
        // Five more seconds exceeds whatever remained, so the camera screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(DetectCameraActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void bannerShowsInDetectActivityAndAdFreeClearsIt() throws Exception {
        DetectActivity activity = openDetect();
        View ad = activity.findViewById(R.id.ad);
        // Checks that the container exists before childCount, which would throw on a missing id.
        waitFor(() -> ad.findViewById(R.id.view_ad) != null && childCount(ad, R.id.view_ad) > 0);

        // 获得免广告时段：已显示的横幅清除
        OperatorInfo.getInstance().updateAdFreeDeadlineTime();
        // Idling runs the posted work that reacts to the ad-free change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, childCount(ad, R.id.view_ad));
    }

    @Test
    public void expressTitleAndSettingAdsShowInSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View express = activity.findViewById(R.id.express_ad);
        // Lets the layout settle before scrolling; 5000 px is meant to go past the content so the
        // scroll stops at the bottom.
        shadowOf(Looper.getMainLooper()).idle();
        // 信息流广告在页底：滚到底才加载
        activity.findViewById(R.id.scroll).scrollTo(0, 5000);
        waitFor(() -> express.findViewById(R.id.view_express_ad) != null && childCount(express, R.id.view_express_ad) > 0);

        // 后台的广告信息：标题广告（开通会员）与设置页广告（应用推荐）
        AdTitleView titles = activity.findViewById(R.id.ad_titles);
        AdSettingView settings = activity.findViewById(R.id.ad_settings);
        waitFor(() -> titles.getChildCount() > 0 && settings.getChildCount() > 0);
        // Clicking the first title ad must make VipActivity the next recorded start.
        titles.getChildAt(0).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        // The setting ad's title text comes from the ad info the server returns.
        assertEquals("更多好用的应用", ((TextView) settings.findViewById(R.id.item_setting_ad_title)).getText().toString());
    }

    @Test
    public void rewardVideoGrantsAdFreeOnlyWhenRewarded() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without the reward flag the user is still not ad-free three seconds after the click.
        activity.findViewById(R.id.ad_free).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(OperatorInfo.getInstance().isAdFree());

        // With rewards granted, a second click must turn on ad-free and, with it, ad shielding.
        setReward(true);
        activity.findViewById(R.id.ad_free).performClick();
        waitFor(() -> OperatorInfo.getInstance().isAdFree());
        assertTrue(OperatorInfo.getInstance().isShieldAd());
    }

    //endregion

    //region 规则

    @Test
    public void vipUserSeesNoAds() throws Exception {
        Operator operator = new Operator();
        operator.UserId = "8d7f2c1e-0a4b-4f36-9b51-2f3c0d9e7a11";
        operator.UserType = "App";
        // VIP ends one day (86,400,000 ms) from now, so the user counts as VIP for the whole test.
        operator.VipDeadlineDate = new Date(System.currentTimeMillis() + 86400000L);
        OperatorInfo.getInstance().setOperator(operator, null, true);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen goes straight to the camera instead of showing an ad.
        assertEquals(DetectCameraActivity.class.getName(), nextStarted(app).getComponent().getClassName());

        DetectActivity activity = openDetect();
        OperatorInfo.getInstance().loadAdInfos();
        // Waits until ad infos newer than the built-in version are stored, so an empty title list
        // can't be explained by a fetch that hasn't finished.
        waitFor(() -> ConfigManager.getAdInfoWebVersion() > OperatorInfo.adInfoWebVersion);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View ad = activity.findViewById(R.id.ad);
        // The banner container may be absent, or present but empty; both count as no ad.
        assertTrue(ad.findViewById(R.id.view_ad) == null || childCount(ad, R.id.view_ad) == 0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_titles)).getChildCount());
    }

    @Test
    public void firstSlotMeetingConditionsIsUsedWithoutUnsupportedEntries() {
        // Quotes are escaped twice because the condition is embedded as a string value inside slot
        // JSON that is itself a Java string.
        String huaWeiOnly = "[[{\\\"Name\\\":\\\"AppStore\\\",\\\"Compare\\\":\\\"Equal\\\",\\\"Value\\\":\\\"HuaWei\\\"}]]";
        String oldAndroid = "[[{\\\"Name\\\":\\\"AndroidVersion\\\",\\\"Compare\\\":\\\"Less\\\",\\\"Value\\\":\\\"21\\\"}]]";
        // Three slots in order: one limited to the HuaWei app store, one with a Gdt bidder and a
        // Ks bidder limited to Android below 21, and an unconditional last one.
        storeSplashSlots("[" + biddingSlot("huawei", huaWeiOnly, "biddingAdSlots", slot("Hw", 1, 0, 0, null)) + ","
                + biddingSlot("other", null, "biddingAdSlots", slot("Gdt", 1, 0, 0, null) + "," + slot("Ks", 1, 0, 0, oldAndroid)) + ","
                + biddingSlot("last", null, "commonAdSlots", slot("Um", 0, 0, 0, null)) + "]");

        AdBiddingSlot slot = OperatorInfo.getInstance().getAdSlotManager().getSplashSlot();
        // The assertions expect the second slot, so the first slot's condition fails in this run,
        // and only its Gdt entry, so the Ks entry is dropped for failing its own condition.
        assertEquals("other", slot.Id);
        assertEquals(1, slot.biddingAdSlots.size());
        assertEquals("Gdt", slot.biddingAdSlots.get(0).Adn);
    }

    @Test
    public void cachedAdIsUsedUntilItExpires() {
        OperatorInfo.getInstance().getDetectSetting().IsUploadAdLoadInfo = 1;
        // A single expected slot: Ks with bidding type 2 (SlotId 702) and ecpm 30.
        AdBiddingSlot slot = com.image.detect.json.JsonManager.fromJson(
                biddingSlot("cache", null, "expectAdSlots", slot("Ks", 2, 0, 30, null)), AdBiddingSlot.class);
        // The key is built from this slot and entry, so the bidding manager below can find the ad
        // cached under it.
        String key = BiddingAdCachedManager.getCachedKey(slot, slot.expectAdSlots.get(0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainApplication.initAd(null);
        BiddingAdCachedManager cache = new BiddingAdCachedManager(activity);

        // Round 0 uses a freshly cached ad; round 1 moves the clock forward an hour after caching,
        // so the manager has to request again.
        for (int round = 0; round < 2; round++) {
            // Each round loads and caches a new ad under the same key with the same 702 slot id.
            KsSplashAdRequest cached = new KsSplashAdRequest(key, "702");
            cached.loadAd(activity);
            waitFor(cached::isValid);
            cache.addCachedAd(cached);
            if (round == 1)
                ShadowSystemClock.advanceBy(Duration.ofHours(1));

            AdBidding[] loaded = new AdBidding[1];
            SplashAdBiddingManager manager = new SplashAdBiddingManager(activity, cache, slot);
            manager.setOnAdListener(new OnAdListener<AdBidding>() {
                @Override
                public void onLoad(AdBidding ad) {
                    loaded[0] = ad;
                }

                @Override
                public void onError() {
                }
            });
            manager.loadAd();
            waitFor(() -> loaded[0] != null);
            // Reports accumulate on the shared server, so round r waits for r + 1 reports and
            // reads the r-th.
            JsonObject info = waitReports("AdLoadInfo", "biddingId", "cache", round + 1).get(round).getAsJsonArray("adLoadInfos").get(0).getAsJsonObject();
            // 未过期的缓存直接用，不再请求；过期（1 小时）的丢弃后重新请求
            assertEquals(round == 1, info.get("isRequest").getAsBoolean());
            assertTrue(info.get("isFill").getAsBoolean());
            // After either round nothing is left cached under the key: the used ad in round 0 and
            // the expired ad in round 1 are both gone.
            assertNull(cache.getAdCachedList(key).getAndRemoveAd());
        }
    }

    //endregion
}
