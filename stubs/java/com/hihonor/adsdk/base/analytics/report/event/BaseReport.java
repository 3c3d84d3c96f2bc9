// 替身：荣耀 com.hihonor.adsdk.base.analytics.report.event.BaseReport（一条埋点：事件码 + 参数）
package com.hihonor.adsdk.base.analytics.report.event;

import com.hihonor.adsdk.base.analytics.report.event.params.ReportParams;

import java.util.HashMap;
import java.util.Map;

public class BaseReport {
    private final String eventCode;
    private final Map<String, String> params = new HashMap<>();

    public BaseReport(String eventCode, ReportParams reportParams) {
        this.eventCode = eventCode;
        if (reportParams != null) {
            params.putAll(reportParams.getParams());
        }
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
