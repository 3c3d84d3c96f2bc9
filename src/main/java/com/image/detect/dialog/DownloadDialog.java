/*
 * Lets the user choose where a URL is saved, then starts DownloadService with a DownloadData that
 * names the target uri. From API 30, show requests file permissions and opens the system
 * create-document picker. The picked document then arrives in onActivityResult under
 * downloadFileCode and is sent to the service. Below API 30 it shows an in-app dialog with the
 * size, an editable name and a directory. Tapping the directory opens SelectDirectoryActivity,
 * whose result under selectDirectoryCode is saved and displayed, and the confirm button builds a
 * file uri in that directory. The owning Activity has to forward its onActivityResult calls here
 * for either path to finish, and onDialogListener is told onSure or onCancel.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.DownloadService;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.SelectDirectoryActivity;
import com.image.detect.config.ConfigManager;
import com.image.detect.download.DownloadData;
import com.image.detect.file.FileManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.permission.OnPermissionListener;
import com.image.detect.permission.PermissionManager;
import com.image.detect.permission.PermissionParam;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 下载对话框。
 */
public class DownloadDialog {

    private final Activity activity;

    private final String fileName;
    private final String mimeType;
    private final long contentLength;
    private final String url;

    /**
     * Created only on the pre-30 path; on API 30 and above it stays null, so the directory branch
     * of onActivityResult does nothing there.
     */
    private BaseEditDialog alert;
    private TextView directory;
    private EditText file;

    private OnDialogListener onDialogListener;

    /**
     * Both defaults are overwritten by the constructor; the two codes must differ because
     * onActivityResult tests selectDirectoryCode first.
     */
    private int selectDirectoryCode = 1;
    private int downloadFileCode = 2;

    public DownloadDialog(Activity activity, String fileName, String mimeType, long contentLength, String url, int selectDirectoryCode, int downloadFileCode) {
        this.activity = activity;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.url = url;
        this.selectDirectoryCode = selectDirectoryCode;
        this.downloadFileCode = downloadFileCode;
    }

    /**
     * 启动器回调接口。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == selectDirectoryCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Skipped once the dialog is gone, because directory is a view inside it.
                if (alert != null && alert.isShowing()) {
                    String path = data.getStringExtra("path");
                    // Saved as the default, so the next pre-30 dialog starts in this directory.
                    ConfigManager.setDownloadDirectory(path);
                    directory.setText(path);
                }
            }
        } else if (requestCode == downloadFileCode) {
            if (resultCode == Activity.RESULT_OK) {
                // onSure fires before the uri check, so it runs even when the result carries no
                // uri.
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                }
                Uri uri = data.getData();
                if (uri != null) {
                    // The title is the picked document's name; if that is blank, the suggested
                    // fileName is used instead.
                    DownloadData downloadData = new DownloadData(FileManager.getFileName(uri), url);
                    if (Validation.isBlank(downloadData.title)) {
                        downloadData.title = fileName;
                    }
                    // On this path the service gets the document uri chosen in the picker, not a
                    // file path.
                    downloadData.uri = uri.toString();
                    Intent service = new Intent(activity, DownloadService.class);
                    service.setAction("com.image.detect.download.action");
                    service.putExtra("data", downloadData);
                    activity.startService(service);
                }
            } else {
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        }
    }

    /**
     * 显示对话框。
     */
    public void show() {
        // Shows nothing when ConfigManager.isRunning reports false for the activity.
        if(!ConfigManager.isRunning(activity))
            return;
        // From API 30, the system picker chooses the name and location, and the method returns
        // without building the in-app dialog.
        if (Build.VERSION.SDK_INT >= 30) {
            PermissionManager.request(activity, new PermissionParam(MainApplication.getResString(R.string.download), MainApplication.getResString(R.string.permission_file), true), new OnPermissionListener() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(mimeType);
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);
                    // Passed only as the picker's starting location; the user may save elsewhere.
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownloads"));
                    activity.startActivityForResult(intent, downloadFileCode);
                }

                // A denial is ignored here: nothing is shown and onDialogListener is not told.
                @Override
                public void onDenied(List<IPermission> permissions, boolean never) {
                }
            }, Arrays.asList(PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission()));
            return;
        }
        alert = new BaseEditDialog(activity);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        });
        alert.show();
        Window window = alert.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the file name EditText bring up the soft keyboard
        // inside the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The width is 80% of the screen width, rounded up: 1080 gives 864, and 1081 gives 864.8,
        // which becomes 865.
        window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content is set after show, and every findViewById below depends on this layout.
        alert.setContentView(R.layout.dialog_download);
        TextView tmp = alert.findViewById(R.id.dialog_download_size);
        tmp.setText(FileManager.getSizeString(contentLength));
        file = alert.findViewById(R.id.dialog_download_file);
        file.setText(fileName);
        directory = alert.findViewById(R.id.dialog_download_directory);
        directory.setText(ConfigManager.getDownloadDirectory());
        directory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.request(activity, new PermissionParam(MainApplication.getResString(R.string.select_directory), MainApplication.getResString(R.string.permission_file), true), new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent select = new Intent(activity, SelectDirectoryActivity.class);
                        // Sends the directory currently shown, so the selector can open there.
                        select.putExtra("directory", directory.getText());
                        activity.startActivityForResult(select, selectDirectoryCode);
                    }

                    @Override
                    public void onDenied(List<IPermission> permissions, boolean never) {
                    }
                }, Collections.singletonList(PermissionLists.getReadExternalStoragePermission()));
            }
        });
        alert.findViewById(R.id.dialog_download_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.request(activity, new PermissionParam(MainApplication.getResString(R.string.download), MainApplication.getResString(R.string.permission_file), true), new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        // The name is read when permission is granted, so edits made before
                        // tapping confirm are used.
                        CharSequence text = file.getText();
                        if (Validation.isBlank(text))
                            ToastDialog.show(R.string.file_name_empty, Toast.LENGTH_SHORT);
                        else if (ConfigManager.isNetWork()) {
                            String dir = directory.getText().toString();
                            // The name sent to the service comes from
                            // FileManager.getAbsentFileName for this directory, not straight from
                            // the text field.
                            String fileName = FileManager.getAbsentFileName(dir, text.toString());
                            DownloadData data = new DownloadData(fileName, url);
                            // Uri.fromFile gives a file: scheme uri, unlike the content uri used
                            // on the API 30 path.
                            data.uri = Uri.fromFile(new File(dir, fileName)).toString();
                            Intent intent = new Intent(activity, DownloadService.class);
                            intent.setAction("com.image.detect.download.action");
                            intent.putExtra("data", data);
                            activity.startService(intent);
                            // dismiss does not fire the OnCancelListener, so only onSure is
                            // reported here.
                            alert.dismiss();
                            if (onDialogListener != null) {
                                onDialogListener.onSure();
                            }
                        } else
                            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onDenied(List<IPermission> permissions, boolean never) {
                    }
                }, Arrays.asList(PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission()));
            }
        });
        alert.findViewById(R.id.dialog_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the OnCancelListener, so onCancel is called here
                // explicitly, and only once.
                alert.dismiss();
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        });
    }

    /**
     * 设置对话框监听器。
     */
    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
