/*
 * Holds a keyword with its keyword type and compare type, all as plain strings.
 */
package com.image.detect.model.detect;

public class DetectTypeKeyword {

    //关键字类型
    public String KeywordType;

    //关键字
    public String Keyword;

    //比较类型
    public String CompareType;

}
