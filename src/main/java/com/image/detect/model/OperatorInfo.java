/*
 * Holds the app's process-wide state in one lazily created instance. That state covers the
 * signed-in operator, VIP and ad-free status, detection settings, keyword tables, ad slot and
 * bidding configuration, promotional entries, message counts and device identifiers. getInstance
 * builds it once, and init restores each piece from ConfigManager, falling back to built-in
 * defaults when no newer cached copy exists. loadWebData then fetches fresh copies over HTTP; each
 * response is parsed, saved back through ConfigManager (as raw server JSON with its version where
 * available) and applied in memory. Listener lists push changes out to screens, and paired
 * loading/loaded flags keep each request from overlapping itself or repeating after success.
 */
package com.image.detect.model;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.utils.HMSPackageManager;
import com.image.detect.LoginActivity;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.douyinapi.OAuthListener;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.AdBiddingApiRequest;
import com.image.detect.http.request.AdSlotRequest;
import com.image.detect.http.request.AppIdRequest;
import com.image.detect.http.request.BaseRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.MessageLookRequest;
import com.image.detect.http.request.VipUserAliRequest;
import com.image.detect.http.request.VipUserRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.HttpResponse;
import com.image.detect.http.response.HttpVersionDataResponse;
import com.image.detect.http.response.VipDeadlineDateResponse;
import com.image.detect.http.response.VipUserResponse;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnAdChangedListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnOperationListener;
import com.image.detect.listener.OnValueChangedListener;
import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlotManager;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.api.response.AdApiResponse;
import com.image.detect.model.ad.api.response.AdSlotResponse;
import com.image.detect.model.ad.info.AdInfo;
import com.image.detect.model.ad.info.AdType;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.detect.CompareType;
import com.image.detect.model.detect.DetectSetting;
import com.image.detect.model.scan.ScanSetting;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.DetectTypeKeyword;
import com.image.detect.model.message.MessageCount;
import com.image.detect.task.ThreadUtils;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;
import com.sigmob.windad.WindAds;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Cookie;

/**
 * 系统单例，维护系统全局变量，第一次调用时同步初始化
 */
public class OperatorInfo {
    /**
     * Application id sent with the slot, bidding, ad list and message requests, and stamped on the
     * built-in detail entry.
     */
    public static final String appId = "YOUR_APP_ID";

    /**
     * Versions of the data built into this class; a cached server copy replaces the built-in one
     * at start-up only when its stored version is strictly greater.
     */
    public static final int detectSettingWebVersion = 164;
    public static final int detectTypeKeywordWebVersion = 2;
    public static final int adInfoWebVersion = 707;

    /**
     * Used as the floor of the API version sent to the server, which receives the larger of this
     * and the stored version.
     */
    public static final int adBiddingApiWebVersion = 19;
    /**
     * 读取广告位Web版本跟随该版本读取，若没有设置，则默认采用该版本
     */
    public static final int splashSlotWebVersion = 46;
    public static final int bannerSlotWebVersion = 26;
    public static final int expressSmallSlotWebVersion = 17;
    public static final int rewardSlotWebVersion = 9;

    /**
     * Floors for three more slot types; their versions are sent in the slot request, but this
     * class reads back only the splash, banner, small express and reward results.
     */
    public static final int expressSlotWebVersion = 1;
    public static final int nativeSlotWebVersion = 1;
    public static final int nativeGridSlotWebVersion = 1;

    /**
     * Callbacks waiting for the first device id. setDeviceId removes and runs each one, so every
     * queued listener runs at most once.
     */
    private static final List<OnValueChangedListener<String>> onDeviceIdInitListeners = new ArrayList<>();
    /**
     * Guards creation in getInstance so concurrent first calls build and initialize a single
     * instance.
     */
    private static final Object sLock = new Object();
    private static OperatorInfo operatorInfo = null;
    /**
     * Avatar drawables picked by getUserLogo with a wrapped index.
     */
    private static final int[] userLogos = new int[]{R.drawable.user_icon1, R.drawable.user_icon2, R.drawable.user_icon3,
            R.drawable.user_icon4, R.drawable.user_icon5, R.drawable.user_icon6, R.drawable.user_icon7,
            R.drawable.user_icon8, R.drawable.user_icon9, R.drawable.user_icon10};

    /**
     * Static caches filled on first use by their getters; null means not yet computed.
     */
    private static String appStore;
    private static String manufacturer;
    private static Integer hmsVersion;
    /**
     * For these identifiers an empty string records that no usable value was found, which stops
     * the getter from trying again in this process.
     */
    private static String androidId;
    /**
     * Set to empty while an asynchronous lookup is pending, then replaced if the lookup returns a
     * usable value.
     */
    private static String oaId;
    /**
     * Final identifier, carrying a source prefix such as "oaid:" or "uuid:", written by
     * setDeviceId and persisted through ConfigManager.
     */
    private static String deviceId;

    private static String imei;
    private static String imsi;

    /**
     * Each remote data set has two flags: a loading flag that is true while its request is in
     * flight, so repeat calls are ignored, and a loaded flag set on success, so the data is
     * fetched at most once per process.
     */
    private boolean isDetectSettingLoading = false;
    private boolean isDetectSettingLoaded = false;
    private DetectSetting detectSetting = null;

    private boolean isAdBiddingApiLoading = false;
    private boolean isAdBiddingApiLoaded = false;
    private AdBiddingApi adBiddingApi = null;

    private boolean isAdBiddingSlotLoading = false;
    private boolean isAdBiddingSlotLoaded = false;
    /**
     * Holds the ad slots per type; init fills it from cached slots and loadAdBiddingSlots fills it
     * from the server.
     */
    private final AdSlotManager adSlotManager = new AdSlotManager();

    private boolean isDetectTypeKeywordLoading = false;
    private boolean isDetectTypeKeywordLoaded = false;
    private List<DetectTypeKeyword> detectTypeKeywords = null;

    private boolean isAdInfoLoading = false;
    private boolean isAdInfoLoaded = false;
    private List<AdInfo> adInfos = new ArrayList<>();
    /**
     * Subsets of adInfos rebuilt by divideAdInfos. The getters return these same list objects, so
     * callers holding them see them emptied and refilled in place.
     */
    private final List<AdInfo> settingAds = new ArrayList<>();
    private final List<AdInfo> titleAds = new ArrayList<>();
    private AdInfo detectBaiKeAd = null;
    /**
     * Run after every divideAdInfos pass made through refreshAdInfos, whether the entries or the
     * shield state changed.
     */
    private final List<OnActionListener> onAdInfoListeners = new ArrayList<>();

    private boolean isMessageCountLoading = false;
    private boolean isMessageCountLoaded = false;
    /**
     * Starts as an empty MessageCount so getMessageCount has a value before any load.
     */
    private MessageCount messageCount = new MessageCount();
    private final List<OnActionListener> onMessageCountListeners = new ArrayList<>();

    private boolean isUserLoading = false;
    private Operator operator = null;
    /**
     * VIP and shield state as last announced to listeners; setOperator compares freshly computed
     * values against these to decide which listeners fire.
     */
    private boolean isVip = false;
    private boolean isShieldAd = false;
    /**
     * User id last registered as the push alias; empty when none is registered.
     */
    private String pushUserId = "";
    private final List<OnActionListener> onSkinChangedListeners = new ArrayList<>();
    private final List<OnActionListener> onUserChangedListeners = new ArrayList<>();
    private final List<OAuthListener> oAuthListeners = new ArrayList<>();
    private final List<OnAdChangedListener> onAdChangedListeners = new ArrayList<>();
    private final List<OnActionListener> onAdFreedListeners = new ArrayList<>();

    /**
     * Application taken at construction, used for the push agent and badge broadcasts.
     */
    private final Application application = MainApplication.getApplication();

    /**
     * Private so the only instance comes from getInstance, which calls init right after
     * construction.
     */
    private OperatorInfo() {

    }

