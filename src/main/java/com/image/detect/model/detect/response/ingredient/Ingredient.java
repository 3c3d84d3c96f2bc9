/*
 * One ingredient result pairing a name with a confidence score, plus isUn and isBaiKe flags and a
 * BaiKe node.
 */
package com.image.detect.model.detect.response.ingredient;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 食材识别返回数据
 */
public class Ingredient implements Serializable {

    public String name;    //识别到的食材名称*

    public float score;    //置信度

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;

    public BaiKe baike_info;//百科信息节点

}
