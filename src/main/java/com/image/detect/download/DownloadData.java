/*
 * Serializable description of one download: a title, a file name, a source URL, notification and
 * service ids, and the destination content Uri. The Uri is kept as a string so the whole object
 * can travel as an Intent extra to DownloadService.
 */
package com.image.detect.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.image.detect.DownloadService;

import java.io.Serializable;

//下载数据
public class DownloadData implements Serializable
{
     public String title;
     public String name;
     public String url;
     public int notificationId;
     public int serviceId;
     public String uri;

     //标题与名称相同
     public DownloadData(String name, String url)
     {
          this(name, name, url);
     }

     public DownloadData(String title, String name, String url)
     {
          this.title = title;
          this.name = name;
          this.url = url;
     }

     //开始下载
     public void download(Activity activity, Uri uri)
     {
          // The Uri is stored as a string because android.net.Uri is not Serializable.
          // DownloadTask parses it back.
          this.uri = uri.toString();

          Intent intent = new Intent(activity, DownloadService.class);
          // DownloadService receives the object under the "data" extra together with this action
          // string.
          intent.setAction("com.image.detect.download.action");
          intent.putExtra("data", this);
          activity.startService(intent);
     }
}
