/*
 * Comment upload request carrying the comment together with picture data and the picture format.
 */
package com.image.detect.http.request;

import com.image.detect.model.social.SocialComment;

import java.util.List;

/**
 * 添加评价请求
 *
 */
public class CommentAddRequest implements BaseData {
    /**
     * 社交评价
     */
    public SocialComment comment;
    /**
     * 图片格式
     */
    public String pictureFormat;
    /**
     * 图片
     */
    public List<String> pictures;
    /**
     * Signs the comment's app id, type, code and time; comment must be non-null before signing, or
     * this throws.
     */
    @Override
    public String getSignKey(long time) {
        return comment.AppId + "-" + comment.SocialType + "-" + comment.SocialCode + "-" + time;
    }
}
