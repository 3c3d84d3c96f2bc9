/*
 * Hosts a general web page from the url extra in an ExtendWebView, set up from intent extras for
 * downloads, uploads, popups, native app links, caching, SSL handling, an optional bottom banner
 * ad and per-URL scripts. Extras are read through getBooleanExtra because they may arrive as
 * strings. Page callbacks keep the header title, the back and forward icons and the progress bar
 * in step, and a load error marks the page for reload once the network returns. A menu panel
 * offers refresh, copy link, share and open in browser, and activity results go either to the
 * download dialog or to the share library.
 */
package com.image.detect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.image.detect.config.ClipboardInterface;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.DownloadDialog;
import com.image.detect.file.FileManager;
import com.image.detect.http.ServerHost;
import com.image.detect.http.UrlHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.BannerAdManager;
import com.image.detect.model.ad.info.AdFilter;
import com.image.detect.model.social.SocialManager;
import com.image.detect.model.social.SocialType;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ExtendWebView;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 网页（UrlHandler.openUrl、推送消息打开）
 */
public class WebUrlActivity extends BaseActivity {
    /**
     * Request codes passed to DownloadDialog; onActivityResult uses them to tell download results
     * from share results.
     */
    private static final int SELECT_DIRECTORY_CODE = 1;
    private static final int DOWNLOAD_FILE_CODE = 2;

