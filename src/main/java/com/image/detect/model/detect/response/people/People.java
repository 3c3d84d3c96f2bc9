/*
 * One public figure match with name, star_id and similarity probability, plus isUn and isBaiKe
 * flags starting false and a BaiKe node.
 */
package com.image.detect.model.detect.response.people;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

public class People implements Serializable {

    public float probability;   //识别出的图像和该明星or公众人物的相似度
    public boolean isUn = false;       //判定是否为未知
    public String name;
    public String star_id;

    public boolean isBaiKe = false;

    public BaiKe baike_info;//百科信息节点

}
