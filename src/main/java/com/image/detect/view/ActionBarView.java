/*
 * Shows a bar of comment, like, share and user buttons for one social item, identified by a type
 * and a code. Callers call init(code, type) or init(code, type, cached) before loadData or any
 * click does anything. That call wires the click listeners, replaces the SocialManager, stops
 * tasks left from the previous item, and shows a cached or blank SocialResponse. loadData fetches
 * the counts at most once per binding, guarded by isSuccessed and isLoading, and can store them in
 * a per-view cache keyed by getSocialKey. addLiked posts a like, guarded by isSubmiting. Both HTTP
 * callbacks touch views only while ConfigManager.isRunning(context) holds, and they report new
 * data through OnSocialChangedListener.
 */
package com.image.detect.view;

import android.content.Context;
import android.content.Intent;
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
import com.image.detect.CommentActivity;
import com.image.detect.R;
import com.image.detect.UserInfoActivity;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.CommentRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.LikedResponse;
import com.image.detect.http.response.SocialResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.social.SocialLiked;
import com.image.detect.model.social.SocialManager;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.view.extend.ToastDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

public class ActionBarView extends LinearLayout {
    /**
     * Kept for starting activities, showing the login check and the isRunning tests in callbacks.
     */
    private Context context;
    private final OperatorInfo operatorInfo;
    /**
     * The data currently shown. Share and like callbacks change it in place, and it can be the
     * same object stored in cachedResponse, so those edits also change the cached copy.
     */
    private SocialResponse socialResponse;
    private SocialManager socialManager;

    private LinearLayout comment;
    private TextView commentCount;
    private LinearLayout liked;
    private TextView likedCount;
    private ProgressBar likedProgress;
    private ImageView likedIcon;
    private LinearLayout share;
    private TextView shareCount;
    private LinearLayout user;

    /**
     * Kept so that init can stop a request still running for the previous item.
     */
    private HttpTask loadTask;
    private HttpTask addLikeTask;
    /**
     * Set while a load is in flight, so repeated loadData calls start no second request.
     */
    private boolean isLoading = false;
    /**
     * Marks that data for the current key is already shown; when true, loadData does nothing.
     */
    private boolean isSuccessed = false;
    /**
     * Set while a like is being handled; every exit path of addLiked must clear it, or later taps
     * only show the handling toast.
     */
    private boolean isSubmiting;

    /**
     * Off by default; only successful loads made while it is on are stored.
     */
    private boolean isCacheEable = false;
    /**
     * Belongs to this instance only, keyed by "type-code", and survives rebinding to other items.
     */
    private final HashMap<String, SocialResponse> cachedResponse;

    private String mType;
    private String mCode;

    private OnActionListener onShareListener;
    private OnSocialChangedListener onChangedListener;

    public ActionBarView(Context context) {
        super(context);
        // Each constructor repeats these steps because operatorInfo and cachedResponse are final
        // and must be assigned in every constructor before init runs.
        operatorInfo = OperatorInfo.getInstance();
        cachedResponse = new HashMap<>();
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        operatorInfo = OperatorInfo.getInstance();
        cachedResponse = new HashMap<>();
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        operatorInfo = OperatorInfo.getInstance();
        cachedResponse = new HashMap<>();
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        operatorInfo = OperatorInfo.getInstance();
        cachedResponse = new HashMap<>();
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // The layout is inflated with no parent, so its root's layout attributes are ignored;
        // explicit MATCH_PARENT by WRAP_CONTENT params are given when it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_action, null);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        comment = view.findViewById(R.id.view_action_comment);
        commentCount = view.findViewById(R.id.view_action_comment_count);
        liked = view.findViewById(R.id.view_action_liked);
        likedCount = view.findViewById(R.id.view_action_liked_count);
        likedProgress = view.findViewById(R.id.view_action_liked_progress);
        likedIcon = view.findViewById(R.id.view_action_liked_icon);
        share = view.findViewById(R.id.view_action_share);
        shareCount = view.findViewById(R.id.view_action_share_count);
        user = view.findViewById(R.id.view_action_user);
        // Whether the comment button shows is decided once, at construction, from AppManager.
        comment.setVisibility(AppManager.getInstance().isShieldSocial() ? GONE : VISIBLE);
    }

    public SocialResponse getSocialResponse() {
        return socialResponse;
    }

    public SocialManager getSocialManager() {
        return socialManager;
    }

    /**
     * Must be turned on before loadData completes for a fetched response to be cached.
     */
    public void setCacheEable(boolean cacheEable) {
        this.isCacheEable = cacheEable;
    }

