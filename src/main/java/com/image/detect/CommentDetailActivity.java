/*
 * Shows one social comment in full and a paged list of its replies, which can be pulled down to
 * refresh or up to load more. isEnabled takes the comment from the launching intent, either as a
 * serialized object or as JSON, and the screen refuses to open without it. initData fills the
 * header from that comment, registers launchers for login and for adding a reply, starts the ads,
 * and calls autoRefresh, which leads to loadComments. loadComments posts the reply list's paging
 * request and either appends the page or shows an empty or failed state. A failure that leaves the
 * list empty sets needNetRefresh, so a returning network reloads the list; a reply added on the
 * next screen is placed at the top.
 */
package com.image.detect;

import android.app.Activity;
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.ExpressAdManager;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.ActionSmallBarView;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.CommentListView;
import com.image.detect.view.extend.ExtendScrollView;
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

public class CommentDetailActivity extends BaseActivity {

    /**
     * Passed to ExpressAdManager together with the expressAd container.
     */
    private ExtendScrollView scroll;
    private AdTitleView adTitles;
    private LinearLayout expressAd;
    private ExpressAdManager expressAdManager;
    /**
     * Kept as a field so destroyView removes the same listener instance that initData registered.
     */
    private OnActionListener onAdInfoListener;

    private ImageView icon;
    private TextView user;
    private TextView comment;
    private TextView date;
    private SimpleRatingBar score;
    private ImageView picture;
    private ActionSmallBarView actionBar;
    private LinearLayout auditLayout;
    private TextView auditStatus;
    private TextView auditNote;
    /**
     * Set only in isEnabled; it feeds every header view, and its CommentId is the key for the
     * reply list.
     */
    private SocialComment socialComment;

    private SmartRefreshLayout smartRefreshLayout;
    private CommentListView comments;
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    /**
     * True only after loadFail left the list empty; loadComments clears it at the start and
     * onNetworkAvailable reads it.
     */
    private boolean needNetRefresh = false;

    /**
     * code and type identify what the replies belong to: type is always the Comment name of
     * SocialType and code is this comment's CommentId.
     */
    private String code;
    private String type;
    private ActivityResultLauncher<Intent> loginLauncher;
    private ActivityResultLauncher<Intent> commentLauncher;

