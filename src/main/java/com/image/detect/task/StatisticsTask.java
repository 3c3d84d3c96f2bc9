/*
 * Reports one analytics event when it is constructed, sending objectType plus statisticsEvent to
 * Umeng as the event name. The four- and five-argument constructors also fill a SocialStatistics
 * and post it as JSON. The post happens only when the operator's ScanSetting has IsStatistics
 * equal to 1 and ConfigManager reports a network, and its callback ignores both outcomes. The
 * Umeng and upload steps catch Throwable, so a reporting failure does not reach the caller.
 */
package com.image.detect.task;

import android.content.Context;

import com.image.detect.config.ConfigManager;
import com.image.detect.http.okhttp.CallBackUtil;
import com.image.detect.http.okhttp.OkHttpUtil;
import com.image.detect.http.request.DataRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.social.SocialStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;

public class StatisticsTask {

    private SocialStatistics statistics;
    private OperatorInfo operatorInfo;
    private Context context;

    public StatisticsTask(Context context, String objectType,
                          String objectId, String statisticsEvent,
                          String eventDescription) {
        this.context = context;
        statistics = new SocialStatistics(context);
        // A null objectId becomes an empty string, so the request carries "" instead of null; the
        // other values are kept exactly as given.
        statistics.ObjectId = (objectId == null ? "" : objectId);
        statistics.ObjectType = objectType;
        statistics.StatisticsEvent = statisticsEvent;
        statistics.EventDescription = eventDescription;
        operatorInfo = OperatorInfo.getInstance();

        //Umeng
        try {
            // The event name is a plain concatenation: objectType "Home" and event "Click" give
            // "HomeClick".
            MobclickAgent.onEvent(context, objectType + statisticsEvent);
        } catch (Throwable e) {
        }

        // Called last, so statistics and operatorInfo are set before addStatistics reads them.
        addStatistics();
    }

    public StatisticsTask(Context context, String objectType,
                          String objectId, String statisticsEvent) {
        this.context = context;

        statistics = new SocialStatistics(context);
        statistics.ObjectId = (objectId == null ? "" : objectId);
        statistics.ObjectType = objectType;
        statistics.StatisticsEvent = statisticsEvent;
        operatorInfo = OperatorInfo.getInstance();

        //Umeng
        try {
            MobclickAgent.onEvent(context,
                    objectType + statisticsEvent);
        } catch (Throwable e) {
        }

        addStatistics();
    }

    /**
     * 仅上报Umeng事件
     */
    public StatisticsTask(Context context, String objectType, String statisticsEvent) {
        // statistics and operatorInfo stay null here and addStatistics is not called, so nothing
        // goes to the statistics server.
        this.context = context;

        try {
            MobclickAgent.onEvent(context, objectType + statisticsEvent);
        } catch (Throwable e) {
        }
    }


    /**
     * 添加统计
     */
    private void addStatistics() {
        try {
            //开启并且网络通
            if (statistics != null &&
                    operatorInfo.getScanSetting().IsStatistics == 1 &&
                    ConfigManager.isNetWork(context)) {
                // The statistics object is wrapped in a DataRequest and turned into JSON by
                // JsonManager before posting.
                DataRequest dataRequest = new DataRequest(statistics);

                OkHttpUtil.okHttpPostJson("http://app.statistics.example/api/SocialStatistics/Add",
                        JsonManager.toJson(dataRequest),
                        new CallBackUtil.CallBackString() {
                            // Both callbacks are empty, so a failed post or a server reply is
                            // dropped and never retried.
                            @Override
                            public void onFailure(Call call, Throwable e) {
                            }

                            @Override
                            public void onResponse(String response, Map<String, Cookie>
                                    headersCookie) {
                            }
                        });
            }
        } catch (Throwable ex) {
        }
    }
}
