/*
 * Shows a title and a block of text in a full-screen dialog. The header takes the background
 * colour of the selected skin, and a back button closes the dialog. No listener is involved;
 * backing out also closes it.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;

// 文本对话框
public class TextDialog {
    private final Activity activity;
    private final String title;
    private final String text;

    public TextDialog(Activity activity, String title, String text) {
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            // 对话框
            alert.show();
            // 全屏显示
            alert.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            alert.setContentView(R.layout.dialog_text);
            // 标题
            TextView titleView = alert.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // 内容
            TextView textView = alert.findViewById(R.id.dialog_text);
            textView.setText(text);
            // 颜色
            alert.findViewById(R.id.dialog_head).setBackgroundColor(ConfigManager.getSelectedSkin(activity).bg);
            // 返回
            alert.findViewById(R.id.dialog_back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                }
            });
        }
    }
}
