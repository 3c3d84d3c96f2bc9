/*
 * Shows a paged two-column grid of identify entries loaded from the server, with pull-to-refresh,
 * load-more and an empty or error panel. initView wires the views and the refresh listeners, and
 * initData builds the grid and adapter, registers the detail-screen launcher, and calls
 * autoRefresh, whose onRefresh runs the first loadIdentifys. Each request takes its pagination
 * from the adapter. A successful page appends items, or turns load-more off when the page is
 * empty. loadFail reports errors and, if nothing is listed yet, registers a network callback and
 * sets needNetRefresh so onNetworkAvailable can refresh again.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.IdentifyAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.detect.DetectIdentify;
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

public class IdentifyActivity extends BaseActivity {

	private AdTitleView adTitles;
	private LinearLayout emptyDialog;
	private TextView emptyTxt;
	private TextView emptyRetry;
	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView identifys;
	private IdentifyAdapter adapter;

	private ActivityResultLauncher<Intent> identifyLauncher;
	/**
	 * Adapter position of the item last opened in the detail screen; -1 until an item is clicked,
	 * and read back when that screen returns.
	 */
	private int selectIndex = -1;
	private OnActionListener onAdInfoListener;
	/**
	 * Set by loadFail only when the list is still empty, and cleared at the start of every load;
	 * onNetworkAvailable refreshes the list only while it is true.
	 */
	private boolean needNetRefresh = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_identify);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		adTitles = findViewById(R.id.ad_titles);
		emptyDialog = findViewById(R.id.empty_dialog);
		emptyTxt = findViewById(R.id.empty_txt);
		emptyRetry = findViewById(R.id.empty_retry);
		emptyRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry starts a refresh only when neither a refresh nor a load-more is running,
				// so two page requests never build on the same adapter pagination at once.
				if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
					smartRefreshLayout.autoRefresh();
				} else {
					ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
				}
			}
		});
		smartRefreshLayout = findViewById(R.id.refresh_layout);
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// An earlier empty page may have disabled load-more, so a refresh turns it back on
				// and resets the adapter before the new request is built from it.
				smartRefreshLayout.setEnableLoadMore(true);
				adapter.reset();
				loadIdentifys();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadIdentifys();
			}
		});
		identifys = findViewById(R.id.identifys);
		setBackgroundView(findViewById(R.id.head));
	}

	@Override
	protected void initData() {
		adTitles.init(operatorInfo.getTitleAds(), false);
		// Two vertical staggered columns; the item animator is removed so item removals and
		// additions redraw without animation.
		identifys.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		identifys.setItemAnimator(null);
		identifys.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
		adapter = new IdentifyAdapter(this);
		identifys.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemValueClickListener<DetectIdentify>() {
			@Override
			public void onItemClick(DetectIdentify value) {
				// The index is stored before launching; the result callback also compares ids, so
				// a stale index cannot remove a different entry.
				selectIndex = adapter.getItemIndex(value);
				Intent intent = new Intent(IdentifyActivity.this, IdentifyDetailActivity.class);
				intent.putExtra("id", value.IdentifyId);
				identifyLauncher.launch(intent);
			}
		});
		identifyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						// Drop the opened item when the detail screen returns its id
						if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
							DetectIdentify identify = adapter.getItemAtIndex(selectIndex);
							if (identify != null
									&& identify.IdentifyId.equals(result.getData().getStringExtra("id"))) {
								adapter.removeItem(selectIndex);
							}
						}
					}
				});
		// Kept in a field so destroyView removes the same listener instance; it redraws the title
		// ads whenever ad info changes.
		onAdInfoListener = new OnActionListener() {
			@Override
			public void onAction() {
				adTitles.init(operatorInfo.getTitleAds(), false);
			}
		};
		operatorInfo.addOnAdInfoListener(onAdInfoListener);
		operatorInfo.loadAdInfos();
		// autoRefresh fires onRefresh, which performs the first page load.
		smartRefreshLayout.autoRefresh();
	}

	@Override
	protected void destroyView() {
		operatorInfo.removeOnAdInfoListener(onAdInfoListener);
	}

	@Override
	protected void loadNetData() {
		operatorInfo.loadAdInfos();
	}

	@Override
	protected void onNetworkAvailable() {
		loadNetData();
		// On reconnect, ad info is always reloaded, but the list refreshes only if the last load
		// failed with nothing shown.
		if (needNetRefresh) {
			canReloadNetData = false;
			smartRefreshLayout.autoRefresh();
		}
	}

	private void loadIdentifys() {
		// Cleared first so a failure from an earlier load cannot trigger another refresh when the
		// network returns.
		needNetRefresh = false;
		reloadNetData();
		// Without a network, no request is sent and the failure path runs at once.
		if (ConfigManager.isNetWork()) {
			emptyDialog.setVisibility(View.GONE);
			HttpRequest request = new HttpRequest("http://app.example/api/DetectIdentify/GetList");
			DataRequest data = new DataRequest(adapter.getPaginationRequest());
			request.json = JsonManager.toJson(data);
			new HttpTask(request, new OnHttpCompleteListener() {
				@Override
				public void onComplete(boolean isSuccessed, DataResponse<String> response,
									   Map<String, Cookie> cookies) {
					// Results that arrive after the activity stops running are dropped, so no view
					// is touched then.
					if (isSuccessed && ConfigManager.isRunning(IdentifyActivity.this)) {
						if (response.isSuccessful()) {
							HttpDataResponse<List<DetectIdentify>> httpResponse = JsonManager.fromJson(response.result,
									new TypeToken<HttpDataResponse<List<DetectIdentify>>>() {
									});
							if (httpResponse == null) {
								loadFail(MainApplication.getResString(R.string.server_error));
							} else {
								if (httpResponse.isSuccessful()) {
									smartRefreshLayout.finishRefresh();
									smartRefreshLayout.finishLoadMore();
									// The load worked, so the network callback that loadFail may
									// have registered is no longer needed.
									unregisterNetworkCallback();
									// An empty page marks the end of the data. The empty panel
									// appears only if the grid holds nothing, and without the
									// retry button, because this is not an error.
									if (httpResponse.result.isEmpty()) {
										smartRefreshLayout.setEnableLoadMore(false);
										ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
										if (adapter.getItemCount() == 0) {
											emptyTxt.setText(MainApplication.getResString(R.string.identifys_empty));
											emptyRetry.setVisibility(View.GONE);
											emptyDialog.setVisibility(View.VISIBLE);
										} else {
											emptyDialog.setVisibility(View.GONE);
										}
									} else {
										emptyDialog.setVisibility(View.GONE);
										adapter.addItems(httpResponse.result);
									}
								} else {
									loadFail(httpResponse.message);
								}
							}
						} else {
							loadFail(response.message);
						}
					}
				}
			}).execute();
		} else {
			loadFail(MainApplication.getResString(R.string.net_failed));
		}
	}

	/**
	 * Ends both refresh and load-more, whichever was active, and shows the message. If items are
	 * already listed they stay and the panel is hidden. With no items, the message and retry
	 * button are shown, and the network callback plus needNetRefresh let a returning connection
	 * reload.
	 */
	private void loadFail(String message) {
		smartRefreshLayout.finishRefresh();
		smartRefreshLayout.finishLoadMore();
		ToastDialog.show(message, Toast.LENGTH_SHORT);
		if (adapter.getItemCount() == 0) {
			needNetRefresh = true;
			registerNetworkCallback();
			emptyTxt.setText(message);
			emptyRetry.setVisibility(View.VISIBLE);
			emptyDialog.setVisibility(View.VISIBLE);
		} else {
			emptyDialog.setVisibility(View.GONE);
		}
	}
}
