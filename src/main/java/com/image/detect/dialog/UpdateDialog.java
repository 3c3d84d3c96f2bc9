/*
 * Shows the app-update dialog for one AppVersion. It fills in the installed and new version names,
 * the package size and a scrollable update log. The update button either opens the app market for
 * this package or, if the version asks for a server download or the market cannot be opened, hands
 * a DownloadData to the shared DownloadManager. A forced update makes the dialog non-cancelable
 * and hides the cancel button. Nothing is shown unless ConfigManager.isRunning accepts the
 * activity, and each showing records the current time through ConfigManager.setUpdateAppTime.
 */
package com.image.detect.dialog;

import android.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.download.DownloadData;
import com.image.detect.download.DownloadManager;
import com.image.detect.file.FileManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.model.app.AppVersion;

public class UpdateDialog
{
     private final FragmentActivity activity;
     private final DownloadManager downloadManager;
     private final AppVersion appVersion;
     /**
      * When true, back presses and outside touches cannot close the dialog and the cancel button
      * is gone, so the update button is the only way out.
      */
     private final boolean isForceUpdate;

     //更新链接处理
     private final UrlHandler urlHandler = new UrlHandler();

     /**
      * 新版本更新
      * @param activity - activity
      * @param manager - 下载管理器
      * @param version - 版本
      * @param forceUpdate - 是否强制更新
      */
     public UpdateDialog(FragmentActivity activity, DownloadManager manager, AppVersion version, boolean forceUpdate)
     {
          this.activity = activity;
          this.downloadManager = manager;
          this.appVersion = version;
          this.isForceUpdate = forceUpdate;
     }

     /**
      * 显示对话框
      */
     public void show()
     {
          // If the activity is not reported as running, the method does nothing at all, and the
          // update time is not recorded either.
          if (ConfigManager.isRunning(activity))
          {
               //更新对话框显示时间
               ConfigManager.setUpdateAppTime(System.currentTimeMillis());

               AlertDialog alert = new AlertDialog.Builder(activity).create();
               alert.setCancelable(!isForceUpdate);//是否可以取消
               // show() must come before getWindow().setLayout and setContentView, because the
               // window sizing and the custom layout are applied to the dialog once it is showing.
               alert.show();
               // The width is 80% of the screen width, rounded up: a 1081 px screen gives 864.8,
               // which becomes 865.
               alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
               alert.setContentView(R.layout.dialog_update);

               // These lookups only find views because setContentView has already put the
               // dialog_update layout into the dialog.
               TextView versionTextView = alert.findViewById(R.id.dialog_update_version);
               TextView newVersionTextView = alert.findViewById(R.id.dialog_update_new_version);
               TextView sizeTextView = alert.findViewById(R.id.dialog_update_size);
               TextView logTextView = alert.findViewById(R.id.dialog_update_log);

               //更新日志可滚动
               logTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

               versionTextView.setText(ConfigManager.getVersionName());
               newVersionTextView.setText(appVersion.VersionName);
               // The boxed AppSize is converted to a double before FileManager formats it as size
               // text.
               sizeTextView.setText(FileManager.getSizeString(appVersion.AppSize.doubleValue()));
               logTextView.setText(appVersion.UpdateLog);

               //下载更新
               View downloadView = alert.findViewById(R.id.dialog_update);
               downloadView.setOnClickListener(new View.OnClickListener()
               {
                    @Override
                    public void onClick(View view)
                    {
                         // Dismissal depends on the activity still running, but the download
                         // decision below runs either way.
                         if (ConfigManager.isRunning(activity))
                         {
                              alert.dismiss();
                         }

                         // The || short-circuits: when isServerDownload is true the market is
                         // never tried. Otherwise a download starts only if openMarket returns
                         // false, using AppName as the title, AppFileName as the file name and
                         // AppPath as the URL.
                         if (appVersion.isServerDownload || //服务器下载
                             !urlHandler.openMarket(activity, activity.getPackageName()))//打开应用市场失败
                         {
                              //直接下载安装
                              downloadManager.downloadApp(new DownloadData(appVersion.AppName, appVersion.AppFileName, appVersion.AppPath));
                         }
                    }
               });

               //取消更新
               Button alertButton = alert.findViewById(R.id.dialog_update_cancel);
               //强制更新时不显示取消
               alertButton.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
               // The cancel button only closes the dialog; it neither starts a download nor
               // changes the recorded update time.
               alertButton.setOnClickListener(new View.OnClickListener()
               {
                    @Override
                    public void onClick(View view)
                    {
                         if (ConfigManager.isRunning(activity))
                         {
                              alert.dismiss();
                         }
                    }
               });
          }
     }
}
