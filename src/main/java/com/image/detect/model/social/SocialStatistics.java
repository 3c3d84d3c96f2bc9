/*
 * Carries one app event (object type, object id, event name and description) as a request body. It
 * builds its signing key by joining AppId, ObjectType, ObjectId, StatisticsEvent and the time span
 * with hyphens.
 */
package com.image.detect.model.social;

import android.content.Context;

import com.image.detect.http.request.BaseData;
import com.image.detect.http.request.RequestBaseData;
import com.image.detect.model.AppData;

public class SocialStatistics extends AppData implements RequestBaseData, BaseData {

    //SocialStatisticsId
    public String StatisticsId;
    //应用内对象编号
    public String ObjectId;
    //应用内约定好的类型
    public String ObjectType;
    //统计事件
    public String StatisticsEvent;
    //事件描述
    public String EventDescription;

    /**
     * The context is not stored, and every field starts null until the caller assigns it.
     */
    public SocialStatistics(Context context) {
        super();
    }

    @Override
    public String getSignKey(long timeSpan) {
        StringBuilder sb = new StringBuilder();
        // For AppId "a", type "Page", id "7", event "Click" and time span 1000 the key is
        // a-Page-7-Click-1000; a null field appears as the text null, and EventDescription is not
        // part of the key.
        sb.append(AppId).
                append("-").append(ObjectType).
                append("-").append(ObjectId).
                append("-").append(StatisticsEvent).
                append("-").append(timeSpan);

        return sb.toString();
    }
}
