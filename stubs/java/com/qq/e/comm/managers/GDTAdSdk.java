// 替身：广点通 com.qq.e.comm.managers.GDTAdSdk（初始化，总是成功）
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /**
     * Does nothing in this stub, whereas the real SDK's init sets the SDK up with the given app
     * ID.
     */
    public static void init(Context context, String appId) {
    }
}
