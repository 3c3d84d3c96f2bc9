// 替身：广点通 com.qq.e.comm.managers.setting.GlobalSetting（全局用户数据）
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, String> extraUserData = new HashMap<>();

    public static synchronized void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) {
            extraUserData.putAll(data);
        }
    }
}
