/*
 * Shows a prompt asking the user to rate the app, with close, feedback and rate actions. Each time
 * the prompt is shown, it first records the current time and increments the shown count through
 * ConfigManager. Feedback opens FeedbackActivity, and rate opens the market comment page through
 * UrlHandler, falling back to a toast when that fails. No listener is involved.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.image.detect.FeedbackActivity;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.view.extend.ToastDialog;

// 评价对话框
public class EvaluationDialog {
    private final Activity activity;

    public EvaluationDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            // 更新弹出时间
            ConfigManager.setEvaluationTime(System.currentTimeMillis());
            ConfigManager.setEvaluationCount(ConfigManager.getEvaluationCount() + 1);// 弹出次数
            // No cancel listener is set, so backing out simply closes the dialog.
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            // 对话框
            alert.show();
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_evaluation);
            // 取消
            alert.findViewById(R.id.dialog_evaluation_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                }
            });
            // 反馈
            alert.findViewById(R.id.dialog_evaluation_advice).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        // Dismissing before starting the activity keeps the dialog from lingering
                        // over the feedback screen.
                        alert.dismiss();
                        // 反馈页面
                        activity.startActivity(new Intent(activity, FeedbackActivity.class));
                    }
                }
            });
            // 好评
            alert.findViewById(R.id.dialog_evaluation).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                        UrlHandler urlHandler = new UrlHandler();
                        // A false result means no market page could be opened, and the short toast
                        // tells the user so.
                        if (!urlHandler.openMarketComment(activity)) {// 跳转到应用市场评论
                            ToastDialog.show(R.string.market_no_app, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }
}
