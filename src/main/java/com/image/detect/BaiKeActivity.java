/*
 * Shows a web page in an ExtendWebView with a title bar, back and forward buttons, a popup menu, a
 * bottom banner ad and a share action bar. isEnabled requires non-blank "code" and "type" extras,
 * and initView binds the views and installs the web clients. initData then reads the remaining
 * extras, sets up the web view and loads the url. The callbacks share flags: isTitle, isPrivate
 * and needNetRefresh, which marks a failed load to reload once the network returns. After a page
 * finishes, the scripts of any configured filters whose Url the page URL contains are run.
 */
package com.image.detect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.View;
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
import com.image.detect.http.ServerHost;
import com.image.detect.http.UrlHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.BannerAdManager;
import com.image.detect.model.ad.info.AdFilter;
import com.image.detect.validation.Validation;
import com.image.detect.view.ActionBarView;
import com.image.detect.view.extend.ExtendWebView;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class BaiKeActivity extends BaseActivity {
    private ActionBarView actionBar;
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
    /**
     * Parsed from the JSON "urlJsFilter" extra; stays null when that extra is blank, which turns
     * off script injection.
     */
    private List<AdFilter> urlJsFilter;
    /**
     * Text from the "des" extra, placed inside the share message; it can be null when the extra is
     * absent.
     */
    private String des;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * True while the title bar shows the page title, false while it shows the URL. Title clicks
     * flip it, and page callbacks reset it.
     */
    private boolean isTitle;
    private String type;
    private String code;
    /**
     * From the "isDirectExit" extra; when true, onBackPressed calls super without consulting
     * web.canBackPress.
     */
    private boolean isDirectExit = false;
    /**
     * From the "isPrivate" extra. It hides the more menu, shows the standalone refresh button,
     * stops onPageStarted from putting the URL in the title, and makes title clicks do nothing.
     */
    private boolean isPrivate = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onNetworkAvailable reloads the page
     * only while it is true.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
        return !Validation.isBlank(code) && !Validation.isBlank(type);
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_baike);
        ad=findViewById(R.id.ad);
        title = findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring the click in private mode keeps the URL from ever appearing in the
                // title.
                if (isPrivate)
                    return;
                // Each click flips the flag. When it becomes true the page title is shown, or the
                // URL if the title is blank; when it becomes false the URL is shown.
                isTitle = !isTitle;
                String webtitle = web.getTitle();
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
                // The more button toggles the menu. Tapping the menu's own background hides it, as
                // do the menu actions.
                operationDialog.setVisibility(operationDialog.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        });
        refreshBtn = findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same thing as the menu's refresh item; this button is only made visible
                // in private mode.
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
                    String title = MainApplication.getResString(R.string.app_name);
                    String content = MainApplication.getResString(R.string.use_app)+des;
                    // The Chinese comma is added only when des does not already end in
                    // punctuation. For des "cats", the result is use_app + "cats" + "，" + try_app.
                    content+=Validation.IsPuntuationEndChar(des) ? "" : "，";
                    content+=MainApplication.getResString(R.string.try_app);
                    // The body adds the app name and the URL in full-width brackets after the
                    // content, and the URL is also passed separately as the share link.
                    actionBar.getSocialManager().openShare(BaiKeActivity.this, title, content + "（ " + title + "：" + url + " ）",
                            url, null);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlHandler.openBrowser(BaiKeActivity.this, web.getUrl());
            }
        });
        progress = findViewById(R.id.progress);
        actionBar = findViewById(R.id.action_bar);
        // The action bar's share repeats the menu share item exactly, including hiding the menu.
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                String url = web.getUrl();
                if (Validation.isBlank(url))
                    ToastDialog.show(R.string.url_share_empty, Toast.LENGTH_SHORT);
                else {
                    String title = MainApplication.getResString(R.string.app_name);
                    String content = MainApplication.getResString(R.string.use_app)+des;
                    content+=Validation.IsPuntuationEndChar(des) ? "" : "，";
                    content+=MainApplication.getResString(R.string.try_app);
                    actionBar.getSocialManager().openShare(BaiKeActivity.this, title, content + "（ " + title + "：" + url + " ）",
                            url, null);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        web = findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. At 40 it is made visible again if it was hidden and
                // set to 40, so each new load shows the bar once more.
                if (newProgress == 100)
                    progress.setVisibility(View.GONE);
                else {
                    if (progress.getVisibility() == View.GONE)
                        progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Strips the fixed site suffix from the title; a null or blank title clears the
                // title bar.
                BaiKeActivity.this.title.setText(!Validation.isBlank(title) ? title.replace("_百度百科", "") : "");
                isTitle = true;
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page clears the error flag and calls reloadNetData. Outside private
                // mode, the title bar shows the URL until a title arrives.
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
                BaiKeActivity.this.title.setText(Validation.isBlank(title) ? "" : title.replace("_百度百科", ""));
                isTitle = true;
                // Each arrow shows its pressed drawable when history in that direction is empty,
                // so it looks disabled.
                webBack.setImageResource(view.canGoBack() ? R.drawable.title_back : R.drawable.title_back_pressed);
                webNext.setImageResource(view.canGoForward() ? R.drawable.title_next : R.drawable.title_next_pressed);
                // Run the configured scripts on pages whose URL matches a filter
                if (urlJsFilter != null && !urlJsFilter.isEmpty()) {
                    for (int i = 0; i < urlJsFilter.size(); ++i) {
                        AdFilter filter=urlJsFilter.get(i);
                        // Null filters, filters with a blank Url, and filters whose Url the page
                        // URL does not contain are skipped. Every other filter's script runs, in
                        // list order, so one page can get several.
                        if (filter == null || Validation.isBlank(filter.Url)||!url.contains(filter.Url))
                            continue;
                        web.evaluateJavascript(filter.JsContent);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Flags the failed load so onNetworkAvailable reloads it later.
                needNetRefresh = true;
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        des = intent.getStringExtra("des");
        bannerAdManager = new BannerAdManager(this, null, AdBorderType.bottom, ad);
        bannerAdManager.loadAd();
        actionBar.init(code,type);
        actionBar.loadData();
        isDirectExit = intent.getBooleanExtra("isDirectExit", false);
        isPrivate = intent.getBooleanExtra("isPrivate", false);
        if (isPrivate) {
            more.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.VISIBLE);
        }
        String urlJsons = intent.getStringExtra("urlJsFilter");
        // Parsed as a list of AdFilter through a TypeToken, because a generic list type cannot be
        // given as a plain class.
        if (!Validation.isBlank(urlJsons))
            urlJsFilter = JsonManager.fromJson(urlJsons, new TypeToken<List<AdFilter>>() {
            });
        // Downloads, uploads, popups and native-app opening are turned off here, while caching and
        // SSL trust come from extras that default to false.
        web.setDownloadEable(false);
        web.setUploadEable(false);
        web.setPopupEable(false);
        web.setOpenNativeApp(false);
        web.setCache(intent.getBooleanExtra("isCache", false));
        web.setSslTrust(intent.getBooleanExtra("isSslTrust", false));
        // The "url" extra goes through ServerHost.redirect before loading; isEnabled does not
        // check it.
        web.loadUrl(ServerHost.redirect(intent.getStringExtra("url")));
        // Registered only after the first load starts, so network callbacks apply to a page that
        // already exists.
        registerNetworkCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the web view, so it resumes and pauses along
        // with the screen.
        web.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        web.onPause();
    }

    @Override
    protected void destroyView() {
        // Only the web view is torn down here; the banner ad manager and the action bar get no
        // teardown call.
        web.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When ConfigManager.isRunning is false, back does nothing. Otherwise the first press
        // closes an open menu, and a press exits only if isDirectExit or web.canBackPress() allows
        // it.
        if (ConfigManager.isRunning(this)) {
            if (operationDialog.getVisibility() == View.VISIBLE)
                operationDialog.setVisibility(View.GONE);
            else if (isDirectExit || web.canBackPress())
                super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK, which the action bar's social manager
        // uses for sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        // Reloads only the network-backed parts, meaning the banner ad and the action bar data,
        // not the web page.
        bannerAdManager.loadAd();
        actionBar.loadData();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();
        if (needNetRefresh) {
            // loadNetData has just run above. The reload starts a new page, which calls
            // reloadNetData from onPageStarted, and this inherited flag is cleared before that
            // happens.
            canReloadNetData = false;
            web.reload();
        }
    }

    @Override
    protected void onAdChanged(boolean isChanged) {
        // When the base class reports changed ads, the banner content is cleared.
        if (isChanged) {
            bannerAdManager.clear();
        }
    }

    @Override
    protected boolean isAdChanged() {
        // Always true.
        return true;
    }
}
