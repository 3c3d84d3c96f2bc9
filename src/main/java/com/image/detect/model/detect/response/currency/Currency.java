/*
 * One currency result with code, name, denomination and year as strings. The score starts at 1
 * rather than 0, and isUn and isBaiKe start false beside an optional BaiKe node.
 */
package com.image.detect.model.detect.response.currency;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 钱币识别返回数据
 */
public class Currency implements Serializable {

    public float score = 1;
    public String currencyCode;         //币值对应的货币代码
    public String currencyName;         //币值对应的货币简称
    public String currencyDenomination;        //币值名称
    public String year;             //发行年份

    public boolean isUn = false;           //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;           //百科信息节点

}
