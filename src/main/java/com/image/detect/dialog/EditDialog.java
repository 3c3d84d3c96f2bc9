/*
 * Shows a dialog with a title, a text field pre-filled with a default value, and confirm and
 * cancel buttons, and hands the entered text to an optional OnDialogValueListener. It uses
 * BaseEditDialog, so every dismiss also hides the soft keyboard and is skipped when the activity
 * is not running. Confirm passes the text to onSure, while cancel and backing out report onCancel.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnDialogValueListener;
import com.image.detect.view.EditLargeView;
import com.image.detect.view.extend.AdaptiveTextView;

// 编辑对话框
public class EditDialog {
    private final Activity activity;
    private final String title;
    private final String defaultValue;
    private OnDialogValueListener onDialogListener;

    public EditDialog(Activity activity, String title, String defaultValue) {
        this.activity = activity;
        this.title = title;
        this.defaultValue = defaultValue;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            // BaseEditDialog is used so closing the dialog also hides the keyboard opened for the
            // text field.
            AlertDialog alert = new BaseEditDialog(activity);
            // 对话框
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
            alert.show();

            Window window = alert.getWindow();
            // Clearing this flag lets the soft keyboard open for the text field in the custom
            // layout.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);

            // Set after show(), which installs the default content this replaces; the edit view is
            // looked up only after this.
            alert.setContentView(R.layout.dialog_edit);
            AdaptiveTextView titleView = alert.findViewById(R.id.dialog_edit_title);
            titleView.setText(title);
            // 编辑框
            EditLargeView value = alert.findViewById(R.id.dialog_edit_value);
            value.setText(defaultValue);
            // 确定
            alert.findViewById(R.id.dialog_edit_sure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only a null result from getText shows the error and keeps the dialog open.
                    // Any non-null text, including an empty one, is passed on.
                    CharSequence edit = value.getText();
                    if (edit == null) {
                        value.setError(MainApplication.getResString(R.string.edit_value_empty));
                    } else {
                        // The dialog is dismissed before the callback, so the keyboard is already
                        // hidden when onSure runs. The running check happens inside
                        // BaseEditDialog.dismiss.
                        alert.dismiss();
                        if (onDialogListener != null) {
                            onDialogListener.onSure(edit.toString());
                        }
                    }
                }
            });
            // 取消
            alert.findViewById(R.id.dialog_edit_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(OnDialogValueListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
