/*
 * Plain settings object whose field initialisers act as defaults; AppManager reads IsShieldStore,
 * ShieldMinVersion, VipFreeInterval and AdFreeInterval from it through OperatorInfo. Intervals are
 * milliseconds: UpdateAppInterval is 86,400,000 and EvaluationInterval is 1,296,000,000, with the
 * L suffix making the products long.
 */
package com.image.detect.model.detect;

/**
 * The Is* fields are int flags, and AppManager tests IsShieldStore == 1. EvaluationType takes the
 * 0-to-2 constants of the EvaluationType class.
 */
public class DetectSetting {

    //是否隐藏应用商店
    public int IsShieldStore = 1;

    //监管是否隐藏应用商店最小版本
    public int ShieldMinVersion = 200;

    //应用更新时间间隔
    public long UpdateAppInterval = 1000 * 60 * 60 * 24L;

    //评价算法类型，默认：指数。0：指数，1：翻倍，2：固定
    public int EvaluationType = 0;

    //评价时间间隔，默认15天
    public long EvaluationInterval = 1000 * 60 * 60 * 24L * 15;

    //上传图片最大尺寸
    public int UploadPictureMaxSize = 1000;

    //用户头像最大尺寸
    public int UserLogoMaxSize = 288;

    //评论最大字符数
    public int CommentMaxCharCount = 500;

    //可免费检测次数
    public int DetectCount = 5;

    //vip免费时间间隔，默认：0
    public long VipFreeInterval = 0;

    //广告免费时间间隔，默认：0
    public long AdFreeInterval = 0;

    //vip弹窗延迟时间，默认：2s
    public int VipDelay = 2 * 1000;

    //检测图片最大尺寸
    public int DetectPictureMaxSize = 3000;

    //相机分辨率，宽
    public int DetectCameraWidth = 720;

    //相机分辨率，高
    public int DetectCameraHeight = 1280;

    //减少广告超时加载时间
    public int IsAdDecreaseTimeout = 1;

    //上传可加载广告App信息
    public int IsUploadAdLoadInfo = 0;

    //上传可展示广告App信息
    public int IsUploadAdShowInfo = 0;

    //上传可曝光广告App信息
    public int IsUploadAdExposeInfo = 0;

    //检测配置版本号
    public int DetectSettingVersion = 164;

    //检测类型关键字版本号
    public int DetectTypeKeywordVersion = 2;

    //广告版本号
    public int AdInfoVersion = 707;
}
