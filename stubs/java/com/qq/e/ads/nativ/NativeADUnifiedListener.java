// 替身：广点通 com.qq.e.ads.nativ.NativeADUnifiedListener（自渲染加载回调）
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
