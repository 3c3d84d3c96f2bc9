package com.image.detect.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * 接收钉钉分享的后续相关操作
 */
public class DDShareActivity extends DingCallBack {

}
