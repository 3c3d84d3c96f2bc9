/*
 * Shows a paged list of the signed-in user's social comments for the category given by the "type"
 * intent extra, with a title ad strip above it. Pull-to-refresh clears the adapter and fetches the
 * first page, and load-more fetches the next page from the adapter's pagination state. Both go
 * through loadComments, whose callback either appends rows, marks the list finished, or hands off
 * to loadFail. loadFail and onNetworkAvailable share the needNetRefresh flag, so a failed first
 * load is retried once the network comes back.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.CommentUserAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.CommItemDecoration;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CommentUserActivity extends BaseActivity{
    /**
     * Comment category name read from the intent. It is compared against SocialType names to
     * decide whether a row opens a detail screen.
     */
    private String type;
    private AdTitleView adTitles;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView comments;
    private CommentUserAdapter adapter;
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private OnActionListener onAdInfoListener;
    /**
     * Set only when a load fails while no rows are shown, and cleared at the start of every load.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        // Assigns type as a side effect, so the activity is enabled only when a non-blank "type"
        // extra is present, and every later use of type can rely on it.
        return !Validation.isBlank(type = getIntent().getStringExtra("type"));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment_user);
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An earlier empty page disables load-more, so a fresh refresh turns it back on
                // and clears the adapter, and paging starts again from the first page.
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadComments();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Does not reset the adapter, so the request carries the adapter's current
                // pagination state and the result is appended.
                loadComments();
            }
        });
        comments = findViewById(R.id.comments);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(),false);

        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setItemAnimator(null);
        comments.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new CommentUserAdapter(this,type);
        adapter.setOnItemClickListener(new OnItemValueClickListener<SocialComment>() {
            @Override
            public void onItemClick(SocialComment value) {
                // Only the Identify category has a detail screen, so rows of any other type ignore
                // clicks. The row's SocialCode is passed as the "id" extra.
                if(SocialType.Identify.name().equals(type)){
                    Intent intent = new Intent(CommentUserActivity.this, IdentifyDetailActivity.class);
                    intent.putExtra("id",value.SocialCode);
                    startActivity(intent);
                }
            }
        });
        comments.setAdapter(adapter);
        // Rebuilds the title ads whenever ad info changes. The listener is kept in a field so
        // destroyView can unregister the same instance.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(),false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);

        operatorInfo.loadAdInfos();
        // Triggers the refresh listener, which performs the first page load.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can complete flows it started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();

        if(needNetRefresh){
            // Reached only after a load failed with an empty list. autoRefresh repeats the load
            // through the refresh listener.
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    private void refresh(){
        // Prevents a second request while a refresh or load-more is in flight; the user gets a
        // loading toast instead.
        if(!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()){
            smartRefreshLayout.autoRefresh();
        }else{
            ToastDialog.show(R.string.loading,0);
        }
    }

    private void loadComments(){
        needNetRefresh = false;

        reloadNetData();
        if(ConfigManager.isNetWork()){
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("https://api.service.example/api/SocialComment/GetUserList");
            // The pagination request comes from the adapter, so it reflects the rows already
            // loaded; after a reset it asks for the first page.
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationDataRequest()));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean completed, DataResponse<String> response, Map<String, Cookie> cookies) {
                    // Views are touched only when both conditions hold, so an incomplete request
                    // or a closed activity skips all UI updates.
                    boolean isRunning = completed && ConfigManager.isRunning(CommentUserActivity.this);

                    if(response.isSuccessful()){
                        HttpDataResponse<List<SocialComment>> httpDataResponse = JsonManager.fromJson(response.result,new TypeToken<HttpDataResponse<List<SocialComment>>>(){});
                        if(httpDataResponse == null){
                            if(isRunning){
                                loadFail(MainApplication.getResString(R.string.server_error));
                            }
                        }else{
                            // Runs even when the activity is no longer running, so token data is
                            // taken from every response that parsed.
                            operatorInfo.updateToke(httpDataResponse);
                            if(isRunning){
                                if(httpDataResponse.isSuccessful()){
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    // A successful answer shows the network is usable, so the
                                    // availability callback registered by loadFail is no longer
                                    // needed.
                                    unregisterNetworkCallback();

                                    // An empty page marks the end, and load-more stays off until
                                    // the next refresh. If nothing was ever loaded, the empty
                                    // panel shows the no-comments text without a retry button.
                                    if(httpDataResponse.result.isEmpty()){
                                        smartRefreshLayout.setEnableLoadMore(false);
                                        ToastDialog.show(R.string.load_finished,0);

                                        if(adapter.getItemCount() == 0){
                                            emptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                            emptyRetry.setVisibility(View.GONE);
                                            emptyDialog.setVisibility(View.VISIBLE);
                                        }else{
                                            emptyDialog.setVisibility(View.GONE);
                                        }
                                    }else{
                                        emptyDialog.setVisibility(View.GONE);
                                        adapter.addItems(httpDataResponse.result);
                                    }
                                }else{
                                    loadFail(httpDataResponse.message);
                                    // Status 2: the login token is no longer valid
                                    if(httpDataResponse.status == ResponseType.Leave){
                                        // Reached only for the Leave status, after loadFail has
                                        // already reported the message.
                                        operatorInfo.login(CommentUserActivity.this,false);
                                    }
                                }
                            }
                        }
                    }else{
                        if(isRunning){
                            loadFail(response.message);
                        }
                    }
                }
            });
            httpTask.execute();
        }else{
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * Shared failure path for transport errors, unparsable JSON, server errors and no network.
     * Both spinners are stopped because the failure may come from either a refresh or a load-more.
     * With no rows on screen, the message goes into the empty panel with a retry button, and a
     * network callback is registered so onNetworkAvailable can retry. Rows already shown stay
     * visible and only the toast appears.
     */
    private void loadFail(String message){
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(message,0);

        if(adapter.getItemCount() == 0){
            needNetRefresh = true;
            registerNetworkCallback();

            emptyTxt.setText(message);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        }else{
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
