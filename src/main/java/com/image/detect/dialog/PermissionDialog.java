/*
 * Explains why permissions are needed and offers to open the system settings for them. Confirm
 * opens the settings through PermissionManager for the given permissions and then reports onSure.
 * Cancel and backing out both report onCancel. Each show() builds a new AlertDialog with a custom
 * layout, and nothing appears if the activity is not running.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.permission.PermissionManager;
import com.image.detect.view.extend.AdaptiveTextView;

import java.util.List;

// 权限对话框
public class PermissionDialog {
    private final Activity activity;
    /**
     * Passed unchanged to PermissionManager when the user chooses to open settings.
     */
    private final List<IPermission> permissions;
    private final String title;
    private OnDialogListener onDialogListener;

    public PermissionDialog(Activity activity, List<IPermission> permissions, String title) {
        this.activity = activity;
        this.permissions = permissions;
        this.title = title;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            // 对话框
            alert.setCancelable(true);
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
            alert.show();
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            // Must follow show(), which installs the default content this replaces, before views
            // are looked up.
            alert.setContentView(R.layout.dialog_permission);
            // 标题
            AdaptiveTextView titleView = alert.findViewById(R.id.dialog_permission_title);
            titleView.setText(title);
            // 确定（打开设置）
            alert.findViewById(R.id.dialog_permission_sure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    // Settings are requested before onSure, so the listener runs after the
                    // settings screen has been asked for.
                    PermissionManager.openPermissionSetting(activity, permissions);// 打开权限设置
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });
            // 取消
            alert.findViewById(R.id.dialog_permission_cancel).setOnClickListener(new View.OnClickListener() {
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
