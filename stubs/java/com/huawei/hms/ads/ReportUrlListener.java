// 替身：华为 com.huawei.hms.ads.ReportUrlListener（竞价结果上报回调）
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportSuccess();

    void reportFailed(String reason, int code);
}
