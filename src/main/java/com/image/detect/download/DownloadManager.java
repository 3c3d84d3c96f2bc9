/*
 * Lets a screen save a file to a place the user picks. downloadApp or download stores the
 * DownloadData and passes the activity-result launcher to FileManager. The launcher's result
 * callback then gives the chosen Uri to DownloadData.download, which starts DownloadService. The
 * launchers are registered in the constructors, so an instance must be created before its activity
 * or fragment is started, as the Activity Result API requires.
 */
package com.image.detect.download;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.image.detect.R;
import com.image.detect.file.FileManager;
import com.image.detect.view.extend.ToastDialog;

//下载管理器
public class DownloadManager
{
     private final Activity activity;
     private final ActivityResultLauncher<Intent> downloadLauncher;

     //当前下载数据
     public DownloadData downloadData;

     //在Activity中使用
     public DownloadManager(FragmentActivity activity)
     {
          this.activity = activity;
          this.downloadLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
          {
               @Override
               public void onActivityResult(ActivityResult result)
               {
                    //下载回调
                    download(result);
               }
          });
     }

     //在Fragment中使用
     public DownloadManager(Fragment fragment)
     {
          this.activity = fragment.getActivity();
          // The activity is read from the fragment at construction and later used to start the
          // service.
          this.downloadLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
          {
               @Override
               public void onActivityResult(ActivityResult result)
               {
                    //下载回调
                    download(result);
               }
          });
     }

     //下载
     private void download(ActivityResult result)
     {
          // A cancelled picker, or any result code other than RESULT_OK, ends silently. Only an OK
          // result without a Uri shows the download_failed toast.
          if (downloadData != null)
          {
               if (result.getResultCode() == Activity.RESULT_OK)
               {
                    if (result.getData() != null && result.getData().getData() != null)
                    {
                         // The picked Uri becomes the destination, and DownloadData starts the
                         // service with it.
                         downloadData.download(activity, result.getData().getData());
                    }
                    else
                    {
                         //下载失败
                         ToastDialog.show(R.string.download_failed, Toast.LENGTH_SHORT);
                    }
               }
          }
     }

     //下载应用
     public void downloadApp(DownloadData downloadData)
     {
          this.downloadData = downloadData;
          FileManager.createDownloadApp(downloadLauncher, downloadData);
     }

     //下载文件
     public void download(DownloadData downloadData, String typeText)
     {
          this.downloadData = downloadData;
          FileManager.createDownloadDocument(downloadLauncher, downloadData, typeText);
     }
}
