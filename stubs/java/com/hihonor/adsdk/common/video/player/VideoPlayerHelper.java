// 替身：荣耀 com.hihonor.adsdk.common.video.player.VideoPlayerHelper（默认播放器类型）
package com.hihonor.adsdk.common.video.player;

public class VideoPlayerHelper {
    /** 0 为系统 MediaPlayer */
    public static int getDefaultPlayerType() {
        return 0;
    }
}
