/*
 * Offers a choice between the camera and the photo gallery, passing the result to an optional
 * OnPictureSelectListener. The camera choice calls onCamera, the gallery choice calls onPhoto, and
 * backing out calls onCancel. Both buttons dismiss the dialog only while the activity is still
 * running.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnPictureSelectListener;

// 图片选择对话框
public class PictureSelectDialog {
    private final Activity activity;
    /**
     * The listener is read at click time, so it may be set before or after show().
     */
    private OnPictureSelectListener onDialogListener;

    public PictureSelectDialog(Activity activity) {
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
            // Applied after show(), which installs the default content this replaces; the two
            // buttons are looked up in this layout.
            alert.setContentView(R.layout.dialog_select_picture);
            // 相机
            alert.findViewById(R.id.dialog_select_picture_camare).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    // The listener runs even when the activity has stopped and the dismiss was
                    // skipped.
                    if (onDialogListener != null) {
                        onDialogListener.onCamera();
                    }
                }
            });
            // 图库
            alert.findViewById(R.id.dialog_select_picture_photo).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onPhoto();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(OnPictureSelectListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
