/*
 * Shows a paged list of apps fetched from the server, inside a pull-to-refresh layout that also
 * loads more pages on scroll. A refresh resets the adapter and re-enables load-more; both refresh
 * and load-more call loadApp, which posts the adapter's pagination request and appends the
 * returned items. An empty page ends pagination. A failure with nothing shown brings up the empty
 * view with a retry button and waits for the network through needNetRefresh and the network
 * callback. Ad titles follow operatorInfo through a listener added in initData and removed in
 * destroyView.
 */
package com.image.detect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.AppAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.app.App;
import com.image.detect.task.response.DataResponse;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.CommItemDecoration;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class AppActivity extends BaseActivity {
  private SmartRefreshLayout smartRefreshLayout = null;
  private RecyclerView apps = null;
  private AppAdapter adapter = null;
  /**
   * Empty view shown when there are no items: with emptyRetry after a failure, and without it when
   * the server returns no apps.
   */
  private LinearLayout emptyDialog;
  private TextView emptyTxt;
  private TextView emptyRetry;
  private AdTitleView adTitles = null;
  private OnActionListener onAdInfoListener = null;
  /**
   * Set by loadFail when nothing is loaded, so onNetworkAvailable starts a refresh; loadApp clears
   * it on each attempt.
   */
  private boolean needNetRefresh = false;
  
  protected void initView() {
    setContentView(R.layout.activity_app);
    
    this.emptyDialog = (LinearLayout)findViewById(R.id.empty_dialog);
    
    this.emptyTxt = (TextView)findViewById(R.id.empty_txt);
    
    this.emptyRetry = (TextView)findViewById(R.id.empty_retry);
    this.emptyRetry.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AppActivity.this.refresh();
          }
        });
    
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AppActivity.this.finish();
          }
        });

    this.adTitles = (AdTitleView)findViewById(R.id.ad_titles);
    
    findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view) {
            AppActivity.this.refresh();
          }
        });
    
    this.smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
    this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
          public void onRefresh(RefreshLayout refreshLayout) {
            // A refresh starts from the first page: load-more is enabled again, since an earlier
            // empty page turns it off, and the adapter is reset before loading.
            AppActivity.this.smartRefreshLayout.setEnableLoadMore(true);
            
            AppActivity.this.adapter.reset();
            
            AppActivity.this.loadApp();
          }
        });
    
    this.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
          public void onLoadMore(RefreshLayout refreshLayout) {
            // Load-more goes through the same loadApp, and the adapter's pagination request picks
            // the next page.
            AppActivity.this.loadApp();
          }
        });

    this.apps = (RecyclerView)findViewById(R.id.apps);
    
    setBackgroundView(findViewById(R.id.head));
  }

  protected void initData() {
    this.adTitles.init(this.operatorInfo.getTitleAds(), false);
    
    this.apps.setLayoutManager(new LinearLayoutManager(this));
    
    // With no item animator, RecyclerView does not animate items as pages are added.
    this.apps.setItemAnimator(null);
    
    this.apps.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
    
    this.adapter = new AppAdapter(this);
    this.apps.setAdapter(this.adapter);
    
    this.onAdInfoListener = new OnActionListener()
      {
        public void onAction() {
          AppActivity.this.adTitles.init(AppActivity.this.operatorInfo.getTitleAds(), false);
        }
      };
    
    this.operatorInfo.addOnAdInfoListener(this.onAdInfoListener);
    this.operatorInfo.loadAdInfos();
    
    // The first load goes through autoRefresh, so it takes the same reset path as a pull.
    this.smartRefreshLayout.autoRefresh();
  }

  protected void destroyView() {
    this.operatorInfo.removeOnAdInfoListener(this.onAdInfoListener);
  }

  protected void loadNetData() {
    this.operatorInfo.loadAdInfos();
  }

  protected void onNetworkAvailable() {
    loadNetData();
    
    // A refresh is started only when the last load failed while the list was empty.
    if (this.needNetRefresh) {
      this.canReloadNetData = false;
      
      this.smartRefreshLayout.autoRefresh();
    } 
  }
  
  private void refresh() {
    // A refresh is ignored while another refresh or a load-more is running, so this path never
    // starts a second overlapping loadApp.
    if (!this.smartRefreshLayout.isRefreshing() && !this.smartRefreshLayout.isLoading()) {
      this.smartRefreshLayout.autoRefresh();
    } else {
      ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
    } 
  }
  
  private void loadApp() {
    // Cleared on every attempt; loadFail sets it again if this attempt fails while nothing is
    // shown.
    this.needNetRefresh = false;
    
    reloadNetData();
    
    if (ConfigManager.isNetWork()) {
      this.emptyDialog.setVisibility(View.GONE);
      
      HttpRequest request = new HttpRequest("https://app.vendor.example/api/App/GetList");
      // The body wraps the adapter's pagination request, so the same call serves the first page
      // after a reset and each later page.
      request.json = JsonManager.toJson(new DataRequest(this.adapter.getPaginationRequest()));
      (new HttpTask(request, new OnHttpCompleteListener()
          {
            public void onComplete(boolean completed, DataResponse<String> response, Map<String, Cookie> cookies) {
              // Results that did not complete, or that arrive after the activity has stopped
              // running, are dropped without touching any views.
              if (completed && ConfigManager.isRunning(AppActivity.this))
              {
                if (response.isSuccessful()) {
                  HttpDataResponse<List<App>> hdResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<App>>>()
                      {
                      });
                  
                  // A null parse result is reported as a server error.
                  if (hdResponse == null) {
                    AppActivity.this.loadFail(MainApplication.getResString(R.string.server_error));
                  } else if (hdResponse.isSuccessful()) {
                    // Both indicators are finished because the same request serves refresh and
                    // load-more.
                    AppActivity.this.smartRefreshLayout.finishRefresh();
                    AppActivity.this.smartRefreshLayout.finishLoadMore();
                    
                    // After a successful load the network callback is no longer needed; loadFail
                    // registers it again.
                    AppActivity.this.unregisterNetworkCallback();
                    
                    // An empty page means there is no more data. For example, with 20 apps shown
                    // and an empty next page, load-more is disabled and the empty view stays
                    // hidden; with 0 apps shown, the empty message appears without a retry button.
                    if (hdResponse.result.isEmpty()) {
                      AppActivity.this.smartRefreshLayout.setEnableLoadMore(false);
                      
                      ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                      
                      if (AppActivity.this.adapter.getItemCount() == 0) {
                        AppActivity.this.emptyTxt.setText(MainApplication.getResString(R.string.apps_empty));
                        
                        AppActivity.this.emptyRetry.setVisibility(View.GONE);
                        
                        AppActivity.this.emptyDialog.setVisibility(View.VISIBLE);
                      } else {
                        AppActivity.this.emptyDialog.setVisibility(View.GONE);
                      } 
                    } else {
                      AppActivity.this.emptyDialog.setVisibility(View.GONE);
                      
                      AppActivity.this.adapter.addItems(hdResponse.result);
                    } 
                  } else {
                    AppActivity.this.loadFail(hdResponse.message);
                  } 
                } else {
                  AppActivity.this.loadFail(response.message);
                } 
              }
            }
          })).execute();
    } else {
      loadFail(MainApplication.getResString(R.string.net_failed));
    } 
  }
  
  private void loadFail(String message) {
    // loadFail can follow either a refresh or a load-more, so both indicators are stopped.
    this.smartRefreshLayout.finishRefresh();
    this.smartRefreshLayout.finishLoadMore();
    
    ToastDialog.show(message, Toast.LENGTH_SHORT);
    
    // With nothing loaded yet, show the retry view and reload once the network returns
    if (this.adapter.getItemCount() == 0) {
      this.needNetRefresh = true;
      
      registerNetworkCallback();
      
      this.emptyTxt.setText(message);
      
      this.emptyRetry.setVisibility(View.VISIBLE);
      
      this.emptyDialog.setVisibility(View.VISIBLE);
    } else {
      // When items are already shown, the failure is only toasted and the list stays as it is.
      this.emptyDialog.setVisibility(View.GONE);
    } 
  }
}
