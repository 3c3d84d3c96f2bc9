/*
 * Builds the about screen: a scrolling page with the app info block, a version row, contact links
 * and agreement links, under a header that turns opaque once the info block scrolls away. On start
 * it runs a version check through the shared updateManager and loads ad titles. A failed check
 * before any success sets needNetRefresh, so onNetworkAvailable repeats the check when the network
 * returns. Tapping the update row runs a separate check guarded by isUpdating and opens an
 * UpdateDialog on success. onSkinChanged supplies the header colour that the scroll listener
 * applies, and destroyView detaches the ad listener registered in initData.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.UpdateDialog;
import com.image.detect.download.DownloadManager;
import com.image.detect.download.UpdateManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.listener.OnScrollChangedListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.app.AppVersion;
import com.image.detect.skin.Skin;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ExtendScrollView;
import com.image.detect.view.extend.ToastDialog;

public class AboutActivity extends BaseActivity {
  private final UrlHandler urlHandler = new UrlHandler();
  /**
   * True while the header is in its scrolled state, so the scroll listener changes colours only
   * when the threshold is crossed rather than on every scroll event.
   */
  private boolean isScroll = false;
  private ProgressView progress = null;
  /**
   * Skin background colour for the scrolled header, written by onSkinChanged; it stays 0 until
   * that method runs.
   */
  private int background = 0;
  /**
   * Set while a manual version check started from the update row is in flight.
   */
  private boolean isUpdating = false;
  private RelativeLayout head = null;
  private TextView title = null;
  private ImageView titleApp = null; private ImageView updateIcon = null; private TextView updateTxt = null;
  private View updateLine = null;
  private LinearLayout update = null;
  private LinearLayout app = null;
  private LinearLayout appLayout = null;
  private LinearLayout menuAppLayout = null;
  private LinearLayout urlLayout = null;
  private TextView appVersion = null;
  private AdTitleView adTitles = null;
  private OnActionListener onAdInfoListener = null;
  /**
   * Set when a version check could not run, or failed before any check had succeeded;
   * onNetworkAvailable consumes it to retry.
   */
  private boolean needNetRefresh = false;
  private final DownloadManager downloadManager = new DownloadManager(this);
  /**
   * Stays true until some version check succeeds; after that, failures no longer queue a retry on
   * reconnect.
   */
  private boolean isUnLoadUpdate = true;
  /**
   * Shared background check started from initData and repeated from onNetworkAvailable; its
   * callback only toggles the update icon and the retry flags, and never opens a dialog.
   */
  private final UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
        public void onComplete(HttpDataResponse<AppVersion> response) {
          // All view work is skipped when the activity is no longer running, since the response
          // can arrive after it has gone.
          if (ConfigManager.isRunning(AboutActivity.this)) {
            if (response.isSuccessful()) {
              AboutActivity.this.isUnLoadUpdate = false;
              AboutActivity.this.updateIcon.setVisibility(View.VISIBLE);
            } else {
              if (AboutActivity.this.isUnLoadUpdate) {
                AboutActivity.this.needNetRefresh = true;
              }
              AboutActivity.this.updateIcon.setVisibility(View.GONE);
            } 
          }
        }
      });
  
  protected void initView() {
    setContentView(R.layout.activity_about);
    
    this.progress = (ProgressView)findViewById(R.id.progress);
    
    this.head = (RelativeLayout)findViewById(R.id.head);

    this.title = (TextView)findViewById(R.id.title);

    findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.finish();
          }
        });

    this.adTitles = (AdTitleView)findViewById(R.id.ad_titles);
    
    this.titleApp = (ImageView)findViewById(R.id.title_app);
    this.titleApp.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.startActivity(new Intent(AboutActivity.this, AppActivity.class));
          }
        });
    
    // Show the header background and title once the app info block has scrolled out of view
    ((ExtendScrollView)findViewById(R.id.scroll)).addOnScrollChangedListener(new OnScrollChangedListener()
        {
          public void onScrollChanged(int scollY, int oldScollY) {
            // The threshold is the info block's height minus the header's height, so the header
            // turns opaque when the block's bottom passes under it; for example, a 600px block and
            // a 150px header switch at scrollY 451.
            if (scollY > AboutActivity.this.appLayout.getHeight() - AboutActivity.this.head.getHeight()) {
              if (!AboutActivity.this.isScroll) {
                AboutActivity.this.isScroll = true;
                AboutActivity.this.head.setBackgroundColor(AboutActivity.this.background);
                
                AboutActivity.this.title.setVisibility(View.VISIBLE);
              }
            
            } else if (AboutActivity.this.isScroll) {
              AboutActivity.this.isScroll = false;
              // Leaving the scrolled state restores the transparent header; the skin colour is
              // applied again only on the next crossing.
              AboutActivity.this.head.setBackgroundColor(AboutActivity.this.getColor(R.color.transparent));
              
              AboutActivity.this.title.setVisibility(View.GONE);
            } 
          }
        });
    
    this.updateIcon = (ImageView)findViewById(R.id.update_icon);
    this.updateTxt = (TextView)findViewById(R.id.update_txt);
    
    this.updateLine = findViewById(R.id.update_line);
    
    this.update = (LinearLayout)findViewById(R.id.update);
    this.update.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            // A second tap while a manual check is running only shows a toast and starts nothing.
            if (AboutActivity.this.isUpdating) {
              ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
            } else {
              AboutActivity.this.isUpdating = true;
              // A manual attempt replaces any pending reconnect retry; the outcome below sets the
              // flag again if it is still needed.
              AboutActivity.this.needNetRefresh = false;
              if (ConfigManager.isNetWork()) {
                // A fresh UpdateManager with its own callback is used here, so this path can hide
                // the progress, show the dialog and clear isUpdating, none of which the shared
                // updateManager callback does.
                AboutActivity.this.progress.showProgress(MainApplication.getResString(R.string.progress_checking));
                (new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>()
                  {
                    public void onComplete(HttpDataResponse<AppVersion> response) {
                      if (ConfigManager.isRunning(AboutActivity.this)) {
                        AboutActivity.this.progress.hideProgress();
                        // On success the version result is handed to an UpdateDialog together with
                        // the activity's downloadManager.
                        if (response.isSuccessful()) {
                          AboutActivity.this.isUnLoadUpdate = false;
                          AboutActivity.this.updateIcon.setVisibility(View.VISIBLE);
                          (new UpdateDialog(AboutActivity.this, AboutActivity.this.downloadManager, response.result, false)).show();
                        } else {
                          if (AboutActivity.this.isUnLoadUpdate) {
                            AboutActivity.this.needNetRefresh = true;
                          }
                          AboutActivity.this.updateIcon.setVisibility(View.GONE);
                          
                          ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                        } 
                        
                        AboutActivity.this.isUpdating = false;
                      } 
                    }
                  })).checkVersion(true);
                // Returning here keeps the offline branch below for the no-network case;
                // isUpdating stays set until the callback clears it.
                return;
              } 
              // Offline: no request is made, and a retry on reconnect is queued only if no check
              // has succeeded yet.
              if (AboutActivity.this.isUnLoadUpdate) {
                AboutActivity.this.needNetRefresh = true;
              }
              ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
              AboutActivity.this.isUpdating = false;
            } 
          }
        });
    
    this.appLayout = (LinearLayout)findViewById(R.id.app_layout);
    
    this.appVersion = (TextView)findViewById(R.id.app_version);
    
    this.app = (LinearLayout)findViewById(R.id.app);
    
    this.menuAppLayout = (LinearLayout)findViewById(R.id.menu_app_layout);
    
    findViewById(R.id.menu_app).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.startActivity(new Intent(AboutActivity.this, AppActivity.class));
          }
        });

    // The icon and its label share one action, as do the email and url pairs below.
    findViewById(R.id.qq).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openQQ(AboutActivity.this);
          }
        });
    
    findViewById(R.id.qq_txt).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openQQ(AboutActivity.this);
          }
        });
    
    findViewById(R.id.email).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openEmail(AboutActivity.this, MainApplication.getResString(R.string.app_email));
          }
        });

    findViewById(R.id.email_txt).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openEmail(AboutActivity.this, MainApplication.getResString(R.string.app_email));
          }
        });
    
    this.urlLayout = (LinearLayout)findViewById(R.id.url_layout);
    
    findViewById(R.id.url).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            // The url rows and the app block in initData use the same openUrl flags; the agreement
            // and privacy rows below differ only in the third flag.
            AboutActivity.this.urlHandler.openUrl(AboutActivity.this, MainApplication.getResString(R.string.app_url), false, false, false, true, true, true, true, true, true);
          }
        });
    findViewById(R.id.url_txt).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openUrl(AboutActivity.this, MainApplication.getResString(R.string.app_url), false, false, false, true, true, true, true, true, true);
          }
        });
    
    findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openUrl(AboutActivity.this, "http://m.vendor.example/UserAgreement/ImageDetect", false, false, true, true, true, true, true, true, true);
          }
        });
    
    findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AboutActivity.this.urlHandler.openUrl(AboutActivity.this, "http://m.vendor.example/Conceal/ImageDetect", false, false, true, true, true, true, true, true, true);
          }
        });

    setBackgroundView(findViewById(R.id.refresh_layout), this.appLayout);
  }

  protected void initData() {
    // shiledAppLayout receives the title icon, the menu row, the update row and its divider; when
    // it returns true the url row is hidden, otherwise the url row is shown and the app block
    // opens the app url.
    if (AppManager.getInstance().shiledAppLayout(new View[] { this.titleApp, this.menuAppLayout, this.update, this.updateLine })) {
      this.urlLayout.setVisibility(View.GONE);
    } else {
      this.urlLayout.setVisibility(View.VISIBLE);
      this.app.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View view) {
              AboutActivity.this.urlHandler.openUrl(AboutActivity.this, MainApplication.getResString(R.string.app_url), false, false, false, true, true, true, true, true, true);
            }
          });
    } 

    // titleApp's visibility is read after shiledAppLayout has run and is passed on as a flag (0 is
    // View.VISIBLE).
    this.adTitles.init(this.operatorInfo.getTitleAds(), (this.titleApp.getVisibility() == 0));
    
    this.appVersion.setText(MainApplication.getResString(R.string.app_version) + " " + ConfigManager.getVersionName());
    this.updateTxt.setText(ConfigManager.getVersionName());
    
    // Offline at start: the check is skipped and left to onNetworkAvailable.
    if (ConfigManager.isNetWork()) {
      this.updateManager.checkVersion();
    } else {
      this.needNetRefresh = true;
    } 
    
    // Re-initialises the ad titles whenever operatorInfo reports new ad info; the listener is kept
    // in a field so destroyView can remove the same instance.
    this.onAdInfoListener = new OnActionListener()
      {
        public void onAction() {
          AboutActivity.this.adTitles.init(AboutActivity.this.operatorInfo.getTitleAds(), (AboutActivity.this.titleApp.getVisibility() == 0));
        }
      };
    
    this.operatorInfo.addOnAdInfoListener(this.onAdInfoListener);
    this.operatorInfo.loadAdInfos();
    
    // Network callbacks drive onNetworkAvailable, which reloads ads and runs any pending version
    // check.
    registerNetworkCallback();
  }

  protected void destroyView() {
    // Removes the listener added in initData, so operatorInfo no longer calls into this activity.
    this.operatorInfo.removeOnAdInfoListener(this.onAdInfoListener);
  }

  protected void onNetworkAvailable() {
    this.operatorInfo.loadAdInfos();
    
    // The flag is cleared before the check, so later availability events do not start another
    // retry unless this one fails and the updateManager callback sets it again.
    if (this.needNetRefresh) {
      this.needNetRefresh = false;
      this.updateManager.checkVersion();
    } 
  }
  
  protected void onSkinChanged(Skin skin) {
    // The colour is stored for the next time the header enters its scrolled state, and applied now
    // if the header is already in that state.
    this.background = skin.bg;
    if (this.isScroll)
      this.head.setBackgroundColor(this.background); 
  }
}
