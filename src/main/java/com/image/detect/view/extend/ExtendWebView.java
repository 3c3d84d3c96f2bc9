/*
 * Configures a WebView with zoom, JavaScript, DOM storage and wide-viewport settings, and installs
 * its own WebViewClient and WebChromeClient once in init. The public setters for those clients
 * only store the caller's client, which the inner clients call for the callbacks they override;
 * other callbacks never reach it. Feature switches either change WebSettings directly or set flags
 * that the inner clients read per event: SSL errors, non-web URL schemes and file choosing. File
 * choosing uses a lazily registered activity-result launcher, which onDestroy releases together
 * with any pending callback.
 */
package com.image.detect.view.extend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.image.detect.http.NativeAppHandler;
import com.image.detect.http.UrlHandler;

/**
 * 网页视图：下载、上传、弹窗、打开原生 App、缓存和 SSL 信任都可单独开关。
 * 外部设置的 WebViewClient / WebChromeClient 由内部的客户端转发。
 */
public class ExtendWebView extends WebView {

    /**
     * Caller-supplied clients; they only receive callbacks forwarded by the inner clients and are
     * never installed on the WebView itself.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private boolean isUploadEable;
    private boolean isOpenNativeApp;
    private boolean isSslTrust;
    /**
     * Pending file-chooser callback, answered once with the chosen URIs or null and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Registered on first file choice and kept until onDestroy unregisters it.
     */
    private ActivityResultLauncher<Intent> fileLauncher;

    public ExtendWebView(Context context) {
        super(context);
        init();
    }

    public ExtendWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings setting = getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // 新窗口链接在本视图里打开
        setting.setSupportMultipleWindows(false);

        // super is needed here because the overridden setters below only store the client.
        super.setWebViewClient(new InnerWebViewClient());
        super.setWebChromeClient(new InnerWebChromeClient());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Stores rather than installs, so the inner client stays in place and keeps its URL, SSL
        // and chooser handling.
        this.webViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    /**
     * 下载链接交给浏览器处理；关闭时忽略下载。
     */
    public void setDownloadEable(boolean isDownloadEable) {
        if (isDownloadEable) {
            // A new listener on each call; every download URL goes to UrlHandler's openBrowser
            // instead of being fetched by the WebView.
            setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    new UrlHandler().openBrowser(getContext(), url);
                }
            });
        } else {
            setDownloadListener(null);
        }
    }

    public void setUploadEable(boolean isUploadEable) {
        this.isUploadEable = isUploadEable;
    }

    /**
     * 是否允许脚本自动打开窗口。
     */
    public void setPopupEable(boolean isPopupEable) {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(isPopupEable);
    }

    public void setOpenNativeApp(boolean isOpenNativeApp) {
        this.isOpenNativeApp = isOpenNativeApp;
    }

    public void setCache(boolean isCache) {
        // LOAD_DEFAULT uses the cache by its usual rules; LOAD_NO_CACHE always loads from the
        // network.
        getSettings().setCacheMode(isCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void setSslTrust(boolean isSslTrust) {
        this.isSslTrust = isSslTrust;
    }

    public void evaluateJavascript(String script) {
        // The script's result is discarded.
        evaluateJavascript(script, null);
    }

    /**
     * 有上一页时后退并返回 false，否则返回 true（可以退出页面）。
     */
    public boolean canBackPress() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // The chooser callback gets null first so a page still waiting for a file choice sees a
        // cancellation.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        // The launcher was registered without a lifecycle owner, so it has to be unregistered by
        // hand here.
        if (fileLauncher != null) {
            fileLauncher.unregister();
            fileLauncher = null;
        }
        // The view is removed from its parent before destroy; any exception during teardown is
        // swallowed.
        try {
            stopLoading();
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            destroy();
        } catch (Throwable e) {
        }
    }

    private ComponentActivity getActivity() {
        // Walks the ContextWrapper chain, so a view created with a wrapped context still finds its
        // activity; a context with no ComponentActivity in its chain yields null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity)
                return (ComponentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean chooseFile(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        ComponentActivity activity = getActivity();
        if (activity == null)
            return false;
        if (fileLauncher == null) {
            // Keying by this view's hashCode gives each web view its own registry entry.
            fileLauncher = activity.getActivityResultRegistry().register("ExtendWebView" + hashCode(),
                    new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (filePathCallback != null) {
                                // parseResult turns the result code and data into the selected
                                // URIs, or null for a cancelled choice.
                                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
                                filePathCallback = null;
                            }
                        }
                    });
        }
        // 上一次选择未返回时先结束它
        if (filePathCallback != null)
            filePathCallback.onReceiveValue(null);
        // Stored before launching so the shared result callback above knows which request to
        // answer.
        filePathCallback = callback;
        try {
            fileLauncher.launch(params.createIntent());
        } catch (Throwable e) {
            // If the chooser intent can't be launched, the callback is dropped and false tells
            // WebView no chooser is showing.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The external client gets the first say; true from it stops all further handling.
            if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url))
                return true;
            // Null and http/https URLs load in this view.
            if (url == null || url.startsWith("http://") || url.startsWith("https://"))
                return false;
            // 非网页链接（App 协议）不在网页里加载
            if (isOpenNativeApp) {
                Context context = getContext();
                Activity activity = getActivity();
                // NativeAppHandler is used when an activity is found; otherwise the URL goes to
                // UrlHandler's openBrowser.
                if (activity != null)
                    new NativeAppHandler(activity).openUrl(url, false);
                else if (context != null)
                    new UrlHandler().openBrowser(context, url);
            }
            // Any non-web scheme ends here with true, so it is never loaded in the page; with
            // isOpenNativeApp false it is simply ignored.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewClient != null)
                webViewClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewClient != null)
                webViewClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the four-argument error callback is forwarded, and nothing else is done here.
            if (webViewClient != null)
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The external client is not consulted: isSslTrust alone decides whether a page with a
            // certificate error continues or is cancelled.
            if (isSslTrust)
                handler.proceed();
            else
                handler.cancel();
        }
    }

    class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webChromeClient != null)
                webChromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webChromeClient != null)
                webChromeClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (webChromeClient != null)
                webChromeClient.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // False tells WebView no chooser will be shown, so uploads stay off until
            // setUploadEable(true) is called.
            if (!isUploadEable)
                return false;
            return chooseFile(filePathCallback, fileChooserParams);
        }
    }
}
