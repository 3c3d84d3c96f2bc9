// 替身：荣耀 com.hihonor.adsdk.base.analytics.report.event.params.ReportParams（上报公共参数）
package com.hihonor.adsdk.base.analytics.report.event.params;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
    private final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
