package com.image.detect.listener;

import com.image.detect.task.response.DataResponse;

import java.util.Map;

import okhttp3.Cookie;

public abstract class OnHttpCompleteListener {

    /**
     * One callback covers both outcomes, so check isSuccess before trusting the response.
     */
    public abstract void onComplete(boolean isSuccess, DataResponse<String> response, Map<String, Cookie> cookies);
}
