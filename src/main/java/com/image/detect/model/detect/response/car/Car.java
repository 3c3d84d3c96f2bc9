/*
 * One vehicle model result holding name, color and year as text and a score, plus isUn and isBaiKe
 * flags, false by default, and a BaiKe node.
 */
package com.image.detect.model.detect.response.car;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 车型识别返回数据
 */
public class Car implements Serializable {

    public float score;
    public String name;        //车型名称
    public String color;         //车辆颜色
    public String year;                //年份

    public boolean isUn = false;          //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;          //百科信息节点

}
