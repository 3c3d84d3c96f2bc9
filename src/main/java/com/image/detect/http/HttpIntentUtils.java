/*
 * Thin wrapper that builds a NativeAppHandler for the given activity and forwards link handling to
 * it, plus a static URL check delegated to Validation.
 */
package com.image.detect.http;

import android.app.Activity;

import com.image.detect.validation.Validation;

/**
 * 网页链接处理：关联应用的链接（junba://、intent:）交给 NativeAppHandler 打开
 */
public class HttpIntentUtils {
    private final NativeAppHandler nativeAppHandler;

    public HttpIntentUtils(Activity activity) {
        nativeAppHandler = new NativeAppHandler(activity);
    }

    // http(s)链接返回false（由WebView加载），已处理返回true，否则返回defValue
    public boolean openUrl(String url, boolean defValue) {
        return nativeAppHandler.openUrl(url, defValue);
    }

    public static boolean isUrl(String url) {
        return Validation.isUrl(url);
    }
}
