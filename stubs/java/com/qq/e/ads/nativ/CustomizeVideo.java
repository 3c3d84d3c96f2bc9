// 替身：广点通 com.qq.e.ads.nativ.CustomizeVideo（视频素材地址）
package com.qq.e.ads.nativ;

public interface CustomizeVideo {
    String getVideoUrl();
}
