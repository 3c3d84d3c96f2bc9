/*
 * Comment user query signed from social type and time, for example t-1000.
 */
package com.image.detect.http.request;

/**
 * 评价用户请求
 *
 */
public class CommentUserRequest implements BaseData {
    /**
     * 社交类型
     */
    public String socialType;

    @Override
    public String getSignKey(long time) {
        return socialType + "-" + time;
    }
}
