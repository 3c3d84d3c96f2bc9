/*
 * Common envelope fields for API requests, filled at construction from the signed-in operator, the
 * config version, the clock and the device identity.
 */
package com.image.detect.http.request;

import com.image.detect.config.ConfigManager;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;

/**
 * 基础请求
 *
 */
public class BaseRequest {
    /**
     * 令牌
     */
    public String token;
    /**
     * 用户Id
     */
    public String userId;
    /**
     * 用户类型
     */
    public String userType;
    /**
     * 签名
     */
    public String sign;
    /**
     * 应用Id
     */
    public String appId;

    /**
     * 版本
     */
    public int version;

    /**
     * 时间
     */
    public long time;
    /**
     * 设备Id
     */
    public String deviceId;
    /**
     * 平台
     */
    public String platform;
    /**
     * 应用商店
     */
    public String store;

    /**
     * 基础请求
     */
    public BaseRequest() {
        // Defaults to the real device id rather than the constant one.
        this(true);
    }

    /**
     * 基础请求
     */
    public BaseRequest(boolean isRealDeviceId) {
        // With no operator, token, userId and userType stay null and later concatenate as the text
        // null.
        Operator operator = OperatorInfo.getInstance().getOperator();
        if(operator != null) {
            token = operator.AppToken;
            userId = operator.UserId;
            userType = operator.UserType;
        }
        appId = "YOUR_APP_ID";
        version = ConfigManager.getVersionCode();
        // The timestamp is fixed here, and every signature built for this request uses this same
        // value.
        time = System.currentTimeMillis();
        deviceId = isRealDeviceId ? OperatorInfo.getDeviceId() : OperatorInfo.getConstantDeviceId();
        platform = "Android";
        store = OperatorInfo.getAppStore();
    }

    /**
     * 初始化签名键
     */
    public void initSignKey() {
        // Signs user, token, app id and time, so call it only after those fields are final;
        // DataRequest sets sign itself instead of calling this.
        sign = AdvancedEncryption.encrypt(userId + "-" + userType + "-" + token + "-" + appId + "-" + time);
    }
}
