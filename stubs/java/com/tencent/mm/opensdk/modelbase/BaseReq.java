// 替身：微信开放 SDK com.tencent.mm.opensdk.modelbase.BaseReq（真 SDK 的类缺少 StackMapTable，JVM 校验不过）
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract boolean checkArgs();
}
