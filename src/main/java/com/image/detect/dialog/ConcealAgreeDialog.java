/*
 * Shows an agree/disagree dialog whose title and body are supplied by a subclass, with links in
 * the body tappable. show() builds a fresh AlertDialog each time, loads the custom layout, and
 * asks getTitle and getText for the content. Agree reports onSure; disagree and backing out both
 * report onCancel, so a listener cannot tell those two apart.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnDialogListener;

// 隐私政策协议对话框
public abstract class ConcealAgreeDialog {
    /**
     * Protected so subclasses can use the activity when building their title and text.
     */
    protected final Activity activity;
    private OnDialogListener onDialogListener;

    public ConcealAgreeDialog(Activity activity) {
        this.activity = activity;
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
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            // Must follow show(), which installs the default content that this call replaces; the
            // findViewById lookups below depend on it.
            alert.setContentView(R.layout.dialog_conceal_agree);
            // 标题
            TextView titleView = alert.findViewById(R.id.dialog_title);
            titleView.setText(this.getTitle());
            // 内容
            TextView textView = alert.findViewById(R.id.dialog_text);
            // LinkMovementMethod makes ClickableSpans in the returned text respond to taps, and
            // the transparent highlight hides the colour that would otherwise flash on the tapped
            // span.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            // getText is called on every show, so a subclass can return fresh content each time.
            textView.setText(this.getText());
            // 同意
            alert.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    // The listener is read at click time, so it can be set after show().
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });
            // 不同意
            alert.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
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

    /**
     * Implemented by each subclass; the result is used as the dialog title.
     */
    protected abstract CharSequence getTitle();

    protected abstract CharSequence getText();
}
