/*
 * One logo result with brand name and probability; type is stored as a float, beside isUn, isBaiKe
 * and a BaiKe node.
 */
package com.image.detect.model.detect.response.logo;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * Logo识别返回数据
 */
public class Logo implements Serializable {

    public float probability;   //logo分类的置信度
    public String name;         //识别出的品牌名称

    public float type; //logo类型

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;//百科信息节点

}