    private LinearLayout ad;
    private TextView title;
    private ImageView webBack;
    private ImageView webNext;
    private ImageView more;
    private ImageView refreshBtn;
    private ProgressBar progress;
    private RelativeLayout operationDialog;
    private ExtendWebView web;
    private BannerAdManager bannerAdManager;
    private DownloadDialog downloadDialog;
    private List<AdFilter> urlJsFilter;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * True while the header shows the page title and false while it shows the URL; a click on the
     * title flips it.
     */
    private boolean isTitle;
    /**
     * From the isDirectExit extra: when set, back closes the screen without asking the WebView.
     */
    private boolean isDirectExit = false;
    /**
     * Private mode hides the menu, shows a standalone refresh button and keeps the page URL out of
     * the header.
     */
    private boolean isPrivate = false;
    /**
     * Set by onReceivedError and cleared when a page starts loading; onNetworkAvailable reloads
     * the page only while it is set.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        return !Validation.isBlank(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_url);
        ad = findViewById(R.id.ad);
        title = findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPrivate)
                    return;
                isTitle = !isTitle;
                String webtitle = web.getTitle();
                // A blank page title falls back to the URL even in title mode.
                title.setText(isTitle && !Validation.isBlank(webtitle) ? webtitle : web.getUrl());
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webBack = findViewById(R.id.web_back);
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web.goBack();
            }
        });
        webNext = findViewById(R.id.web_next);
        webNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web.goForward();
            }
        });
        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationDialog.setVisibility(operationDialog.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        });
        refreshBtn = findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web.reload();
                operationDialog.setVisibility(View.GONE);
            }
        });
        operationDialog = findViewById(R.id.operation_dialog);
        operationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationDialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web.reload();
                operationDialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = web.getUrl();
                // Copying needs a non-blank current URL; when there is none, the panel stays open.
                if (Validation.isBlank(url))
                    ToastDialog.show(R.string.url_copy_empty, Toast.LENGTH_SHORT);
                else {
                    ClipboardInterface.setText(url);
                    ToastDialog.show(R.string.copy_tip, Toast.LENGTH_LONG);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = web.getUrl();
                if (Validation.isBlank(url))
                    ToastDialog.show(R.string.url_share_empty, Toast.LENGTH_SHORT);
                else {
                    String name = MainApplication.getResString(R.string.app_name);
                    String webtitle = web.getTitle();
                    // The share text uses the page title, or the URL when there is no title,
                    // followed by the app name and the URL in brackets.
                    String content = Validation.isBlank(webtitle) ? url : webtitle;
                    new SocialManager(url, SocialType.Url.name()).openShare(WebUrlActivity.this, name, content + "（ " + name + "：" + url + " ）",
                            url, null);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlHandler.openBrowser(WebUrlActivity.this, web.getUrl());
            }
        });
        progress = findViewById(R.id.progress);
        web = findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100)
                    progress.setVisibility(View.GONE);
                else {
                    // Visibility is changed only when the bar was hidden, and progress is updated
                    // on every step below 100.
                    if (progress.getVisibility() == View.GONE)
                        progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebUrlActivity.this.title.setText(Validation.isBlank(title) ? "" : title);
                // A received title switches the header to title mode, so the next click shows the
                // URL.
                isTitle = true;
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页链接同样经过服务器地址设置
                String serverUrl = ServerHost.redirect(url);
                if (serverUrl != null && !serverUrl.equals(url)) {
                    view.loadUrl(serverUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load clears the error mark and reloads network-dependent content such as
                // the banner; outside private mode the header shows the URL until the title
                // arrives.
                needNetRefresh = false;
                reloadNetData();
                if (!isPrivate) {
                    title.setText(url);
                    isTitle = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                WebUrlActivity.this.title.setText(Validation.isBlank(title) ? "" : title);
                isTitle = true;
                // The _pressed images are used when there is no history in that direction.
                webBack.setImageResource(view.canGoBack() ? R.drawable.title_back : R.drawable.title_back_pressed);
                webNext.setImageResource(view.canGoForward() ? R.drawable.title_next : R.drawable.title_next_pressed);
                // 执行与 Url 匹配的脚本
                if (urlJsFilter != null && !urlJsFilter.isEmpty()) {
                    // A filter runs when its Url is a substring of the finished page's URL; null
                    // filters and filters with a blank Url are skipped, and all matching filters
                    // run in list order.
                    for (int i = 0; i < urlJsFilter.size(); ++i) {
                        AdFilter filter = urlJsFilter.get(i);
                        if (filter == null || Validation.isBlank(filter.Url) || !url.contains(filter.Url))
                            continue;
                        web.evaluateJavascript(filter.JsContent);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                needNetRefresh = true;
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isDirectExit = getBooleanExtra("isDirectExit");
        isPrivate = getBooleanExtra("isPrivate");
        if (isPrivate) {
            more.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.VISIBLE);
        }
        // The banner is created only when requested; otherwise bannerAdManager stays null, which
        // loadNetData and onAdChanged check.
        if (getBooleanExtra("isShowAd")) {
            bannerAdManager = new BannerAdManager(this, null, AdBorderType.bottom, ad);
            bannerAdManager.loadAd();
        }
        String urlJsons = intent.getStringExtra("urlJsFilter");
        // The filter list arrives as JSON in a string extra; when it is missing, urlJsFilter stays
        // null and onPageFinished runs no scripts.
        if (!Validation.isBlank(urlJsons))
            urlJsFilter = JsonManager.fromJson(urlJsons, new TypeToken<List<AdFilter>>() {
            });
        boolean isDownloadEable = getBooleanExtra("isDownloadEable");
        web.setDownloadEable(isDownloadEable);
        if (isDownloadEable) {
            // 下载链接：选择保存位置后由 DownloadService 下载
            web.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    String fileName = FileManager.getFileNameByDisposition(contentDisposition);
                    if (Validation.isBlank(fileName))
                        fileName = FileManager.getFileNameByUrl(url);
                    downloadDialog = new DownloadDialog(WebUrlActivity.this, Validation.isBlank(fileName) ? "download" : fileName,
                            Validation.isBlank(mimetype) ? "*/*" : mimetype, contentLength, url, SELECT_DIRECTORY_CODE, DOWNLOAD_FILE_CODE);
                    downloadDialog.show();
                }
            });
        }
        web.setUploadEable(getBooleanExtra("isUploadEable"));
        web.setPopupEable(getBooleanExtra("isPopupEable"));
        web.setOpenNativeApp(getBooleanExtra("isOpenNativeApp"));
        web.setCache(getBooleanExtra("isCache"));
        web.setSslTrust(getBooleanExtra("isSslTrust"));
        // All WebView options are applied before this first load, so the load already uses them.
        web.loadUrl(ServerHost.redirect(intent.getStringExtra("url")));
        registerNetworkCallback();
    }

    // 推送消息的参数都是字符串
    private boolean getBooleanExtra(String key) {
        // Accepts a real Boolean or a String parsed without regard to case, so "TRUE" gives true,
        // while "1", "yes", a missing key or any other type gives false.
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity.
        web.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        web.onPause();
    }

    @Override
    protected void destroyView() {
        web.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (ConfigManager.isRunning(this)) {
            // An open panel is closed first. Otherwise back leaves only when isDirectExit is set
            // or web.canBackPress() allows it; in every other case the press is consumed.
            if (operationDialog.getVisibility() == View.VISIBLE)
                operationDialog.setVisibility(View.GONE);
            else if (isDirectExit || web.canBackPress())
                super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Download request codes go to the dialog only if one was created; all other results, and
        // these codes when there is no dialog, go to the share library.
        if (downloadDialog != null && (requestCode == SELECT_DIRECTORY_CODE || requestCode == DOWNLOAD_FILE_CODE))
            downloadDialog.onActivityResult(requestCode, resultCode, data);
        else
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        // Reloads the banner only when one was created.
        if (bannerAdManager != null)
            bannerAdManager.loadAd();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();
        if (needNetRefresh) {
            // The banner was just reloaded by loadNetData; canReloadNetData is cleared before the
            // page reload, whose onPageStarted calls reloadNetData again.
            canReloadNetData = false;
            web.reload();
        }
    }

    @Override
    protected void onAdChanged(boolean isChanged) {
        // A changed ad setting drops the current banner.
        if (isChanged && bannerAdManager != null) {
            bannerAdManager.clear();
        }
    }

    @Override
    protected boolean isAdChanged() {
        // Returning true opts in to onAdChanged callbacks.
        return true;
    }
}
