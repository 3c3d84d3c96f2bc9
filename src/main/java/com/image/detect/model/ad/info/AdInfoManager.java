/*
 * Opens the detail page for a recognition result. When OperatorInfo supplies no detail ad, it
 * starts BaiKeActivity directly with fixed extras. Otherwise it packs the four values into String
 * MessageParams and lets AdInfo.click apply them after the ad's own parameters.
 */
package com.image.detect.model.ad.info;

import android.content.Context;
import android.content.Intent;

import com.image.detect.BaiKeActivity;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.message.MessageParam;

import java.util.ArrayList;
import java.util.List;

public class AdInfoManager {

    private final Context context;
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    public AdInfoManager(Context context) {
        this.context = context;
    }

    //特殊-AI识别详情
    public void openDetectBaiKe(String url, String type, String type_code, String type_des) {
        // The detail ad is looked up on every call, so a configuration change takes effect on the
        // next open.
        AdInfo adInfo = operatorInfo.getDetectBaiKeAd();
        if (adInfo == null) {
            Intent intent = new Intent(context, BaiKeActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            intent.putExtra("code", type_code);
            intent.putExtra("des", type_des);
            intent.putExtra("isShowAd", true);
            intent.putExtra("isPrivate", true);
            intent.putExtra("isOpenNativeApp", false);
            intent.putExtra("isDownloadEable", false);
            intent.putExtra("isCache", true);
            intent.putExtra("isSslTrust", true);
            // A fixed one-entry filter list in the AdFilter JSON shape (Url, JsContent), passed
            // under the same urlJsFilter extra that AdInfo uses.
            intent.putExtra("urlJsFilter", "[{\"Url\":\"baike.baidu.com\",\"JsContent\":\"javascript:var ids=[\\\"rt-head\\\",\\\"rt-body\\\",\\\"bottomMenu\\\",\\\"copyright\\\",\\\"bottom-logo\\\"];for(var i=0;i<ids.length;i++){var view=document.getElementsByClassName(ids[i]);if(view&&view.length>0){if(i==1){view[0].style.paddingTop=0}else{view[0].remove()}}};\"}]");
            // Required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Keys match the direct route's extras, including code for type_code. On this route
            // the boolean display flags come only from the ad's own AppParam.
            List<MessageParam> messageParams = new ArrayList<>();
            MessageParam messageParam = new MessageParam();
            messageParam.ParamKey = "url";
            messageParam.ParamValue = url;
            messageParam.ValueType = "String";
            messageParams.add(messageParam);

            messageParam = new MessageParam();
            messageParam.ParamKey = "type";
            messageParam.ParamValue = type;
            messageParam.ValueType = "String";
            messageParams.add(messageParam);

            messageParam = new MessageParam();
            messageParam.ParamKey = "code";
            messageParam.ParamValue = type_code;
            messageParam.ValueType = "String";
            messageParams.add(messageParam);

            messageParam = new MessageParam();
            messageParam.ParamKey = "des";
            messageParam.ParamValue = type_des;
            messageParam.ValueType = "String";
            messageParams.add(messageParam);

            // The listener is null, so a detail ad keyed AdClose still launches normally.
            adInfo.click(context, null, messageParams);
        }
    }
}
