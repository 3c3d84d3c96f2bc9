/*
 * Holds default scan and app settings: statistics on, a 3000 ms splash, a three-hour (10,800,000
 * ms) update-prompt interval and ten detections.
 */
package com.image.detect.model.scan;

public class ScanSetting {

    //1为是，0为否
    public int IsStatistics = 1;
    //启动图时间(毫秒)
    public int SplashTime = 3000;
    //更新提示间隔(单位：毫秒)
    public long UpdateAppInterval = 3 * 60 * 60 * 1000;
    //上传照片最大尺寸
    public int UploadPictureMaxSize = 800;
    //最大评论字符数
    public int CommentMaxCharCount = 500;
    //广告显示间隔
    public int AdInterval = 30;
    //检测次数
    public int DetectCount = 10;
}
