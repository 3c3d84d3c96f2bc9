// 替身：广点通旧版 com.qq.e.ads.cfg.BannerRollAnimation（横幅轮播动画）
package com.qq.e.ads.cfg;

public enum BannerRollAnimation {
    Default, NoAnimation
}
