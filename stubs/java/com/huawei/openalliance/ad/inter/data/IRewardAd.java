// 替身：华为 com.huawei.openalliance.ad.inter.data.IRewardAd（激励视频广告）
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import java.util.Map;

public interface IRewardAd {
    boolean isValid();

    boolean isExpired();

    boolean hasShown();

    AppInfo getAppInfo();

    BiddingInfo getBiddingInfo();

    void setMobileDataAlertSwitch(boolean alert);

    void setVideoConfiguration(VideoConfiguration configuration);

    void setNonwifiActionListener(INonwifiActionListener listener);

    void show(Activity activity, IRewardAdStatusListener listener);

    void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener);

    void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener);
}
