// 替身：荣耀 com.hihonor.adsdk.base.HnAds（初始化；加载前需先 init）
package com.hihonor.adsdk.base;

import android.content.Context;

public class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private final AdManager adManager = new AdManager();
    private Context context;

    public static HnAds get() {
        return INSTANCE;
    }

    /**
     * appId is ignored here and only the context is kept, while the real init uses the id to
     * identify the app.
     */
    public synchronized void init(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public synchronized Context getContext() {
        return context;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public static class AdManager {
        public String getSDKVersion() {
            return "12.0-stub";
        }
    }
}
