/*
 * Shows a compact bar with comment, like and share counters for one item, identified by a code and
 * a type, and lets the signed-in user add a like. The host creates the view, may set the share and
 * comment listeners, then calls init(code, type, response). That call wires the click handlers,
 * builds a SocialManager for the item and fills the counters from the SocialResponse. Tapping the
 * like area runs addLiked, which posts a request on an HttpTask and updates the shared
 * socialResponse and the counters when it completes. A share reported through the SocialManager
 * raises the share count in place.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.LikedResponse;
import com.image.detect.http.response.SocialResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.social.SocialLiked;
import com.image.detect.model.social.SocialManager;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.view.extend.ToastDialog;

import java.util.Map;

import okhttp3.Cookie;

public class ActionSmallBarView extends LinearLayout {
    private Context context;
    /**
     * Identify the item; set by init(String, String, SocialResponse) and sent as SocialCode and
     * SocialType in the like request.
     */
    private String code;
    private String type;
    private LinearLayout comment;
    private TextView commentCount;
    private LinearLayout liked;
    private TextView likedCount;
    private ProgressBar likedProgress;
    private ImageView likedIcon;
    private LinearLayout share;
    private TextView shareCount;
    /**
     * Current counters for the item. init replaces the whole object, and the like and share
     * callbacks change it in place, so the displayed numbers are always read from it.
     */
    private SocialResponse socialResponse;
    private SocialManager socialManager;
    /**
     * True while a like request is being checked or is in flight; each early return in addLiked
     * resets it.
     */
    private boolean isSubmiting;
    private OnActionListener onShareListener;
    private OnActionListener onCommentListener;

    /**
     * Shared login state, used to check sign-in before liking and to update the token from like
     * responses.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    public ActionSmallBarView(Context context) {
        super(context);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor and only caches child views; the public init must be called
     * afterwards to bind data and click handlers.
     */
    private void init(Context target) {
        context = target;

        View view = LayoutInflater.from(context).inflate(R.layout.view_action_small, null);
        // The layout is inflated without a parent, so its root layout params are not applied;
        // addView supplies full width and wrap-content height instead.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        comment = view.findViewById(R.id.view_action_comment);
        commentCount = view.findViewById(R.id.view_action_comment_count);
        liked = view.findViewById(R.id.view_action_liked);
        likedCount = view.findViewById(R.id.view_action_liked_count);
        likedProgress = view.findViewById(R.id.view_action_liked_progress);
        likedIcon = view.findViewById(R.id.view_action_liked_icon);
        share = view.findViewById(R.id.view_action_share);
        shareCount = view.findViewById(R.id.view_action_share_count);
    }

    /**
     * Returns null until init(String, String, SocialResponse) has run.
     */
    public SocialManager getSocialManager() {
        return socialManager;
    }

    public void setOnShareListener(OnActionListener listener) {
        onShareListener = listener;
    }

    public void setOnCommentListener(OnActionListener listener) {
        onCommentListener = listener;
    }

    /**
     * Binds the bar to one item. Calling it again replaces the click handlers, the SocialManager
     * and the counters. The comment and share handlers read their listener at click time, so
     * listeners set after this call still take effect.
     */
    public void init(String code, String type, SocialResponse response) {
        this.code = code;
        this.type = type;

        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.onAction();
                }
            }
        });
        liked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addLiked();
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null) {
                    onShareListener.onAction();
                }
            }
        });
        socialManager = new SocialManager(code, type);
        // The share count changes only while ConfigManager reports the context as running. The
        // increment goes into socialResponse, so repeated shares accumulate: 4 becomes 5, then 6.
        socialManager.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                if (ConfigManager.isRunning(context)) {
                    socialResponse.shareCount++;
                    shareCount.setText(DataConvert.convertToCount(socialResponse.shareCount));
                }
            }
        });

        // A missing response is replaced by a new SocialResponse, so the reads here and the later
        // increments have an object to work on.
        if (response == null) {
            response = new SocialResponse();
        }

        socialResponse = response;
        commentCount.setText(DataConvert.convertToCount(socialResponse.commentCount));
        likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
        // The icon reflects only isLiked; the count is shown separately.
        likedIcon.setImageResource(socialResponse.likedResponse.isLiked ? R.drawable.action_small_like : R.drawable.action_small_unlike);
        shareCount.setText(DataConvert.convertToCount(socialResponse.shareCount));
    }

    /**
     * Submits a like for the bound item. The checks run in a fixed order: a pending request, then
     * login, then network, then an existing like.
     */
    private void addLiked() {
        if (isSubmiting) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
            return;
        }

        // Set before the checks, so a second tap during login validation is rejected with the
        // handling message.
        isSubmiting = true;
        if (!operatorInfo.validLogin(context, true)) {
            isSubmiting = false;
            return;
        }
        if (!ConfigManager.isNetWork()) {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            isSubmiting = false;
            return;
        }
        // An item already marked as liked is not sent again; the user sees the liked_exist message
        // instead.
        if (socialResponse != null && socialResponse.likedResponse.isLiked) {
            ToastDialog.show(R.string.liked_exist, Toast.LENGTH_SHORT);
            isSubmiting = false;
            return;
        }

        // The spinner replaces the count and the icon until a completion path calls hideProgress.
        showProgress();
        SocialLiked model = new SocialLiked();
        model.SocialType = type;
        model.SocialCode = code;
        HttpRequest request = new HttpRequest("https://app.sample.example/api/SocialLiked/Add");
        request.json = JsonManager.toJson(new DataRequest(model));
        new HttpTask(request, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean result, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                // Screen updates happen only when the request succeeded and the context is still
                // running; otherwise the result is not shown.
                boolean isRunning = result && ConfigManager.isRunning(context);
                if (dataResponse.isSuccessful()) {
                    HttpDataResponse<LikedResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<LikedResponse>>() {
                    });
                    if (response != null) {
                        // The token is refreshed from any parsed response, even when the screen is
                        // no longer running.
                        operatorInfo.updateToke(response);
                        if (isRunning) {
                            hideProgress();
                            if (response.isSuccessful()) {
                                socialResponse.likedResponse.isLiked = response.result.isLiked;
                                // The returned likedCount is added to the local total rather than
                                // replacing it: a shown 12 plus a returned 1 gives 13.
                                socialResponse.likedResponse.likedCount += response.result.likedCount;
                                likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
                                likedIcon.setImageResource(socialResponse.likedResponse.isLiked ? R.drawable.action_small_like : R.drawable.action_small_unlike);
                            } else {
                                ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                // A Leave status triggers a new login through operatorInfo, after
                                // the server message is shown.
                                if (response.status == ResponseType.Leave) {
                                    operatorInfo.login(context, false);
                                }
                            }
                            isSubmiting = false;
                        }
                    } else if (isRunning) {
                        hideProgress();
                        ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                        isSubmiting = false;
                    }
                } else if (isRunning) {
                    hideProgress();
                    ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                }
            }
        }).execute();
    }

    /**
     * Hides the count and icon so the spinner takes their place.
     */
    private void showProgress() {
        likedCount.setVisibility(GONE);
        likedIcon.setVisibility(GONE);
        likedProgress.setVisibility(VISIBLE);
    }

    /**
     * Restores the count and icon that showProgress hid.
     */
    private void hideProgress() {
        likedProgress.setVisibility(GONE);
        likedCount.setVisibility(VISIBLE);
        likedIcon.setVisibility(VISIBLE);
    }
}
