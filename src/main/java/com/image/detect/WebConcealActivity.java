/*
 * Shows a document page, passed in the url extra, in a plain WebView, with a load progress bar and
 * the page title in the header. The first load and every followed link go through
 * ServerHost.redirect, and only http and https links are followed. Back steps through the page
 * history before it closes the screen.
 */
package com.image.detect;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.image.detect.config.ConfigManager;
import com.image.detect.http.ServerHost;
import com.image.detect.validation.Validation;

/**
 * 用户协议、隐私政策（同意隐私政策之前也会打开：不加载广告和第三方 SDK）
 */
public class WebConcealActivity extends BaseActivity {
    private TextView title;
    private ProgressBar progress;
    private WebView web;

    @Override
    protected boolean isEnabled() {
        // A blank or missing url extra makes the screen unusable.
        return !Validation.isBlank(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_conceal);
        title = findViewById(R.id.title);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        web = findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at 100, so it shows again when a later load reports lower
                // progress.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null or blank title clears the header text.
                WebConcealActivity.this.title.setText(Validation.isBlank(title) ? "" : title);
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只打开网页链接，且经过服务器地址设置
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
                    return true;
                // Returning true after loading the redirected address keeps the WebView from
                // loading the raw link; links with any other scheme are swallowed the same way and
                // nothing is loaded.
                view.loadUrl(ServerHost.redirect(url));
                return true;
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        web.loadUrl(ServerHost.redirect(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless the activity is running.
        if (ConfigManager.isRunning(this)) {
            if (web.canGoBack())
                web.goBack();
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void destroyView() {
        // Loading is stopped first, and then the WebView is destroyed with the screen.
        web.stopLoading();
        web.destroy();
    }
}
