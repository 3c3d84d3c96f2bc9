// Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent: the analytics service is not rebuilt, events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