    public void setOnShareListener(OnActionListener listener) {
        onShareListener = listener;
    }

    public void setOnChangedListener(OnSocialChangedListener listener) {
        onChangedListener = listener;
    }

    public void init(String socialCode, String socialType) {
        init(socialCode, socialType, null);
    }

    /**
     * Three cases decide what is shown. A passed cachedSocialResponse is shown with isSuccessed
     * false, so loadData still refreshes it. Otherwise a hit in this view's cache is shown with
     * isSuccessed true, so loadData skips the network. Otherwise an empty SocialResponse is shown
     * until loadData fills it.
     */
    public void init(final String socialCode, final String socialType, SocialResponse cachedSocialResponse) {
        mCode = socialCode;
        mType = socialType;
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCode and mType when clicked, so the comment screen follows the latest
                // binding.
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("code", mCode);
                intent.putExtra("type", mType);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
        user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens user info only when validLogin reports a valid login.
                if (operatorInfo.validLogin(context, true)) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        // Detaches the old manager's share listener so a late share from the previous item cannot
        // raise this item's share count.
        if (socialManager != null) {
            socialManager.setOnShareListener(null);
        }
        socialManager = new SocialManager(socialCode, socialType);
        socialManager.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Increments whatever response is current. The label is refreshed only while
                // running, but the change listener is told either way.
                ++socialResponse.shareCount;
                if (ConfigManager.isRunning(context)) {
                    shareCount.setText(DataConvert.convertToCount(socialResponse.shareCount));
                }
                if (onChangedListener != null) {
                    onChangedListener.onChanged(socialResponse);
                }
            }
        });
        // Stops and drops tasks from the previous binding, then clears both flags so a new load
        // and a new like can start.
        if (loadTask != null) {
            loadTask.stop(false);
            loadTask = null;
        }
        if (addLikeTask != null) {
            addLikeTask.stop(false);
            addLikeTask = null;
        }
        isLoading = false;
        isSubmiting = false;
        if (cachedSocialResponse == null) {
            SocialResponse response = cachedResponse.get(getSocialKey());
            if (response == null) {
                isSuccessed = false;
                setSocialResponse(new SocialResponse());
            } else {
                isSuccessed = true;
                setSocialResponse(response);
            }
        } else {
            isSuccessed = false;
            setSocialResponse(cachedSocialResponse);
        }
    }

    public String getSocialKey() {
        // For type "post" and code "42" the key is "post-42"; before init both parts are null,
        // giving "null-null".
        return mType + "-" + mCode;
    }

    /**
     * Needs response.likedResponse to be non-null. It also hides the like spinner, so a rebind
     * clears any progress left from a pending like.
     */
    private void setSocialResponse(SocialResponse response) {
        socialResponse = response;
        commentCount.setText(DataConvert.convertToCount(response.commentCount));
        likedProgress.setVisibility(View.GONE);
        likedCount.setVisibility(View.VISIBLE);
        likedIcon.setVisibility(View.VISIBLE);
        likedCount.setText(DataConvert.convertToCount(response.likedResponse.likedCount));
        likedIcon.setImageResource(response.likedResponse.isLiked ? R.drawable.action_like : R.drawable.action_unlike);
        shareCount.setText(DataConvert.convertToCount(response.shareCount));
    }

    public void loadData() {
        // Returns at once if data is already loaded or a load is running, so repeated calls are
        // harmless.
        if (!isSuccessed && !isLoading) {
            isLoading = true;
            // The key is captured before the request, so the reply is cached under the item that
            // asked for it.
            final String socialKey = getSocialKey();
            SocialResponse response = cachedResponse.get(socialKey);
            if (response == null) {
                // Without a network it only clears isLoading; nothing retries, but a later
                // loadData call tries again.
                if (ConfigManager.isNetWork()) {
                    CommentRequest request = new CommentRequest();
                    request.socialType = mType;
                    request.socialCode = mCode;
                    HttpRequest httpRequest = new HttpRequest("https://app.example/api/SocialComment/GetSocial");
                    httpRequest.json = JsonManager.toJson(new DataRequest(request));
                    loadTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean result, DataResponse<String> response, Map<String, Cookie> cookies) {
                            boolean isRunning = ConfigManager.isRunning(context);
                            // isResult needs both a completed request and a running context. It
                            // alone gates UI updates and the clearing of isLoading, so a reply
                            // that arrives while not running leaves isLoading set.
                            boolean isResult = result && isRunning;
                            if (response.isSuccessful()) {
                                HttpDataResponse<SocialResponse> socialResult = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<SocialResponse>>() {
                                });
                                if (socialResult != null && socialResult.isSuccessful()) {
                                    if (isResult) {
                                        isSuccessed = true;
                                        setSocialResponse(socialResult.result);
                                        isLoading = false;
                                    }
                                    // The listener is told whenever result is true, even if the
                                    // context is no longer running.
                                    if (result && onChangedListener != null) {
                                        onChangedListener.onChanged(socialResult.result);
                                    }
                                    // Caching depends on the running check and the cache flag, not
                                    // on result.
                                    if (isRunning && isCacheEable) {
                                        cachedResponse.put(socialKey, socialResult.result);
                                    }
                                } else if (isResult) {
                                    isLoading = false;
                                }
                            } else if (isResult) {
                                isLoading = false;
                            }
                        }
                    });
                    loadTask.execute();
                } else {
                    isLoading = false;
                }
            } else {
                // A local cache hit shows the data and notifies the listener synchronously, with
                // no request.
                isSuccessed = true;
                setSocialResponse(response);
                if (onChangedListener != null) {
                    onChangedListener.onChanged(response);
                }
                isLoading = false;
            }
        }
    }

    private void addLiked() {
        // A second tap while a like is pending only shows a toast.
        if (isSubmiting) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
            return;
        }
        // Set before the login check, so each branch below must reset it: the no-login,
        // no-network, already-liked and reply branches each do.
        isSubmiting = true;
        if (operatorInfo.validLogin(context, true)) {
            if (ConfigManager.isNetWork()) {
                // No request is sent for an item that is already liked; this bar has no unlike
                // path.
                if (socialResponse.likedResponse.isLiked) {
                    ToastDialog.show(R.string.liked_exist, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                } else {
                    showProgress();
                    SocialLiked like = new SocialLiked();
                    like.SocialType = mType;
                    like.SocialCode = mCode;
                    HttpRequest httpRequest = new HttpRequest("https://app.example/api/SocialLiked/Add");
                    httpRequest.json = JsonManager.toJson(new DataRequest(like));
                    addLikeTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean result, DataResponse<String> response, Map<String, Cookie> cookies) {
                            boolean isResult = result && ConfigManager.isRunning(context);
                            if (response.isSuccessful()) {
                                HttpDataResponse<LikedResponse> likedResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<LikedResponse>>() {
                                });
                                if (likedResponse == null) {
                                    if (isResult) {
                                        hideProgress();
                                        ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                        isSubmiting = false;
                                    }
                                } else {
                                    // The operator's token update runs for any parsed reply,
                                    // before success is checked.
                                    operatorInfo.updateToke(likedResponse);
                                    if (likedResponse.isSuccessful()) {
                                        if (result) {
                                            socialResponse.likedResponse.isLiked = likedResponse.result.isLiked;
                                            // The server's likedCount is added as a delta: a shown
                                            // count of 10 and a reply of 1 give 11.
                                            socialResponse.likedResponse.likedCount += likedResponse.result.likedCount;
                                            if (isResult) {
                                                hideProgress();
                                                likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
                                                likedIcon.setImageResource(socialResponse.likedResponse.isLiked ? R.drawable.action_like : R.drawable.action_unlike);
                                                isSubmiting = false;
                                            }
                                            if (onChangedListener != null) {
                                                onChangedListener.onChanged(socialResponse);
                                            }
                                        }
                                    } else if (isResult) {
                                        hideProgress();
                                        ToastDialog.show(likedResponse.message, Toast.LENGTH_SHORT);
                                        isSubmiting = false;
                                        // After the message is shown, a Leave status starts a
                                        // login through operatorInfo.
                                        if (likedResponse.status == ResponseType.Leave) {
                                            operatorInfo.login(context, false);
                                        }
                                    }
                                }
                            } else if (isResult) {
                                // Transport failure: shows the HTTP layer's message and allows
                                // another tap.
                                hideProgress();
                                ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                isSubmiting = false;
                            }
                        }
                    });
                    addLikeTask.execute();
                }
            } else {
                ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                isSubmiting = false;
            }
        } else {
            // The login check failed; only the flag is reset here.
            isSubmiting = false;
        }
    }

    /**
     * Swaps the count and icon for the spinner while a like is pending; hideProgress reverses it.
     */
    private void showProgress() {
        likedCount.setVisibility(View.GONE);
        likedIcon.setVisibility(View.GONE);
        likedProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        likedProgress.setVisibility(View.GONE);
        likedCount.setVisibility(View.VISIBLE);
        likedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the SocialResponse after loads, share increments and likes; it may be the same
     * instance this view shows and caches.
     */
    public interface OnSocialChangedListener {
        void onChanged(SocialResponse response);
    }
}
