// 代替抖音开放平台 SDK 的 DouYinOpenApi（com.bytedance.sdk.open.douyin）：授权，并从回调 Intent 读出授权结果
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * 回调 Intent 的附加数据：EXTRA_TYPE（2 为授权）、EXTRA_ERROR_CODE（0 成功）、EXTRA_ERROR_MSG、EXTRA_AUTH_CODE
 */
public class DouYinOpenApi {
    public static final String EXTRA_TYPE = "douyin_type";
    public static final String EXTRA_ERROR_CODE = "douyin_error_code";
    public static final String EXTRA_ERROR_MSG = "douyin_error_msg";
    public static final String EXTRA_AUTH_CODE = "douyin_auth_code";

    private final Activity activity;

    DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * 授权：本机的抖音账号同意授权，把授权码交给应用的 douyinapi.DouYinEntryActivity
     */
    public boolean authorize(Authorization.Request request) {
        // Never opens Douyin or asks the user. It sends a success result straight to the app's own
        // entry activity, with a code made from the hash of the device ANDROID_ID and the scope,
        // while the real SDK sends the user to Douyin to approve.
        String account = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".douyinapi.DouYinEntryActivity")
                .putExtra(EXTRA_TYPE, Authorization.Response.TYPE)
                .putExtra(EXTRA_ERROR_CODE, 0)
                .putExtra(EXTRA_AUTH_CODE, "douyin-" + Integer.toHexString((account + request.scope).hashCode()));
        activity.startActivity(intent);
        return true;
    }

    /**
     * 能读出结果时交给 handler.onResp 并返回 true，否则 handler.onErrorIntent
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getInt(EXTRA_TYPE) == Authorization.Response.TYPE) {
            Authorization.Response response = new Authorization.Response();
            response.errorCode = extras.getInt(EXTRA_ERROR_CODE);
            response.errorMsg = extras.getString(EXTRA_ERROR_MSG);
            response.authCode = extras.getString(EXTRA_AUTH_CODE);
            handler.onResp(response);
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }
}
