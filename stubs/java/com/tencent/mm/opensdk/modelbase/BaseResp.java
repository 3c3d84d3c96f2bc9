// 替身：微信开放 SDK com.tencent.mm.opensdk.modelbase.BaseResp
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
