/*
 * Feedback record that, when created, copies the current operator's logo (if an operator exists)
 * and stamps the creation time. getSignKey builds the string to sign from AppId, DeviceId and a
 * timestamp.
 */
package com.image.detect.model.app;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;

import java.io.Serializable;
import java.util.Date;

public class Feedback extends AppData implements BaseData, Serializable {

    public String FeedbackId;
    public String FeedbackType;
    public String FeedbackContent;
    public String FeedbackPicture;

    public Integer IsLooked;

    public boolean hideDate = false;

    public String CreateUserLogo;
    public java.util.Date CreateDate;

    //region 构造方法

    public Feedback() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null)
            CreateUserLogo = operator.UserLogo;
        CreateDate = new Date();
    }

    //endregion

    //region 验签

    @Override
    public String getSignKey(long time) {
        // Example: AppId "a1", DeviceId "d9" and time 1700 give "a1-d9-1700"; a null field appears
        // as "null".
        return AppId + "-" + DeviceId + "-" + time;
    }

    //endregion

}
