/*
 * Lists the user's messages with pull-to-refresh, paging and an edit mode in which the selected
 * messages, or all of them, can be marked as read through operatorInfo.lookMessage. The refresh
 * listener resets the adapter and calls loadMessages, failures go to loadFail, and needNetRefresh
 * lets onNetworkAvailable reload after a failure that left the list empty. Edit mode is held by
 * the adapter: its change listener shows or hides the operation bar and swaps the edit icon. The
 * back button and the back key both leave edit mode before closing the page. The edit button is
 * disabled during a refresh and enabled again only when a page with messages arrives.
 */
package com.image.detect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.MessageAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.MessageLookRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnOperationListener;
import com.image.detect.model.message.MessageInfo;
import com.image.detect.task.response.DataResponse;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.CommItemDecoration;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 消息列表页面
 */
public class MessageActivity extends BaseActivity {

    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView messages;
    private MessageAdapter adapter;
    /**
     * Bar that holds the mark-read buttons. It is visible only while the adapter is in edit mode.
     */
    private LinearLayout operation;
    private ImageView edit;
    private AdTitleView adTitles;
    private OnActionListener onAdInfoListener;
    /**
     * Set only by loadFail when the list is empty, and cleared at the start of every load. While
     * it is true, onNetworkAvailable refreshes the list.
     */
    private boolean needNetRefresh = false;

