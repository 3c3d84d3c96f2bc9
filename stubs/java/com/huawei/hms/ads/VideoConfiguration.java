// 替身：华为 com.huawei.hms.ads.VideoConfiguration（视频播放设置）
package com.huawei.hms.ads;

public class VideoConfiguration {
    public final boolean startMuted;
    public final int autoPlayNetwork;

    private VideoConfiguration(Builder builder) {
        startMuted = builder.startMuted;
        autoPlayNetwork = builder.autoPlayNetwork;
    }

    public static class Builder {
        private boolean startMuted;
        private int autoPlayNetwork;

        public Builder setStartMuted(boolean muted) {
            startMuted = muted;
            return this;
        }

        public Builder setAutoPlayNetwork(int network) {
            autoPlayNetwork = network;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
