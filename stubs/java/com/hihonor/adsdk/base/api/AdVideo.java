// 替身：荣耀 com.hihonor.adsdk.base.api.AdVideo（视频播放控制）
package com.hihonor.adsdk.base.api;

import android.view.View;

import com.hihonor.adsdk.common.video.OnVideoPlayListener;

public interface AdVideo {
    View getVideoView();

    void setMuted(boolean muted);

    void pause();

    void resume();

    void setVideoListener(OnVideoPlayListener listener);
}