    /**
     * 初始化布局资源
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the back button only leaves edit mode, and a second press closes
                // the page.
                if (adapter.isEdit()) {
                    adapter.changeEdit();
                } else {
                    finish();
                }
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
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.changeEdit();
            }
        });
        operation = findViewById(R.id.operation);
        View look = findViewById(R.id.look);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread messages are sent, and an IsLooked of null or any value other than 1
                // counts as unread. For example, with three selected messages of which two have
                // IsLooked 1, one id is sent. If every selected message is already read, the
                // success toast is shown without a request.
                if (adapter.hasSelected()) {
                    MessageLookRequest request = new MessageLookRequest();
                    request.messageIds = new ArrayList<>();
                    final List<MessageInfo> selectedMessages = adapter.getSelectedMessages();
                    for (int i = 0; i < selectedMessages.size(); i++) {
                        MessageInfo messageInfo = selectedMessages.get(i);
                        if ((messageInfo.IsLooked == null) || (messageInfo.IsLooked != 1)) {
                            request.messageIds.add(messageInfo.MessageId);
                        }
                    }

                    if (request.messageIds.isEmpty()) {
                        ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                    } else {
                        operatorInfo.lookMessage(request, new OnOperationListener() {
                            @Override
                            public void onSuccess() {
                                // On success every selected message is marked read locally,
                                // including those that already were, and the whole list is
                                // redrawn.
                                for (int i = 0; i < selectedMessages.size(); i++) {
                                    MessageInfo messageInfo = selectedMessages.get(i);
                                    messageInfo.IsLooked = 1;
                                }
                                adapter.notifyDataSetChanged();
                                ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFail(String message) {
                                ToastDialog.show(message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } else {
                    // Pressing look with no selection only shows the look_mark_empty toast.
                    ToastDialog.show(R.string.look_mark_empty, Toast.LENGTH_SHORT);
                }
            }
        });
        View lookAll = findViewById(R.id.look_all);
        lookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageLookRequest request = new MessageLookRequest();
                // isAllLook asks for all messages without listing ids. On success, only the
                // messages already loaded in the adapter are marked read locally.
                request.isAllLook = true;

                operatorInfo.lookMessage(request, new OnOperationListener() {
                    @Override
                    public void onSuccess() {
                        final List<MessageInfo> messageInfos = adapter.getMessages();
                        for (int i = 0; i < messageInfos.size(); i++) {
                            messageInfos.get(i).IsLooked = 1;
                        }
                        adapter.notifyDataSetChanged();
                        ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastDialog.show(message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned on again because an empty page turns it off.
                smartRefreshLayout.setEnableLoadMore(true);
                // Edit is disabled while the list is reloaded. loadMessages enables it again only
                // when a page has items, so after a refresh that returns no messages it stays
                // disabled.
                edit.setEnabled(false);
                adapter.reset();
                loadMessages();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the loaded messages and requests the next page from the
                // adapter's pagination state.
                loadMessages();
            }
        });
        messages = findViewById(R.id.messages);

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

        // 消息列表
        messages.setLayoutManager(new LinearLayoutManager(this));
        // 去掉默认动画
        messages.setItemAnimator(null);
        // 设置item之间的间隔
        messages.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new MessageAdapter(this);
        // The adapter calls this whenever edit mode changes, so the operation bar and the edit
        // icon follow the adapter's isEdit state.
        adapter.setOnEditChangedListener(new OnActionListener() {
            @Override
            public void onAction() {
                if (adapter.isEdit()) {
                    operation.setVisibility(View.VISIBLE);
                    edit.setImageResource(R.drawable.title_unedit_style);
                } else {
                    operation.setVisibility(View.GONE);
                    edit.setImageResource(R.drawable.title_edit_style);
                }
            }
        });
        messages.setAdapter(adapter);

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

    @Override
    public void onBackPressed() {
        // The back key does nothing unless ConfigManager.isRunning reports true for this page.
        // Otherwise it leaves edit mode first, in the same way as the back button.
        if (ConfigManager.isRunning(this)) {
            if (adapter.isEdit()) {
                adapter.changeEdit();
            } else {
                super.onBackPressed();
            }
        }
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
     * 加载消息列表
     */
    private void loadMessages() {
        // The flag is cleared first, so a successful load leaves it false and only a failure with
        // an empty list sets it again.
        needNetRefresh = false;
        reloadNetData();
        // Without a network the request is skipped and loadFail runs at once with the net_failed
        // text.
        if (ConfigManager.isNetWork()) {
            // 开始加载
            emptyDialog.setVisibility(View.GONE);

            HttpRequest httpRequest = new HttpRequest("http://app.service.example/api/Message/GetList");
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationRequest()));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean containsSessionId, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                    // The response is dropped unless containsSessionId is true and the page is
                    // still running. In that case the refresh indicators are left as they are.
                    if (containsSessionId && ConfigManager.isRunning(MessageActivity.this)) {
                        if (dataResponse.isSuccessful()) {
                            HttpDataResponse<List<MessageInfo>> httpResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<MessageInfo>>>() {
                            });
                            // An unparsable body gives server_error, an unsuccessful parsed
                            // response gives its own message, and a failed transport gives the
                            // DataResponse message.
                            if (httpResponse == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (httpResponse.isSuccessful()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();

                                // 停止监听网络变化
                                unregisterNetworkCallback();

                                // An empty page ends paging until the next pull-to-refresh. The
                                // empty panel, without retry, shows messages_empty only when no
                                // message was loaded before, and otherwise it is hidden.
                                if (httpResponse.result.isEmpty()) {
                                    // 设置不能继续加载
                                    smartRefreshLayout.setEnableLoadMore(false);

                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);

                                    if (adapter.getItemCount() == 0) {
                                        emptyTxt.setText(MainApplication.getResString(R.string.messages_empty));
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyDialog.setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyDialog.setVisibility(View.GONE);
                                    adapter.addItems(httpResponse.result);
                                    // Edit is enabled only once at least one message is in the
                                    // list.
                                    edit.setEnabled(true);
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
     * 加载消息列表失败
     *
     * @param msg 失败原因
     */
    private void loadFail(String msg) {
        // Both indicators are finished because the failed call may have come from either a refresh
        // or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(msg, Toast.LENGTH_SHORT);

        // If messages are already shown, they are kept and the panel stays hidden. If none are
        // shown, the message goes into the empty panel with a retry button, and a network callback
        // is registered for onNetworkAvailable.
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
