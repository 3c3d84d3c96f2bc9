/*
 * Hosts a WebView in a fragment that loads an address handed in with setUrl, forwards page and
 * progress events to optional delegate clients, and answers page file-upload requests through the
 * system content chooser. The address must be set before the host activity is created:
 * onActivityCreated first offers it to HttpIntentUtils.openUrl and loads it, through
 * ServerHost.redirect, only when that call returns false. Upload callbacks from the page are
 * parked in fields, the chooser result arrives in onActivityResult, and each parked callback is
 * answered there and then cleared. The lifecycle overrides resume, pause and tear down the WebView
 * together with the fragment.
 */
package com.image.detect.fragment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.image.detect.R;
import com.image.detect.http.HttpIntentUtils;
import com.image.detect.http.ServerHost;
import com.image.detect.http.UrlHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebFragment extends Fragment {

    private WebView web;//网页对象
    /**
     * Set through setUrl; read in onActivityCreated to decide the first load, and used by getUrl
     * as a fallback.
     */
    private String url;//网页地址
    /**
     * Optional delegate that the built-in chrome client forwards progress, icon and title events
     * to; null means nothing is forwarded.
     */
    private WebChromeClient webChromeClient;//网页客户端
    /**
     * Optional delegate that decides link handling and receives page start, finish and error
     * events; null means default behaviour.
     */
    private WebViewClient webViewClient;//网页基本客户端
    /**
     * Pending callback from the single-file chooser path; set when the page asks for a file and
     * cleared once onActivityResult answers it.
     */
    private ValueCallback<Uri> uploadFile;//文件上传
    /**
     * Pending callback from onShowFileChooser; answered with a one-element array or null, then
     * cleared.
     */
    private ValueCallback<Uri[]> uploadFiles;//文件上传
    /**
     * Request code that ties the chooser started in openFileChooseProcess to the branch in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 0x02;//文件选择返回码
    private UrlHandler urlHandler = new UrlHandler();//处理工具

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isAdded guards getActivity, and an empty address skips loading entirely, leaving the
        // WebView blank.
        if (isAdded() && !TextUtils.isEmpty(url)) {
            //判断是否为关联应用
            HttpIntentUtils httpIntentUtils = new HttpIntentUtils(getActivity());
            // Only when openUrl returns false does the WebView load the address, passing it
            // through ServerHost.redirect first.
            if (!httpIntentUtils.openUrl(url, false)) {
                web.loadUrl(ServerHost.redirect(url));
            }
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // If the view is recreated while the fragment survives, the earlier WebView is destroyed
        // before the field points at the newly inflated one.
        if (web != null) {
            web.destroy();
        }
        web = (WebView) view.findViewById(R.id.fragment_web);

        //网页设置工具
        WebSettings setting = web.getSettings();
        //设置可以支持缩放
        setting.setSupportZoom(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden by the next line.
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        //设置允许执行js
        setting.setJavaScriptEnabled(true);
        //设置允许js弹窗
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许网页缓存
        setting.setDomStorageEnabled(true);
        //设置允许访问文件数据
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        //设置网页宽度进行调整
        setting.setUseWideViewPort(true);
        // Wide viewport plus overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        setting.setLoadWithOverviewMode(true);

        //设置网页客户端
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                //进度监听
                if (webChromeClient != null) {
                    webChromeClient.onProgressChanged(view, progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (webChromeClient != null) {
                    webChromeClient.onReceivedIcon(view, icon);
                }
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (webChromeClient != null) {
                    webChromeClient.onReceivedTitle(view, t);
                }
                super.onReceivedTitle(view, t);
            }

            // All three openFileChooser forms and onShowFileChooser do the same thing: park the
            // page's callback and open the chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this code will call filePathCallback itself,
                // which onActivityResult does.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });

        //设置网页基本客户端
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With a delegate, its answer decides; with none, returning false lets the WebView
                // load the link in place.
                if (webViewClient != null) {
                    return webViewClient.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewClient != null) {
                    webViewClient.onPageStarted(view, url, favicon);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewClient != null) {
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Downloads are not fetched in the WebView; the download address goes to
        // urlHandler.openBrowser, only while attached so getActivity is non-null.
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (isAdded()) {
                    //在浏览器中打开下载地址
                    urlHandler.openBrowser(getActivity(), url);
                }
            }
        });

        return view;
    }


    //启动文件选择
    @SuppressLint("NewApi")
    private void openFileChooseProcess() {
        // getString and startActivityForResult need a host activity, so nothing is started while
        // detached.
        if (isAdded()) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // GET_CONTENT with the openable category and any MIME type lets the user pick any
            // openable file, in a chooser titled from R.string.select_file.
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, getString(R.string.select_file)), FILECHOOSER_RESULTCODE);
        }
    }

    //文件选择返回处理
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (isAdded()) {
            // Only results for the chooser request are handled here; every result still reaches
            // super below.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the single URI from getData is used, so the array callback always gets
                    // exactly one element, which is null when the result intent is null.
                    if (uploadFile != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(null);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(null);
                        uploadFiles = null;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //设置网页客户端
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // The inner clients read these fields on every event, so a delegate set or replaced after
        // onCreateView takes effect on the next event.
        this.webChromeClient = webChromeClient;
    }

    //设置网页基本客户端
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    //获取网页链接
    public String getUrl() {
        String url;
        // Prefers the address the WebView is showing, which follows redirects and navigation, and
        // falls back to the setUrl value before a page reports one or when no view exists.
        if (web != null) {
            url = web.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = this.url;
            }
        } else {
            url = this.url;
        }
        return url;
    }

    //设置网页链接
    public void setUrl(String url) {
        this.url = url;
    }

    //获取网页标题
    public String getTitle() {
        // Returns empty text rather than null when no view exists.
        return web != null ? web.getTitle() : "";
    }

    //刷新网页
    public void reload() {
        if (web != null) {
            web.reload();
        }
    }

    //是否可返回上一级
    public boolean canGoBack() {
        return web != null ? web.canGoBack() : false;
    }

    //返回上一级
    public void goBack() {
        if (web != null) {
            web.goBack();
        }
    }

    //判断能够前进
    public boolean canGoForward() {
        return web != null ? web.canGoForward() : false;
    }

    //前进
    public void goForward() {
        if (web != null) {
            web.goForward();
        }
    }

    //物理返回键按下
    public boolean onBackPressed() {
        // Returns true when it consumed the back key by stepping back in history; false, including
        // when detached or on the first page, tells the caller to handle back itself.
        if (isAdded() && web != null && web.canGoBack()) {
            web.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any Throwable from resuming the WebView is discarded so it cannot break the
            // fragment's lifecycle.
            if (android.os.Build.VERSION.SDK_INT >= 11 && web != null) {
                web.onResume();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPause() {
        try {
            // The WebView is paused before super.onPause, the reverse of onResume, which resumes
            // it after super.
            if (android.os.Build.VERSION.SDK_INT >= 11 && web != null) {
                web.onPause();
            }
        } catch (Throwable e) {
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (web != null) {
                // The WebView is removed from its parent before destroy; errors during teardown
                // are ignored so super.onDestroy still runs.
                ViewGroup viewGroup = (ViewGroup) web.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(web);
                }
                web.destroy();
            }
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

}
