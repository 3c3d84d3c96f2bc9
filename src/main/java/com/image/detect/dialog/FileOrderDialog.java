/*
 * Shows radio options for the sort key plus ascending and descending buttons, and reports the
 * choice through OnFileOrderListener. show copies its argument into the fileOrder field and checks
 * the matching radio button. Each later radio change rewrites that field, and whichever direction
 * button is pressed sends its OrderType together with the field's current value. Cancelling with
 * back or an outside tap reports onCancel.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileOrder;
import com.image.detect.file.OrderType;
import com.image.detect.listener.OnFileOrderListener;

/**
 * 文件排序对话框。
 */
public class FileOrderDialog {

    private OnFileOrderListener onFileOrderListener;

    private final Activity activity;

    /**
     * Overwritten by every show call, so the time default matters only before the first one.
     */
    private FileOrder fileOrder = FileOrder.time;

    public FileOrderDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示对话框。
     */
    public void show(FileOrder fileOrder) {
        if(!ConfigManager.isRunning(activity))
            return;
        this.fileOrder = fileOrder;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert = builder.create();
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onFileOrderListener != null) {
                    onFileOrderListener.onCancel();
                }
            }
        });
        alert.show();
        // The width is 80% of the screen width, rounded up, and is set after show so that the
        // window exists.
        alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.setContentView(R.layout.dialog_file_order);
        RadioGroup group = alert.findViewById(R.id.dialog_file_order);
        // Any value other than name, type or size checks the time option.
        if (this.fileOrder == FileOrder.name) {
            group.check(R.id.dialog_file_name);
        } else if (this.fileOrder == FileOrder.type) {
            group.check(R.id.dialog_file_type);
        } else if (this.fileOrder == FileOrder.size) {
            group.check(R.id.dialog_file_size);
        } else {
            group.check(R.id.dialog_file_time);
        }
        // Added after the initial check call, so seeding the selection does not fire it and the
        // field keeps the value passed in.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.dialog_file_name) {
                    FileOrderDialog.this.fileOrder = FileOrder.name;
                } else if (checkedId == R.id.dialog_file_type) {
                    FileOrderDialog.this.fileOrder = FileOrder.type;
                } else if (checkedId == R.id.dialog_file_size) {
                    FileOrderDialog.this.fileOrder = FileOrder.size;
                } else {
                    FileOrderDialog.this.fileOrder = FileOrder.time;
                }
            }
        });
        alert.findViewById(R.id.dialog_file_asc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while the activity is running, but the listener is
                // still called either way.
                if(ConfigManager.isRunning(activity))
                    alert.dismiss();
                if (onFileOrderListener != null) {
                    onFileOrderListener.onSure(OrderType.asc, FileOrderDialog.this.fileOrder);
                }
            }
        });
        alert.findViewById(R.id.dialog_file_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the ascending button; only the OrderType passed differs.
                if(ConfigManager.isRunning(activity))
                    alert.dismiss();
                if (onFileOrderListener != null) {
                    onFileOrderListener.onSure(OrderType.desc, FileOrderDialog.this.fileOrder);
                }
            }
        });
    }

    /**
     * 设置排序对话框监听器。
     */
    public void setOnFileOrderListener(OnFileOrderListener onFileOrderListener) {
        this.onFileOrderListener = onFileOrderListener;
    }
}
