// 替身：友盟 com.umeng.union.UMAdConfig（广告位请求参数）
package com.umeng.union;

public class UMAdConfig {
    private final String slotId;

    private UMAdConfig(Builder builder) {
        slotId = builder.slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public UMAdConfig build() {
            return new UMAdConfig(this);
        }
    }
}
