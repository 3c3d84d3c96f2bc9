// 替身：华为 com.huawei.hms.ads.AdCloseBtnClickListener（模板广告关闭按钮）
package com.huawei.hms.ads;

public interface AdCloseBtnClickListener {
    void onCloseBtnClick();
}
