// 替身：广点通旧版 com.qq.e.ads.banner.ADSize（横幅尺寸）
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
