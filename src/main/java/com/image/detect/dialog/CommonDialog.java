/*
 * Shows a two-button confirm dialog with a custom layout and forwards the outcome to an optional
 * OnDialogListener. Each show() builds a fresh AlertDialog, sets the title and button labels, and
 * colours the confirm label pink when isWarn is true and blue otherwise. Backing out of the dialog
 * and pressing cancel both report onCancel, and nothing is shown if the activity is not running.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.view.extend.AdaptiveTextView;

// 常规对话框
public class CommonDialog {
    private final Activity activity;
    private final String title;
    private final String sureText;
    private final String cancelText;
    private final boolean isWarn;
    /**
     * The listener is read when a button is clicked, so setting it after show() still takes
     * effect.
     */
    private OnDialogListener onDialogListener;

    public CommonDialog(Activity activity, String title, boolean isWarn) {
        // Falls back to the app's string resources for the two button labels.
        this(activity, title, MainApplication.getResString(R.string.sure), MainApplication.getResString(R.string.cancel), isWarn);
    }

    public CommonDialog(Activity activity, String title, String sureText, String cancelText, boolean isWarn) {
        this.activity = activity;
        this.title = title;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.isWarn = isWarn;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            // 对话框
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
            alert.show();
            // show() runs first so the dialog installs its own content; setContentView then
            // replaces it with the custom layout, and the views below exist only after that. Width
            // is 80% of the screen rounded up, e.g. 1080 px gives 864.
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog);
            // 标题
            AdaptiveTextView titleView = alert.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // 确定
            Button sureButton = alert.findViewById(R.id.dialog_sure);
            sureButton.setText(sureText);
            sureButton.setTextColor(this.activity.getColor(isWarn ? R.color.text_pink : R.color.text_blue));
            sureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    // The listener is called even when the activity is no longer running and the
                    // dismiss was skipped.
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });
            // 取消
            Button cancelButton = alert.findViewById(R.id.dialog_cancel);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
