/*
 * Identification post that, when created, copies the current operator's logo, logo index and
 * gender (if an operator exists) and stamps the creation time. It also carries the audit status,
 * audit note and comment count.
 */
package com.image.detect.model.detect;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;

import java.util.Date;

public class DetectIdentify extends AppData implements BaseData {

    public String IdentifyId;
    public String IdentifyName;
    public String IdentifyContent;
    public String IdentifyPicture;

    //审核
    public Integer AuditStatus;
    public String AuditNote;

    public Integer CommentCount;

    public String CreateUserLogo;//Operator.UserLogo
    public Integer CreateUserLogoIndex;//Operator.UserLogoIndex
    public Integer CreateUserGender;//Operator.Gender
    public java.util.Date CreateDate;

    //region 构造方法

    public DetectIdentify() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            CreateUserLogo = operator.UserLogo;
            CreateUserLogoIndex = operator.UserLogoIndex;
            CreateUserGender = operator.Gender;
        }
        CreateDate = new Date();
    }

    //endregion

    //region 验签

    @Override
    public String getSignKey(long time) {
        // Unlike Feedback, this signs with CreateUserId instead of DeviceId; e.g. "a1", "u7" and
        // 1700 give "a1-u7-1700", and a null field appears as "null".
        return AppId + "-" + CreateUserId + "-" + time;
    }

    //endregion

}
