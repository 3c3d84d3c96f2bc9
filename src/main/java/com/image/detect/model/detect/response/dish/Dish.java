/*
 * One dish result with a name, calorie and probability floats, isUn and isBaiKe flags starting
 * false, and a BaiKe node.
 */
package com.image.detect.model.detect.response.dish;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 菜品识别返回数据
 */
public class Dish implements Serializable {

    public String name;     //菜品名称
    public float calorie;   //卡路里
    public float probability; //概率

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;//百科信息节点
}
