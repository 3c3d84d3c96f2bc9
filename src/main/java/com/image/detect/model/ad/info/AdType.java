package com.image.detect.model.ad.info;

public enum AdType {
    //设置
    Setting,
    //标题栏
    Title
}
