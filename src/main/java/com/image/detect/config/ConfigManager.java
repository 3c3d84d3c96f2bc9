/*
 * Gives static access to one private SharedPreferences file and to device, package, network and
 * view helpers. Typed get/set pairs read a key with a default and write it with apply, except
 * ShowConceal and FontScale, which commit. Preferences are always reached through
 * MainApplication.getApplication, so the application object must exist before any call. The font
 * scale is read once into a static cache that clearAppFontSize empties, and the selected skin is
 * resolved through SkinManager with built-in colors as the last fallback.
 */
package com.image.detect.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.image.detect.MainApplication;
import com.image.detect.skin.Skin;
import com.image.detect.skin.SkinManager;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置管理：偏好设置（SharedPreferences）及屏幕、版本、网络等工具方法
 */
public class ConfigManager {
    private static final String name = "config";

    // 默认皮肤颜色
    private static final int[] defaultSkins = new int[]{0xFF2C8EF8, 0xFF1AAD19, 0xFFF56C6C, 0xFFFF9800, 0xFF9C27B0, 0xFF607D8B};

    // 应用字体缩放缓存（clearAppFontSize 后重新读取）
    private static Float appFontScale = null;

    //region 偏好设置

    public static SharedPreferences getSharedPreferences() {
        // The platform keeps one instance per file name, so repeated calls return the same
        // preferences.
        return MainApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        // Each call creates a new editor, so every setter below writes exactly one key.
        return getSharedPreferences().edit();
    }

