/*
 * Shows a paged list of comments for one target, named by the "type" and "code" intent extras, and
 * adds comments posted from CommentAddActivity. Pull-to-refresh resets the adapter and loads from
 * the start. Load-more asks for whatever page the adapter's pagination request names, and an empty
 * page turns load-more off. Adding a comment requires login: otherwise the login screen opens
 * first, and a successful return opens the add screen. A failed load that leaves the list empty
 * sets needNetRefresh and registers a network callback, so the list reloads once the network is
 * back.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.CommentAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.social.SocialComment;
import com.image.detect.task.response.DataResponse;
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

public class CommentActivity extends BaseActivity
{
    /**
     * Both launchers are registered in initData, so the click handlers set up in initView depend
     * on initData having run before any tap.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    private ActivityResultLauncher<Intent> commentLauncher;

    private String type;
    private String code;

    private OnActionListener onAdInfoListener;
    private CommentAdapter adapter;

    private AdTitleView adTitles;
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView comments;

    /**
     * Set by loadFail only when the list is still empty, and cleared at the start of every load;
     * onNetworkAvailable auto-refreshes only while it is true.
     */
    private boolean needNetRefresh = false;

    /**
     * Reads the target's type and code from the launching intent; both must be non-blank, and they
     * are later handed to the adapter and to the add screen.
     */
    @Override
    protected boolean isEnabled()
    {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        return (!Validation.isBlank(type) && !Validation.isBlank(code));
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_comment);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                refresh();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                refresh();
            }
        });

        smartRefreshLayout = findViewById(R.id.refresh_layout);
        // A pull re-enables load-more, which an earlier empty page may have turned off, and resets
        // the adapter so the next request starts again from the first page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadComments();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                loadComments();
            }
        });

        comments = findViewById(R.id.comments);

        findViewById(R.id.comment_mark).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logged-in users go straight to the add screen; others get a toast and the login
                // screen, whose result loginLauncher handles.
                if (operatorInfo.isLogin())
                {
                    addComment();
                }
                else
                {
                    ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
                    loginLauncher.launch(new Intent(CommentActivity.this, LoginActivity.class));
                }
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));
    }

    @Override
    protected void initData()
    {
        adTitles.init(operatorInfo.getTitleAds(), false);

        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setItemAnimator(null);
        CommItemDecoration decoration = new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8));
        comments.addItemDecoration(decoration);
        adapter = new CommentAdapter(this, type, code);
        comments.setAdapter(adapter);

        // Opens the add screen only when login returned RESULT_OK and the operator now reports
        // being logged in, so backing out of login leaves the list as it was.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
        {
            @Override
            public void onActivityResult(ActivityResult result)
            {
                if (result.getResultCode() == RESULT_OK)
                {
                    if (operatorInfo.isLogin())
                    {
                        addComment();
                    }
                }
            }
        });
        // The add screen returns the created comment in the "comment" extra. It is inserted at the
        // top and scrolled into view without asking the server again, and the empty view is hidden
        // because the list now has an item.
        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
        {
            @Override
            public void onActivityResult(ActivityResult result)
            {
                if (result.getResultCode() == RESULT_OK)
                {
                    if (result.getData() != null)
                    {
                        emptyDialog.setVisibility(View.GONE);
                        SocialComment comment = (SocialComment)result.getData().getSerializableExtra("comment");
                        adapter.addTopItem(comment);
                        comments.scrollToPosition(0);
                    }
                }
            }
        });

        // Rebuilds the title ads whenever ad info changes; the same listener instance is removed
        // again in destroyView.
        onAdInfoListener = new OnActionListener()
        {
            @Override
            public void onAction()
            {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // autoRefresh fires the OnRefreshListener above, which performs the first load.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView()
    {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData()
    {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable()
    {
        // Ad info is reloaded on every reconnect, but the comment list only when the last load
        // failed with nothing on screen.
        loadNetData();

        if (needNetRefresh)
        {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Shared by the retry and refresh buttons: while a refresh or load-more is running, the tap
     * only shows a "loading" toast, so two requests never run at once from here.
     */
    private void refresh()
    {
        if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading())
        {
            smartRefreshLayout.autoRefresh();
        }
        else
        {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Passes this screen's code and type so the new comment belongs to the same target; the result
     * comes back through commentLauncher.
     */
    private void addComment()
    {
        Intent intent = new Intent(this, CommentAddActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        commentLauncher.launch(intent);
    }

    /**
     * Serves both refresh and load-more: the adapter decides which page to request, so a fresh
     * list needs adapter.reset() first, as the refresh listener does. Without a network it fails
     * at once through loadFail.
     */
    private void loadComments()
    {
        needNetRefresh = false;
        reloadNetData();

        if (ConfigManager.isNetWork())
        {
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("http://api.example/api/SocialComment/GetList");
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationDataRequest()));
            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener()
            {
                @Override
                public void onComplete(boolean success, final DataResponse<String> response, final Map<String, Cookie> cookies)
                {
                    // The response is handled only when the transport succeeded and the activity
                    // is still running, so late results after closing change no views.
                    if (success && ConfigManager.isRunning(CommentActivity.this))
                    {
                        if (response.isSuccessful())
                        {
                            HttpDataResponse<List<SocialComment>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<SocialComment>>>() {});
                            // A null parse result means the body was not the expected JSON and is
                            // reported as a server error.
                            if (httpDataResponse == null)
                            {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            }
                            else if (httpDataResponse.isSuccessful())
                            {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                // Once a page has loaded, the network callback registered by an
                                // earlier failure is no longer needed.
                                unregisterNetworkCallback();
                                // An empty page means no more comments: load-more stays off until
                                // the next pull. The empty view without a retry button appears
                                // only if nothing is shown at all, for example when the very first
                                // page is empty.
                                if (httpDataResponse.result.isEmpty())
                                {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                    if (adapter.getItemCount() == 0)
                                    {
                                        emptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        emptyDialog.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    emptyDialog.setVisibility(View.GONE);
                                    // A non-empty page is appended after the items already shown.
                                    adapter.addItems(httpDataResponse.result);
                                }
                            }
                            else
                            {
                                loadFail(httpDataResponse.message);
                            }
                        }
                        else
                        {
                            loadFail(response.message);
                        }
                    }
                }
            });
            httpTask.execute();
        }
        else
        {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * Stops both refresh and load-more indicators and toasts the message. When items are already
     * shown, as after a failed load-more, they stay visible and no retry view or network callback
     * is set up.
     */
    private void loadFail(String message)
    {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(message, Toast.LENGTH_SHORT);
        if (adapter.getItemCount() == 0)
        {
            // Nothing shown yet: retry automatically once the network comes back
            needNetRefresh = true;
            registerNetworkCallback();
            emptyTxt.setText(message);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
