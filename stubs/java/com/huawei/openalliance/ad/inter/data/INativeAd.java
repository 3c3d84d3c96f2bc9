// 替身：华为 com.huawei.openalliance.ad.inter.data.INativeAd（原生广告素材）
package com.huawei.openalliance.ad.inter.data;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.beans.metadata.PromoteInfo;

import java.util.List;
import java.util.Map;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getUniqueId();

    /** 2 大图，99 模板，101~108 下载类 */
    int getCreativeType();

    boolean isVideoAd();

    boolean isValid();

    boolean isExpired();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    VideoInfo getVideoInfo();

    AppInfo getAppInfo();

    PromoteInfo getPromoteInfo();

    BiddingInfo getBiddingInfo();

    void setVideoConfiguration(VideoConfiguration configuration);

    void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener);

    void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener);
}
