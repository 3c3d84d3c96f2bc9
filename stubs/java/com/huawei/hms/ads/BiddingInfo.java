// 替身：华为 com.huawei.hms.ads.BiddingInfo（竞价结果：价格，单位元）
package com.huawei.hms.ads;

public class BiddingInfo {
    private final Float price;

    public BiddingInfo(Float price) {
        this.price = price;
    }

    public Float getPrice() {
        return price;
    }
}