    /**
     * Restores all state from ConfigManager without network access. The operator is read first
     * because isVip, isShieldAd and the ad entry filter all depend on it, and the detect setting
     * is restored before updateAdSlotManager. Each cached block falls back to its default when the
     * stored version is not newer than the bundled constant, the JSON is blank, or parsing gives
     * null.
     */
    private void init() {
        String json = ConfigManager.getOperator();
        if (!Validation.isBlank(json)) {
            operator = JsonManager.fromJson(json, Operator.class);
        }

        // Caches the announced VIP and shield state so later setOperator calls can detect
        // transitions.
        isVip = isVip();
        isShieldAd = isVip || isAdFree();

        // Example: a stored detect setting version of 165 beats the bundled 164, so the cached
        // JSON is parsed; a stored 164 or lower keeps the default object.
        if (ConfigManager.getDetectSettingWebVersion() > detectSettingWebVersion) {
            json = ConfigManager.getDetectSetting();
            if (Validation.isBlank(json)) {
                initDefaultDetectSetting();
            } else {
                DetectSetting item = JsonManager.fromJson(json, DetectSetting.class);
                if (item == null) {
                    initDefaultDetectSetting();
                } else {
                    detectSetting = item;
                }
            }
        } else {
            initDefaultDetectSetting();
        }
        // Runs after the detect setting is restored, since slot updates take the always-shield
        // flag from AppManager.
        updateAdSlotManager();

        if (ConfigManager.getAdBiddingApiWebVersion() > adBiddingApiWebVersion) {
            json = ConfigManager.getAdBiddingApi();
            if (Validation.isBlank(json)) {
                initDefaultAdBiddingApi();
            } else {
                AdBiddingApi item = JsonManager.fromJson(json, AdBiddingApi.class);
                if (item == null) {
                    initDefaultAdBiddingApi();
                } else {
                    adBiddingApi = item;
                }
            }
        } else {
            initDefaultAdBiddingApi();
        }

        if (ConfigManager.getDetectTypeKeywordWebVersion() > detectTypeKeywordWebVersion) {
            json = ConfigManager.getDetectTypeKeywords();
            if (Validation.isBlank(json)) {
                initDefaultDetectTypeKeywords();
            } else {
                // An empty parsed list counts as unusable here and falls back to the built-in
                // keywords.
                List<DetectTypeKeyword> items = JsonManager.fromJson(json, new TypeToken<List<DetectTypeKeyword>>() {
                });
                detectTypeKeywords = items;
                if (detectTypeKeywords == null || detectTypeKeywords.isEmpty()) {
                    initDefaultDetectTypeKeywords();
                }
            }
        } else {
            initDefaultDetectTypeKeywords();
        }

        if (ConfigManager.getAdInfoWebVersion() > adInfoWebVersion) {
            json = ConfigManager.getAdInfos();
            if (Validation.isBlank(json)) {
                initDefaultAdInfos();
            } else {
                List<AdInfo> items = JsonManager.fromJson(json, new TypeToken<List<AdInfo>>() {
                });
                if (items == null) {
                    initDefaultAdInfos();
                } else {
                    // An empty cached list is accepted for ad entries. divideAdInfos must follow
                    // the assignment so the setting, title and detail lists match the restored
                    // entries.
                    adInfos = items;
                    divideAdInfos();
                }
            }
        } else {
            initDefaultAdInfos();
        }

        // Message counts have no version gate; any cached value that parses replaces the empty
        // default.
        json = ConfigManager.getMessageCount();
        if (!Validation.isBlank(json)) {
            MessageCount item = JsonManager.fromJson(json, MessageCount.class);
            if (item != null) {
                messageCount = item;
            }
        }
    }

    public void addOnSkinChangedListener(OnActionListener listener) {
        onSkinChangedListeners.add(listener);
    }

    public void removeOnSkinChangedListener(OnActionListener listener) {
        onSkinChangedListeners.remove(listener);
    }

    /**
     * Public trigger for callers that change the skin. Listeners run in registration order on the
     * calling thread.
     */
    public void sendSkinChangedListener() {
        for (int i = 0; i < onSkinChangedListeners.size(); i++) {
            onSkinChangedListeners.get(i).onAction();
        }
    }

    public void addOnUserChangedListener(OnActionListener listener) {
        onUserChangedListeners.add(listener);
    }

    public void removeOnUserChangedListener(OnActionListener listener) {
        onUserChangedListeners.remove(listener);
    }

    /**
     * Private, because only setOperator fires user changes, and only when asked to notify.
     */
    private void sendUserChangedListener() {
        for (int i = 0; i < onUserChangedListeners.size(); i++) {
            onUserChangedListeners.get(i).onAction();
        }
    }

    public void addOAuthListener(OAuthListener listener) {
        oAuthListeners.add(listener);
    }

    public void removeOAuthListener(OAuthListener listener) {
        oAuthListeners.remove(listener);
    }

    /**
     * Hands an authorization result to every registered OAuthListener. Listeners stay registered
     * until removed, so one listener can receive several results.
     */
    public void OAuthSuccess(String result) {
        for (int i = 0; i < oAuthListeners.size(); i++) {
            oAuthListeners.get(i).onSuccess(result);
        }
    }

    public void OAuthFailed(String message) {
        for (int i = 0; i < oAuthListeners.size(); i++) {
            oAuthListeners.get(i).onFailed(message);
        }
    }

    public void addOnAdChangedListener(OnAdChangedListener listener) {
        onAdChangedListeners.add(listener);
    }

    public void removeOnAdChangedListener(OnAdChangedListener listener) {
        onAdChangedListeners.remove(listener);
    }

    /**
     * Rebuilds the ad entry lists before notifying, so listeners that read getSettingAds or
     * getTitleAds see lists filtered with the new shield state. Listeners are passed the cached
     * isShieldAd field.
     */
    private void sendAdChangedListener() {
        refreshAdInfos();
        for (int i = 0; i < onAdChangedListeners.size(); i++) {
            onAdChangedListeners.get(i).onChanged(isShieldAd);
        }
    }

    public void addOnAdFreedListener(OnActionListener listener) {
        onAdFreedListeners.add(listener);
    }

    public void removeOnAdFreedListener(OnActionListener listener) {
        onAdFreedListeners.remove(listener);
    }

    /**
     * Fired on every ad-free grant and on VIP or login changes reported through setOperator.
     */
    private void sendAdFreedListener() {
        for (int i = 0; i < onAdFreedListeners.size(); i++) {
            onAdFreedListeners.get(i).onAction();
        }
    }

    public boolean isLogin() {
        return operator != null;
    }

