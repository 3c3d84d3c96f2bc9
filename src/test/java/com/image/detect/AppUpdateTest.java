/*
 * Covers app updates from SettingActivity. An update check against StubServer ends in one of three
 * ways: the update dialog, an already-latest toast, or a network-failure toast. Accepting the
 * dialog asks for a document location, and the returned content URI is passed to DownloadService,
 * which writes the file and posts a notification. Tapping that notification leads
 * DownloadNotificationClickActivity to open the file. Two more tests start DownloadService
 * directly with DownloadData: one checks that a failed download offers a retry, the other that the
 * service stops only after its last concurrent download ends.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.image.detect.download.DownloadData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipFile;

/**
 * 应用更新：设置页检查新版本，更新对话框，下载服务写入文件并通知，点通知打开文件
 */
public class AppUpdateTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity setting() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the app's own toast layout (view_toast_text) rather than from the
        // toast itself. It returns null before any toast is shown, so waitFor can poll it safely.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.view_toast_text)).getText().toString();
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first posted notification is examined.
        return all.isEmpty() ? null : all.get(0);
    }

    private void runService(Intent intent) {
        // Robolectric does not run started services on its own, so the service is created here and
        // given one start command with start id 1; its downloads then run on other threads, and
        // callers must wait with waitFor.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void updateOfferedDownloadedAndOpened() throws Exception {
        SettingActivity activity = setting();
        activity.findViewById(R.id.update).performClick();
        // The dialog only appears once the version check has come back from the background thread.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // 1.1.0 is the version that StubServer offers, which must be newer than the installed test
        // build.
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.dialog_update_new_version)).getText().toString());

        dialog.findViewById(R.id.dialog_update).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        // The suggested file name is made from the app name and the offered version.
        assertEquals("ImageDetect_1.1.0.apk", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        // 文档选择器返回的位置
        File file = File.createTempFile("update", ".apk");
        Uri target = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FImageDetect_1.1.0.apk");
        // Writes to the content URI are redirected into the temp file, so the downloaded bytes can
        // be inspected after the service finishes.
        shadowOf(app.getContentResolver()).registerOutputStream(target, new FileOutputStream(file));
        // Returning RESULT_OK with the URI as data continues the flow, and the activity then
        // starts DownloadService with that URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(target));

        // The intent the activity handed to startService is taken from the application shadow and
        // run by hand.
        runService(shadowOf(app).getNextStartedService());
        // The test treats a notification whose content intent launches an activity as the sign
        // that the download has finished.
        waitFor(() -> notification() != null && notification().contentIntent != null && shadowOf(notification().contentIntent).isActivityIntent());
        // Finding AndroidManifest.xml shows that a complete APK archive was written through the
        // registered stream.
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        assertEquals(100, notification().extras.getInt(Notification.EXTRA_PROGRESS));

        // 点通知：打开下载的文件
        Intent click = shadowOf(notification().contentIntent).getSavedIntent();
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        // Registering a viewer activity for ACTION_VIEW on content URIs gives the open request
        // something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // create() alone is enough, because the click activity starts the viewer while it is being
        // created.
        Robolectric.buildActivity(DownloadNotificationClickActivity.class, click).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened data must be the same URI that the document picker returned earlier.
        assertEquals(target, opened.getData());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.setLongVersionCode(2);
        // Reinstalling with version code 2 makes the installed build match the server's version,
        // so the check should end with the already-latest toast and no dialog.
        shadowOf(app.getPackageManager()).installPackage(info);

        SettingActivity activity = setting();
        activity.findViewById(R.id.update).performClick();
        waitFor(() -> "已是最新版本".equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noNetworkChecksNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the check should stop at the net_failed
        // toast without opening a dialog.
        shadowOf(manager).setActiveNetworkInfo(null);

        SettingActivity activity = setting();
        activity.findViewById(R.id.update).performClick();
        waitFor(() -> app.getString(R.string.net_failed).equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** 两个下载同时进行，后开始的先失败：服务留着，先开始的下完才停 */
    @Test
    public void serviceStaysUntilLastDownloadEnds() throws Exception {
        // The latch keeps the first download stuck until the second one has failed.
        CountDownLatch release = new CountDownLatch(1);
        Uri slow = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Flogo.png");
        shadowOf(app.getContentResolver()).registerOutputStream(slow, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        });
        DownloadData first = new DownloadData("拍照识图", "logo.png", "http://www.imagedetect.example/Resource/App/detect_logo.png");
        first.uri = slow.toString();
        DownloadData second = new DownloadData("拍照识图", "missing.apk", "http://www.imagedetect.example/Resource/App/missing.apk");
        second.uri = "content://com.android.externalstorage.documents/document/primary%3ADownload%2Fmissing.apk";
        // Both start commands go to the same service instance, with start ids 1 and 2, so both
        // downloads run at the same time.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                new Intent(app, DownloadService.class).setAction(DownloadService.downloadAction).putExtra("data", first)).create().startCommand(0, 1);
        try {
            service.withIntent(new Intent(app, DownloadService.class).setAction(DownloadService.downloadAction).putExtra("data", second)).startCommand(0, 2);
            waitFor(() -> app.getString(R.string.server_error).equals(toast()));
            // The later download's failure must not stop the service while the earlier one is
            // still running.
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            // Releasing in finally unblocks the writer thread even when an assertion above fails.
            release.countDown();
        }
        // Once released, the first download completes and only then does the service stop itself.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void downloadFailureOffersRetry() throws Exception {
        // missing.apk does not exist on the server, so the download ends with the server_error
        // message.
        DownloadData data = new DownloadData("拍照识图", "missing.apk", "http://www.imagedetect.example/Resource/App/missing.apk");
        data.uri = "content://com.android.externalstorage.documents/document/primary%3ADownload%2Fmissing.apk";
        runService(new Intent(app, DownloadService.class).setAction(DownloadService.downloadAction).putExtra("data", data));

        waitFor(() -> app.getString(R.string.server_error).equals(toast()));
        Notification notification = notification();
        // The same error text appears as the notification body, in addition to the toast.
        assertEquals(app.getString(R.string.server_error), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // 点通知重新下载
        Intent retry = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's intent asks the service to restart the download, through
        // downloadRestartAction.
        assertEquals(DownloadService.downloadRestartAction, retry.getAction());
    }
}
