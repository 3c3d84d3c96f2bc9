/*
 * Shows the user's feedback conversation as a reversed list with the newest entry at the bottom.
 * Each pull from the top loads a page of older entries. New entries come from
 * FeedbackAddActivity's result or from a local broadcast; each is inserted at the adapter top and
 * scrolled into view. loadFeedbacks fetches the next page using the adapter's pagination request
 * and sends every failure through loadFail. Together with onNetworkAvailable and needNetRefresh,
 * this retries the load once the network returns. A static counter records whether any instance is
 * open.
 */
package com.image.detect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.FeedbackAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.app.Feedback;
import com.image.detect.task.response.DataResponse;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class FeedbackActivity extends BaseActivity {
    /**
     * Counts live instances across the whole process: incremented in initData, decremented in
     * destroyView.
     */
    private static int activityCount = 0;

    private final UrlHandler urlHandler = new UrlHandler();
    private FeedbackReceiver feedbackReceiver;

    private RecyclerView feedbacks;
    private FeedbackAdapter adapter;
    private LinearLayout emptyDialog;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private TextView tip;
    private ActivityResultLauncher<Intent> feedbackLauncher;

    private final Handler bottomHandler = new Handler();
    private final Runnable bottomRunnable = new Runnable() {
        @Override
        public void run() {
            feedbacks.scrollToPosition(0);
        }
    };
    private boolean needNetRefresh = false;

    /**
     * True while at least one feedback screen has run initData and not yet run destroyView.
     */
    public static boolean isOpening() {
        return activityCount > 0;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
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
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openQQ(FeedbackActivity.this);
            }
        });
        tip = findViewById(R.id.tip);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The pull gesture is the only way pages load here. It does not reset the adapter,
                // so each pull fetches the page after the ones already loaded.
                loadFeedbacks();
            }
        });
        feedbacks = findViewById(R.id.feedbacks);
        findViewById(R.id.feedback_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackLauncher.launch(new Intent(FeedbackActivity.this, FeedbackAddActivity.class));
            }
        });
        setBackgroundView(findViewById(R.id.head),findViewById(R.id.foot));
    }

    @Override
    protected void initData() {
        activityCount++;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end draws the list bottom-up and keeps it anchored to the
        // bottom when it is shorter than the screen, so appended older pages extend upward.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        feedbacks.setLayoutManager(linearLayoutManager);
        feedbacks.setItemAnimator(null);
        adapter = new FeedbackAdapter(this, new OnActionListener() {
            @Override
            public void onAction() {
                // The tip is shown while the message count still reports feedback, and is checked
                // again each time the adapter raises this action.
                tip.setVisibility((operatorInfo.getMessageCount().feedbackCount > 0) ? View.VISIBLE : View.GONE);
            }
        });
        feedbacks.setAdapter(adapter);
        feedbackReceiver = new FeedbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.image.detect.feedback");
        LocalBroadcastManager.getInstance(this).registerReceiver(feedbackReceiver, intentFilter);
        feedbackLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result that carries data adds an entry. The feedback goes to the
                // adapter top, which is the bottom of the screen.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    emptyDialog.setVisibility(View.GONE);

                    adapter.addTopItem((Feedback) result.getData().getSerializableExtra("feedback"));
                    scrollToBottom();
                }
            }
        });
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        // Unregisters the same receiver instance and cancels any pending scroll, so the handler
        // does not touch the list after the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedbackReceiver);
        stopScrollToBottom();
        activityCount--;
    }

    @Override
    protected void onNetworkAvailable() {
        // needNetRefresh is set only after a load failed with nothing shown, so regained network
        // does not reload a list that already has rows.
        if(needNetRefresh){
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onUserChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isUserChanged() {
        // Returns true unconditionally; onUserChanged then rebinds every row.
        return true;
    }

    private void refresh(){
        // Blocks a second request while one is in flight. Otherwise it re-enables pulling, which
        // an earlier empty page may have turned off, clears the list and the tip, and loads again
        // from the first page.
        if(!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()){
            smartRefreshLayout.setEnableRefresh(true);
            adapter.reset();
            tip.setVisibility(View.GONE);
            smartRefreshLayout.autoRefresh();
        }else{
            ToastDialog.show(R.string.loading,0);
        }
    }

    private void loadFeedbacks(){
        needNetRefresh = false;
        // Cancels any pending scroll and its touch hook, so a delayed jump does not fire while a
        // new page changes the list.
        stopScrollToBottom();
        if(ConfigManager.isNetWork()){
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("https://api.service.example/api/FeedbackContent/GetReverseList");
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationRequest()));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean completed, DataResponse<String> response, Map<String, Cookie> cookies) {
                    // Results of an interrupted request or of a finished activity are dropped
                    // entirely.
                    if(completed && ConfigManager.isRunning(FeedbackActivity.this)){
                        if(response.isSuccessful()){
                            HttpDataResponse<List<Feedback>> httpDataResponse = JsonManager.fromJson(response.result,new TypeToken<HttpDataResponse<List<Feedback>>>(){});
                            if(httpDataResponse == null){
                                loadFail(MainApplication.getResString(R.string.server_error));
                            }else{
                                if(httpDataResponse.isSuccessful()){
                                    smartRefreshLayout.finishRefresh();
                                    // A success shows the network works, so the callback
                                    // registered in loadFail is released.
                                    unregisterNetworkCallback();

                                    // An empty page means no older entries remain, so pulling is
                                    // disabled until refresh re-enables it. With no rows at all,
                                    // the empty panel shows the no-feedback text without a retry
                                    // button.
                                    if(httpDataResponse.result.isEmpty()){
                                        smartRefreshLayout.setEnableRefresh(false);
                                        ToastDialog.show(R.string.load_finished,0);

                                        if(adapter.getItemCount() == 0){
                                            emptyTxt.setText(MainApplication.getResString(R.string.feedback_empty));
                                            emptyRetry.setVisibility(View.GONE);
                                            emptyDialog.setVisibility(View.VISIBLE);
                                        }else{
                                            emptyDialog.setVisibility(View.GONE);
                                        }
                                    }else{
                                        emptyDialog.setVisibility(View.GONE);
                                        adapter.addItems(httpDataResponse.result);
                                        // Keeps the newest entry in view after a page is added.
                                        scrollToBottom();
                                    }
                                }else{
                                    loadFail(httpDataResponse.message);
                                }
                            }
                        }else{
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
     * Stops the pull spinner and toasts the message. With no rows, needNetRefresh is set and a
     * network callback is registered so the load is retried when the network is back, and the
     * empty panel offers retry. Rows already present stay shown.
     */
    private void loadFail(String message){
        smartRefreshLayout.finishRefresh();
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

    private void stopScrollToBottom() {
        bottomHandler.removeCallbacks(bottomRunnable);
        feedbacks.setOnTouchListener(null);
    }

    // With the reversed layout, position 0 is the newest item at the bottom
    private void scrollToBottom() {
        // Scrolls to position 0 now and again after 500 ms, so the list still ends at the newest
        // entry if its layout changes in between. Any touch on the list cancels the pending jump.
        // The listener returns false, so the touch still reaches the list and scrolling works
        // normally.
        stopScrollToBottom();
        feedbacks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopScrollToBottom();
                return false;
            }
        });
        feedbacks.scrollToPosition(0);
        bottomHandler.postDelayed(bottomRunnable, 500);
    }

    /**
     * Receives feedback entries sent on the local broadcast action "com.image.detect.feedback" and
     * inserts each at the adapter top, like a newly added entry.
     */
    class FeedbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.image.detect.feedback".equals(intent.getAction())) {
                // Taken from the "feedback" extra and added to the adapter as received.
                Feedback feedback = (Feedback) intent.getSerializableExtra("feedback");
                emptyDialog.setVisibility(View.GONE);
                adapter.addTopItem(feedback);
                scrollToBottom();
            }
        }
    }
}
