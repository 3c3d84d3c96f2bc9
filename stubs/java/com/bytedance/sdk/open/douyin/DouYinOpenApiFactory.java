// 代替抖音开放平台 SDK 的 DouYinOpenApiFactory（com.bytedance.sdk.open.douyin）
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

public class DouYinOpenApiFactory {
    private DouYinOpenApiFactory() {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
