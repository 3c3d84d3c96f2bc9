// 替身：华为 com.huawei.openalliance.ad.beans.parameter.AdSlotParam（开屏请求参数）
package com.huawei.openalliance.ad.beans.parameter;

import com.huawei.hms.ads.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AdSlotParam {
    private final List<String> adIds;
    private final RequestOptions requestOptions;

    private AdSlotParam(Builder builder) {
        adIds = builder.adIds;
        requestOptions = builder.requestOptions;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static class Builder {
        private List<String> adIds = new ArrayList<>();
        private RequestOptions requestOptions;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds == null ? new ArrayList<String>() : adIds;
            return this;
        }

        /**
         * Ignored here, as are width, height, test flag and gender; the real builder keeps them
         * for the ad request.
         */
        public Builder setDeviceType(int deviceType) {
            return this;
        }

        public Builder setAdWidth(int width) {
            return this;
        }

        public Builder setAdHeight(int height) {
            return this;
        }

        public Builder setTest(boolean test) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setRequestOptions(RequestOptions options) {
            requestOptions = options;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}
