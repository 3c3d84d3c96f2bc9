/*
 * Turns links and store targets into Android intents and launches them. A URL either goes to
 * whatever external app claims it, or opens inside the app's own web screens with a set of boolean
 * behaviour switches passed as extras. The external paths check intent resolution first and report
 * failure through a short toast instead of throwing, while the in-app paths start their activity
 * directly. Store opening tries a manufacturer-specific route, then a vendor store action, then
 * the generic market scheme. The review-page method picks one store by installed version and falls
 * back to that store chain.
 */
package com.image.detect.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.image.detect.R;
import com.image.detect.WebConcealActivity;
import com.image.detect.WebUrlActivity;
import com.image.detect.config.ConfigManager;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

/**
 * 链接处理
 *
 */
public class UrlHandler {
    /**
     * 打开浏览器
     */
    public boolean openBrowser(Context context, String url) {
        // Returns true only when an activity was actually started; a blank URL, no handler app, or
        // any thrown error each shows its own short toast and ends at the false return below.
        try {
            if(Validation.isBlank(url)){
                ToastDialog.show(R.string.url_empty, Toast.LENGTH_SHORT);
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets this start from a non-Activity context such as the application
                // context, which Android otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checking resolution first avoids the ActivityNotFoundException that
                // startActivity raises when no installed app handles the URI.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                } else {
                    ToastDialog.show(R.string.url_no_app, Toast.LENGTH_SHORT);
                }
            }
        }catch (Throwable err){
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * 打开 Url
     *
     * @param context        Context
     * @param url            url
     * @param isShowAd       显示广告
     * @param isDirectExit   直接退出
     * @param isPrivate      无痕浏览
     * @param isOpenNativeApp 打开原生 App
     * @param isDownloadEable 下载可用
     * @param isUploadEable   上传可用
     * @param isPopupEable    弹窗可用
     * @param isCache         缓存
     * @param isSslTrust      SSL 信任
     */
    public void openUrl(Context context, String url, boolean isShowAd, boolean isDirectExit, boolean isPrivate, boolean isOpenNativeApp, boolean isDownloadEable, boolean isUploadEable, boolean isPopupEable, boolean isCache, boolean isSslTrust) {
        // Same as the full overload with a null script filter, so no urlJsFilter extra is set on
        // this path.
        openUrl(context, url, isShowAd, isDirectExit, isPrivate, isOpenNativeApp, isDownloadEable, isUploadEable, isPopupEable, isCache, isSslTrust, null);
    }
    /**
     * 打开 Url
     *
     * @param context        Context
     * @param url            url
     * @param isShowAd       显示广告
     * @param isDirectExit   直接退出
     * @param isPrivate      无痕浏览
     * @param isOpenNativeApp 打开原生 App
     * @param isDownloadEable 下载可用
     * @param isUploadEable   上传可用
     * @param isPopupEable    弹窗可用
     * @param isCache         缓存
     * @param isSslTrust      SSL 信任
     * @param urlJsFilter     Url 脚本过滤
     */
    public void openUrl(Context context, String url, boolean isShowAd, boolean isDirectExit, boolean isPrivate, boolean isOpenNativeApp, boolean isDownloadEable, boolean isUploadEable, boolean isPopupEable, boolean isCache, boolean isSslTrust, String urlJsFilter) {
        // Each switch travels as a boolean extra under a key spelled exactly like its parameter
        // name, so renaming a key here means changing the reading side in the web activity too.
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowAd", isShowAd);
        intent.putExtra("isDirectExit", isDirectExit);
        intent.putExtra("isPrivate", isPrivate);
        intent.putExtra("isOpenNativeApp", isOpenNativeApp);
        intent.putExtra("isDownloadEable", isDownloadEable);
        intent.putExtra("isUploadEable", isUploadEable);
        intent.putExtra("isPopupEable", isPopupEable);
        intent.putExtra("isCache", isCache);
        intent.putExtra("isSslTrust", isSslTrust);
        // The filter extra is left out when blank or when it is the two-character text [], so the
        // receiver sees it as absent rather than empty.
        if(!Validation.isBlank(urlJsFilter) && !urlJsFilter.equals("[]")) {
            intent.putExtra("urlJsFilter", urlJsFilter);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No resolution check or try block here, so a failure from startActivity reaches the
        // caller.
        context.startActivity(intent);
    }

    /**
     * 打开帮助页面
     *
     * @param context Context
     */
    public void openHelp(Context context) {
        // The current version code is appended as a query value; the positional flags mean no ad,
        // no direct exit, private browsing on, and native app, download, upload, popup, cache and
        // SSL trust all on.
        openUrl(context, "http://m.helpsite.example/Detect/help.html?from=app&version=" + ConfigManager.getVersionCode(), false, false, true, true, true, true, true, true, true);
    }
    /**
     * 打开相机帮助页面
     *
     * @param context Context
     */
    public void openCameraHelp(Context context) {
        // Uses the same flag set as the help page and differs only in the page path.
        openUrl(context, "http://m.helpsite.example/Detect/camera.html?from=app&version=" + ConfigManager.getVersionCode(), false, false, true, true, true, true, true, true, true);
    }
    /**
     * 打开加密 Url
     *
     * @param context Context
     * @param url     加密 url
     */
    public void openConcealUrl(Context context, String url) {
        // The URL is passed through unchanged and unchecked, and errors from startActivity
        // propagate to the caller.
        Intent intent = new Intent(context, WebConcealActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 打开 QQ
     */
    public void openQQ(Context context) {
        try {
            Intent intent = new Intent();
            // This custom-scheme URI resolves only when an app registered for that scheme is
            // installed; otherwise the toast below is shown.
            intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456789&card_type=person&source=qrcode"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            } else {
                context.startActivity(intent);
            }
        }catch (Throwable err){
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }
    /**
     * 打开邮箱
     */
    public void openEmail(Context context, String email) {
        try {
            // The address is concatenated unencoded after mailto:, so a null email becomes the
            // text null inside the URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+ email));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastDialog.show(R.string.email_no_app, Toast.LENGTH_SHORT);
            } else {
                context.startActivity(intent);
            }
        }catch (Throwable err){
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }
    /**
     * 打开市场
     *
     * @param context Context
     */
    public boolean openMarket(Context context, String packageName) {
        // Returns true once some store page or its web fallback was launched; a null packageName
        // throws inside the try and yields false.
        try {
            // The manufacturer route applies only to other apps' packages; for this app's own
            // package it is skipped, and the vendor and generic routes are tried instead.
            if(!packageName.equals(context.getPackageName()) && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details/detailmini?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    // When the manufacturer's store app cannot handle the URI, its web details
                    // page opens in the in-app browser instead, with private browsing off.
                    openUrl(context, "https://m.app.mi.com/details?id=" + packageName, false, false, false, true, true, true, true, true, true);
                } else {
                    context.startActivity(intent);
                }
                // This branch reports success whichever of its two launches it took.
                return true;
            }
            // Failures of the vendor store attempt are swallowed separately, so the generic market
            // URI below is still tried.
            try {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Throwable ignore) {
            }
            // Last resort is any app handling the market scheme; if none resolves, the method ends
            // with false.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
    /**
     * 打开市场评论
     *
     */
    public boolean openMarketComment(Activity activity) {
        //APP包名
        String packageName = activity.getPackageName();
        // Exactly one branch runs, chosen by the first store package whose installed version meets
        // its threshold. If that branch's intent does not resolve, later stores are not tried and
        // control drops to openMarket.
        try {
            //按已安装的应用市场及其版本跳转评论页面
            if (ConfigManager.getVersionCode(activity, "com.hihonor.appmarket") >= 160036301) {
                //荣耀应用商店
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://comment?id=" + packageName));
                // Binding the intent to the store package keeps other market-scheme handlers from
                // taking it.
                intent.setPackage("com.hihonor.appmarket");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.heytap.market") >= 84000) {
                //OPPO应用商店
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.heytap.market");
                intent.setData(Uri.parse("oaps://mk/developer/comment?pkg=" + packageName));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // Started for a result with request code 100; this method does not read that
                    // result itself.
                    activity.startActivityForResult(intent, 100);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.oppo.market") >= 84000) {
                //OPPO应用商店旧包名
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.oppo.market");
                intent.setData(Uri.parse("oaps://mk/developer/comment?pkg=" + packageName));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, 100);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.bbk.appstore") >= 5020) {
                //VIVO应用商店,带 th_name=need_comment 跳转到评论页面
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&th_name=need_comment"));
                // The URI has the same shape as the generic details link, but it is bound to this
                // store's package.
                intent.setPackage("com.bbk.appstore");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } else {
                // With no matching store installed, the generic comments URI goes to any handler;
                // BROWSABLE limits matches to activities that accept links from browsers.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://comments?id=" + packageName));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached on any unresolved branch or swallowed error, so a review request still ends on a
        // store details page when one can be opened.
        return openMarket(activity, packageName);
    }
}
