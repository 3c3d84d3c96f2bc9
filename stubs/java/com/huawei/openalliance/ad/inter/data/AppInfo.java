// 替身：华为 com.huawei.openalliance.ad.inter.data.AppInfo（下载类广告的应用信息）
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
    public String appName;
    public String developerName;
    public String packageName;
    public String versionName;
    public String iconUrl;
    public String appDetailUrl;
    public String permissionUrl;
    public String privacyLink;

    public String getAppName() {
        return appName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppDetailUrl() {
        return appDetailUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }
}
