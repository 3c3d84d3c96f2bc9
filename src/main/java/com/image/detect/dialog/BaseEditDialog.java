/*
 * An AlertDialog whose dismiss first hides the soft keyboard and then closes, but only while
 * ConfigManager.isRunning reports the owning activity as running; otherwise dismiss does nothing.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.image.detect.config.ConfigManager;

public class BaseEditDialog extends AlertDialog {
    private final Activity activity;

    public BaseEditDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        if (ConfigManager.isRunning(activity)) {
            ConfigManager.hideSoftBoard(activity, this);// 隐藏键盘
            super.dismiss();
        }
    }
}
