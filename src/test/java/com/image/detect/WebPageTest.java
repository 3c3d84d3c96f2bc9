/*
 * Tests of the in-app web pages. WebUrlActivity and WebConcealActivity are built from intents
 * produced by the settings page or by UrlHandler, and their WebView is inspected through
 * ShadowWebView. Loaded URLs are compared against SERVER: the tests expect the host of the
 * requested page to be replaced by it while the path and query stay. Other checks cover the back
 * key against web history, a string isDirectExit extra, and a download link that asks for a target
 * document and then starts DownloadService.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.image.detect.download.DownloadData;
import com.image.detect.http.UrlHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * 网页：设置页的帮助、协议隐私页、推送打开的网页、网页里的下载链接
 */
public class WebPageTest extends AppTest {
    /**
     * If the property is not set, this is null, each expected URL starts with the text null, and
     * the URL checks fail.
     */
    private static final String SERVER = System.getProperty("detect.server");

    /**
     * JUnit creates a new instance for each test method, so this is the application of the test
     * that is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so the views and the WebView
        // exist before any check.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private Intent nextStarted() {
        // Removes the returned intent from the queue; returns null when nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web));
    }

    @Test
    public void helpFromSettingsLoadsServerPageWithOptions() {
        Activity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class)).get();
        setting.findViewById(R.id.help).performClick();
        // The help page is started from the settings activity, so its intent is read from that
        // activity's shadow.
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), intent.getComponent().getClassName());

        WebUrlActivity activity = open(WebUrlActivity.class, intent).get();
        // The expected URL has from=app and version=1 added as query options.
        assertEquals(SERVER + "/Detect/help.html?from=app&version=1", web(activity).getLastLoadedUrl());
        WebView webView = activity.findViewById(R.id.web);
        // 帮助页：无痕（只有刷新按钮）、缓存、允许弹窗、无广告
        assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        assertTrue(webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ad)).getChildCount());
    }

    @Test
    public void backGoesBackInPageFirst() {
        Intent intent = new Intent(app, WebUrlActivity.class).putExtra("url", "http://m.vendor.example/Detect/vip.html?from=app");
        WebUrlActivity activity = open(WebUrlActivity.class, intent).get();
        ShadowWebView web = web(activity);
        // Two history entries let the WebView go back once. The first back press is spent on
        // goBack and the page stays open; the second finishes the activity.
        web.pushEntryToHistory(SERVER + "/Detect/vip.html?from=app");
        web.pushEntryToHistory(SERVER + "/Detect/vip_agreement.html?from=app");

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushOptionsAsTextDirectExit() {
        // 推送消息的参数是字符串
        Intent intent = new Intent(app, WebUrlActivity.class).putExtra("url", "http://m.vendor.example/Detect/vip.html?from=app")
                .putExtra("isDirectExit", "true");
        // The string true in isDirectExit still counts as set: back finishes the page at once and
        // never calls goBack, despite the history.
        WebUrlActivity activity = open(WebUrlActivity.class, intent).get();
        web(activity).pushEntryToHistory(SERVER + "/Detect/vip.html?from=app");
        web(activity).pushEntryToHistory(SERVER + "/Detect/vip_agreement.html?from=app");

        activity.onBackPressed();
        assertEquals(0, web(activity).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkOffersDownloadToPickedFile() {
        // Both storage permissions are granted before the download link is opened.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The nine booleans are openUrl's page options. The call only queues a start of
        // WebUrlActivity, which the test then builds from that intent.
        new UrlHandler().openUrl(app, "http://m.appcenter.example/AppCenter/Detail?keyValue=YOUR_APP_KEY", false, false, false, true, true, true, true, true, true);
        WebUrlActivity activity = open(WebUrlActivity.class, nextStarted()).get();
        assertEquals(SERVER + "/AppCenter/Detail?keyValue=YOUR_APP_KEY", web(activity).getLastLoadedUrl());

        String apk = "http://www.imagedetect.example/Resource/App/ImageDetect_1.1.0.apk";
        // Reports a download as the WebView would, with the APK URL, an empty user agent and
        // content disposition, the package mime type and a length of 100.
        web(activity).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 100);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The page asks to create a document titled with the file name at the end of the download
        // URL.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals("ImageDetect_1.1.0.apk", pick.intent.getStringExtra(Intent.EXTRA_TITLE));

        Uri target = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FImageDetect_1.1.0.apk");
        // Returning a content URI from the picker starts DownloadService with a DownloadData
        // holding the source URL and the target URI as a string.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(target));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.downloadAction, service.getAction());
        DownloadData data = (DownloadData) service.getSerializableExtra("data");
        assertEquals(apk, data.url);
        assertEquals(target.toString(), data.uri);
    }

    @Test
    public void concealPageLoadsServerPageAndItsLinks() {
        // openConcealUrl starts WebConcealActivity, not WebUrlActivity.
        new UrlHandler().openConcealUrl(app, "http://m.appsite.example/Conceal/ImageDetect");
        Intent intent = nextStarted();
        assertEquals(WebConcealActivity.class.getName(), intent.getComponent().getClassName());
        WebConcealActivity activity = open(WebConcealActivity.class, intent).get();
        ShadowWebView web = web(activity);
        assertEquals(SERVER + "/Conceal/ImageDetect", web.getLastLoadedUrl());

        // 页面里的协议链接也改发到替代服务器，非网页链接不打开
        WebView view = activity.findViewById(R.id.web);
        // Returning true keeps the WebView from loading the link itself. The page then loads the
        // rewritten address, while for the custom scheme nothing is started, so nextStarted
        // returns null.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://m.appsite.example/UserAgreement/ImageDetect"));
        assertEquals(SERVER + "/UserAgreement/ImageDetect", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "junba://feedback"));
        assertNull(nextStarted());
    }
}
