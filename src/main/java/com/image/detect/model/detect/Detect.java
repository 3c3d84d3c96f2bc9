/*
 * Serializable entry holding a keyword, a float score, a root string and a BaiKe value.
 */
package com.image.detect.model.detect;

import com.image.detect.model.detect.response.BaiKe;

import java.io.Serializable;

public class Detect implements Serializable{
    public String keyword;
    public float score;
    public String root;
    public BaiKe baike_info;
}
