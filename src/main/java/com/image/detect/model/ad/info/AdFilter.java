/*
 * One URL filter entry pairing a URL with JavaScript content.
 */
package com.image.detect.model.ad.info;

public class AdFilter {
    //要过滤的Url
    public String Url;
    //js脚本内容
    public String JsContent;
}
