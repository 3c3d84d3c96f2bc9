package com.image.detect.listener;

import com.image.detect.task.response.DataResponse;

import java.util.Map;

import okhttp3.Cookie;

public abstract class OnHttpCompleteListener {

    /**
     * One callback covers both outcomes: isForeground is false only after the task was stopped,
     * and a failed request comes back in response.status.
     */
    public abstract void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies);
}
