/*
 * Base class for video reports. Both constructors pass their string and ReportParams to
 * BaseReport, then add an "ad_player_type" parameter holding the player type turned into text by
 * String.valueOf.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.analytics.report.event.BaseReport;
import com.hihonor.adsdk.base.analytics.report.event.params.ReportParams;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.common.video.player.VideoPlayerHelper;

/**
 * 视频埋点
 */
public abstract class BaseVideoReport extends BaseReport {
    public BaseVideoReport(String str, ReportParams reportParams) {
        super(str, reportParams);
        addParam("ad_player_type", String.valueOf(VideoPlayerHelper.getDefaultPlayerType()));
    }

    public BaseVideoReport(String str, ReportParams reportParams, VideoReportBean videoReportBean) {
        super(str, reportParams);
        // A null bean falls back to the same default as the first constructor, so addParam for
        // "ad_player_type" is called either way.
        if (videoReportBean != null) {
            addParam("ad_player_type", String.valueOf(videoReportBean.getPlayerType()));
        } else {
            addParam("ad_player_type", String.valueOf(VideoPlayerHelper.getDefaultPlayerType()));
        }
    }
}
