/*
 * Shows a paged grid of product adverts fetched from a server, with pull-to-refresh and load-more
 * driven by SmartRefreshLayout. initView wires the views and listeners, and initData builds the
 * adapter and calls autoRefresh, which reaches loadAdvert through the refresh listener. Refresh
 * resets the adapter before loading and load-more does not, so the adapter's pagination request
 * decides which page is asked for. Every branch of loadAdvert ends in loadFinished, which stops
 * both refresh animations, re-enables the refresh button and empty view, and shows the empty view
 * only when the adapter is empty.
 */
package com.image.detect;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.image.detect.adapter.AdvertAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.handler.UrlHandler;
import com.image.detect.http.okhttp.CallBackUtil;
import com.image.detect.http.okhttp.OkHttpUtil;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.http.response.DataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.product.ProductAdvert;
import com.image.detect.model.social.SocialType;
import com.image.detect.model.social.StatisticsEventType;
import com.image.detect.reflect.TypeBuilder;
import com.image.detect.skin.Skin;
import com.image.detect.task.StatisticsTask;
import com.image.detect.task.response.ResponseType;
import com.image.detect.view.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;

public class AdvertActivity extends BaseActivity {

    private Button back;

    private Button refresh;

    private RelativeLayout emptyDialog;

    private RelativeLayout head;

    private GridView adverts;

    private AdvertAdapter advertAdapter;

    private Gson gson;

    private OperatorInfo operatorInfo;

    private UrlHandler urlHandler = new UrlHandler();

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advert);
        head = (RelativeLayout) super.findViewById(R.id.head);

        back = (Button) super.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertActivity.this.finish();
            }
        });

        refresh = (Button) super.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh fires the OnRefreshListener set below, so the button follows the
                // same reset-then-load path as a pull gesture.
                smartRefreshLayout.autoRefresh();
            }
        });

        emptyDialog = (RelativeLayout) super.findViewById(R.id.empty_dialog);
        emptyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
            }
        });

        // The click listeners above read this field only when clicked, so assigning it after them
        // is fine.
        smartRefreshLayout = (SmartRefreshLayout) super.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // advertAdapter is created in initData, so this listener depends on initData
                // having run. Resetting first makes the next getPaginationRequest start from a
                // cleared adapter rather than continuing after the items already shown.
                advertAdapter.reset();
                AdvertActivity.this.loadAdvert();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the current items, so the adapter's pagination request is what
                // moves on to the next page.
                AdvertActivity.this.loadAdvert();
            }
        });

        adverts = (GridView) super.findViewById(R.id.adverts);
        adverts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // A null advert or an empty AdvertUrl shows the url_empty toast instead of opening
                // anything.
                ProductAdvert advert = advertAdapter.getAdvert(position);
                if (advert != null && !TextUtils.isEmpty(advert.AdvertUrl)) {
                    // Records a Click event for this advert id under the ProductAdvert social type
                    // before the URL is opened.
                    new StatisticsTask(AdvertActivity.this,
                            SocialType.ProductAdvert.name(),
                            advert.AdvertId,
                            StatisticsEventType.Click.name());

                    urlHandler.openUrl(AdvertActivity.this, advert.AdvertUrl);
                } else {
                    ToastDialog.show(AdvertActivity.this,
                            AdvertActivity.this.getResources().getString(R.string.url_empty), Toast.LENGTH_SHORT);
                }
            }
        });

        setBackgroundView(head);
    }

    @Override
    protected void initData() {
        operatorInfo = OperatorInfo.getInstance();
        gson = JsonManager.getGson();
        // The adapter is bound to the grid found in initView, so initView must run before this.
        advertAdapter = new AdvertAdapter(this, adverts);

        // Starts the first load through the refresh listener, after the adapter exists.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onSkinChanged(Skin skin) {

    }

    private void loadAdvert() {
        // Blocks the button and empty view from starting a second request while one is in flight.
        // loadFinished turns them back on. Pull and load-more gestures are not blocked here.
        refresh.setClickable(false);
        emptyDialog.setClickable(false);

        if (ConfigManager.isNetWork(this)) {
            emptyDialog.setVisibility(View.GONE);

            PaginationRequest paginationData = advertAdapter.getPaginationRequest();
            DataRequest dataRequest = new DataRequest(paginationData);
            // Posts the DataRequest, which wraps the adapter's pagination data, as a JSON body.
            // The callback handles the result.
            OkHttpUtil.okHttpPostJson("http://app.service.example/api/ProductAdvert/GetList", gson.toJson(dataRequest), new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    ToastDialog.show(AdvertActivity.this,
                            AdvertActivity.this.getResources().getString(R.string.net_failed), Toast.LENGTH_SHORT);
                    loadFinished();
                }

                @Override
                public void onResponse(String response, Map<String, Cookie> cookies) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            // TypeBuilder builds the full generic type
                            // DataResponse<List<ProductAdvert>>, so Gson can fill result with
                            // ProductAdvert objects.
                            DataResponse<List<ProductAdvert>> productAdvertResponse
                                    = gson.fromJson(response, TypeBuilder
                                    .newInstance(DataResponse.class)
                                    .beginSubType(List.class)
                                    .addTypeParam(ProductAdvert.class)
                                    .endSubType()
                                    .build());

                            if (productAdvertResponse != null) {
                                // Only a Success status with a non-null result changes the
                                // adapter. An empty list shows load_finished, meaning no more
                                // pages. Any other status shows the server's own message.
                                if (productAdvertResponse.status == ResponseType.Success
                                        && productAdvertResponse.result != null) {
                                    if (productAdvertResponse.result.size() > 0) {
                                        advertAdapter.addItems(productAdvertResponse.result);
                                    } else {
                                        ToastDialog.show(AdvertActivity.this,
                                                AdvertActivity.this.getString(R.string.load_finished), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    ToastDialog.show(AdvertActivity.this, productAdvertResponse.message, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        // Any exception while parsing or adding items shows server_error, and
                        // loadFinished still runs below.
                        ToastDialog.show(AdvertActivity.this,
                                AdvertActivity.this.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);

                    }
                    // Runs on every response, including an empty or unparsable one, so the
                    // spinners always stop.
                    loadFinished();
                }
            });
        } else {
            ToastDialog.show(this, getResources().getString(R.string.net_failed), Toast.LENGTH_SHORT);
            loadFinished();
        }
    }

    private void loadFinished() {
        // The empty view appears only when the adapter holds no items. For example, a failed
        // load-more after one good page keeps the grid visible.
        if (advertAdapter.getCount() <= 0) {
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
        // Both finish calls are made because this one method ends a refresh as well as a
        // load-more, and the caller does not say which was running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        refresh.setClickable(true);
        emptyDialog.setClickable(true);
    }

}
