// 替身：广点通 com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo（下载类广告的应用信息）
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();

    String getDescriptionUrl();

    String getPermissionsUrl();

    String getPrivacyAgreement();
}
