/*
 * One plant result with name and score, plus isUn and isBaiKe flags starting false and a BaiKe
 * node.
 */
package com.image.detect.model.detect.response.plant;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 植物识别返回数据
 */
public class Plant implements Serializable {


    /**
     * 植物概率
     */
    public float score;
    public String name; //植物名称

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;//百科信息节点

}
