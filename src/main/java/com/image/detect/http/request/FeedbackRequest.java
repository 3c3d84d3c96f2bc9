/*
 * Feedback request pairing a feedback record with picture bytes and their format.
 */
package com.image.detect.http.request;

import com.image.detect.model.app.Feedback;

/**
 * 反馈
 *
 */
public class FeedbackRequest implements BaseData {
    /**
     * 反馈
     */
    public Feedback feedback;
    /**
     * 图片格式
     */
    public String pictureFormat;
    /**
     * 图片
     */
    public String pictureBytes;

    /**
     * 反馈请求
     *
     * @param feedback 反馈
     */
    public FeedbackRequest(Feedback feedback) {
        this.feedback = feedback;
    }

    /**
     * The key comes from the feedback record, which must be non-null when a DataRequest signs it.
     */
    @Override
    public String getSignKey(long time) {
        return feedback.getSignKey(time);
    }
}
