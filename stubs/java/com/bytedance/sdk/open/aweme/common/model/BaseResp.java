// 代替抖音开放平台 SDK 的 BaseResp（com.bytedance.sdk.open.aweme.common.model）：抖音返回的结果
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    /** 0 为成功 */
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
