// 代替友盟分享的 UMShareAPI（com.umeng.socialize）：不连第三方平台；取用户信息时由平台生成一个账号回调成功
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** 取用户信息的动作编号 */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * 第三方平台的返回结果；替身没有打开平台应用，无需处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 授权并取用户信息：uid 由应用包名和平台固定生成，name 为平台名，accessToken 每次新生成
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Both callbacks run before this method returns and no platform app is opened; the real
        // SDK calls back after the platform's own authorization.
        listener.onStart(platform);
        String uid = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + platform.name()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.name().toLowerCase(Locale.ROOT) + "_" + uid.substring(0, 6));
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }
}
