/*
 * Shows one user's identification results as a paged two-column grid with pull-to-refresh and
 * load-more, with that user's name and logo taken from the launching intent. The refresh and
 * load-more listeners both call loadIdentifys, which posts the adapter's pagination request and
 * sends every failure path to loadFail. When nothing is shown yet, loadFail registers a network
 * callback and sets needNetRefresh, and onNetworkAvailable uses that flag to refresh again.
 * Tapping an item records selectIndex and opens the detail page, whose result removes that item
 * when the returned id matches. Title ads are redrawn through a listener added in initData and
 * removed in destroyView.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.IdentifyUserAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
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

/**
 * 用户识别列表页面
 */
public class IdentifyUserActivity extends BaseActivity {

    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;

    private ImageView userLogoIv;
    private TextView userNameTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView identifys;
    private IdentifyUserAdapter adapter;
    private ActivityResultLauncher<Intent> identifyLauncher;
    /**
     * Adapter index of the item last opened in the detail page. It is -1 until the first tap and
     * is read back when the detail result arrives to pick the row that may be removed.
     */
    private int selectIndex = -1;
    private AdTitleView adTitles;
    private OnActionListener onAdInfoListener;

    // 用户id
    private String userId;

    /**
     * Set only by loadFail when a load failed and the list is empty, and cleared at the start of
     * every load. onNetworkAvailable refreshes the list only while it is true.
     */
    private boolean needNetRefresh = false;

    /**
     * 检查是否允许创建当前页面，如果不允许将直接结束当前页面
     *
     * @return 是否允许创建当前页面 false 不允许创建，true 允许创建
     */
    @Override
    protected boolean isEnabled() {
        // The userId extra is read here, before any view is built, and kept for the adapter. A
        // missing or blank id makes this return false, so the page is not created.
        userId = getIntent().getStringExtra("userId");
        return !Validation.isBlank(userId);
    }

    /**
     * 初始化布局资源
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_identify_user);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        // The retry button and the title refresh button both go through refresh(), which ignores
        // the tap while a refresh or load-more is running.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        userLogoIv = findViewById(R.id.user_logo);
        userNameTv = findViewById(R.id.user_name);

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);

        View refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned on again here because an empty page turns it off. The
                // adapter is reset before loadIdentifys builds its request from the adapter's
                // pagination state.
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadIdentifys();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current items and requests the next page from the same
                // pagination state.
                loadIdentifys();
            }
        });
        identifys = findViewById(R.id.identifys);

        // 设置顶部区域背景和状态栏颜色
        View headLayout = findViewById(R.id.head);
        setBackgroundView(headLayout);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(), false);

        // 解析用户信息
        Intent intent = getIntent();
        String userName = intent.getStringExtra("userName");
        if (!Validation.isBlank(userName)) {
            userNameTv.setText(userName);
        }
        // A missing userLogoIndex defaults to 0. The index picks a bundled default logo, shown
        // directly when no URL is given and used as the placeholder and error image when one is.
        int userLogoIndex = intent.getIntExtra("userLogoIndex", 0);
        int defUserLogo = OperatorInfo.getUserLogo(userLogoIndex);
        String userLogo = intent.getStringExtra("userLogo");
        if (Validation.isBlank(userLogo)) {
            Glide.with(this).load(defUserLogo).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogoIv);
        } else {
            // A URL logo is circle-cropped and skips both the memory and disk caches, so every
            // open of the page loads it again.
            Glide.with(this).load(userLogo).apply(new RequestOptions().dontAnimate().placeholder(defUserLogo).error(defUserLogo).circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogoIv);
        }

        // 识别列表
        identifys.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // 去掉默认动画
        identifys.setItemAnimator(null);
        // 设置item之间的间隔
        identifys.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new IdentifyUserAdapter(this, userId);
        identifys.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemValueClickListener<DetectIdentify>() {
            @Override
            public void onItemClick(DetectIdentify identify) {
                // The index is saved before launching so that the result callback knows which row
                // was opened.
                selectIndex = adapter.getItemIndex(identify);
                // 跳转到识别详情页面
                Intent intent = new Intent(IdentifyUserActivity.this, IdentifyDetailActivity.class);
                intent.putExtra("id", identify.IdentifyId);
                identifyLauncher.launch(intent);
            }
        });

        // 识别详情页面返回时移除已删除的识别
        identifyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result that carries data counts. The row is removed only if an item
                // still exists at selectIndex and its IdentifyId equals the returned id, so a
                // different item now at that index stays in the list.
                if ((result.getResultCode() == RESULT_OK) && (result.getData() != null)) {
                    DetectIdentify identify = adapter.getItemAtIndex(selectIndex);
                    if (identify == null) {
                        return;
                    }

                    String identifyId = result.getData().getStringExtra("id");
                    if (identify.IdentifyId.equals(identifyId)) {
                        adapter.removeItem(selectIndex);
                    }
                }
            }
        });

        // 添加广告信息变化事件监听
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        // The listener is kept in a field so that destroyView removes this same instance.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);

        operatorInfo.loadAdInfos();

        // autoRefresh triggers the refresh listener set in initView, and that listener performs
        // the first load.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    /**
     * 重新加载全部网络数据 一般在网络由不可用状态变为可用状态时调用当前方法加载网络数据
     */
    @Override
    protected void loadNetData() {
        operatorInfo.loadAdInfos();
    }

