// 替身：荣耀 com.hihonor.adsdk.base.AdSlot（广告位请求参数）
package com.hihonor.adsdk.base;

public class AdSlot {
    private final Builder builder;

    private AdSlot(Builder builder) {
        this.builder = builder;
    }

    public String getSlotId() {
        return builder.slotId;
    }

    public int getAdCount() {
        return Math.max(1, builder.adCount);
    }

    public String getRewardName() {
        return builder.rewardName;
    }

    public double getRewardAmount() {
        return builder.rewardAmount;
    }

    public static class Builder {
        private String slotId;
        private int adCount = 1;
        private String rewardName;
        private double rewardAmount;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Width, video pre-cache and timeout are ignored here, though the real SDK uses them in
         * the request.
         */
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setPreCacheVideo(boolean preCache) {
            return this;
        }

        public Builder setTimeOutMillis(long timeout) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(double rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
