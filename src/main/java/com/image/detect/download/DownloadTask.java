/*
 * Runs one download as a ThreadTask. done() streams the HTTP body for data.url, sent through
 * ServerHost.redirect, into the content Uri stored in DownloadData. It reports percentages through
 * onProgress and packs the outcome into a DataResponse with a status and a user-facing message.
 * onComplete then calls the listener's onSuccess with that message and the Uri, or onFailed with
 * the message. lastProgress is the only mutable state and keeps forwarded progress strictly
 * increasing.
 */
package com.image.detect.download;

import android.net.Uri;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.ServerHost;
import com.image.detect.task.ThreadTask;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

//下载任务
public class DownloadTask extends ThreadTask<DataResponse<Uri>>
{
     private final DownloadData data;
     private final DownloadListener listener;
     /**
      * Starts at 0, so a 0% report is never forwarded to the listener.
      */
     private int lastProgress;

     public DownloadTask(DownloadData data, DownloadListener listener)
     {
          this.data = data;
          this.listener = listener;
     }

     @Override
     protected DataResponse<Uri> done()
     {
          DataResponse<Uri> response = new DataResponse<>();
          InputStream inputStream = null;
          OutputStream outputStream = null;

          try
          {
               Request request = new Request.Builder()
                         .url(ServerHost.redirect(data.url))
                         .build();
               // execute() is a blocking call that runs inside done().
               Response httpResponse = new OkHttpClient().newCall(request).execute();
               if (httpResponse.isSuccessful())
               {
                    ResponseBody body = httpResponse.body();
                    if (body != null)
                    {
                         Uri uri = Uri.parse(data.uri);
                         inputStream = body.byteStream();
                         // The destination is opened through the content Uri that was chosen
                         // earlier and stored in DownloadData.
                         outputStream = MainApplication.getContent().openOutputStream(uri);

                         byte[] b = new byte[1024];
                         long total = body.contentLength();
                         long count = 0;
                         int len;
                         // read returns -1 at end of stream, which ends the loop. Each chunk is at
                         // most 1024 bytes.
                         while ((len = inputStream.read(b)) >= 0)
                         {
                              outputStream.write(b, 0, len);
                              count += len;
                              // count * 100 is computed as a long before the division, so large
                              // files do not overflow. Example: 512,000 of 1,024,000 bytes gives
                              // 50.
                              onProgress((int) ((count * 100) / total));
                         }
                         outputStream.flush();

                         //关闭失败视为下载失败
                         outputStream.close();
                         outputStream = null;
                         inputStream.close();
                         inputStream = null;

                         response.result = uri;
                         response.status = ResponseType.Success;
                         response.message = MainApplication.getResString(R.string.download_success);
                    }
                    else
                    {
                         response.status = ResponseType.Fail;
                         response.message = MainApplication.getResString(R.string.server_error);
                    }
               }
               else
               {
                    response.status = ResponseType.Fail;
                    // An HTTP 408 maps to net_timeout and any other non-success code to
                    // server_error. Both use status Fail.
                    response.message = MainApplication.getResString(httpResponse.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT ? R.string.net_timeout : R.string.server_error);
                    httpResponse.close();
               }
          }
          catch (Throwable throwable)
          {
               // Every exception, including a failed write or close, gives status Error. Timeouts
               // map to net_timeout, unknown hosts to net_failed, and anything else to net_error.
               response.status = ResponseType.Error;
               if ((throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException))
               {
                    response.message = MainApplication.getResString(R.string.net_timeout);
               }
               else if (throwable instanceof UnknownHostException)
               {
                    response.message = MainApplication.getResString(R.string.net_failed);
               }
               else
               {
                    response.message = MainApplication.getResString(R.string.net_error);
               }
          }
          finally
          {
               //出错时关闭剩余的流
               try
               {
                    // These closes only run for streams left open by an exception, and their own
                    // failures are ignored so the response set above stays as it is.
                    if (outputStream != null)
                    {
                         outputStream.close();
                    }
               }
               catch (Throwable ignored)
               {
               }
               try
               {
                    if (inputStream != null)
                    {
                         inputStream.close();
                    }
               }
               catch (Throwable ignored)
               {
               }
          }

          return response;
     }

     @Override
     protected void onProgress(int progress)
     {
          // Many 1 KB chunks map to the same percentage. Example: for a 1,000,000-byte file about
          // ten chunks each give 1%, and only the first of them reaches the listener.
          if (progress > lastProgress)
          {
               listener.onProgress(data, progress);
               lastProgress = progress;
          }
     }

     @Override
     protected void onComplete(boolean isCancelled, DataResponse<Uri> response)
     {
          // The outcome is decided only by the response status, and isCancelled is not checked.
          if (response.isSuccessful())
          {
               listener.onSuccess(data, response.message, response.result);
          }
          else
          {
               listener.onFailed(data, response.message);
          }
     }
}
