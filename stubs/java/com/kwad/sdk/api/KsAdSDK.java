// 替身：快手 com.kwad.sdk.api.KsAdSDK（初始化后才有加载器）
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;
    static Context context;

    /**
     * This init always returns true and takes a plain app id string, whereas the real SDK's init
     * reports whether setup succeeded.
     */
    public static synchronized boolean init(Context context, String appId) {
        Context app = context.getApplicationContext();
        KsAdSDK.context = app != null ? app : context;
        if (loadManager == null) {
            loadManager = new KsLoadManager();
        }
        return true;
    }

    public static synchronized KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static String getSDKVersion() {
        return "3.3.0-stub";
    }
}
