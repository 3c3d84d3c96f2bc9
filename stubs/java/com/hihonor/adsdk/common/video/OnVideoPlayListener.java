// 替身：荣耀 com.hihonor.adsdk.common.video.OnVideoPlayListener（视频播放回调）
package com.hihonor.adsdk.common.video;

public interface OnVideoPlayListener {
    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoEnd();

    void onVideoError(int code, String msg);
}
