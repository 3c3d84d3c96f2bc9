// 替身：快手 com.kwad.sdk.api.KsScene（广告请求参数）
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

public class KsScene {
    final long posId;
    final int width;
    final int height;
    final int adNum;
    final NativeAdExtraData extraData;

    private KsScene(Builder builder) {
        posId = builder.posId;
        width = builder.width;
        height = builder.height;
        adNum = Math.max(1, builder.adNum);
        extraData = builder.extraData;
    }

    public static class Builder {
        private final long posId;
        private int width;
        private int height;
        private int adNum = 1;
        private NativeAdExtraData extraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * The orientation is ignored here, unlike the real SDK, which uses it for the request.
         */
        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) {
            this.extraData = extraData;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
