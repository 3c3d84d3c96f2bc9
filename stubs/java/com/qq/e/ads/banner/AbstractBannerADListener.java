// 替身：广点通旧版 com.qq.e.ads.banner.AbstractBannerADListener（旧横幅回调）
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}
