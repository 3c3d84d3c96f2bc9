package com.image.detect.download;

import android.net.Uri;

//下载监听
public interface DownloadListener
{
     //下载成功
     void onSuccess(DownloadData data, String path, Uri uri);

     //下载失败
     void onFailed(DownloadData data, String message);

     //下载进度
     void onProgress(DownloadData data, int progressId);
}
