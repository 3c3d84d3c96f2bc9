// 替身：荣耀 com.hihonor.adsdk.base.bean.VideoReportBean（视频埋点数据）
package com.hihonor.adsdk.base.bean;

public class VideoReportBean {
    private final int playerType;

    public VideoReportBean(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }
}
