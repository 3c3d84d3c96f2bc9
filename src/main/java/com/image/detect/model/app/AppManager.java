/*
 * Decides, per app store, which features and ad behaviours to hide, through a lazily created
 * singleton whose state is fixed at construction. The constructor compares an expiry timestamp
 * stored in ConfigManager with a built-in one to set isNewUser, then adopts the stored value.
 * isAlwayShield gates every store check on isNewUser and on the version code reaching
 * DetectSetting.ShieldMinVersion. isShield also needs IsShieldStore == 1 and a current time before
 * expiryTime. Most public checks match OperatorInfo.getAppStore() exactly against fixed name
 * arrays, and the reward helpers combine that with VIP and ad-free cooldowns from ConfigManager
 * and DetectSetting.
 */
package com.image.detect.model.app;

import android.view.View;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.RewardType;
import com.image.detect.model.detect.DetectSetting;
import com.image.detect.validation.Validation;

public class AppManager {

    //隐藏应用商店
    private static final String[] shieldAlwayAppStore = new String[]{"HuaWei", "Honor", "Oppo", "Vivo", "XiaoMi"};

    //监管应用商店
    private static final String[] shieldAppStore = new String[]{"MeiZu", "Lenovo", "BaiDu", "App360"};

    //隐藏大图广告布局下载App
    private static final String[] adLargeViewStore = new String[]{"HuaWei"};

    //广告布局下载确认弹窗
    private static final String[] adConfirmStore = new String[]{"HuaWei", "Honor", "Oppo", "Vivo", "XiaoMi"};

    //开屏广告去除AppList
    private static final String[] shieldSplashAppListStore = new String[]{"Oppo", "Vivo", "BaiDu"};

    //广告接口去除后台检测app信息
    private static final String[] shieldAdBackendInfoStore = new String[]{"Honor", "Vivo"};

    //广告接口去除获取其他配置(ip,加密等)
    private static final String[] shieldAdIpStore = new String[]{"Honor"};

    //隐藏奖励视频
    private static final String[] shieldAlwayRewardVideoStore = new String[]{"HuaWei", "Vivo"};

    //隐藏社交登陆
    private static final String[] shieldAlwaySocialStore = new String[]{"HuaWei", "Oppo", "Vivo", "XiaoMi"};

    //隐藏智能识别
    private static final String[] shieldAlwayIdentifyStore = new String[]{"HuaWei", "Honor", "Oppo", "Vivo", "TengXun"};

    //监管智能识别
    private static final String[] shieldIdentifyStore = new String[]{"XiaoMi", "ALiBaBa"};

    //概要隐私协议
    private static final String[] showAlwayConcealAgreeStore = new String[]{"HuaWei", "TengXun"};

    //监管概要隐私协议
    private static final String[] showConcealAgreeStore = new String[]{"App360"};

    //region 单例模式

    private static AppManager appManager = null;

    /**
     * Creates the single instance on first call; after that, isNewUser and expiryTime stay fixed
     * for the process.
     */
    public static AppManager getInstance() {
        if (appManager == null)
            appManager = new AppManager();
        return appManager;
    }

    //endregion

    //region 字段

    private long expiryTime = 1793203200000L;
    /**
     * True when no expiry was stored yet or the stored one equals the built-in default; set once,
     * in the constructor.
     */
    private final boolean isNewUser;

    //endregion

    //region 构造方法

    private AppManager() {
        // Example: a stored 0 gives isNewUser true and persists the built-in value; a stored value
        // equal to it also gives true; any other positive value gives false and replaces
        // expiryTime.
        long expiryTime = ConfigManager.getExpiryTime();
        if (expiryTime > 0L) {
            isNewUser = this.expiryTime == expiryTime;
            this.expiryTime = expiryTime;
        } else {
            isNewUser = true;
            ConfigManager.setExpiryTime(this.expiryTime);
        }
    }

    //endregion

    //region 方法

    //region 检测

    public boolean isAlwayShield() {
        // Base gate for every store check; with ShieldMinVersion 200, version code 199 never
        // shields, while 200 can.
        return isNewUser && ConfigManager.getVersionCode() >= OperatorInfo.getInstance().getDetectSetting().ShieldMinVersion;
    }

    public boolean isShield() {
        // Stricter gate used by the supervised arrays, so those shields lapse once the current
        // time reaches expiryTime.
        return isAlwayShield() && OperatorInfo.getInstance().getDetectSetting().IsShieldStore == 1 && System.currentTimeMillis() < expiryTime;
    }

    private boolean isAlwayShieldStore(String[] stores) {
        if (isAlwayShield()) {
            String appStore = OperatorInfo.getAppStore();
            for (String store : stores) {
                // Exact, case-sensitive equality, so a store name spelled in a different case gets
                // no match.
                if (appStore.equals(store))
                    return true;
            }
        }
        return false;
    }

    private boolean isShieldStore(String[] stores) {
        // isShield already implies isAlwayShield, so the inner call only adds the name match.
        return isShield() && isAlwayShieldStore(stores);
    }

