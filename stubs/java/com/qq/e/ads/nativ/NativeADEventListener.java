// 替身：广点通 com.qq.e.ads.nativ.NativeADEventListener（自渲染事件回调）
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
