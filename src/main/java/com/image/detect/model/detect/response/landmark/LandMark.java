/*
 * Single landmark result: the landmark name, a score defaulting to 1, isUn and isBaiKe flags and a
 * BaiKe node.
 */
package com.image.detect.model.detect.response.landmark;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 地标识别返回数据
 */
public class LandMark implements Serializable {

    public float score = 1;    //置信度
    public String landmark;    //识别到的地标名称

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;

    public BaiKe baike_info;//百科信息节点
}
