// 代替友盟分享的 SHARE_MEDIA 平台枚举（com.umeng.socialize.bean），只含应用用到的平台
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    EMAIL,
    SMS,
    MORE
}
