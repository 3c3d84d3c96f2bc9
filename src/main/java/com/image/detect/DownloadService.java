/*
 * Foreground service that runs file downloads started by intents and shows their progress and
 * result as notifications. Each download or restart command puts the service in the foreground,
 * counts one more running download and runs a DownloadTask. The task's listener updates the
 * notification. Success and failure both go through finishDownload, which stops the service once
 * the running count reaches zero.
 */
package com.image.detect;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.image.detect.download.DownloadData;
import com.image.detect.download.DownloadListener;
import com.image.detect.download.DownloadTask;
import com.image.detect.file.FileManager;
import com.image.detect.notification.NotificationUnits;
import com.image.detect.view.extend.ToastDialog;

public class DownloadService extends Service {
    public static final String downloadAction = "com.image.detect.download.action";
    public static final String downloadRestartAction = "com.image.detect.download.restart.action";
    /**
     * Number of downloads started but not yet finished; it decides when the service stops.
     */
    private int runningDownloads;
    /**
     * Most recent start id. stopSelf with this id stops the service only if no newer start command
     * has arrived.
     */
    private int lastStartId;
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(DownloadData downloadData, int result) {
            // Progress is a whole percent shown both as text and as the bar value; for example, 42
            // becomes "42%".
            NotificationUnits.createDownloadNotification(DownloadService.this, true, downloadData, result + "%", result, null, false);
        }

        @Override
        public void onSuccess(DownloadData downloadData, String filePath, Uri uri) {
            // A finished APK is opened right away, which hands it to the package installer.
            if (FileManager.isAPK(uri)) {
                FileManager.openFile(DownloadService.this, uri);
            }
            ToastDialog.show(filePath, Toast.LENGTH_SHORT);
            // The service stops only when no download is still running, so other downloads keep
            // it alive.
            finishDownload();
            NotificationUnits.createDownloadNotification(DownloadService.this, true, downloadData, filePath, 100, uri, false);
        }

        @Override
        public void onFailed(DownloadData downloadData, String errorMsg) {
            ToastDialog.show(errorMsg, Toast.LENGTH_SHORT);
            finishDownload();
            // Failure resets the bar to 0 and passes true for the last flag, unlike progress and
            // success updates.
            NotificationUnits.createDownloadNotification(DownloadService.this, true, downloadData, errorMsg, 0, null, true);
        }
    };

    /**
     * Example: two running downloads give a count of 2. The first to finish leaves 1 and the
     * service keeps going; the second brings it to 0 and stops the service. The clamp keeps an
     * extra call from driving the count below zero.
     */
    private void finishDownload() {
        if (--runningDownloads <= 0) {
            runningDownloads = 0;
            stopSelf(lastStartId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recorded before the action check, so even an intent with no known action becomes the id
        // that stopSelf uses.
        lastStartId = startId;
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case downloadAction: {
                    DownloadData downloadData = (DownloadData) intent.getSerializableExtra("data");
                    if (downloadData != null) {
                        // A new download gets a fresh notification id so it does not overwrite
                        // another download's notification.
                        downloadData.notificationId = NotificationUnits.getNotificationId();
                        downloadData.serviceId = startId;
                        runningDownloads++;

                        Notification notification = NotificationUnits.createDownloadNotification(DownloadService.this, false, downloadData, "0%", 0, null, false);
                        // Android R and later take a foreground service type, here data sync;
                        // older versions use the two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            startForeground(downloadData.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                        } else {
                            startForeground(downloadData.notificationId, notification);
                        }

                        new DownloadTask(downloadData, listener).execute();
                        ToastDialog.show(R.string.download_start, Toast.LENGTH_SHORT);
                    }
                }
                break;
                case downloadRestartAction: {
                    // A restarted download keeps its existing notification id
                    DownloadData downloadData = (DownloadData) intent.getSerializableExtra("data");
                    if (downloadData != null) {
                        downloadData.serviceId = startId;
                        runningDownloads++;

                        Notification notification = NotificationUnits.createDownloadNotification(DownloadService.this, false, downloadData, "0%", 0, null, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            startForeground(downloadData.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                        } else {
                            startForeground(downloadData.notificationId, notification);
                        }

                        new DownloadTask(downloadData, listener).execute();
                        ToastDialog.show(R.string.download_start, Toast.LENGTH_SHORT);
                    }
                }
                break;
            }
        }
        // An intent with a null or unknown action starts nothing but still returns the base
        // Service result.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false leaves the notification on screen, so the final success or failure message
        // stays visible after the service ends.
        stopForeground(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }
}
