/*
 * Shows one identification record, fetched by the id in the launching intent, with a paged list of
 * its social comments, a banner ad, and delete and audit-rejection views that only the record's
 * owner sees. A pull-to-refresh (also started by the refresh button, the retry view or network
 * recovery) stops any pending comment request, resets the list and calls loadIdentify. When the
 * record loads, loadIdentify fills the header views and asks loadComments for the first page, and
 * each load-more asks for the next one. A failure while nothing is shown switches to an empty view
 * with retry and sets needNetRefresh, so onNetworkAvailable refreshes once the network is back.
 * Adding a comment and logging in return through two result launchers, and a successful delete
 * hands the id back to the caller before finishing.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.dialog.CommonDialog;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.IdentifyRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.HttpResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.BannerAdManager;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.CommentListView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Identify Detail Activity
 */
public class IdentifyDetailActivity extends BaseActivity {
    /**
     * Passed to both the comment list and the add-comment screen, so comments are fetched and
     * posted under the same social type name.
     */
    private final String type = SocialType.Identify.name();//社交类型
    /**
     * Set by isEnabled from the "id" extra; the record request, the delete request, the comment
     * list and the add-comment screen all key on it.
     */
    private String identifyId;//鉴定ID
    /**
     * Both launchers are registered in initData and stay null until then.
     */
    private ActivityResultLauncher<Intent> commentLauncher;
    private ActivityResultLauncher<Intent> loginLauncher;

    private ImageView delete;//删除
    private LinearLayout ad;//广告
    private BannerAdManager bannerAdManager;//广告管理

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown only while a delete request is pending.
     */
    private ProgressView progress;//删除加载

    /**
     * Covers the record area only when loading fails before any record has been shown; loadFail
     * makes that choice.
     */
    private LinearLayout emptyDialog;//加载对话框
    private TextView emptyTxt;//错误信息
    private TextView emptyRetry;//重试

    private LinearLayout commentEmptyDialog;//评论对话框
    private TextView commentEmptyTxt;//评论错误信息
    private TextView commentEmptyRetry;//评论重试
    private CommentListView comments;//评论
    /**
     * Holds the latest comment request so a pull-to-refresh can stop it before the list is reset.
     */
    private HttpTask commentTask;//任务
    private TextView commentCount;//评论数

    private ImageView image;//识别图片
    /**
     * Null until the first successful load. While it is null, a load failure shows the full empty
     * view, and tapping the image or the creator does nothing. Once set, a failed refresh keeps
     * the old record on screen.
     */
    private DetectIdentify detectIdentify;

    private ImageView userLogo;//用户图标
    private TextView userName;//用户名
    private AdaptiveTextView identifyContent;//识别内容
    private TextView userLocation;//用户地址
    private TextView userTime;//时间

    private LinearLayout auditLayout;//审核布局
    private TextView auditStatus;//审核状态
    private TextView auditNote;//审核批注

    /**
     * Set when the user confirms a delete. It is cleared on cancel and on every failure the screen
     * shows, and left set after a successful delete because the screen then finishes.
     */
    private boolean isDeleting;//是否正在删除
    /**
     * Set when the record or the first comment page failed with nothing to show.
     * onNetworkAvailable then starts one automatic refresh, and loadIdentify clears it at the
     * start of each attempt.
     */
    private boolean needNetRefresh = false;//网络恢复后是否需要刷新