    private static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    private static void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        getSharedPreferencesEditor().putString(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    private static void setInt(String key, int value) {
        getSharedPreferencesEditor().putInt(key, value).apply();
    }

    private static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    private static void setLong(String key, long value) {
        getSharedPreferencesEditor().putLong(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    private static void setBoolean(String key, boolean value) {
        getSharedPreferencesEditor().putBoolean(key, value).apply();
    }

    //endregion

    //region 隐私、推送、字体

    // 是否显示隐私协议（同意前为true）
    public static boolean getShowConceal() {
        // The default of true means that a fresh install, with nothing stored, still shows it.
        return getBoolean("ShowConceal", true);
    }

    public static void setShowConceal(boolean value) {
        // commit writes to disk before returning, unlike the apply used by most setters here.
        getSharedPreferencesEditor().putBoolean("ShowConceal", value).commit();
    }

    // 是否接收推送通知
    public static boolean getPush() {
        return getBoolean("Push", true);
    }

    public static void setPush(boolean value) {
        setBoolean("Push", value);
    }

    // 夜间模式（AppCompatDelegate.MODE_NIGHT_*，默认跟随系统）
    public static int getThemeMode() {
        return getInt("ThemeMode", -1);
    }

    public static void setThemeMode(int value) {
        setInt("ThemeMode", value);
    }

    // 保存的字体缩放（0为跟随系统）
    public static float getFontScale() {
        return getSharedPreferences().getFloat("FontScale", 0);
    }

    // 保存字体缩放，有改变时返回true
    public static boolean setAppFontScale(float value) {
        // Exact float comparison: saving 1.15 twice returns false the second time. The cache is
        // not touched, so getAppFontScale keeps its old value until clearAppFontSize is called.
        if (getFontScale() == value) {
            return false;
        }
        getSharedPreferencesEditor().putFloat("FontScale", value).commit();
        return true;
    }

    // 清除字体缩放缓存，下次重新读取设置
    public static void clearAppFontSize() {
        // Only the cache is reset; the next getAppFontScale re-reads the saved value and, if it is
        // 0, the system scale.
        appFontScale = null;
    }

    // 页面使用的字体缩放：跟随系统时为系统字体缩放
    public static float getAppFontScale() {
        if (appFontScale == null) {
            float scale = getFontScale();
            // Example: a stored 1.3 gives 1.3 and a stored 0 gives MainApplication.getFontScale();
            // either result is cached for later calls.
            appFontScale = scale > 0 ? scale : MainApplication.getFontScale();
        }
        return appFontScale;
    }

    //endregion

    //region 用户、数据缓存

    public static String getOperator() {
        return getString("Operator", "");
    }

    public static void setOperator(String value) {
        setString("Operator", value);
    }

    public static boolean getNeedRefreshUser() {
        return getBoolean("NeedRefreshUser", false);
    }

    public static void setNeedRefreshUser(boolean value) {
        setBoolean("NeedRefreshUser", value);
    }

    public static String getDetectSetting() {
        return getString("DetectSetting", "");
    }

    public static void setDetectSetting(String value) {
        setString("DetectSetting", value);
    }

    public static int getDetectSettingWebVersion() {
        return getInt("DetectSettingWebVersion", 0);
    }

    public static void setDetectSettingWebVersion(int value) {
        setInt("DetectSettingWebVersion", value);
    }

    public static String getAdBiddingApi() {
        return getString("AdBiddingApi", "");
    }

    public static void setAdBiddingApi(String value) {
        setString("AdBiddingApi", value);
    }

    public static int getAdBiddingApiWebVersion() {
        return getInt("AdBiddingApiWebVersion", 0);
    }

    public static void setAdBiddingApiWebVersion(int value) {
        setInt("AdBiddingApiWebVersion", value);
    }

    public static String getDetectTypeKeywords() {
        return getString("DetectTypeKeywords", "");
    }

    public static void setDetectTypeKeywords(String value) {
        setString("DetectTypeKeywords", value);
    }

    public static int getDetectTypeKeywordWebVersion() {
        return getInt("DetectTypeKeywordWebVersion", 0);
    }

    public static void setDetectTypeKeywordWebVersion(int value) {
        setInt("DetectTypeKeywordWebVersion", value);
    }

    public static String getAdInfos() {
        return getString("AdInfos", "");
    }

    public static void setAdInfos(String value) {
        setString("AdInfos", value);
    }

    public static int getAdInfoWebVersion() {
        return getInt("AdInfoWebVersion", 0);
    }

    public static void setAdInfoWebVersion(int value) {
        setInt("AdInfoWebVersion", value);
    }

    // 广告位（type 为 AdSlotType 名称）
    public static String getAdSlots(String type) {
        // The type is appended to the key, so type Foo uses AdSlotsFoo and AdSlotWebVersionFoo.
        return getString("AdSlots" + type, "");
    }

    public static void setAdSlots(String type, String value) {
        setString("AdSlots" + type, value);
    }

    /**
     * Unlike the other version getters, the default comes from the caller instead of being 0.
     */
    public static int getAdSlotWebVersion(String type, int defValue) {
        return getInt("AdSlotWebVersion" + type, defValue);
    }

    public static void setAdSlotWebVersion(String type, int value) {
        setInt("AdSlotWebVersion" + type, value);
    }

    public static String getMessageCount() {
        return getString("MessageCount", "");
    }

    public static void setMessageCount(String value) {
        setString("MessageCount", value);
    }

    public static String getImageDetectToken() {
        return getString("ImageDetectToken", "");
    }

    public static void setImageDetectToken(String value) {
        setString("ImageDetectToken", value);
    }

    public static String getPeopleDetectToken() {
        return getString("PeopleDetectToken", "");
    }

    public static void setPeopleDetectToken(String value) {
        setString("PeopleDetectToken", value);
    }

    public static String getWordDetectToken() {
        return getString("WordDetectToken", "");
    }

    public static void setWordDetectToken(String value) {
        setString("WordDetectToken", value);
    }

    //endregion

    //region 支付、VIP、广告时间

    public static String getWxOrderId() {
        return getString("WxOrderId", "");
    }

    public static void setWxOrderId(String value) {
        setString("WxOrderId", value);
    }

    public static String getAliOrderId() {
        return getString("AliOrderId", "");
    }

    public static void setAliOrderId(String value) {
        setString("AliOrderId", value);
    }

    // 支付方式（PayType 名称，空为未选择）
    public static String getPayType() {
        return getString("PayType", "");
    }

    public static void setPayType(String value) {
        setString("PayType", value);
    }

    public static long getAdFreeTime() {
        return getLong("AdFreeTime", 0L);
    }

    public static void setAdFreeTime(long value) {
        setLong("AdFreeTime", value);
    }

    public static long getAdFreeDeadlineTime() {
        return getLong("AdFreeDeadlineTime", 0L);
    }

    public static void setAdFreeDeadlineTime(long value) {
        setLong("AdFreeDeadlineTime", value);
    }

    public static long getVipFreeTime() {
        return getLong("VipFreeTime", 0L);
    }

    public static void setVipFreeTime(long value) {
        setLong("VipFreeTime", value);
    }

    public static long getExpiryTime() {
        return getLong("ExpiryTime", 0L);
    }

    public static void setExpiryTime(long value) {
        setLong("ExpiryTime", value);
    }

    public static void setAllowSplashAppList(boolean value) {
        setBoolean("AllowSplashAppList", value);
    }

    //endregion

    //region 更新、评价、下载、识别

    public static long getUpdateAppTime() {
        return getLong("UpdateAppTime", 0L);
    }

    public static void setUpdateAppTime(long value) {
        setLong("UpdateAppTime", value);
    }

    public static long getUpdateAppTime(Context context) {
        // The context is not used; this reads the same key as the no-argument form.
        return getUpdateAppTime();
    }

    public static void setUpdateAppTime(Context context, long value) {
        setUpdateAppTime(value);
    }

    public static void setEvaluationTime(long value) {
        setLong("EvaluationTime", value);
    }

    public static int getEvaluationCount() {
        return getInt("EvaluationCount", 0);
    }

    public static void setEvaluationCount(int value) {
        setInt("EvaluationCount", value);
    }

    public static String getDownloadDirectory() {
        return getString("DownloadDirectory", "");
    }

    public static void setDownloadDirectory(String value) {
        setString("DownloadDirectory", value);
    }

    // 识别类型（DetectType 名称）
    public static String getDetectType() {
        return getString("DetectType", "normal");
    }

    public static void setDetectType(String value) {
        setString("DetectType", value);
    }

    // 识别前是否裁剪
    public static boolean getCrop() {
        return getBoolean("Crop", false);
    }

    public static void setCrop(boolean value) {
        setBoolean("Crop", value);
    }

    // 文件排序字段（FileOrder 名称）
    public static String getFileOrder(Context context) {
        // The context parameter is unused here and in the other order getters and setters.
        return getString("FileOrder", "time");
    }

    public static void setFileOrder(Context context, String value) {
        setString("FileOrder", value);
    }

    // 文件排序方向（OrderType 名称）
    public static String getOrderType(Context context) {
        return getString("OrderType", "desc");
    }

    public static void setOrderType(Context context, String value) {
        setString("OrderType", value);
    }

    //endregion

    //region 设备标识

    public static String getDeviceId() {
        return getString("DeviceId", "");
    }

    public static void setDeviceId(String value) {
        setString("DeviceId", value);
    }

    public static String getAndroidId() {
        return getString("AndroidId", "");
    }

    public static void setAndroidId(String value) {
        setString("AndroidId", value);
    }

    public static String getOaId() {
        return getString("OaId", "");
    }

    public static void setOaId(String value) {
        setString("OaId", value);
    }

    public static String getImei() {
        return getString("Imei", "");
    }

    public static void setImei(String value) {
        setString("Imei", value);
    }

    public static String getImsi() {
        return getString("Imsi", "");
    }

    public static void setImsi(String value) {
        setString("Imsi", value);
    }

    // vivo 系统版本（ro.vivo.os.version），非vivo为空
    public static String getVivoOsVersion() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // Calls the hidden android.os.SystemProperties.get(String, String) by reflection; any
            // failure, including an absent class or method, yields an empty string.
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, "ro.vivo.os.version", "");
            // A null result is also returned as an empty string.
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    //endregion

    //region 皮肤

    // 当前选中的皮肤，没有选中时为第一个皮肤
    public static Skin getSelectedSkin(Context context) {
        // A new SkinManager is created on every call.
        SkinManager skinManager = new SkinManager();
        // -1 marks that no skin has been saved.
        long id = getLong("SelectedSkin", -1L);
        Skin skin = id < 0 ? null : skinManager.getSkin(id);
        if (skin == null) {
            // Fallback order: the saved id, then getTopSkin, then a Skin with id -1 and the first
            // default color.
            skin = skinManager.getTopSkin();
        }
        if (skin == null) {
            // This last fallback is never stored, so each call builds a new object.
            skin = new Skin(-1L, defaultSkins[0]);
        }
        return skin;
    }

    public static void setSelectedSkin(Skin skin) {
        // A null skin stores -1, so the next getSelectedSkin falls back.
        setLong("SelectedSkin", skin == null ? -1L : skin.id);
    }

    // 写入默认皮肤，并选中第一个
    public static List<Skin> initSkins(Context context, SkinManager skinManager) {
        List<Skin> skins = new ArrayList<>();
        // Every default color becomes a new Skin with id -1, in array order.
        for (int bg : defaultSkins) {
            skins.add(new Skin(-1L, bg));
        }
        skinManager.addSkins(skins);
        // The selection saves skins.get(0).id as read after addSkins, which is -1 unless addSkins
        // gives these objects ids.
        setSelectedSkin(skins.get(0));
        return skins;
    }

    //endregion

    //region 应用信息

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 request only basic fields; a package that is not installed, or any other
            // error, gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getVersionCode() {
        Context context = MainApplication.getApplication();
        return getVersionCode(context, context.getPackageName());
    }

    // 已安装应用的版本号，未安装返回0
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The long code is cast to int, so only its low 32 bits survive.
            return (int) info.getLongVersionCode();
        }
        // getLongVersionCode exists only from Android P, so older systems read the int field.
        return info.versionCode;
    }

    public static String getVersionName() {
        Context context = MainApplication.getApplication();
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    // 读取 AndroidManifest 中 application 的 meta-data
    public static String getMetaData(String key) {
        try {
            Context context = MainApplication.getApplication();
            // Any failure, including this lookup throwing, ends in an empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                if (value != null) {
                    // toString turns non-string meta-data, such as a number, into text.
                    return value.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    // 比较版本号（如 12.0.1），version1 大于 version2 返回正数，相等返回0
    public static int compareVersion(String version1, String version2) {
        // Null becomes empty, and split takes a regex, so the dot is escaped.
        String[] parts1 = (version1 == null ? "" : version1.trim()).split("\\.");
        String[] parts2 = (version2 == null ? "" : version2.trim()).split("\\.");
        // The shorter version is padded with zeros: "1.2" and "1.2.0" compare equal, and "1.10"
        // beats "1.9" because segments compare as numbers.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long value1 = i < parts1.length ? getVersionPart(parts1[i]) : 0;
            long value2 = i < parts2.length ? getVersionPart(parts2[i]) : 0;
            if (value1 != value2) {
                // Only the sign carries meaning; the result is always 1, -1 or 0.
                return value1 > value2 ? 1 : -1;
            }
        }
        return 0;
    }

    // 取版本段开头的数字，例如 "3beta" 为3
    private static long getVersionPart(String part) {
        int end = 0;
        // At most 18 leading digits are read, which always fits in a long: "12a" gives 12 and
        // "beta" gives 0.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    //endregion

    //region 网络、页面状态

    public static boolean isNetWork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) MainApplication.getService(Context.CONNECTIVITY_SERVICE);
            // No manager, no active network or any exception counts as offline.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isNetWork(Context context) {
        // The context is ignored; the application context is used instead.
        return isNetWork();
    }

    // 页面是否还在运行（未结束、未销毁）
    public static boolean isRunning(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        if (activity == null) {
            // A context with no Activity in its wrapper chain, such as the application, counts as
            // running.
            return true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity getActivity(Context context) {
        // Walks base contexts until an Activity is found or the chain ends at a non-wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // 隐藏软键盘
    public static void hideSoftBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view supplies a window token when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftBoard(Activity activity, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        // A dialog's window may be absent, leaving view null, and then the hide call is skipped.
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 从父视图中移除
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove the view; a detached view or any other parent is left
        // alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    //endregion

    //region 尺寸

    public static int convertDpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 48 dp at density 2.75 gives 132.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getTextWidth(String text, Paint paint) {
        // Rounds up so the measured width is never cut short by truncation.
        return (int) Math.ceil(paint.measureText(text));
    }

    // 可用屏幕尺寸（不含系统栏）
    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    // 屏幕真实尺寸（含系统栏）
    public static Size getScreenRealSize(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes system bars; a zero size or any exception falls back to
            // getScreenSize.
            manager.getDefaultDisplay().getRealMetrics(metrics);
            if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                return new Size(metrics.widthPixels, metrics.heightPixels);
            }
        } catch (Throwable ignored) {
        }
        return getScreenSize(context);
    }

    // 评论、反馈中图片的显示尺寸：屏幕宽度的四分之一
    public static Size getImageSize(Context context) {
        // Integer division truncates: a 1080 px wide screen gives 270 by 270, and 1081 px also
        // gives 270.
        int size = getScreenSize(context).getWidth() / 4;
        return new Size(size, size);
    }

    // 标题栏广告图标尺寸
    public static Size getAdTitleIconSize(Context context) {
        // Example: 30 dp at density 3 gives 90 by 90 pixels.
        int size = convertDpToPx(context, 30);
        return new Size(size, size);
    }

    // 文件列表图标尺寸
    public static Size getFileIconSize(Context context) {
        int size = convertDpToPx(context, 48);
        return new Size(size, size);
    }

    //endregion
}
