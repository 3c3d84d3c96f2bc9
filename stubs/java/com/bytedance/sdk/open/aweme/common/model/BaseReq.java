// 代替抖音开放平台 SDK 的 BaseReq（com.bytedance.sdk.open.aweme.common.model）：抖音发来的请求
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
