// 替身：Sigmob com.sigmob.windad.natives.AdAppInfo（下载类广告的应用信息）
package com.sigmob.windad.natives;

public interface AdAppInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();

    String getDescriptionUrl();

    String getPermissionsUrl();

    String getPrivacyAgreement();
}
