/*
 * Shows the details of one app, passed in as the "app" extra, and lets the user get it. isEnabled
 * reads the extra into app, initView binds the views, and initData fills them from
 * app.lastedVersion and wires the buttons, so initData needs both to have run first. The download
 * button tries an app market first and falls back to a direct download. An ad-info listener
 * registered in initData refreshes the title ads, and destroyView removes it.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.download.DownloadData;
import com.image.detect.download.DownloadManager;
import com.image.detect.file.FileManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.app.App;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.AppMarketView;
import com.image.detect.view.AppPictureView;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.util.ArrayList;

public class AppDetailActivity extends BaseActivity {
    /**
     * Set only in isEnabled; initData and every click handler read app.lastedVersion and
     * app.DownloadCount from it without null checks.
     */
    private App app;
    private AdTitleView adTitles;
    private ImageView icon;
    private TextView name;
    private TextView size;
    private TextView downloadCount;
    private TextView date;
    private TextView version;
    private AppMarketView markets;
    private AppPictureView pictures;
    private AdaptiveTextView summary;
    private AdaptiveTextView desc;
    private AdaptiveTextView log;
    private Button download;
    private DownloadManager downloadManager;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Kept in a field so destroyView can remove the same instance that initData registered.
     */
    private OnActionListener onAdInfoListener;

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        // A missing "app" extra gives null here, and isEnabled then returns false.
        app = (App) intent.getSerializableExtra("app");
        return app != null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        icon = findViewById(R.id.app_icon);
        name = findViewById(R.id.app_name);
        size = findViewById(R.id.app_size);
        downloadCount = findViewById(R.id.app_download_count);
        date = findViewById(R.id.app_date);
        version = findViewById(R.id.app_version);
        markets = findViewById(R.id.app_markets);
        pictures = findViewById(R.id.app_pictures);
        summary = findViewById(R.id.app_summary);
        desc = findViewById(R.id.app_desc);
        log = findViewById(R.id.app_log);
        download = findViewById(R.id.app_download);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        downloadManager = new DownloadManager(this);
        adTitles.init(operatorInfo.getTitleAds(), false);
        name.setText(app.lastedVersion.AppName);
        version.setText(MainApplication.getResString(R.string.app_version)+app.lastedVersion.VersionName);
        // Both the placeholder and the error image are default_image, and skipMemoryCache(true)
        // keeps the logo out of Glide's memory cache.
        Glide.with(this).load(app.lastedVersion.AppLogo)
                .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .skipMemoryCache(true)).into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands PictureActivity a one-item list holding the logo URL under "url", with
                // isCache set to true.
                Intent intent = new Intent(AppDetailActivity.this,PictureActivity.class);
                ArrayList<String> urls = new ArrayList<>();
                urls.add(app.lastedVersion.AppLogo);
                intent.putStringArrayListExtra("url",urls);
                intent.putExtra("isCache",true);
                startActivity(intent);
            }
        });
        // AppSize here and DownloadCount below are unboxed, so both must be non-null.
        size.setText(FileManager.getSizeString(app.lastedVersion.AppSize.doubleValue()));
        // Shows ModifyDate and falls back to CreateDate only when ModifyDate is null.
        date.setText(DataConvert.convertToTime(app.lastedVersion.ModifyDate==null ? app.lastedVersion.CreateDate : app.lastedVersion.ModifyDate));
        downloadCount.setText(DataConvert.convertToCount(app.DownloadCount.intValue())+MainApplication.getResString(R.string.download));
        markets.init(app.lastedVersion.markets);
        pictures.init(app.lastedVersion.pictures);
        summary.setText(app.lastedVersion.AppSummary);
        desc.setText(app.lastedVersion.AppDescription);
        log.setText(app.lastedVersion.UpdateLog);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For apps not marked isServerDownload, the handler stops if openMarket returns
                // true; if it returns false, or the app is server-downloaded, it falls through to
                // the direct download.
                if (!app.lastedVersion.isServerDownload) {
                    if (urlHandler.openMarket(AppDetailActivity.this,app.AppPackage))
                        return;
                }
                // The direct download runs only when ConfigManager.isNetWork() is true; otherwise
                // the handler only shows the net_failed toast.
                if (ConfigManager.isNetWork())
                    downloadManager.downloadApp(new DownloadData(app.lastedVersion.AppName,app.lastedVersion.AppFileName,app.lastedVersion.AppPath));
                else
                    ToastDialog.show(R.string.net_failed,0);
            }
        });
        // Re-reads the title ads each time the ad info changes, so the banner picks up data loaded
        // after the screen opened.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(),false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        // The listener is added before loadAdInfos is called, so it is already in place for
        // whatever that load produces.
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void destroyView() {
        // Unregisters the listener added in initData, so operatorInfo stops holding this
        // activity's callback once it is destroyed.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }
}
