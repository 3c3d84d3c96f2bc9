// 替身：华为 com.huawei.hms.ads.RequestOptions（请求附加项：竞价参数、币种、超时）
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestOptions {
    private final Map<String, BiddingParam> biddingParams;

    private RequestOptions(Builder builder) {
        biddingParams = builder.biddingParams;
    }

    /** 该广告位是否以竞价方式请求 */
    public boolean isBidding(String adId) {
        return biddingParams.containsKey(adId);
    }

    public static class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();

        /**
         * The tMax and currency arguments are ignored here; HMS Ads Kit sends them with the ad
         * request.
         */
        public Builder setTMax(int tMax) {
            return this;
        }

        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            biddingParams.put(adId, param);
            return this;
        }

        public Builder setCur(List<String> currencies) {
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