    @Override
    protected boolean isEnabled() {
        // Besides deciding whether the screen can open, this stores the id for later requests; a
        // missing or blank "id" extra makes it return false.
        identifyId = getIntent().getStringExtra("id");//获取鉴定ID
        return !Validation.isBlank(identifyId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_identify_detail);//设置内容

        ad = findViewById(R.id.ad);//广告

        emptyDialog = findViewById(R.id.empty_dialog);//加载对话框
        emptyTxt = findViewById(R.id.empty_txt);//错误信息
        emptyRetry = findViewById(R.id.empty_retry);//重试
        // Retry goes through refresh, so it cannot start a second load while a refresh or
        // load-more is running.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();//重试
            }
        });

        commentEmptyDialog = findViewById(R.id.comment_empty_dialog);//评论对话框
        commentEmptyTxt = findViewById(R.id.comment_empty_txt);//评论错误信息
        commentEmptyRetry = findViewById(R.id.comment_empty_retry);//评论重试
        commentEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh and load-more must not overlap, so the retry loads comments directly
                // only when both are idle; otherwise it just tells the user loading is underway.
                if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
                    loadComments(true);//加载评论
                    return;
                }
                ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            }
        });
        progress = findViewById(R.id.progress);//删除加载

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//返回
            }
        });

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();//刷新
            }
        });

        delete = findViewById(R.id.delete);//删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteIdentify();//删除鉴定
            }
        });

        image = findViewById(R.id.image);//识别图片
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer opens only once a record with a non-blank picture has loaded; the
                // picture goes in as a one-element list under "url" with isCache set.
                if (detectIdentify != null && !Validation.isBlank(detectIdentify.IdentifyPicture)) {
                    Intent intent = new Intent(IdentifyDetailActivity.this, PictureActivity.class);//图片
                    ArrayList<String> images = new ArrayList<>();
                    images.add(detectIdentify.IdentifyPicture);//图片地址
                    intent.putStringArrayListExtra("url", images);//图片地址
                    intent.putExtra("isCache", true);
                    startActivity(intent);
                }
            }
        });

        userLogo = findViewById(R.id.user_logo);//用户图标
        userName = findViewById(R.id.user_name);//用户名
        identifyContent = findViewById(R.id.identify_content);//识别内容
        userLocation = findViewById(R.id.user_location);//用户地址
        userTime = findViewById(R.id.user_time);//时间
        auditLayout = findViewById(R.id.audit_layout);//审核布局
        auditStatus = findViewById(R.id.audit_status);//审核状态
        auditNote = findViewById(R.id.audit_note);//审核批注

        smartRefreshLayout = findViewById(R.id.refresh_layout);//刷新控件
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Stopping the pending comment request first keeps it from adding an old page
                // after the list is reset below.
                if (commentTask != null) {
                    commentTask.stop(true);//停止
                    commentTask = null;
                }
                // Load-more is turned back on because an earlier empty page turns it off. The list
                // is then cleared, and loadIdentify's success requests the first comment page
                // again.
                smartRefreshLayout.setEnableLoadMore(true);
                comments.reset();

                loadIdentify();//重新加载
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isTip is true here, so the end-of-list and failure toasts show for a load-more
                // the user started.
                loadComments(true);//加载更多
            }
        });
        comments = findViewById(R.id.comments);
        commentCount = findViewById(R.id.comment_count);
        findViewById(R.id.comment_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login. loginLauncher's callback then opens the
                // add-comment screen, but only if login returned RESULT_OK and the operator is now
                // logged in.
                if (operatorInfo.isLogin()) {
                    addComment();//添加评论信息
                } else {
                    ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
                    loginLauncher.launch(new Intent(IdentifyDetailActivity.this, LoginActivity.class));
                }
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));//设置背景视图
    }

    @Override
    protected void initData() {
        //Ad
        bannerAdManager = new BannerAdManager(this, null, AdBorderType.top, ad);
        // The banner is loaded here and again from onNetworkAvailable through loadNetData; this
        // uses the ad container found in initView.
        bannerAdManager.loadAd();//加载广告信息

        //Comments
        comments.initData(type, identifyId);

        // A new comment from the add screen is put at the top of the list locally instead of
        // reloading it. The empty view is hidden first, because this may be the first comment.
        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    commentEmptyDialog.setVisibility(View.GONE);
                    comments.setVisibility(View.VISIBLE);
                    comments.addTopItem((SocialComment) result.getData().getSerializableExtra("comment"));
                }
            }
        });

        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && operatorInfo.isLogin()) {
                    addComment();//添加评论信息
                }
            }
        });

        // autoRefresh fires the onRefresh listener set in initView, which performs the first
        // loadIdentify, so it relies on smartRefreshLayout and comments being set up there.
        smartRefreshLayout.autoRefresh();
        registerNetworkCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to UMShareAPI, for activities it started through the
        // request-code path; the two launchers get their results through their own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void loadNetData() {
        bannerAdManager.loadAd();//加载广告
    }

    @Override
    protected void onNetworkAvailable() {
        // Ads reload every time the network returns, but the page refreshes only if an earlier
        // load left nothing to show; canReloadNetData is cleared before that refresh starts.
        loadNetData();//重新加载数据
        if (needNetRefresh) {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onAdChanged(boolean isAlpha) {
        // Banner data is cleared only when isAlpha is true; when it is false the banner is left as
        // it is.
        if (isAlpha) {
            bannerAdManager.clear();//清除数据
        }
    }

    private void refresh() {
        // Same idle check as the comment retry: a new refresh starts only when neither refresh nor
        // load-more is running, otherwise the user gets a loading toast.
        if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
            smartRefreshLayout.autoRefresh();//刷新
            return;
        }
        ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
    }

    private void addComment() {
        // The add screen gets the record id as "code" and the social type as "type"; its result
        // comes back through commentLauncher.
        final Intent intent = new Intent(this, CommentAddActivity.class);//添加评论信息
        intent.putExtra("code", identifyId);
        intent.putExtra("type", type);
        commentLauncher.launch(intent);
    }

    private void loadIdentify() {
        // Clearing the flag first means only a failure in this attempt, or in the comment load it
        // triggers, can ask for another automatic refresh.
        needNetRefresh = false;
        reloadNetData();
        // With no network no request is sent; loadFail ends the refresh and shows net_failed.
        if (!ConfigManager.isNetWork()) {
            loadFail(MainApplication.getResString(R.string.net_failed));//网络连接失败
            return;
        }

        //加载数据
        emptyDialog.setVisibility(View.GONE);//加载对话框

        IdentifyRequest request = new IdentifyRequest();//请求
        request.id = identifyId;//ID

        HttpRequest httpRequest = new HttpRequest("http://app.example/api/DetectIdentify/Get");//鉴定地址
        httpRequest.json = JsonManager.toJson(new DataRequest(request));//数据

        HttpTask task = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                // The callback acts only if isSuccess is true and the screen is still running, so
                // views of a closed screen are never touched.
                if (isSuccess && ConfigManager.isRunning(IdentifyDetailActivity.this)) {
                    // Three checks in order: the transport result, then whether the JSON parsed
                    // (null gives server_error), then the server's own success flag. Each failure
                    // reaches loadFail with its own message.
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<DetectIdentify> httpResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<DetectIdentify>>() {
                        });//识别
                        if (httpResponse == null) {
                            loadFail(MainApplication.getResString(R.string.server_error));//服务器异常
                            return;
                        }
                        if (httpResponse.isSuccessful()) {
                            smartRefreshLayout.finishRefresh();//完成刷新
                            emptyDialog.setVisibility(View.GONE);//加载对话框

                            detectIdentify = httpResponse.result;//数据

                            //加载识别图片
                            if (!Validation.isBlank(httpResponse.result.IdentifyPicture)) {
                                // Memory and disk caching are both off for the picture, so every
                                // refresh downloads it again.
                                Glide.with(IdentifyDetailActivity.this).load(httpResponse.result.IdentifyPicture).apply(new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(image);
                            }

                            // A null count is shown as zero, for example as the comment label
                            // followed by "：0".
                            if (httpResponse.result.CommentCount == null) {
                                commentCount.setText(MainApplication.getResString(R.string.comment) + "：0");
                            } else {
                                commentCount.setText(MainApplication.getResString(R.string.comment) + "：" + httpResponse.result.CommentCount);
                            }

                            // A null CreateDate leaves the time view as it was. A blank user name
                            // does the same for userName further down.
                            if (httpResponse.result.CreateDate != null) {
                                userTime.setText(MainApplication.getResString(R.string.create_date) + DataConvert.convertToYearSecond(httpResponse.result.CreateDate));//创建时间
                            }

                            // Blank content falls back to the identify_quick1 string rather than
                            // leaving the view empty.
                            if (Validation.isBlank(httpResponse.result.IdentifyContent)) {
                                identifyContent.setText(MainApplication.getResString(R.string.identify_quick1));//识别内容
                            } else {
                                identifyContent.setText(httpResponse.result.IdentifyContent);//识别内容
                            }

                            if (Validation.isBlank(httpResponse.result.UserAddress)) {
                                userLocation.setVisibility(View.GONE);
                            } else {
                                userLocation.setVisibility(View.VISIBLE);
                                userLocation.setText(httpResponse.result.UserAddress);//用户地址
                            }

                            //加载用户信息
                            if (!Validation.isBlank(httpResponse.result.CreateUserName)) {
                                userName.setText(httpResponse.result.CreateUserName);
                            }

                            // Without a logo URL, the image comes from OperatorInfo.getUserLogo
                            // with CreateUserLogoIndex. With a URL, it is loaded round-cropped,
                            // with a placeholder picked by gender: null or 1 gives user_male, any
                            // other value, e.g. 2, gives user_female.
                            if (Validation.isBlank(httpResponse.result.CreateUserLogo)) {
                                Glide.with(IdentifyDetailActivity.this).load(OperatorInfo.getUserLogo(httpResponse.result.CreateUserLogoIndex)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
                            } else {
                                int resourceId = R.drawable.user_male;
                                if (httpResponse.result.CreateUserGender != null && httpResponse.result.CreateUserGender != 1) {
                                    resourceId = R.drawable.user_female;
                                }
                                Glide.with(IdentifyDetailActivity.this).load(httpResponse.result.CreateUserLogo).apply(new RequestOptions().dontAnimate().placeholder(resourceId).error(resourceId).circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
                            }

                            //点击事件
                            if (Validation.isBlank(httpResponse.result.CreateUserId)) {
                                delete.setVisibility(View.GONE);//删除
                                auditLayout.setVisibility(View.GONE);
                            } else {
                                // Delete and the audit note are only for the owner. They show only
                                // when a logged-in operator's UserId equals CreateUserId, and both
                                // are hidden when the record has no creator id.
                                Operator operator = operatorInfo.getOperator();
                                if (operator != null && httpResponse.result.CreateUserId.equals(operator.UserId)) {
                                    //操作区域可见
                                    if (httpResponse.result.AuditStatus != null && httpResponse.result.AuditStatus == 2) {
                                        // AuditStatus 2 is the only value that shows this layout,
                                        // with the audit_reject text and the server's AuditNote;
                                        // null or any other status hides it.
                                        auditLayout.setVisibility(View.VISIBLE);
                                        auditStatus.setText(MainApplication.getResString(R.string.audit_reject));
                                        auditNote.setText(httpResponse.result.AuditNote);
                                    } else {
                                        auditLayout.setVisibility(View.GONE);
                                    }

                                    delete.setVisibility(View.VISIBLE);//删除
                                } else {
                                    delete.setVisibility(View.GONE);//删除
                                    auditLayout.setVisibility(View.GONE);
                                }

                                // These listeners are set again on every successful load. They
                                // read detectIdentify when clicked, so they always act on the
                                // latest record.
                                userLogo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //用户识别
                                        showUserIdentify();
                                    }
                                });

                                userName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //用户识别
                                        showUserIdentify();
                                    }
                                });
                            }

                            // The first comment page is requested only after the record has
                            // loaded. isTip is false, so an empty or failed first page shows in
                            // the comment area without a toast.
                            loadComments(false);

                            return;
                        }
                        loadFail(httpResponse.message);
                        return;
                    }
                    loadFail(dataResponse.message);
                }
            }
        });
        task.execute();
    }

    private void loadFail(String error) {
        // The refresh is ended on every failure path before the error toast.
        smartRefreshLayout.finishRefresh();
        ToastDialog.show(error, Toast.LENGTH_SHORT);

        // If a record is already shown, the error only appears as a toast and the old data stays.
        // If none is shown, the empty view with retry appears, and needNetRefresh asks for a
        // refresh when the network returns.
        if (detectIdentify == null) {
            needNetRefresh = true;

            emptyTxt.setText(error);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
    }

    private void deleteIdentify() {
        // The delete request is sent only from onSure, after the user confirms in this dialog.
        CommonDialog dialog = new CommonDialog(this, MainApplication.getResString(R.string.delete_title), true);
        dialog.setOnDialogListener(new OnDialogListener() {
            @Override
            public void onSure() {
                // Blocks a second delete request while one is already in flight.
                if (isDeleting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);//正在处理中
                    return;
                }
                isDeleting = true;
                if (ConfigManager.isNetWork()) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_handlering));

                    IdentifyRequest request = new IdentifyRequest();//请求
                    request.id = identifyId;//ID

                    HttpRequest httpRequest = new HttpRequest("http://app.example/api/DetectIdentify/Delete");//Api
                    httpRequest.json = JsonManager.toJson(new DataRequest(request));

                    HttpTask task = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void onComplete(boolean isSuccess, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                            // isRunning combines transport success with the screen still running,
                            // and it gates every view update below. Parsing and the token update
                            // run even after the screen has stopped.
                            boolean isRunning = isSuccess && ConfigManager.isRunning(IdentifyDetailActivity.this);//是否运行
                            if (dataResponse.isSuccessful()) {
                                HttpResponse httpResponse = JsonManager.fromJson(dataResponse.result, HttpResponse.class);//结果
                                if (httpResponse == null) {
                                    if (isRunning) {
                                        progress.hideProgress();
                                        ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);//服务器异常
                                        isDeleting = false;
                                    }
                                    return;
                                }
                                // Runs for any response that parses, successful or not, before the
                                // running check.
                                operatorInfo.updateToke(httpResponse);//更新令牌
                                if (isRunning) {
                                    // On success the record id goes back as "id" with RESULT_OK so
                                    // the caller can react. progress and isDeleting are not reset
                                    // because the screen finishes.
                                    if (httpResponse.isSuccessful()) {
                                        ToastDialog.show(httpResponse.message, Toast.LENGTH_SHORT);
                                        //返回事件
                                        Intent intent = new Intent();
                                        intent.putExtra("id", identifyId);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        progress.hideProgress();
                                        ToastDialog.show(httpResponse.message, Toast.LENGTH_SHORT);
                                        isDeleting = false;
                                        //令牌失效
                                        if (httpResponse.status == ResponseType.Leave) {
                                            // A ResponseType.Leave status calls operatorInfo.login
                                            // with false, after the error toast and after the flag
                                            // is cleared.
                                            operatorInfo.login(IdentifyDetailActivity.this, false);
                                        }
                                    }
                                }
                            } else {
                                if (isRunning) {
                                    progress.hideProgress();
                                    ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                                    isDeleting = false;
                                }
                            }
                        }
                    });
                    task.execute();
                } else {
                    // With no network no request is sent, and the flag is cleared at once so the
                    // user can confirm again.
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    isDeleting = false;
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog also clears the flag.
                isDeleting = false;
            }
        });
        dialog.show();
    }

    private void loadComments(boolean isTip) {
        // When online, the comment area shows the loading text and no retry. When offline,
        // loadCommentFail runs at once with net_failed.
        if (ConfigManager.isNetWork()) {
            commentEmptyTxt.setText(MainApplication.getResString(R.string.loading));
            commentEmptyRetry.setVisibility(View.GONE);
        } else {
            loadCommentFail(isTip, MainApplication.getResString(R.string.net_failed));
            return;
        }

        HttpRequest request = new HttpRequest("http://app.example/api/SocialComment/GetList");
        // The page asked for comes from the comment list view, which onRefresh resets before the
        // first page of a refresh.
        request.json = JsonManager.toJson(new DataRequest(comments.getPaginationDataRequest()));

        // Kept in commentTask so onRefresh can stop it.
        commentTask = new HttpTask(request, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                if (isSuccess && ConfigManager.isRunning(IdentifyDetailActivity.this)) {
                    if (dataResponse.isSuccessful()) {
                        HttpDataResponse<List<SocialComment>> httpResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<SocialComment>>>() {
                        });

                        if (httpResponse == null) {
                            loadCommentFail(isTip, MainApplication.getResString(R.string.server_error));
                            return;
                        }
                        if (httpResponse.isSuccessful()) {
                            // Ends load-more for both a non-empty and an empty page.
                            smartRefreshLayout.finishLoadMore();
                            // An empty page ends the list. Load-more stays off until the next
                            // refresh turns it on, and the list or the comments_empty text shows,
                            // depending on whether any comment is already loaded.
                            if (httpResponse.result.isEmpty()) {
                                smartRefreshLayout.setEnableLoadMore(false);
                                if (isTip) {
                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                }
                                if (comments.getCount() == 0) {
                                    comments.setVisibility(View.GONE);
                                    commentEmptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                    commentEmptyRetry.setVisibility(View.GONE);
                                    commentEmptyDialog.setVisibility(View.VISIBLE);
                                } else {
                                    commentEmptyDialog.setVisibility(View.GONE);
                                    comments.setVisibility(View.VISIBLE);
                                }
                            } else {
                                commentEmptyDialog.setVisibility(View.GONE);
                                comments.setVisibility(View.VISIBLE);
                                // A non-empty page is added after the comments already shown.
                                comments.addItems(httpResponse.result);
                            }
                        } else {
                            loadCommentFail(isTip, httpResponse.message);
                        }
                    } else {
                        loadCommentFail(isTip, dataResponse.message);
                    }
                }
            }
        });
        commentTask.execute();
    }

    private void loadCommentFail(boolean isTip, String error) {
        // Always ends load-more; the error toast appears only for loads the user started, where
        // isTip is true.
        smartRefreshLayout.finishLoadMore();
        if (isTip) {
            ToastDialog.show(error, Toast.LENGTH_SHORT);
        }

        // Only an empty list is replaced by the retry view, with needNetRefresh set for network
        // recovery; comments that are already loaded stay visible.
        if (comments.getCount() == 0) {
            needNetRefresh = true;
            comments.setVisibility(View.GONE);
            commentEmptyTxt.setText(error);
            commentEmptyRetry.setVisibility(View.VISIBLE);
            commentEmptyDialog.setVisibility(View.VISIBLE);
        } else {
            commentEmptyDialog.setVisibility(View.GONE);
            comments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the creator's identification list with the creator id and logo index, adding the name
     * and logo URL only when they are not blank; it does nothing until a record with a creator id
     * has loaded.
     */
    private void showUserIdentify() {
        //查看用户识别历史
        if (detectIdentify != null && !Validation.isBlank(detectIdentify.CreateUserId)) {
            Intent intent = new Intent(IdentifyDetailActivity.this, IdentifyUserActivity.class);//用户识别
            intent.putExtra("userId", detectIdentify.CreateUserId);
            if (!Validation.isBlank(detectIdentify.CreateUserName)) {
                intent.putExtra("userName", detectIdentify.CreateUserName);
            }
            if (!Validation.isBlank(detectIdentify.CreateUserLogo)) {
                intent.putExtra("userLogo", detectIdentify.CreateUserLogo);
            }
            intent.putExtra("userLogoIndex", detectIdentify.CreateUserLogoIndex);
            startActivity(intent);
        }
    }
}
