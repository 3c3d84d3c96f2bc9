// 替身：华为 com.huawei.hms.utils.HMSPackageManager（查询本机 HMS Core 的版本号，未安装为 0）
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class HMSPackageManager {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static HMSPackageManager instance;
    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new HMSPackageManager(app != null ? app : context);
        }
        return instance;
    }

    public int getHmsVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
