/*
 * Comment query by social type and code, signed as type-code-time, for example t-c-1000.
 */
package com.image.detect.http.request;

/**
 * 评价请求
 *
 */
public class CommentRequest implements BaseData {
    /**
     * 社交类型
     */
    public String socialType;

    /**
     * 社交代码
     */
    public String socialCode;

    @Override
    public String getSignKey(long time) {
        return socialType + "-" + socialCode + "-" + time;
    }
}
