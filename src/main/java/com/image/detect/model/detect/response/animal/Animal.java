/*
 * One animal result with name and score, plus isUn and isBaiKe flags, both false by default, and a
 * BaiKe node.
 */
package com.image.detect.model.detect.response.animal;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 动物识别返回数据
 */
public class Animal implements Serializable {

    public float score; //分数
    public String name;     //动物名称

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;//百科信息节点

}
