/*
 * Posts a JSON body asynchronously through one lazily created shared OkHttpClient and reports the
 * outcome to a CallBackUtil. Every path ends by posting onFailure or onResponse through
 * ThreadUtils.runOnUIThreadFromThread: a request that cannot be built, a network error, a non-2xx
 * status or a parse error.
 */
package com.image.detect.http.okhttp;

import com.image.detect.http.ServerHost;
import com.image.detect.task.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版网络请求工具：异步POST JSON，回调在主线程执行
 */
public class OkHttpUtil {
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient okHttpClient;

    /**
     * synchronized so that two threads making their first request at the same time still create
     * only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> void okHttpPostJson(String url, String json, final CallBackUtil<T> callBack) {
        final Call call;
        try {
            // A null json is sent as an empty body instead of failing.
            RequestBody body = RequestBody.create(json == null ? "" : json, jsonType);
            // 请求从这里离开应用：ServerHost 按设置改写主机
            Request request = new Request.Builder().url(ServerHost.redirect(url)).post(body).build();
            call = getClient().newCall(request);
        } catch (final Throwable e) {
            ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // 非2xx按失败处理
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callBack.onParseResponse(call, response);
                    // Only this response's Set-Cookie headers are read, keyed by name, so a later
                    // cookie with the same name replaces an earlier one.
                    final Map<String, Cookie> cookies = new HashMap<>();
                    List<Cookie> list = Cookie.parseAll(response.request().url(), response.headers());
                    for (Cookie cookie : list) {
                        cookies.put(cookie.name(), cookie);
                    }
                    ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result, cookies);
                        }
                    });
                } catch (final Throwable e) {
                    ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(call, e);
                        }
                    });
                } finally {
                    // The body is closed here, in both the success and the error path, before
                    // onResponse can run on the main thread. A parsed T therefore must not rely on
                    // reading the body later.
                    response.close();
                }
            }
        });
    }
}