    /**
     * Opens LoginActivity. FLAG_ACTIVITY_NEW_TASK lets this work when the context is not an
     * activity, such as the application.
     */
    public void login(Context context, boolean isShowToast) {
        if (isShowToast) {
            ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true when signed in. Otherwise it starts the login screen and returns false, so
     * callers can stop the guarded action.
     */
    public boolean validLogin(Context context, boolean isShowToast) {
        if (isLogin()) {
            return true;
        }
        login(context, isShowToast);
        return false;
    }

    /**
     * Computed fresh from the ad-free deadline and the VIP date each time, unlike the isShieldAd
     * field, which holds the last announced value.
     */
    public boolean isShieldAd() {
        return isAdFree() || isVip();
    }

    /**
     * Grants ad-free time by storing the start and a deadline 7,200,000 ms later. Ad-changed
     * listeners fire only when shielding switches on, while ad-freed listeners fire on every call,
     * even when ads were already shielded.
     */
    public void updateAdFreeDeadlineTime() {
        ConfigManager.setAdFreeTime(System.currentTimeMillis());
        // 免广告时长为两小时
        ConfigManager.setAdFreeDeadlineTime(System.currentTimeMillis() + 7200000L);
        if (!isShieldAd) {
            isShieldAd = true;
            sendAdChangedListener();
        }
        sendAdFreedListener();
    }

    /**
     * True while the stored deadline is at or after the current time in milliseconds.
     */
    public boolean isAdFree() {
        return ConfigManager.getAdFreeDeadlineTime() >= System.currentTimeMillis();
    }

    /**
     * VIP requires a signed-in operator with a VipDeadlineDate that has not passed; a null date
     * counts as not VIP.
     */
    public boolean isVip() {
        return operator != null && operator.VipDeadlineDate != null && operator.VipDeadlineDate.getTime() >= System.currentTimeMillis();
    }

    public void refreshUser() {
        refreshUser(false);
    }

    /**
     * Reloads the signed-in operator only when no refresh is in flight, ConfigManager says a
     * refresh is needed, and the network is up. The body is a BaseRequest with its sign key filled
     * in.
     */
    public void refreshUser(boolean isReExecute) {
        if (!isUserLoading && isLogin() && ConfigManager.getNeedRefreshUser() && ConfigManager.isNetWork()) {
            isUserLoading = true;
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.initSignKey();
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/User/RefreshUser");
            httpRequest.json = JsonManager.toJson(baseRequest);
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<Operator> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<Operator>>() {
                        });
                        if (response != null) {
                            if (response.isSuccessful()) {
                                // A response for the same user id and type is accepted and clears
                                // the refresh flag. The local VIP deadline is kept when it is
                                // later than the server's or the server sent none; for example, a
                                // local deadline one day after the server's survives the refresh.
                                if (operator != null && operator.UserId.equals(response.result.UserId) && operator.UserType.equals(response.result.UserType)) {
                                    ConfigManager.setNeedRefreshUser(false);
                                    if (operator.VipDeadlineDate != null && (response.result.VipDeadlineDate == null || operator.VipDeadlineDate.after(response.result.VipDeadlineDate))) {
                                        response.result.VipDeadlineDate = operator.VipDeadlineDate;
                                    }
                                    // The operator is stored from the raw "result" JSON so server
                                    // fields without a matching Operator property are kept.
                                    setOperator(response.result, getResponseResultJson(dataResponse.result), true);
                                } else {
                                    // A different user, or a failed response, may still carry a
                                    // fresh token; updateToke applies it only when it names the
                                    // current operator.
                                    updateToke(response);
                                }
                            } else {
                                updateToke(response);
                            }
                        }
                    }

                    // Cleared before the retry check so the follow-up refreshUser call passes its
                    // in-flight guard.
                    isUserLoading = false;

                    // With isReExecute, one more attempt runs while the refresh flag is still set:
                    // after VipDelay milliseconds when positive, at once otherwise. The follow-up
                    // goes through refreshUser(), which passes false, so retries stop there.
                    if (isReExecute && ConfigManager.getNeedRefreshUser()) {
                        int delay = getDetectSetting().VipDelay;
                        if (delay > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OperatorInfo.this.refreshUser();
                                }
                            }, delay);
                        } else {
                            OperatorInfo.this.refreshUser();
                        }
                    }
                }
            }).execute();
        }
    }

    /**
     * Polls the status of a pending payment order and applies the returned operator. Unlike
     * refreshUser, it has no in-flight guard and does not need the refresh flag.
     */
    public void refreshWxVip(boolean isReExecute, String wxOrderId) {
        if (isLogin() && ConfigManager.isNetWork()) {
            VipUserRequest vipUserRequest = new VipUserRequest();
            vipUserRequest.orderId = wxOrderId;
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/PayWx/RefreshVip");
            httpRequest.json = JsonManager.toJson(new DataRequest(vipUserRequest));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    // Stays true on network or parse failure, so a re-executing call still
                    // retries; it turns false only when the server reports the payment finished.
                    boolean isNext = true;
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<VipUserResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<VipUserResponse>>() {
                        });
                        if (response != null) {
                            if (response.isSuccessful()) {
                                isNext = !response.result.isPayFinished;
                                // A finished payment clears the stored order id, so
                                // loadDeviceIdWebData stops polling it, and clears the user
                                // refresh flag.
                                if (response.result.isPayFinished) {
                                    ConfigManager.setWxOrderId("");
                                    ConfigManager.setNeedRefreshUser(false);
                                }
                                // Same identity check and VIP deadline merge as in refreshUser,
                                // applied to result.operators.
                                if (operator != null && operator.UserId.equals(response.result.operators.UserId) && operator.UserType.equals(response.result.operators.UserType)) {
                                    if (operator.VipDeadlineDate != null && (response.result.operators.VipDeadlineDate == null || operator.VipDeadlineDate.after(response.result.operators.VipDeadlineDate))) {
                                        response.result.operators.VipDeadlineDate = operator.VipDeadlineDate;
                                    }

                                    // The operator JSON is cut from result.operators in the raw
                                    // body so extra server fields survive in storage. Any failure
                                    // in that path leaves null, and setOperator then serializes
                                    // the parsed object.
                                    String operatorJson = null;
                                    try {
                                        operatorJson = JsonManager.toJson(JsonParser.parseString(dataResponse.result)
                                                .getAsJsonObject().get("result").getAsJsonObject().get("operators"));
                                    } catch (Throwable error) {
                                        operatorJson = null;
                                    }
                                    setOperator(response.result.operators, operatorJson, true);
                                } else {
                                    updateToke(response);
                                }
                            } else {
                                updateToke(response);
                            }
                        }
                    }

                    // At most one delayed follow-up, with re-execution turned off and VipDelay
                    // used as the wait in milliseconds.
                    if (isReExecute && isNext) {
                        int delay = getDetectSetting().VipDelay;
                        if (delay > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OperatorInfo.this.refreshWxVip(false, wxOrderId);
                                }
                            }, delay);
                        } else {
                            OperatorInfo.this.refreshWxVip(false, wxOrderId);
                        }
                    }
                }
            }).execute();
        }
    }

    /**
     * Same flow as refreshWxVip for the second payment channel. The request also carries the
     * payment app id, and a finished payment clears the stored Ali order id instead.
     */
    public void refreshAliVip(boolean isReExecute, String aliOrderId) {
        if (isLogin() && ConfigManager.isNetWork()) {
            VipUserAliRequest vipUserAliRequest = new VipUserAliRequest();
            vipUserAliRequest.payAppId = "YOUR_ALIPAY_APP_ID";
            vipUserAliRequest.orderId = aliOrderId;
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/PayAli/RefreshVip");
            httpRequest.json = JsonManager.toJson(new DataRequest(vipUserAliRequest));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    boolean isNext = true;
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<VipUserResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<VipUserResponse>>() {
                        });
                        if (response != null) {
                            if (response.isSuccessful()) {
                                isNext = !response.result.isPayFinished;
                                if (response.result.isPayFinished) {
                                    ConfigManager.setAliOrderId("");
                                    ConfigManager.setNeedRefreshUser(false);
                                }
                                if (operator != null && operator.UserId.equals(response.result.operators.UserId) && operator.UserType.equals(response.result.operators.UserType)) {
                                    if (operator.VipDeadlineDate != null && (response.result.operators.VipDeadlineDate == null || operator.VipDeadlineDate.after(response.result.operators.VipDeadlineDate))) {
                                        response.result.operators.VipDeadlineDate = operator.VipDeadlineDate;
                                    }

                                    String operatorJson = null;
                                    try {
                                        operatorJson = JsonManager.toJson(JsonParser.parseString(dataResponse.result)
                                                .getAsJsonObject().get("result").getAsJsonObject().get("operators"));
                                    } catch (Throwable error) {
                                        operatorJson = null;
                                    }
                                    setOperator(response.result.operators, operatorJson, true);
                                } else {
                                    updateToke(response);
                                }
                            } else {
                                updateToke(response);
                            }
                        }
                    }

                    if (isReExecute && isNext) {
                        int delay = getDetectSetting().VipDelay;
                        if (delay > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OperatorInfo.this.refreshAliVip(false, aliOrderId);
                                }
                            }, delay);
                        } else {
                            OperatorInfo.this.refreshAliVip(false, aliOrderId);
                        }
                    }
                }
            }).execute();
        }
    }

    /**
     * Applies a token from any HttpResponse, but only when the response names the current
     * operator's user id and type and carries a non-blank token. The stored JSON is edited on its
     * AppToken property so other stored fields are kept; blank or unparsable storage falls back to
     * serializing the operator. No listeners fire, because only the token changed.
     */
    public void updateToke(HttpResponse response) {
        if (operator != null && !Validation.isBlank(response.userId) && !Validation.isBlank(response.userType)
                && !Validation.isBlank(response.token) && response.userId.equals(operator.UserId)
                && response.userType.equals(operator.UserType)) {
            operator.AppToken = response.token;
            String json = ConfigManager.getOperator();
            if (Validation.isBlank(json)) {
                setOperator(operator, null, false);
            } else {
                JsonObject jsonObject = JsonManager.fromJson(json);
                if (jsonObject == null) {
                    setOperator(operator, null, false);
                } else {
                    jsonObject.remove("AppToken");
                    jsonObject.addProperty("AppToken", operator.AppToken);
                    setOperator(operator, JsonManager.toJson(jsonObject), false);
                }
            }
        }
    }

    /**
     * Only extends VIP: a server deadline at or before the local one is ignored. On extension the
     * refresh flag is cleared and both dates are written into the stored JSON as yyyy-MM-dd
     * HH:mm:ss in the device's default time zone; then listeners are notified.
     */
    public void updateVipDeadlineDate(HttpDataResponse<VipDeadlineDateResponse> response) {
        if (operator != null && !Validation.isBlank(response.userId) && !Validation.isBlank(response.userType)
                && response.userId.equals(operator.UserId) && response.userType.equals(operator.UserType)) {
            if (operator.VipDeadlineDate == null || operator.VipDeadlineDate.before(response.result.VipDeadlineDate)) {
                ConfigManager.setNeedRefreshUser(false);
                operator.VipDeadlineDate = response.result.VipDeadlineDate;
                operator.FreeVipTime = response.result.FreeVipTime;

                String json = ConfigManager.getOperator();
                if (Validation.isBlank(json)) {
                    setOperator(operator, null, true);
                } else {
                    JsonObject jsonObject = JsonManager.fromJson(json);
                    if (jsonObject == null) {
                        setOperator(operator, null, true);
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        jsonObject.remove("VipDeadlineDate");
                        jsonObject.addProperty("VipDeadlineDate", format.format(operator.VipDeadlineDate));
                        jsonObject.remove("FreeVipTime");
                        jsonObject.addProperty("FreeVipTime", format.format(operator.FreeVipTime));
                        setOperator(operator, JsonManager.toJson(jsonObject), true);
                    }
                }
            }
        }
    }

    /**
     * Start-up loader. The detect setting is fetched first; success chains loadWebVersionData
     * unforced so version numbers can skip unchanged data, and any failure forces those loads.
     * Bidding data is requested alongside. User, payment and message refreshes run at once when
     * isNeedDeviceId is true. Otherwise they wait for a constant device id, registering a one-shot
     * listener if none exists yet.
     */
    public void loadWebData(boolean isNeedDeviceId) {
        if (ConfigManager.isNetWork()) {
            // Once the setting has loaded, later calls skip it, and with it the loadWebVersionData
            // call chained from its response.
            if (!isDetectSettingLoading && !isDetectSettingLoaded) {
                isDetectSettingLoading = true;
                HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/DetectSetting/Get");
                new HttpTask(httpRequest, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                        if (dataResponse.isSuccessful()) {
                            HttpDataResponse<DetectSetting> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<DetectSetting>>() {
                            });
                            if (response != null && response.isSuccessful()) {
                                isDetectSettingLoaded = true;
                                // Saved before loadWebVersionData runs, because that method
                                // compares version numbers from this setting.
                                setDetectSetting(response.result, getResponseResultJson(dataResponse.result));
                                loadWebVersionData(false, isNeedDeviceId);
                            } else {
                                loadWebVersionData(true, isNeedDeviceId);
                            }
                        } else {
                            loadWebVersionData(true, isNeedDeviceId);
                        }
                        // Reset only after loadWebVersionData has been started, so the flag covers
                        // the whole response handling.
                        isDetectSettingLoading = false;
                    }
                }).execute();
            }

            loadAdBiddingData(isNeedDeviceId);

            if (isNeedDeviceId) {
                loadDeviceIdWebData();
            } else {
                // A constant id comes from storage, OAID, UMID or IMEI; without one, the refreshes
                // are deferred until setDeviceId runs.
                if (Validation.isBlank(OperatorInfo.getConstantDeviceId())) {
                    OperatorInfo.addOnDeviceIdInitListener(new OnValueChangedListener<String>() {
                        @Override
                        public void onChanged(String value) {
                            loadDeviceIdWebData();
                        }
                    });
                } else {
                    loadDeviceIdWebData();
                }
            }
        }
    }

    /**
     * Polls any pending payment orders, refreshes the user and loads message counts without
     * forcing.
     */
    private void loadDeviceIdWebData() {
        String wxOrderId = ConfigManager.getWxOrderId();
        if (!Validation.isBlank(wxOrderId)) {
            refreshWxVip(true, wxOrderId);
        }
        String aliOrderId = ConfigManager.getAliOrderId();
        if (!Validation.isBlank(aliOrderId)) {
            refreshAliVip(true, aliOrderId);
        }
        refreshUser();
        loadMessageCount(false);
    }

    /**
     * Keywords are fetched when forced, or when the setting's DetectTypeKeywordVersion exceeds
     * both the bundled and stored versions. For example, setting version 3 against bundled 2 and
     * stored 2 triggers a fetch, and version 2 does not.
     */
    public void loadWebVersionData(boolean isForce, boolean isNeedDeviceId) {
        if (ConfigManager.isNetWork()) {
            DetectSetting setting = getDetectSetting();

            if (!isDetectTypeKeywordLoading && !isDetectTypeKeywordLoaded && (isForce || setting.DetectTypeKeywordVersion > Math.max(detectTypeKeywordWebVersion, ConfigManager.getDetectTypeKeywordWebVersion()))) {
                isDetectTypeKeywordLoading = true;
                HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/DetectTypeKeyword/GetList");
                new HttpTask(httpRequest, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                        if (dataResponse.isSuccessful()) {
                            HttpVersionDataResponse<List<DetectTypeKeyword>> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpVersionDataResponse<List<DetectTypeKeyword>>>() {
                            });
                            // An empty keyword list is ignored and the current table stays. The
                            // loaded flag stays false, so a later forced call can retry.
                            if (response != null && response.isSuccessful() && !response.result.isEmpty()) {
                                isDetectTypeKeywordLoaded = true;
                                setDetectTypeKeywords(response.result, getResponseResultJson(dataResponse.result), response.dataVersion);
                            }
                        }
                        isDetectTypeKeywordLoading = false;
                    }
                }).execute();
            }

            // Ad entries use the same version test by presetting isAdInfoLoaded. With setting
            // AdInfoVersion 710 against max(707, stored 708), the flag stays false and loadAdInfos
            // fetches; with 708 the flag becomes true and the request is skipped.
            if (!isForce && !isAdInfoLoaded) {
                isAdInfoLoaded = setting.AdInfoVersion <= Math.max(adInfoWebVersion, ConfigManager.getAdInfoWebVersion());
            }
            loadAdInfos(isNeedDeviceId);
        }
    }

    public String getResponseResultJson(String json) {
        return getJsonByName(json, "result");
    }

    /**
     * Returns the named top-level member of a JSON object as JSON text. It returns null when the
     * text is not an object or lacks the member, and the setters then serialize the parsed object
     * instead.
     */
    public String getJsonByName(String json, String name) {
        JsonObject jsonObject = JsonManager.fromJson(json);
        if (jsonObject == null) {
            return null;
        }
        JsonElement result = jsonObject.get(name);
        if (result == null) {
            return null;
        }
        return JsonManager.toJson(result);
    }

    /**
     * Fills in a default DetectSetting whenever the field is null, including after a server
     * response with a null result, so getDetectSetting always has an object to return.
     */
    private void initDefaultDetectSetting() {
        if (detectSetting == null) {
            detectSetting = new DetectSetting();
        }
    }

    public DetectSetting getDetectSetting() {
        initDefaultDetectSetting();
        return detectSetting;
    }

    // 旧版设置（统计开关、广告间隔），服务器不下发，取默认值
    private final ScanSetting scanSetting = new ScanSetting();

    public ScanSetting getScanSetting() {
        return scanSetting;
    }

    /**
     * isAlwayShield is read before and after the new setting is stored. If it was true before and
     * false after, the slot manager is reset and reloaded from cached slots. Raw server JSON is
     * stored together with its version; with null json the object is serialized and no version is
     * written.
     */
    private void setDetectSetting(DetectSetting item, String json) {
        boolean isShieldAd = AppManager.getInstance().isAlwayShield();
        detectSetting = item;
        if (isShieldAd && !AppManager.getInstance().isAlwayShield()) {
            adSlotManager.resetAdSlot();
            updateAdSlotManager();
        }
        if (json == null) {
            ConfigManager.setDetectSetting(JsonManager.toJson(item));
        } else {
            ConfigManager.setDetectSetting(json);
            ConfigManager.setDetectSettingWebVersion(item.DetectSettingVersion);
        }
    }

    public void loadAdBiddingData() {
        loadAdBiddingData(false);
    }

    /**
     * Slots are requested before the API configuration. The two requests are independent and each
     * is guarded by its own flags.
     */
    public void loadAdBiddingData(boolean isNeedDeviceId) {
        loadAdBiddingSlots(isNeedDeviceId);
        loadAdBiddingApi(isNeedDeviceId);
    }

    public void loadAdBiddingSlots(boolean isNeedDeviceId) {
        if (!isAdBiddingSlotLoading && !isAdBiddingSlotLoaded && ConfigManager.isNetWork()) {
            isAdBiddingSlotLoading = true;
            AdSlotRequest adSlotRequest = new AdSlotRequest();
            adSlotRequest.appId = appId;
            adSlotRequest.appVersion = ConfigManager.getVersionCode();
            // Each type sends the larger of its bundled version and the stored one, and the stored
            // one defaults to the bundled value. For example, a stored splash version of 50 sends
            // 50, and nothing stored sends 46.
            adSlotRequest.splashVersion = Math.max(splashSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Splash.name(), splashSlotWebVersion));
            adSlotRequest.bannerVersion = Math.max(bannerSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Banner.name(), bannerSlotWebVersion));
            adSlotRequest.expressVersion = Math.max(expressSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Express.name(), expressSlotWebVersion));
            adSlotRequest.expressSmallVersion = Math.max(expressSmallSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.ExpressSmall.name(), expressSmallSlotWebVersion));
            adSlotRequest.nativeVersion = Math.max(nativeSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Native.name(), nativeSlotWebVersion));
            adSlotRequest.nativeGridVersion = Math.max(nativeGridSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.NativeGrid.name(), nativeGridSlotWebVersion));
            adSlotRequest.rewardVersion = Math.max(rewardSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Reward.name(), rewardSlotWebVersion));
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/AdBiddingSlot/GetAdSlots");
            httpRequest.json = JsonManager.toJson(new DataRequest(adSlotRequest, isNeedDeviceId));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<AdSlotResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<AdSlotResponse>>() {
                        });
                        if (response != null && response.isSuccessful()) {
                            isAdBiddingSlotLoaded = true;
                            // Read once and passed to every slot update in this response.
                            boolean isAlwayShield = AppManager.getInstance().isAlwayShield();
                            JsonObject jsonObject = JsonManager.fromJson(dataResponse.result);
                            AdSlotResponse adSlotResponse = response.result;
                            // A type is applied only when present with a non-empty list, so an
                            // empty list from the server leaves the current slots in place. The
                            // raw adSlots JSON and the version are saved only when the body
                            // reparses; otherwise the parsed list is reserialized and no version
                            // is saved.
                            if (adSlotResponse.splashSlot != null && adSlotResponse.splashSlot.adSlots != null && !adSlotResponse.splashSlot.adSlots.isEmpty()) {
                                String type = AdSlotType.Splash.name();
                                if (jsonObject == null) {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(adSlotResponse.splashSlot.adSlots));
                                } else {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(jsonObject.getAsJsonObject("result")
                                            .getAsJsonObject("splashSlot").get("adSlots")));
                                    ConfigManager.setAdSlotWebVersion(type, adSlotResponse.splashSlot.version);
                                }
                                adSlotManager.updateSplashSlot(adSlotResponse.splashSlot.adSlots, isAlwayShield);
                            }
                            if (adSlotResponse.bannerSlot != null && adSlotResponse.bannerSlot.adSlots != null && !adSlotResponse.bannerSlot.adSlots.isEmpty()) {
                                String type = AdSlotType.Banner.name();
                                if (jsonObject == null) {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(adSlotResponse.bannerSlot.adSlots));
                                } else {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(jsonObject.getAsJsonObject("result")
                                            .getAsJsonObject("bannerSlot").get("adSlots")));
                                    ConfigManager.setAdSlotWebVersion(type, adSlotResponse.bannerSlot.version);
                                }
                                adSlotManager.updateBannerSlot(adSlotResponse.bannerSlot.adSlots, isAlwayShield);
                            }
                            if (adSlotResponse.expressSmallSlot != null && adSlotResponse.expressSmallSlot.adSlots != null && !adSlotResponse.expressSmallSlot.adSlots.isEmpty()) {
                                String type = AdSlotType.ExpressSmall.name();
                                if (jsonObject == null) {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(adSlotResponse.expressSmallSlot.adSlots));
                                } else {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(jsonObject.getAsJsonObject("result")
                                            .getAsJsonObject("expressSmallSlot").get("adSlots")));
                                    ConfigManager.setAdSlotWebVersion(type, adSlotResponse.expressSmallSlot.version);
                                }
                                adSlotManager.updateExpressSmallSlot(adSlotResponse.expressSmallSlot.adSlots, isAlwayShield);
                            }
                            if (adSlotResponse.rewardSlot != null && adSlotResponse.rewardSlot.adSlots != null && !adSlotResponse.rewardSlot.adSlots.isEmpty()) {
                                String type = AdSlotType.Reward.name();
                                if (jsonObject == null) {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(adSlotResponse.rewardSlot.adSlots));
                                } else {
                                    ConfigManager.setAdSlots(type, JsonManager.toJson(jsonObject.getAsJsonObject("result")
                                            .getAsJsonObject("rewardSlot").get("adSlots")));
                                    ConfigManager.setAdSlotWebVersion(type, adSlotResponse.rewardSlot.version);
                                }
                                adSlotManager.updateRewardSlot(adSlotResponse.rewardSlot.adSlots, isAlwayShield);
                            }
                        }
                    }
                    isAdBiddingSlotLoading = false;
                }
            }).execute();
        }
    }

    /**
     * Returns cached slots for a type only when its stored version exceeds the bundled one and
     * JSON is present. Otherwise it returns null, and the caller leaves the manager's current
     * slots for that type.
     */
    private List<AdBiddingSlot> getAdBiddingSlots(String type, int lastVersion) {
        if (ConfigManager.getAdSlotWebVersion(type, lastVersion) > lastVersion) {
            String json = ConfigManager.getAdSlots(type);
            if (!Validation.isBlank(json)) {
                return JsonManager.fromJson(json, new TypeToken<List<AdBiddingSlot>>() {
                });
            }
        }
        return null;
    }

    public AdSlotManager getAdSlotManager() {
        return adSlotManager;
    }

    /**
     * Restores splash, banner, small express and reward slots from cache; a missing or empty list
     * leaves that type untouched.
     */
    private void updateAdSlotManager() {
        boolean isAlwayShield = AppManager.getInstance().isAlwayShield();
        List<AdBiddingSlot> list = getAdBiddingSlots(AdSlotType.Splash.name(), splashSlotWebVersion);
        if (list != null && !list.isEmpty()) {
            adSlotManager.updateSplashSlot(list, isAlwayShield);
        }
        list = getAdBiddingSlots(AdSlotType.Banner.name(), bannerSlotWebVersion);
        if (list != null && !list.isEmpty()) {
            adSlotManager.updateBannerSlot(list, isAlwayShield);
        }
        list = getAdBiddingSlots(AdSlotType.ExpressSmall.name(), expressSmallSlotWebVersion);
        if (list != null && !list.isEmpty()) {
            adSlotManager.updateExpressSmallSlot(list, isAlwayShield);
        }
        list = getAdBiddingSlots(AdSlotType.Reward.name(), rewardSlotWebVersion);
        if (list != null && !list.isEmpty()) {
            adSlotManager.updateRewardSlot(list, isAlwayShield);
        }
    }

    /**
     * Requests the bidding API configuration with the larger of the bundled and stored versions.
     */
    public void loadAdBiddingApi(boolean isNeedDeviceId) {
        if (!isAdBiddingApiLoading && !isAdBiddingApiLoaded && ConfigManager.isNetWork()) {
            isAdBiddingApiLoading = true;
            AdBiddingApiRequest adBiddingApiRequest = new AdBiddingApiRequest();
            adBiddingApiRequest.appId = appId;
            adBiddingApiRequest.appVersion = ConfigManager.getVersionCode();
            adBiddingApiRequest.apiVersion = Math.max(adBiddingApiWebVersion, ConfigManager.getAdBiddingApiWebVersion());
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/AdBiddingApi/GetAdApi");
            httpRequest.json = JsonManager.toJson(new DataRequest(adBiddingApiRequest, isNeedDeviceId));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<AdApiResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<AdApiResponse>>() {
                        });
                        if (response != null && response.isSuccessful()) {
                            // Success marks the load done even when adBiddingApi is null, in which
                            // case the current configuration stays.
                            isAdBiddingApiLoaded = true;
                            if (response.result.adBiddingApi != null) {
                                JsonObject jsonObject = JsonManager.fromJson(dataResponse.result);
                                if (jsonObject == null) {
                                    ConfigManager.setAdBiddingApi(JsonManager.toJson(response.result.adBiddingApi));
                                } else {
                                    ConfigManager.setAdBiddingApi(JsonManager.toJson(jsonObject
                                            .getAsJsonObject("result").getAsJsonObject("adBiddingApi")));
                                    // The version is saved only when the raw body reparsed and the
                                    // response carries a version.
                                    if (response.result.version != null) {
                                        ConfigManager.setAdBiddingApiWebVersion(response.result.version);
                                    }
                                }
                                adBiddingApi = response.result.adBiddingApi;
                            }
                        }
                    }
                    isAdBiddingApiLoading = false;
                }
            }).execute();
        }
    }

    /**
     * Fills in a default object whenever the field is null, so getAdBiddingApi always has an
     * object to return.
     */
    private void initDefaultAdBiddingApi() {
        if (adBiddingApi == null) {
            adBiddingApi = new AdBiddingApi();
        }
    }

    public AdBiddingApi getAdBiddingApi() {
        initDefaultAdBiddingApi();
        return adBiddingApi;
    }

    /**
     * Builds the fallback keyword table when the current one is null or empty. Each entry holds
     * comma-separated keywords for one detect type, and a type may appear twice, once per compare
     * type, as animal and plant do.
     */
    private void initDefaultDetectTypeKeywords() {
        if (detectTypeKeywords == null || detectTypeKeywords.isEmpty()) {
            List<DetectTypeKeyword> keywords = new ArrayList<>();
            DetectTypeKeyword item = new DetectTypeKeyword();
            item.KeywordType = DetectType.people.name();
            item.Keyword = "人脸,人物特写,人物活动,女人,美女,女孩,男人,帅哥,男孩,合照,肌肉男,老年人,非洲黑人,头发,儿童,小女孩," +
                    "歌唱家,中年男性,中年女性,婴儿,空姐,军人";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.animal.name();
            item.Keyword = "昆虫,虫子,鱼类,鱼,缸鱼,鸟类,鸟,乌龟,蛇,小狗";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.ingredient.name();
            item.Keyword = "水果,新鲜水果,蔬菜,新鲜蔬菜";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.plant.name();
            item.Keyword = "树,树干,花卉,花,水草,草,生态林,树林,蘑菇,仿真花,仿真花卉,花篮";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.car.name();
            item.Keyword = "轿车,客车,货车,SUV,汽车,面包车,房车,跑车,卡车";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.dish.name();
            item.Keyword = "菜,菜肴";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.landmark.name();
            item.Keyword = "建筑,都市夜景,桥梁,山峦,游乐场,街道,雕像,寺塔,居民楼,历史遗迹,楼阁,剧院/博物馆/礼堂";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.currency.name();
            item.Keyword = "纸币,外币,硬币,钱币,古币";
            item.CompareType = CompareType.Equal.name();
            keywords.add(item);

            /**
             * 比较类型为Contain，放在Equal之后
             */
            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.animal.name();
            item.Keyword = "动物";
            item.CompareType = CompareType.Contain.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.plant.name();
            item.Keyword = "盆栽,盆景,植物";
            item.CompareType = CompareType.Contain.name();
            keywords.add(item);

            item = new DetectTypeKeyword();
            item.KeywordType = DetectType.logo.name();
            item.Keyword = "商标";
            item.CompareType = CompareType.Contain.name();
            keywords.add(item);

            detectTypeKeywords = keywords;
        }
    }

    public List<DetectTypeKeyword> getDetectTypeKeywords() {
        initDefaultDetectTypeKeywords();
        return detectTypeKeywords;
    }

    /**
     * Raw server JSON is stored together with a version. A response dataVersion is saved as given.
     * Without one, the setting's DetectTypeKeywordVersion is saved only if higher than the stored
     * value, so that path never lowers the stored version. With null json the list is serialized
     * and no version is written.
     */
    private void setDetectTypeKeywords(List<DetectTypeKeyword> items, String json, Integer dataVersion) {
        detectTypeKeywords = items;
        if (json == null) {
            ConfigManager.setDetectTypeKeywords(JsonManager.toJson(items));
        } else {
            ConfigManager.setDetectTypeKeywords(json);
            if (dataVersion == null) {
                int version = getDetectSetting().DetectTypeKeywordVersion;
                if (version > ConfigManager.getDetectTypeKeywordWebVersion()) {
                    ConfigManager.setDetectTypeKeywordWebVersion(version);
                }
            } else {
                ConfigManager.setDetectTypeKeywordWebVersion(dataVersion);
            }
        }
    }

    public void addOnAdInfoListener(OnActionListener listener) {
        onAdInfoListeners.add(listener);
    }

    public void removeOnAdInfoListener(OnActionListener listener) {
        onAdInfoListeners.remove(listener);
    }

    public void loadAdInfos() {
        loadAdInfos(false);
    }

    /**
     * Fetches the promotional entries for this app. Unlike keywords, an empty list from the server
     * is accepted and replaces the current entries.
     */
    public void loadAdInfos(boolean isNeedDeviceId) {
        if (!isAdInfoLoading && !isAdInfoLoaded && ConfigManager.isNetWork()) {
            isAdInfoLoading = true;
            AppIdRequest appIdRequest = new AppIdRequest();
            appIdRequest.appId = appId;
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/AdInfo/GetList");
            httpRequest.json = JsonManager.toJson(new DataRequest(appIdRequest, isNeedDeviceId));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    if (dataResponse.isSuccessful()) {
                        HttpVersionDataResponse<List<AdInfo>> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpVersionDataResponse<List<AdInfo>>>() {
                        });
                        if (response != null && response.isSuccessful()) {
                            isAdInfoLoaded = true;
                            setAdInfos(response.result, getResponseResultJson(dataResponse.result), response.dataVersion);
                        }
                    }
                    isAdInfoLoading = false;
                }
            }).execute();
        }
    }

    /**
     * Replaces adInfos with one hidden detail entry keyed DetectBaiKe. Its AdType matches neither
     * Setting nor Title, so it fills only detectBaiKeAd, and IsAd 0 keeps it even when ads are
     * shielded. AppParam and UrlJsFilter hold JSON text: three boolean launch parameters, and a
     * script for one host that removes page sections and clears one top padding.
     */
    private void initDefaultAdInfos() {
        List<AdInfo> items = new ArrayList<>();
        AdInfo baikeItem = new AdInfo();
        baikeItem.AdId = "434db33d-5583-41ab-a358-5d28d213ff98";
        baikeItem.AdTitle = "识图详情";
        baikeItem.AdKey = "DetectBaiKe";
        baikeItem.AdDes = "识图详情";
        baikeItem.AdType = "Hide";
        baikeItem.AdIconUrl = "http://www.imagedetect.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20200528/13e6cd31-1449-410b-b009-26e8150c0167.png";
        baikeItem.ShowIndex = 4;
        baikeItem.AppId = appId;
        baikeItem.AppClass = ".BaiKeActivity";
        String param = "[{\"ParamKey\":\"isShowAd\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isPrivate\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isDirectExit\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}]";
        baikeItem.AppParam = param;
        String js = "[{\"Url\":\"baike.baidu.com\",\"JsContent\":\"javascript:var ids=[\\\"rt-head\\\"" +
                ",\\\"rt-body\\\",\\\"bottomMenu\\\",\\\"copyright\\\",\\\"bottom-logo\\\"];for(var " +
                "i=0;i<ids.length;i++){var view=document.getElementsByClassName(ids[i]);if(view&&" +
                "view.length>0){if(i==1){view[0].style.paddingTop=0}else{view[0].remove()}}};\"}]";
        baikeItem.UrlJsFilter = js;
        baikeItem.IsAd = 0;
        items.add(baikeItem);

        adInfos = items;
        divideAdInfos();
    }

    /**
     * Versions are saved as in setDetectTypeKeywords, here using AdInfoVersion. refreshAdInfos
     * then refilters the entries and notifies ad info listeners.
     */
    private void setAdInfos(List<AdInfo> infos, String json, Integer dataVersion) {
        adInfos = infos;
        if (json == null) {
            ConfigManager.setAdInfos(JsonManager.toJson(infos));
        } else {
            ConfigManager.setAdInfos(json);
            if (dataVersion == null) {
                int version = getDetectSetting().AdInfoVersion;
                if (version > ConfigManager.getAdInfoWebVersion()) {
                    ConfigManager.setAdInfoWebVersion(version);
                }
            } else {
                ConfigManager.setAdInfoWebVersion(dataVersion);
            }
        }
        refreshAdInfos();
    }

    /**
     * Keeps an entry when the app version code lies within its optional min and max, the current
     * time lies within its optional start and deadline, its store is not shielded, and either
     * isSkipAd is true (ads not shielded) or IsAd is 0. For example, version code 30 passes
     * AppMinVersion 25 with no max, but fails when AppMaxVersion is 29.
     */
    private void divideAdInfos() {
        boolean isSkipAd = !isShieldAd();
        settingAds.clear();
        titleAds.clear();
        detectBaiKeAd = null;

        int version = ConfigManager.getVersionCode();
        for (int i = 0; i < adInfos.size(); i++) {
            AdInfo item = adInfos.get(i);
            if ((item.AppMinVersion == null || item.AppMinVersion <= version)
                    && (item.AppMaxVersion == null || item.AppMaxVersion >= version)
                    && (item.StartDate == null || item.StartDate.getTime() <= System.currentTimeMillis())
                    && (item.DeadlineDate == null || item.DeadlineDate.getTime() >= System.currentTimeMillis())
                    && (isSkipAd || item.IsAd == 0) && !AppManager.getInstance().isShieldStore(item.ShieldStore)) {
                // AdType is matched by substring, so a value containing both Setting and Title
                // lands in both lists; the last kept DetectBaiKe entry wins.
                if (!Validation.isBlank(item.AdType)) {
                    if (item.AdType.contains(AdType.Setting.name())) {
                        settingAds.add(item);
                    }
                    if (item.AdType.contains(AdType.Title.name())) {
                        titleAds.add(item);
                    }
                }
                if ("DetectBaiKe".equals(item.AdKey)) {
                    detectBaiKeAd = item;
                }
            }
        }
    }

    private void refreshAdInfos() {
        divideAdInfos();
        for (int i = 0; i < onAdInfoListeners.size(); i++) {
            onAdInfoListeners.get(i).onAction();
        }
    }

    public List<AdInfo> getSettingAds() {
        return settingAds;
    }

    public List<AdInfo> getTitleAds() {
        return titleAds;
    }

    public AdInfo getDetectBaiKeAd() {
        return detectBaiKeAd;
    }

    public void addOnMessageCountListener(OnActionListener listener) {
        onMessageCountListeners.add(listener);
    }

    public void removeOnMessageCountListener(OnActionListener listener) {
        onMessageCountListeners.remove(listener);
    }

    /**
     * isForce bypasses only the loaded flag, never a request in flight. setOperator forces a
     * reload when the push alias changes.
     */
    public void loadMessageCount(boolean isForce) {
        if (!isMessageCountLoading && (isForce || !isMessageCountLoaded) && ConfigManager.isNetWork()) {
            isMessageCountLoading = true;
            AppIdRequest appIdRequest = new AppIdRequest();
            appIdRequest.appId = appId;
            HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/Message/getMessageCount");
            httpRequest.json = JsonManager.toJson(new DataRequest(appIdRequest));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                    // Loaded only when the response parsed and succeeded, so after a failure a
                    // later unforced call retries.
                    isMessageCountLoaded = setMessageCount(dataResponse);
                    isMessageCountLoading = false;
                }
            }).execute();
        }
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }

    /**
     * 保存消息数量，并依次尝试各厂商桌面的角标接口更新应用角标
     */
    public void setMessageCount(MessageCount item, String json) {
        messageCount = item;
        ConfigManager.setMessageCount(json == null ? JsonManager.toJson(item) : json);
        // Listeners are notified before any badge update, so on-screen counts change even when
        // every badge path fails.
        for (int i = 0; i < onMessageCountListeners.size(); i++) {
            onMessageCountListeners.get(i).onAction();
        }

        // The badge shows messages plus feedback, and 0 for a null item; an error while adding
        // ends the method without touching the badge.
        int badgenumber = 0;
        try {
            if (item != null) {
                badgenumber = item.messageCount + item.feedbackCount;
            }
        } catch (Throwable ignored) {
            return;
        }
        // Badge paths are tried in order, and the first call that does not throw returns, so each
        // later path runs only after the earlier ones failed.
        try {
            ///定义Bundle对象，用于传递参数
            Bundle bundle = new Bundle();
            ///参数：应用程序包名、要启动的Activity的完整类名（包名+类名）、要显示的角标数值
            bundle.putString("package", "com.image.detect");
            bundle.putString("class", "com.image.detect.SplashActivity");
            bundle.putInt("badgenumber", badgenumber);
            ///调用系统当前ContentProvider的call()方法传递参数
            MainApplication.getContent().call(Uri.parse("content://com.huawei.android.launcher.settings" +
                    "/badge/"), "change_badge", null, bundle);
            return;
        } catch (Throwable ignored) {

        }
        try {
            ///定义Bundle对象，用于传递参数
            Bundle bundle = new Bundle();
            ///参数：应用程序包名、要启动的Activity的完整类名（包名+类名）、要显示的角标数值
            bundle.putString("package", "com.image.detect");
            bundle.putString("class", "com.image.detect.SplashActivity");
            bundle.putInt("badgenumber", badgenumber);
            ///调用系统当前ContentProvider的call()方法传递参数
            MainApplication.getContent().call(Uri.parse("content://com.hihonor.android.launcher.settings" +
                    "/badge/"), "change_badge", null, bundle);
            return;
        } catch (Throwable ignored) {

        }
        // This provider takes different bundle keys and a different method name from the earlier
        // two.
        try {
            ///定义Bundle对象，用于传递参数
            Bundle bundle = new Bundle();
            ///参数1：应用程序包名；
            ///参数2：要显示的角标数值
            bundle.putString("app_badge_packageName", "com.image.detect");
            bundle.putInt("app_badge_count", badgenumber);
            ///调用系统当前ContentProvider的call()方法传递参数
            MainApplication.getContent().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount",
                    null, bundle);
            return;
        } catch (Throwable ignored) {

        }
        // Runs only when ConfigManager reports an OS version. At or below 12.0 a provider client
        // is used; above 12.0 a broadcast is sent. A blank version falls through to the next path.
        try {
            String version = ConfigManager.getVivoOsVersion();
            if (!Validation.isBlank(version)) {
                if (ConfigManager.compareVersion(version, "12.0") <= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package", "com.image.detect");
                    bundle.putString("class", "com.image.detect.SplashActivity");
                    bundle.putInt("badgenumber", badgenumber);
                    ContentProviderClient contentProviderClient = null;
                    try {
                        contentProviderClient = MainApplication.getContent().acquireUnstableContentProviderClient(Uri.parse("content://com.vivo.abe.provider.launcher.notification.num"));
                        if (contentProviderClient != null) {
                            contentProviderClient.call("change_badge", null, bundle);
                            // Before API 24 the client has no close method, so release is used
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentProviderClient.close();
                            } else {
                                contentProviderClient.release();
                            }
                            return;
                        }
                    } catch (Throwable ignored) {

                    }
                    // Reached when no client was acquired or the call threw; frees any acquired
                    // client before falling through.
                    if (contentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClient.close();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                } else {
                    try {
                        ///新建一个intent，Action 为规定好的值，并给出应用包名和具体的activity名
                        Intent intent = new Intent();
                        intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                        intent.putExtra("packageName", "com.image.detect");
                        intent.putExtra("className", "com.image.detect.SplashActivity");
                        intent.putExtra("notificationNum", badgenumber);
                        try {
                            ///反射获取 FLAG_RECEIVER_INCLUDE_BACKGROUND 的值
                            Class<?> intentClass = Class.forName(Intent.class.getCanonicalName());
                            Field field = intentClass.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND");
                            Object object = field.get(intentClass);
                            if (object == null) {
                                ///反射值为空时，传入固定值 16777216
                                intent.addFlags(16777216);
                            } else {
                                intent.addFlags((int) object);
                            }
                        } catch (Throwable error) {
                            ///反射失败时，传入固定值 16777216
                            intent.addFlags(16777216);
                        }
                        application.sendBroadcast(intent);
                        return;
                    } catch (Throwable ignored) {

                    }
                }
            }
        } catch (Throwable error) {
            // Any error escaping this branch ends the whole badge update instead of trying the
            // later paths.
            return;
        }
        try {
            ///定义Bundle对象，用于传递参数
            Bundle bundle = new Bundle();
            ///参数：应用程序包名、要启动的Activity的完整类名（包名+类名）、要显示的角标数值
            bundle.putString("package", "com.image.detect");
            bundle.putString("class", "com.image.detect.SplashActivity");
            bundle.putInt("badge_number", badgenumber);
            ///调用系统当前ContentProvider的call()方法传递参数
            MainApplication.getContent().call(Uri.parse("content://com.meizu.flyme.launcher.app_extras" +
                    "/badge_extras"), "change_badge", null, bundle);
            return;
        } catch (Throwable ignored) {

        }
        // Last path, through the push agent; reached only when every earlier path threw or was
        // skipped.
        try {
            PushAgent.getInstance(application).setBadgeNum(badgenumber);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Parses a message count response and applies it. Returns true only for a parsed, successful
     * response, which callers use as their loaded or notify signal.
     */
    public boolean setMessageCount(DataResponse<String> dataResponse) {
        if (dataResponse.isSuccessful()) {
            HttpDataResponse<MessageCount> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<MessageCount>>() {
            });
            if (response != null && response.isSuccessful()) {
                setMessageCount(response.result, getResponseResultJson(dataResponse.result));
                return true;
            }
        }
        return false;
    }

    /**
     * Marks messages as read and applies the counts returned. The listener gets onSuccess after
     * the counts are applied, or onFail with a server error string for an unparsable body, the
     * server's message, or the transport message; a null listener is allowed.
     */
    public void lookMessage(MessageLookRequest messageLookRequest, final OnOperationListener onOperationListener) {
        HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/Message/lookMessage");
        httpRequest.json = JsonManager.toJson(new DataRequest(messageLookRequest));
        new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                if (dataResponse.isSuccessful()) {
                    HttpDataResponse<MessageCount> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<MessageCount>>() {
                    });
                    if (response == null) {
                        if (onOperationListener != null) {
                            onOperationListener.onFail(MainApplication.getResString(R.string.server_error));
                        }
                    } else if (response.isSuccessful()) {
                        setMessageCount(response.result, getResponseResultJson(dataResponse.result));
                        if (onOperationListener != null) {
                            onOperationListener.onSuccess();
                        }
                    } else {
                        if (onOperationListener != null) {
                            onOperationListener.onFail(response.message);
                        }
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onFail(dataResponse.message);
                    }
                }
            }
        }).execute();
    }

    /**
     * The callback runs only after counts were applied; failures do not reach it.
     */
    public void lookFeedback(MessageLookRequest messageLookRequest, final OnActionListener messageCountListener) {
        HttpRequest httpRequest = new HttpRequest("https://app.imagedetect.example/api/Message/lookFeedback");
        httpRequest.json = JsonManager.toJson(new DataRequest(messageLookRequest));
        new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isCache, DataResponse<String> dataResponse, Map<String, Cookie> cookiesMap) {
                if (setMessageCount(dataResponse)) {
                    if (messageCountListener != null) {
                        messageCountListener.onAction();
                    }
                }
            }
        }).execute();
    }

    /**
     * Creates and initializes the instance under sLock, so init completes before any caller gets
     * the instance; init runs on whichever thread asks first.
     */
    public static OperatorInfo getInstance() {
        synchronized (sLock) {
            if (operatorInfo == null) {
                operatorInfo = new OperatorInfo();
                operatorInfo.init();
            }
            return operatorInfo;
        }
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * Replaces the operator and persists it. A null operator stores an empty string, which init
     * reads as signed out, and null json serializes the object. For a present operator the ad SDK
     * receives the user id and an age.
     */
    public void setOperator(Operator item, String json, boolean isSendListener) {
        // Login state is captured before the swap so a sign-in or sign-out can be detected below.
        boolean isLogin = isLogin();
        operator = item;
        if (item == null) {
            json = "";
        } else if (json == null) {
            json = JsonManager.toJson(item);
        }
        ConfigManager.setOperator(json);
        if (item != null) {
            WindAds.setUserId(item.UserId);
            if (item.Birthday != null) {
                Calendar calendarUser = Calendar.getInstance();
                calendarUser.setTime(item.Birthday);
                Calendar calendarNow = Calendar.getInstance();
                // Age is the difference in calendar years only, so someone born late in the
                // previous year counts as 1; zero or negative ages are not sent.
                int age = calendarNow.get(Calendar.YEAR) - calendarUser.get(Calendar.YEAR);
                if (age > 0) {
                    WindAds.sharedAds().setUserAge(age);
                }
            }
        }
        if (isSendListener) {
            // An alias change means a different user, so message counts are reloaded even if
            // already loaded.
            if (refreshPushUserId()) {
                loadMessageCount(true);
            }
            sendUserChangedListener();
            // Shield and VIP are recomputed and compared with the cached fields. A shield change
            // fires ad-changed listeners after the ad lists are rebuilt. A VIP change, or
            // otherwise a login change, fires ad-freed listeners.
            boolean isVip = isVip(), isShieldAd = isVip || isAdFree();
            if (this.isShieldAd != isShieldAd) {
                this.isShieldAd = isShieldAd;
                sendAdChangedListener();
            }
            if (this.isVip != isVip) {
                this.isVip = isVip;
                sendAdFreedListener();
            } else if (isLogin != isLogin()) {
                sendAdFreedListener();
            }
        }
    }

    /**
     * Moves the push alias to the current user id. A non-blank previous alias is deleted and a
     * non-blank new one is set, with both results ignored. Returns true only when the id changed;
     * for example, signing out turns the current alias into an empty id and returns true.
     */
    public boolean refreshPushUserId() {
        String id = operator == null ? "" : operator.UserId;
        if (!id.equals(pushUserId)) {
            PushAgent pushAgent = PushAgent.getInstance(application);
            if (!Validation.isBlank(pushUserId)) {
                pushAgent.deleteAlias(pushUserId, "UserId", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            }

            pushUserId = id;
            if (!Validation.isBlank(pushUserId)) {
                pushAgent.setAlias(pushUserId, "UserId", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Null counts as 0 and negative values use their absolute value; for example, 13 and -13 both
     * give 13 % 10 = 3, the fourth drawable.
     */
    public static int getUserLogo(Integer index) {
        if (index == null) {
            index = 0;
        }
        return userLogos[Math.abs(index) % userLogos.length];
    }

    /**
     * Reads the channel from the manifest meta-data once; a blank value becomes "App".
     */
    public static String getAppStore() {
        if (appStore == null) {
            String channel = ConfigManager.getMetaData("UMENG_CHANNEL");
            appStore = Validation.isBlank(channel) ? "App" : channel;
        }
        return appStore;
    }

    /**
     * The brand is upper-cased before matching, so any capitalization of the two listed brands
     * maps to its label; every other brand, and an empty one, gives "Android".
     */
    public static String getManufacturer() {
        if (manufacturer == null) {
            String brand = Build.MANUFACTURER;
            if (Validation.isEmpty(brand)) {
                manufacturer = "Android";
            } else {
                brand = brand.toUpperCase();
                if ("HUAWEI".equals(brand)) {
                    manufacturer = "HuaWei";
                } else if ("HONOR".equals(brand)) {
                    manufacturer = "Honor";
                } else {
                    manufacturer = "Android";
                }
            }
        }
        return manufacturer;
    }

    /**
     * Asks the HMS package manager once; any failure caches 0. isHms compares the result with a
     * fixed minimum version code.
     */
    public static int getHmsVersion() {
        if (hmsVersion == null) {
            try {
                hmsVersion = HMSPackageManager.getInstance(MainApplication.getApplication()).getHmsVersionCode();
            } catch (Throwable error) {
                hmsVersion = 0;
            }
        }
        return hmsVersion;
    }

    public static boolean isHms() {
        return getHmsVersion() >= 400300;
    }

    /**
     * Uses the stored value when valid. Otherwise it reads the telephony id only below Android Q,
     * persists it if valid, and caches an empty string for any other outcome, including a thrown
     * exception.
     */
    public static String getImei() {
        if (imei == null) {
            String value = ConfigManager.getImei();
            if (Validation.isBlank(value) || Validation.isInvalidId(value)) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        value = ((TelephonyManager) MainApplication.getService(Context.TELEPHONY_SERVICE))
                                .getDeviceId();
                        if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                            ConfigManager.setImei(value);
                        } else {
                            value = "";
                        }
                    } else {
                        value = "";
                    }
                } catch (Throwable error) {
                    value = "";
                }
            }
            imei = value;
        }
        return imei;
    }

    /**
     * Same flow as getImei, reading the subscriber id.
     */
    public static String getImsi() {
        if (imsi == null) {
            String value = ConfigManager.getImsi();
            if (Validation.isBlank(value) || Validation.isInvalidId(value)) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        value = ((TelephonyManager) MainApplication.getService(Context.TELEPHONY_SERVICE))
                                .getSubscriberId();
                        if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                            ConfigManager.setImsi(value);
                        } else {
                            value = "";
                        }
                    } else {
                        value = "";
                    }
                } catch (Throwable error) {
                    value = "";
                }
            }
            imsi = value;
        }
        return imsi;
    }

    /**
     * Same flow using the secure settings id. Values that are blank, invalid or equal to the
     * listed literal are discarded.
     */
    public static String getAndroidID() {
        if (androidId == null) {
            String value = ConfigManager.getAndroidId();
            if (Validation.isBlank(value) || Validation.isInvalidId(value)) {
                try {
                    value = Settings.Secure.getString(MainApplication.getContent(), Settings.Secure.ANDROID_ID);
                    if (!Validation.isBlank(value) && !Validation.isInvalidId(value) && !"9774d56d682e549c".equals(value)) {
                        ConfigManager.setAndroidId(value);
                    } else {
                        value = "";
                    }
                } catch (Throwable error) {
                    value = "";
                }
            }
            androidId = value;
        }
        return androidId;
    }

    /**
     * A stored valid value is returned at once. Otherwise the first call returns empty and starts
     * a lookup; its result is applied on the UI thread, persisted if valid, and followed by
     * getDeviceId, so a device id can form once the OAID arrives.
     */
    public static String getOaId() {
        if (oaId == null) {
            String value = ConfigManager.getOaId();
            if (Validation.isBlank(value) || Validation.isInvalidId(value)) {
                oaId = "";
                UMConfigure.getOaid(MainApplication.getApplication(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Validation.isBlank(oaid) || Validation.isInvalidId(oaid)) {
                                    oaId = "";
                                } else {
                                    oaId = oaid;
                                    ConfigManager.setOaId(oaid);
                                    getDeviceId();
                                }
                            }
                        });
                    }
                });
            } else {
                oaId = value;
            }
        }
        return oaId;
    }

    /**
     * Tries sources in a fixed order (stored id, OAID, UMID, IMEI), and the first valid one is
     * prefixed and persisted. Returns null when none is usable yet, for example while the OAID
     * lookup is pending.
     */
    public static String getConstantDeviceId() {
        if (deviceId == null) {
            String value = ConfigManager.getDeviceId();
            if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                deviceId = value;
                return deviceId;
            }

            value = getOaId();
            if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                setDeviceId("oaid:" + value);
                return deviceId;
            }

            value = UMConfigure.getUMIDString(MainApplication.getApplication());
            if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                setDeviceId("umid:" + value);
                return deviceId;
            }

            value = getImei();
            if (!Validation.isBlank(value) && !Validation.isInvalidId(value)) {
                setDeviceId("imei:" + value);
                return deviceId;
            }
        }
        return deviceId;
    }

    /**
     * Always produces an id. After the constant sources it falls back to the Android id and IMSI,
     * and finally to a random value.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            getConstantDeviceId();

            if (deviceId == null) {
                String androidId = getAndroidID();
                String imsi = getImsi();
                if (!Validation.isBlank(androidId) && !Validation.isInvalidId(androidId)) {
                    if (!Validation.isBlank(imsi) && !Validation.isInvalidId(imsi)) {
                        // Both ids are joined as "androidId,imsi" and hashed with getMd5; for
                        // example, ids abc and 123 hash the text "abc,123".
                        setDeviceId("androidid_imsi:" + AdvancedEncryption.getMd5(androidId + "," + imsi));
                    } else {
                        setDeviceId("androidid:" + androidId);
                    }
                } else {
                    if (!Validation.isBlank(imsi) && !Validation.isInvalidId(imsi)) {
                        setDeviceId("imsi:" + imsi);
                    } else {
                        // A fresh UUID plus the current time in milliseconds is hashed. Because
                        // getConstantDeviceId reads the stored id first, this value stays stable
                        // across restarts once persisted.
                        setDeviceId("uuid:" + AdvancedEncryption.getMd5(UUID.randomUUID().toString() + new Date().getTime()));
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Persists the id, then runs the waiting listeners one at a time, removing each before calling
     * it, so a listener registered during a callback is also run in this loop.
     */
    private static void setDeviceId(String id) {
        deviceId = id;
        ConfigManager.setDeviceId(id);
        while (!onDeviceIdInitListeners.isEmpty()) {
            OnValueChangedListener<String> listener = onDeviceIdInitListeners.get(0);
            onDeviceIdInitListeners.remove(listener);
            listener.onChanged(id);
        }
    }

    /**
     * Queues a one-shot callback for the next setDeviceId. An id set earlier is not replayed, so
     * callers check getConstantDeviceId first, as loadWebData does.
     */
    public static void addOnDeviceIdInitListener(OnValueChangedListener<String> listener) {
        onDeviceIdInitListeners.add(listener);
    }
}