    @Override
    protected boolean isEnabled() {
        // The "comment" extra takes precedence: if it is present but null, false is returned
        // without trying "commentJson".
        Intent intent = getIntent();
        if (intent.hasExtra("comment")) {
            socialComment = (SocialComment) intent.getSerializableExtra("comment");
            return socialComment != null;
        }
        if (intent.hasExtra("commentJson")) {
            // A blank or missing JSON string falls through to false, just as JSON that parses to
            // null does.
            String json = intent.getStringExtra("commentJson");
            if (!Validation.isBlank(json)) {
                socialComment = JsonManager.fromJson(json, SocialComment.class);
                return socialComment != null;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        // The layout has to be set before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_comment_detail);

        scroll = findViewById(R.id.scroll);
        expressAd = findViewById(R.id.express_ad);
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        // The retry button and the toolbar refresh button both go through refresh(), which will
        // not start a second load while one is running.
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
        icon = findViewById(R.id.item_comment_icon);
        user = findViewById(R.id.item_comment_user);
        comment = findViewById(R.id.item_comment_content);
        date = findViewById(R.id.item_comment_date);
        score = findViewById(R.id.item_comment_score);
        picture = findViewById(R.id.item_comment_picture);
        actionBar = findViewById(R.id.item_comment_action);
        auditLayout = findViewById(R.id.audit_layout);
        auditStatus = findViewById(R.id.audit_status);
        auditNote = findViewById(R.id.audit_note);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // An empty page disables load-more, so a full refresh turns it back on and resets
                // the list so paging starts again from the first page.
                smartRefreshLayout.setEnableLoadMore(true);
                comments.reset();
                loadComments();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more skips the reset, so the next page is built from the list's current
                // paging state.
                loadComments();
            }
        });
        comments = findViewById(R.id.comments);
        findViewById(R.id.comment_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to LoginActivity; loginLauncher's callback then opens addComment
                // once login returns RESULT_OK.
                if (operatorInfo.isLogin()) {
                    addComment();
                } else {
                    ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
                    loginLauncher.launch(new Intent(CommentDetailActivity.this, LoginActivity.class));
                }
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));
    }

    @Override
    protected void initData() {
        // This is run again by onAdInfoListener whenever operatorInfo reports new ad info.
        adTitles.init(operatorInfo.getTitleAds(), false);
        type = SocialType.Comment.name();
        code = socialComment.CommentId;
        // This must come before autoRefresh, because the paging request that loadComments sends is
        // built from this type and code.
        comments.initData(type, code);
        actionBar.init(socialComment.CommentId, SocialType.Comment.name(), socialComment.socialResponse);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                String url = MainApplication.getResString(R.string.app_url);
                String name = MainApplication.getResString(R.string.app_name);
                // The shared text is the comment followed by the app name and URL in full-width
                // parentheses, for example "Great（ Name：url ）".
                actionBar.getSocialManager().openShare(CommentDetailActivity.this, name, socialComment.Comment + "（ " + name + "：" + url + " ）", null, null);
            }
        });

        // With no logo URL, a bundled avatar is picked by CreateUserLogoIndex; otherwise the URL
        // is loaded with a default chosen by gender.
        if (Validation.isBlank(socialComment.CreateUserLogo)) {
            int logoId = OperatorInfo.getUserLogo(socialComment.CreateUserLogoIndex);
            Glide.with(this)
                    .load(logoId)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))//更改缓存策略
                    .into(icon);
        } else {
            // The female default is used only for a non-null gender other than 1, so both null and
            // 1 give user_male, and 2 gives user_female.
            int defLogo = socialComment.CreateUserGender != null && socialComment.CreateUserGender != 1 ? R.drawable.user_female : R.drawable.user_male;
            Glide.with(this)
                    .load(socialComment.CreateUserLogo)
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(defLogo)
                            .error(defLogo)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))//更改缓存策略
                    .into(icon);
        }
        user.setText(socialComment.CreateUserName);
        score.setRating(socialComment.Score);
        date.setText(DataConvert.convertToTime(socialComment.CreateDate));
        comment.setText(socialComment.Comment);

        // Only the first picture is shown in the header; a null or empty list hides the view and
        // removes any click handler.
        if (socialComment.Pictures == null || socialComment.Pictures.isEmpty()) {
            picture.setOnClickListener(null);
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, and every PictureUrl is passed in
                    // order so PictureActivity can show them all.
                    if (socialComment.Pictures != null && !socialComment.Pictures.isEmpty()) {
                        Intent intent = new Intent(CommentDetailActivity.this, PictureActivity.class);
                        ArrayList<String> paths = new ArrayList<>();
                        for (int i = 0; i < socialComment.Pictures.size(); i++) {
                            paths.add(socialComment.Pictures.get(i).PictureUrl);
                        }
                        intent.putStringArrayListExtra("url", paths);
                        intent.putExtra("isCache", true);
                        CommentDetailActivity.this.startActivity(intent);
                    }
                }
            });
            Glide.with(this)
                    .load(socialComment.Pictures.get(0).PictureUrl)
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))//更改缓存策略
                    .into(picture);
        }

        // The rejection note is shown only to the comment's author: the logged-in operator's
        // UserId must equal CreateUserId, and everyone else sees nothing.
        if (socialComment.AuditStatus != null && socialComment.AuditStatus == 2) {//2：驳回
            Operator operator = operatorInfo.getOperator();
            if (operator != null && operator.UserId.equals(socialComment.CreateUserId)) {
                auditLayout.setVisibility(View.VISIBLE);
                auditStatus.setText(MainApplication.getResString(R.string.audit_reject));
                auditNote.setText(socialComment.AuditNote);
            } else {
                auditLayout.setVisibility(View.GONE);
            }
        } else {
            auditLayout.setVisibility(View.GONE);
        }

        //启动其它界面返回，注册回调事件
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The reply screen opens only on RESULT_OK while the user is still logged
                        // in, so a cancelled login does nothing.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (operatorInfo.isLogin()) {
                                addComment();
                            }
                        }
                    }
                });
        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The empty dialog may still be showing a "no comments" or error message,
                        // so it is hidden before the new reply is inserted at the top.
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            //添加评论
                            emptyDialog.setVisibility(View.GONE);
                            comments.setVisibility(View.VISIBLE);
                            SocialComment newComment = (SocialComment) result.getData().getSerializableExtra("comment");
                            comments.addTopItem(newComment);
                        }
                    }
                });

        // The ad container gets a bottom border and a space1 margin, and also uses the scroll
        // view; loadDelayAd starts the first load.
        expressAdManager = new ExpressAdManager(this, null, AdBorderType.bottom, getResources().getDimensionPixelSize(R.dimen.space1), expressAd, scroll);
        expressAdManager.loadDelayAd();

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        // This registration is paired with the removal in destroyView.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // autoRefresh triggers the OnRefreshListener set in initView, so the first page of replies
        // loads through the same path as a pull-down.
        smartRefreshLayout.autoRefresh();//执行一次刷新

        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        // Removing the listener stops operatorInfo from calling back into a destroyed activity.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows started through the action bar return their results here, and these are
        // passed on to UMShareAPI so its callbacks run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        // Reloads only the ads; the reply list is reloaded by loadComments, not here.
        expressAdManager.loadAd();
        operatorInfo.loadAdInfos();
    }

    @Override
    protected boolean isAdChanged() {
        // Always true, whatever has or has not changed.
        return true;
    }

    @Override
    protected void onNetworkAvailable() {
        expressAdManager.onNetworkAvailable();
        operatorInfo.loadAdInfos();
        // The reply list is reloaded only if the last load failed with nothing shown; a list that
        // already has items is left as it is.
        if (needNetRefresh) {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();//执行一次刷新
        }
    }

    @Override
    protected void onAdChanged(boolean isDelay) {
        // The express ad is cleared only for a delayed change; otherwise the current ad stays in
        // place.
        if (isDelay) {
            expressAdManager.clear();
        }
    }


    private void refresh() {
        // While a refresh or load-more is running, the user gets a loading toast instead of a
        // second, overlapping request.
        if (smartRefreshLayout.isRefreshing() || smartRefreshLayout.isLoading()) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        } else {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * The new reply is tied to this comment through the code and type extras, and
     * commentLauncher's callback receives the result.
     */
    private void addComment() {
        Intent intent = new Intent(this, CommentAddActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        commentLauncher.launch(intent);
    }

    private void loadComments() {
        // Cleared first so that an old failure flag cannot cause another reload once this attempt
        // is under way.
        needNetRefresh = false;
        reloadNetData();
        // With no network, no request is sent and loadFail shows the net_failed message right
        // away.
        if (ConfigManager.isNetWork()) {
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("http://app.example/api/SocialComment/GetList");
            // The paging state lives in the list view, so right after comments.reset() this asks
            // for the first page.
            DataRequest dataRequest = new DataRequest(comments.getPaginationDataRequest());
            httpRequest.json = JsonManager.toJson(dataRequest);

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean requestSuccess, DataResponse<String> response, Map<String, Cookie> cookies) {
                    // The callback is ignored when the request itself failed or the activity is no
                    // longer running.
                    if (requestSuccess && ConfigManager.isRunning(CommentDetailActivity.this)) {
                        if (response.isSuccessful()) {
                            // There are two checks here: the HTTP-level response first, then the
                            // API result inside the body. Each failure goes to loadFail with its
                            // own message, and a body that cannot be parsed becomes server_error.
                            HttpDataResponse<List<SocialComment>> dataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<SocialComment>>>() {
                            });
                            if (dataResponse == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                                return;
                            }
                            if (dataResponse.isSuccessful()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                // An empty page marks the end of the list. Load-more is turned
                                // off, and the no-comments state, without a retry button, is shown
                                // only if the list still has zero items.
                                if (dataResponse.result.isEmpty()) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                    if (comments.getCount() == 0) {
                                        comments.setVisibility(View.GONE);
                                        emptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyDialog.setVisibility(View.GONE);
                                        comments.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyDialog.setVisibility(View.GONE);
                                    comments.setVisibility(View.VISIBLE);
                                    // A page that is not empty is appended after the items already
                                    // loaded.
                                    comments.addItems(dataResponse.result);
                                }
                            } else {
                                loadFail(dataResponse.message);
                            }
                        } else {
                            loadFail(response.message);
                        }
                    }
                }
            });
            httpTask.execute();
        } else {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * Stops both the refresh and load-more indicators. If earlier items are on screen, they stay
     * visible and only a toast appears; an empty list instead shows the message with a retry
     * button and sets needNetRefresh.
     */
    private void loadFail(String message) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(message, Toast.LENGTH_SHORT);
        if (comments.getCount() == 0) {
            needNetRefresh = true;
            comments.setVisibility(View.GONE);
            emptyTxt.setText(message);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
            comments.setVisibility(View.VISIBLE);
        }
    }
}
