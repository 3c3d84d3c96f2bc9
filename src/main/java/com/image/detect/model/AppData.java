/*
 * Serializable snapshot of the current user, the device and the app, filled in once by the
 * constructor. Later changes to the operator or the build are not reflected in an existing
 * instance.
 */
package com.image.detect.model;

import android.os.Build;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;

import java.io.Serializable;

/**
 * App数据
 */
public class AppData implements Serializable {
    public String CreateUserId;// 创建用户Id
    public String CreateUserName;// 创建用户名称
    public String PhoneBrand;// 手机品牌
    public String PhoneManu;// 手机制造商
    public String PhoneModel;// 手机型号
    public String PhoneName;// 手机名称
    public String SystemVersion; // 系统版本
    public Integer SystemSdk;              // 系统Sdk版本
    public String DeviceId;// 设备Id

    public String AppId; // AppId
    public String AppName; // App名称
    public Integer AppVersionCode; // App版本码
    public String AppVersionName; // App版本名称
    public String AppStore;

    public String UserAddress;// 用户地址
    public String UserCity;// 用户城市

    /**
     * Each field is read once here. Without a logged-in operator, CreateUserId and CreateUserName
     * stay null.
     */
    public AppData() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            CreateUserId = operator.UserId;
            CreateUserName = operator.UserNick;
        }
        // Build values describe the running device and OS release, for example SDK_INT is the
        // numeric API level.
        PhoneBrand = Build.BRAND;
        PhoneManu = Build.MANUFACTURER;
        PhoneModel = Build.MODEL;
        PhoneName = Build.PRODUCT;
        SystemVersion = Build.VERSION.RELEASE;
        SystemSdk = Build.VERSION.SDK_INT;
        DeviceId = OperatorInfo.getDeviceId();
        // App identity and store come from config and operator helpers, not from the device.
        AppId = "YOUR_APP_ID";
        AppName = MainApplication.getResString(R.string.app_name);
        AppVersionCode = ConfigManager.getVersionCode();
        AppVersionName = ConfigManager.getVersionName();
        AppStore = OperatorInfo.getAppStore();
    }
}
