/*
 * One general object result: a keyword label, its parent label in root, a score, isUn and isBaiKe
 * flags and a BaiKe node.
 */
package com.image.detect.model.detect.response.normal;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

/**
 * 通用物体识别返回数据
 */
public class Normal implements Serializable {

    public float score; //分数
    public String keyword;     //识别到的标签名称
    public String root;    //识别到的标签的上层标签

    public boolean isUn = false; //判定是否为未知
    public boolean isBaiKe = false;
    public BaiKe baike_info;//百科信息节点

}
