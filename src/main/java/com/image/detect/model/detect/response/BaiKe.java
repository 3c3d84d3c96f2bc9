/*
 * Carries a page URL, short description and image URL for one result.
 */
package com.image.detect.model.detect.response;

import java.io.Serializable;

public class BaiKe implements Serializable {

    public String baike_url; //百科网页的url
    public String description;//百科对入组的精简描述
    public String image_url;//百科中的图片url


}
