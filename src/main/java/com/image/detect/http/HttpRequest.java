/*
 * Carries one call's settings for HttpHelper: a non-blank json overrides body, null or
 * non-positive timeouts keep OkHttp defaults, and a non-null cookies map is both sent and updated.
 */
package com.image.detect.http;

import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;

public class HttpRequest {
    public String url;
    public String json;
    public Map<String, String> header;
    public Map<String, String> params;
    public FormBody.Builder body;
    public Map<String, Cookie> cookies;
    public Long connectTimeout;
    public Long readTimeout;
    public HttpRequest(String url) {
        this.url = url;
    }
}
