/*
 * Builds the progress notification for a download and can also post it. createDownloadNotification
 * makes sure the "Download" channel exists on Android 8.0 and later, then picks the tap action
 * from the download's state. A finished download (non-null uri) opens
 * DownloadNotificationClickActivity, a failed one with retry sends a restart action to
 * DownloadService, and one still running targets DownloadService and cannot be swiped away. The
 * PendingIntents and the posted notification are all keyed by data.notificationId, so each later
 * call for the same download replaces its earlier notification.
 */
package com.image.detect.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.image.detect.DownloadNotificationClickActivity;
import com.image.detect.DownloadService;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.download.DownloadData;

public class NotificationUnits {
    /**
     * Static counter shared by all callers; because it is incremented before it is returned, the
     * first id handed out is 4.
     */
    private static int notificationId = 3;

    public static int getNotificationId() {
        notificationId++;
        return notificationId;
    }

    /**
     * progress is measured out of 100; a non-null uri takes precedence over retry, and isReal
     * decides whether the notification is posted or only returned.
     */
    public static Notification createDownloadNotification(Context context,boolean isReal,DownloadData data, String text, int progress, Uri uri, boolean retry) {
        NotificationManagerCompat mManager = NotificationManagerCompat.from(context);

        // Creating a channel with an id that already exists does not reset its settings, so
        // repeating this on every progress update is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//大于8.0
            NotificationChannel channel = new NotificationChannel("Download", MainApplication.getResString(R.string.download), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.setBypassDnd(true);
            mManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Download")
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(MainApplication.getResString(R.string.downloading) + " " + data.title)
                .setContentText(text)
                .setProgress(100, progress, false)
                .setWhen(System.currentTimeMillis());

        if (uri != null) {
            //下载已完成
            Intent intent = new Intent(context, DownloadNotificationClickActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", data);
            intent.putExtra("uri", uri);

            // The download's notificationId is the request code, which keeps each download's
            // PendingIntent separate while FLAG_UPDATE_CURRENT refreshes its extras;
            // FLAG_IMMUTABLE is mandatory on newer Android versions.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, data.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true);//点击后删除
        } else {
            if (retry) {
                //下载失败
                Intent intent = new Intent(context, DownloadService.class);
                intent.setPackage(context.getPackageName());
                // This action string, together with the data extra, is what separates a restart
                // request from the plain service intent used while downloading.
                intent.setAction("com.image.detect.download.restart.action");
                intent.putExtra("data", data);
                mBuilder.setContentIntent(PendingIntent.getService(context, data.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                //下载中
                Intent intent = new Intent(context, DownloadService.class);
                intent.setPackage(context.getPackageName());
                // Only the component and package are set here, so tapping a running download
                // starts the service without any extras.
                mBuilder.setContentIntent(PendingIntent.getService(context, data.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setOngoing(true);//通知不能被划去；
            }
        }

        Notification mNotification = mBuilder.build();
        // When isReal is false, the caller gets the built notification but nothing is shown.
        if (isReal) {
            mManager.notify(data.notificationId, mNotification);
        }

        return mNotification;
    }
}
