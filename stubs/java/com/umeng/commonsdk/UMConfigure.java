// Stand-in for UMeng common's com.umeng.commonsdk.UMConfigure (the served 9.8.9 fails bytecode verification
// under Robolectric): init keeps the app key and makes this install's UMID; there is no OAID provider here.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
        if (preferences.getString("umid", null) == null)
            preferences.edit().putString("umid", UUID.randomUUID().toString().replace("-", "")).apply();
    }

    /** UMID：初始化后才有 */
    public static String getUMIDString(Context context) {
        return context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE).getString("umid", null);
    }

    /** 本机没有 OAID 服务：回调空值 */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Thread(() -> listener.onGetOaid(null)).start();
    }
}
