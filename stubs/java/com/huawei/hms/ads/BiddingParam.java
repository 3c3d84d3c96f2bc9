// 替身：华为 com.huawei.hms.ads.BiddingParam（竞价请求参数）
package com.huawei.hms.ads;

public class BiddingParam {
}
