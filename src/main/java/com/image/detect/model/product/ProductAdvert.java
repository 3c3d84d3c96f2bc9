package com.image.detect.model.product;

import java.util.Date;

/**
 * Plain data holder for one advert; all fields are public, and the boxed Integer fields may be
 * null.
 */
public class ProductAdvert {

    //广告id
    public String AdvertId;
    //广告名称
    public String AdvertContent;
    //广告图片
    public String AdvertPicture;
    //广告有效日期
    public Date AdvertDeadlineDate;
    //点入地址
    public String AdvertUrl;
    //显示顺序
    public Integer ShowIndex;
    //1:启用    0:无效
    public Integer EnabledMark;
    //点击数
    public Integer ClickCount;
}
