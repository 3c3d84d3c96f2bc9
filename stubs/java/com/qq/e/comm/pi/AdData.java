// 替身：广点通 com.qq.e.comm.pi.AdData（模板广告的素材数据）
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    /** 1 单图，2 视频，3 三图，4 文字 */
    int getAdPatternType();
}
