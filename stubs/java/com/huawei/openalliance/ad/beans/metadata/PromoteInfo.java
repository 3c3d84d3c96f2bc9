// 替身：华为 com.huawei.openalliance.ad.beans.metadata.PromoteInfo（推广按钮文字）
package com.huawei.openalliance.ad.beans.metadata;

public class PromoteInfo {
    private final String name;

    public PromoteInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