    /**
     * 网络由不可用状态变为可用状态
     */
    @Override
    protected void onNetworkAvailable() {
        loadNetData();
        // The list is reloaded only after a failure that left it empty. canReloadNetData is
        // cleared before the refresh starts.
        if (needNetRefresh) {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新列表
     */
    private void refresh() {
        // While a refresh or load-more is running, a toast is shown instead of starting a second
        // request.
        if (smartRefreshLayout.isRefreshing() || smartRefreshLayout.isLoading()) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            return;
        }

        smartRefreshLayout.autoRefresh();
    }

    /**
     * 加载识别列表
     */
    private void loadIdentifys() {
        // The flag is cleared first, so a successful load leaves it false and only a failure with
        // an empty list sets it again.
        needNetRefresh = false;
        reloadNetData();
        // Without a network the request is skipped and the failure path runs at once with the
        // net_failed text.
        if (ConfigManager.isNetWork()) {
            // 开始加载
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("http://app.service.example/api/DetectIdentify/GetUserList");
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationRequest()));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean containsSessionId, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                    // The response is dropped unless containsSessionId is true and the activity is
                    // still running. In that case neither the list nor the refresh indicators are
                    // touched.
                    if (containsSessionId && ConfigManager.isRunning(IdentifyUserActivity.this)) {
                        if (dataResponse.isSuccessful()) {
                            HttpDataResponse<List<DetectIdentify>> httpResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<DetectIdentify>>>() {
                            });
                            // There are three failure levels. An unparsable body gives
                            // server_error, a parsed but unsuccessful response gives its own
                            // message, and a failed transport gives the DataResponse message.
                            if (httpResponse == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (httpResponse.isSuccessful()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();

                                // 停止监听网络变化
                                unregisterNetworkCallback();

                                // An empty page marks the end of the list, and load-more stays off
                                // until the next pull-to-refresh. The empty panel, without retry,
                                // appears only when nothing was loaded before. For example, an
                                // empty first page shows identifys_empty, while an empty third
                                // page after 40 loaded items keeps those 40 on screen.
                                if (httpResponse.result.isEmpty()) {
                                    // 设置不能继续加载
                                    smartRefreshLayout.setEnableLoadMore(false);

                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);

                                    if (adapter.getItemCount() == 0) {
                                        emptyTxt.setText(MainApplication.getResString(R.string.identifys_empty));
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyDialog.setVisibility(View.GONE);
                                    // A non-empty page is appended after the items already in the
                                    // adapter.
                                    adapter.addItems(httpResponse.result);
                                }
                            } else {
                                loadFail(httpResponse.message);
                            }
                        } else {
                            loadFail(dataResponse.message);
                        }
                    }
                }
            }).execute();
        } else {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * 加载识别列表失败
     *
     * @param msg 失败原因
     */
    private void loadFail(String msg) {
        // Both indicators are finished because the failed call may have come from either a refresh
        // or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(msg, Toast.LENGTH_SHORT);

        // If items are already shown, a failure only shows a toast and keeps them. If none are
        // shown, the message goes into the empty panel with a retry button, and a network callback
        // is registered so that onNetworkAvailable can retry.
        if (adapter.getItemCount() == 0) {
            needNetRefresh = true;
            // 开始监听网络变化
            registerNetworkCallback();

            emptyTxt.setText(msg);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
    }

}
