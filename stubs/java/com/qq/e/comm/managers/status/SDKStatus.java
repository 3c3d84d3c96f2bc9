// 替身：广点通 com.qq.e.comm.managers.status.SDKStatus（SDK 版本）
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        // Fixed string in this stub, whereas the real SDK reports its own version.
        return "4.5-stub";
    }
}