    //endregion

    //region 应用商店

    //隐藏应用市场
    public boolean isShieldApp() {
        // Hidden when the store is in the always list, or in the supervised list while isShield
        // holds.
        return isAlwayShieldStore(shieldAlwayAppStore) || isShieldStore(shieldAppStore);
    }

    /**
     * Sets every given view to GONE when shielded and to VISIBLE otherwise, so a later call also
     * undoes an earlier hide; with no views it only returns the flag.
     */
    public boolean shiledAppLayout(View... views) {
        boolean isShield = isShieldApp();
        int visibility = isShield ? View.GONE : View.VISIBLE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
        return isShield;
    }

    //endregion

    //region 第三方登陆

    //隐藏社交登陆
    public boolean isShieldSocial() {
        return isAlwayShieldStore(shieldAlwaySocialStore);
    }

    //endregion

    //region 智能识别

    //隐藏智能识别
    public boolean isShieldIdentify() {
        // Identification is also hidden wherever social login is hidden, so a store listed only in
        // shieldAlwaySocialStore still gets true.
        return isAlwayShieldStore(shieldAlwayIdentifyStore)
                || isShieldStore(shieldIdentifyStore)
                || isShieldSocial();
    }

    //endregion

    //region 奖励视频

    //隐藏奖励视频
    public boolean isShieldRewardVideo() {
        return isAlwayShieldStore(shieldAlwayRewardVideoStore);
    }

    //获取vip免费奖励类型
    public RewardType getVipFreeRewardType() {
        // Gives None when reward video is hidden or the user is already VIP. Otherwise it gives
        // None during a cooldown, Vip1 once a free VIP was used before (locally or on the
        // account), and Vip for a first grant.
        OperatorInfo info = OperatorInfo.getInstance();
        if (isShieldRewardVideo() || info.isVip())
            return RewardType.None;

        DetectSetting setting = info.getDetectSetting();
        long now;
        // The cooldown applies only when VipFreeInterval is positive. For example, with an
        // interval of 86,400,000 ms and a local grant 3,600,000 ms ago, the result is None. A
        // stored time of 0 makes the difference huge, so that check passes.
        if (setting.VipFreeInterval > 0L) {
            now = System.currentTimeMillis();
            if ((now - ConfigManager.getVipFreeTime()) < setting.VipFreeInterval)
                return RewardType.None;
            Operator operator = info.getOperator();
            if (operator != null && operator.FreeVipTime != null && (now - operator.FreeVipTime.getTime()) < setting.VipFreeInterval)
                return RewardType.None;
        }

        // Any earlier local grant makes later offers Vip1, even after the cooldown has passed.
        if (ConfigManager.getVipFreeTime() > 0L)
            return RewardType.Vip1;

        Operator operator = info.getOperator();
        if (operator != null && operator.FreeVipTime != null)
            return RewardType.Vip1;

        return RewardType.Vip;
    }

    //是否屏蔽广告免费
    public boolean isShieldAdFree() {
        // True when reward video is hidden or the user is logged in. Otherwise it is true when a
        // free VIP was ever taken, the last ad-free time is within AdFreeInterval, or OperatorInfo
        // reports ad-free.
        OperatorInfo info = OperatorInfo.getInstance();
        if (isShieldRewardVideo() || info.isLogin())
            return true;

        long now = System.currentTimeMillis();
        return ConfigManager.getVipFreeTime() > 0L || (now - ConfigManager.getAdFreeTime()) < info.getDetectSetting().AdFreeInterval || info.isAdFree();
    }

    //endregion

    //region 广告

    public boolean isShieldStore(String keys) {
        // keys must carry leading and trailing commas: ",A,B," matches store A, but "A,B" matches
        // neither A nor B. Only isAlwayShield gates this check.
        return isAlwayShield() && !Validation.isEmpty(keys) && keys.contains("," + OperatorInfo.getAppStore() + ",");
    }

    //隐藏大图广告布局下载App
    public boolean isAdLargeView() {
        return isAlwayShieldStore(adLargeViewStore);
    }

    //广告布局下载确认弹窗
    public boolean isAdConfirm() {
        return isAlwayShieldStore(adConfirmStore);
    }

    //开屏广告去除AppList
    public boolean isShieldSplashAppList() {
        return isAlwayShieldStore(shieldSplashAppListStore);
    }

    //广告接口去除后台检测app信息
    public boolean isShieldAdBackendInfo() {
        return isAlwayShieldStore(shieldAdBackendInfoStore);
    }

    //广告接口去除获取其他配置(ip,加密等)
    public boolean isShieldAdIpStore() {
        return isAlwayShieldStore(shieldAdIpStore);
    }

    //endregion

    //region 概要隐私

    public boolean isShowConcealAgree() {
        // Shown for the always list, or for the supervised list while isShield holds.
        return isAlwayShieldStore(showAlwayConcealAgreeStore) || isShieldStore(showConcealAgreeStore);
    }

    //endregion

    //endregion
}
