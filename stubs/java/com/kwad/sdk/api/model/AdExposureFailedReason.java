// 替身：快手 com.kwad.sdk.api.model.AdExposureFailedReason（竞败/未曝光上报内容）
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
    public String adTitle;
    public String adUserName;
    public String adRequestId;
    public String adnMaterialUrl;
    public int adnMaterialType;
    public int isShow;
    public int isClick;
}
