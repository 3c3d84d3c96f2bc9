/*
 * Callback pair reporting either a fetched AppVersion or a failed update check.
 */
package com.image.detect.download;

import com.image.detect.model.app.AppVersion;

/**
 * 更新的接口回调
 */
public interface UpdateListener {
    void onSuccess(AppVersion appVersion);
    void onFailed();
}
