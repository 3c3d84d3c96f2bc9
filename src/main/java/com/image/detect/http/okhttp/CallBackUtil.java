/*
 * Callback contract used by OkHttpUtil: the raw response is turned into T first, then that result
 * and a name-keyed cookie map go to onResponse, while any error goes to onFailure.
 */
package com.image.detect.http.okhttp;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * OkHttpUtil 的回调：onParseResponse 在请求线程中解析，onFailure/onResponse 在主线程回调
 */
public abstract class CallBackUtil<T> {

    public abstract T onParseResponse(Call call, Response response) throws Throwable;

    public abstract void onFailure(Call call, Throwable e);

    public abstract void onResponse(T response, Map<String, Cookie> cookies);

    // 返回字符串的回调
    public static abstract class CallBackString extends CallBackUtil<String> {
        @Override
        public String onParseResponse(Call call, Response response) throws Throwable {
            // A fresh ResponseUtil is created for each parsed response.
            return new ResponseUtil().onParseResponse(call, response);
        }
    }
}
