/*
 * Shows a one-button message and reports onSure to an optional OnDialogListener however it closes.
 * The confirm button dismisses the dialog and calls onSure, and backing out also calls onSure
 * through the cancel listener. A listener only needs to handle the sure path.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.view.extend.AdaptiveTextView;

// 提示对话框
public class TipDialog {
    private final Activity activity;
    private final String tip;
    /**
     * The listener's onCancel is never called by this dialog.
     */
    private OnDialogListener onDialogListener;

    public TipDialog(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            // 对话框
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // dismiss() from the button does not fire this listener, so onSure comes from
                // exactly one of the two paths.
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onSure();// 模拟确定按钮
                    }
                }
            });
            alert.show();
            // Width is 80% of the screen rounded up, with wrapped height, applied after show() so
            // the window exists.
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_tip);
            // 提示消息
            AdaptiveTextView tipView = alert.findViewById(R.id.dialog_tip);
            tipView.setText(tip);
            // 确定
            alert.findViewById(R.id.dialog_tip_sure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
