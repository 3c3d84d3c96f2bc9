/*
 * Shows the stored detection history in a two-column grid, filtered by the type chosen in a menu,
 * with an edit mode for selecting and deleting items. A refresh clears the adapter and loads the
 * first page; loading more passes the adapter's earliest date to DetectHistoryTask as the cursor,
 * and an empty page turns off loading more until the next refresh. Tapping an item that has no
 * identify opens IdentifyAddActivity through a result launcher, and the returned id is saved to
 * the local database and shown in the grid; other items open IdentifyDetailActivity. historyTask
 * keeps the running load so a change of type can stop it, and isDeleting blocks a second delete
 * while the dialog is open.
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
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.adapter.HistoryAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.CommonDialog;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.task.DetectHistoryTask;
import com.image.detect.validation.Validation;
import com.image.detect.view.CommItemDecoration;
import com.image.detect.view.MenuDetectView;
import com.image.detect.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    /**
     * Local store that the identify result is written to.
     */
    private final DetectDbManager detectDbManager = new DetectDbManager();
    private RecyclerView historys;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView select;
    private TextView edit;
    private MenuDetectView types;
    private HistoryAdapter historyAdapter;
    private LinearLayout operation;
    private View line;
    private DetectHistoryTask historyTask;
    private LinearLayout emptyDialog;
    private ActivityResultLauncher<Intent> identifyLauncher;
    /**
     * True from a delete tap until the confirm dialog is answered or nothing turns out to be
     * selected.
     */
    private boolean isDeleting;
    /**
     * Item for which IdentifyAddActivity was opened; the result callback reads it to know which
     * record gets the returned id.
     */
    private DetectData detectIdentify;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history);
        emptyDialog = findViewById(R.id.empty_dialog);
        findViewById(R.id.empty_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh is only started when neither a refresh nor a load-more is running.
                if (smartRefreshLayout.isRefreshing() || smartRefreshLayout.isLoading()) {
                    ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
                } else {
                    smartRefreshLayout.autoRefresh();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the back button leaves edit mode instead of closing the screen;
                // onBackPressed does the same.
                if (historyAdapter.isEdit()) {
                    historyAdapter.changeEdit();
                } else {
                    finish();
                }
            }
        });
        operation = findViewById(R.id.operation);
        line = findViewById(R.id.line);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyAdapter.changeEdit();
            }
        });
        select = findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text shows the next action: after selecting all it offers to select
                // none.
                boolean selectAll = !historyAdapter.isSelectAll();
                historyAdapter.selectAll(selectAll);
                if (selectAll) {
                    select.setText(MainApplication.getResString(R.string.selectNone));
                } else {
                    select.setText(MainApplication.getResString(R.string.selectAll));
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                    return;
                }
                isDeleting = true;
                if (historyAdapter.hasSelected()) {
                    CommonDialog dialog = new CommonDialog(HistoryActivity.this, MainApplication.getResString(R.string.delete_title), true);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            historyAdapter.deleteSelectedItems();
                            isDeleting = false;
                            // When the deletion leaves the grid empty, a refresh is started to
                            // load data again or show the empty view.
                            if (historyAdapter.getItemCount() == 0) {
                                smartRefreshLayout.autoRefresh();
                            }
                        }

                        @Override
                        public void onCancel() {
                            isDeleting = false;
                        }
                    });
                    dialog.show();
                } else {
                    ToastDialog.show(R.string.delete_empty, Toast.LENGTH_SHORT);
                    isDeleting = false;
                }
            }
        });
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Loading more is enabled again because an earlier empty page turned it off; reset
                // empties the adapter so the earliest date starts over.
                smartRefreshLayout.setEnableLoadMore(true);
                historyAdapter.reset();
                loadHistorys();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistorys();
            }
        });
        types = findViewById(R.id.types);
        historys = findViewById(R.id.historys);
        setBackgroundView(findViewById(R.id.head), types);
    }

    @Override
    protected void initData() {
        types.init(DetectType.normal, true);
        types.setOnItemClickListener(new OnItemValueClickListener<MenuDetectView.DataItem>() {
            @Override
            public void onItemClick(MenuDetectView.DataItem detectType) {
                // The load for the previous type is stopped and both indicators are ended so that
                // autoRefresh can start a new refresh for the new type.
                if (historyTask != null) {
                    historyTask.stop(true);
                    historyTask = null;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                smartRefreshLayout.autoRefresh();
            }
        });
        historys.setLayoutManager(new GridLayoutManager(this, 2));
        historys.setItemAnimator(null);
        historys.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        historyAdapter = new HistoryAdapter(this);
        historys.setAdapter(historyAdapter);
        historyAdapter.setOnEditChangedListener(new OnActionListener() {
            @Override
            public void onAction() {
                select.setText(MainApplication.getResString(R.string.selectAll));
                if (historyAdapter.isEdit()) {
                    operation.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    edit.setText(MainApplication.getResString(R.string.cancel));
                } else {
                    line.setVisibility(View.GONE);
                    operation.setVisibility(View.GONE);
                    edit.setText(MainApplication.getResString(R.string.edit));
                }
            }
        });
        historyAdapter.setOnItemClickListener(new OnItemValueClickListener<DetectData>() {
            @Override
            public void onItemClick(DetectData detectData) {
                // Items with no identify yet go to IdentifyAddActivity; ones that already have one
                // open their detail.
                if (Validation.isBlank(detectData.identify)) {
                    detectIdentify = detectData;
                    Intent intent = new Intent(HistoryActivity.this, IdentifyAddActivity.class);
                    intent.putExtra("name", detectData.name);
                    if (!Validation.isBlank(detectData.type)) {
                        // Only the part after the first dash is sent when there is one: "a-b"
                        // gives "b" and "a" gives "a"; a blank type sends no "type" at all.
                        String[] splits = detectData.type.split("-");
                        if (splits.length >= 2) {
                            intent.putExtra("type", splits[1]);
                        } else {
                            intent.putExtra("type", splits[0]);
                        }
                    }
                    intent.putExtra("score", detectData.score);
                    intent.putExtra("path", detectData.path);
                    identifyLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(HistoryActivity.this, IdentifyDetailActivity.class);
                    intent.putExtra("id", detectData.identify);
                    startActivity(intent);
                }
            }
        });
        // The launcher used by the item click above is registered here, before the first load
        // starts.
        identifyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (detectIdentify != null) {
                            // A cancelled result or one without data leaves the item unchanged.
                            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                                detectIdentify.identify = result.getData().getStringExtra("id");
                                // The record is updated when it already exists in the database;
                                // otherwise it is inserted with the current time.
                                if (detectDbManager.isExist(detectIdentify)) {
                                    detectDbManager.updateDetect(detectIdentify);
                                } else {
                                    detectIdentify.time = new Date();
                                    detectDbManager.addDetect(detectIdentify);
                                }
                                historyAdapter.notifyItem(detectIdentify);
                            }
                        }
                    }
                }
        );
        // First load for the default type.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back is only handled while the screen is still running.
        if (ConfigManager.isRunning(this)) {
            if (historyAdapter.isEdit()) {
                historyAdapter.changeEdit();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void loadHistorys() {
        emptyDialog.setVisibility(View.GONE);
        // The selected type's value and the earliest date already in the adapter select the next
        // page; historyTask keeps the task so a type change can stop it.
        historyTask = new DetectHistoryTask(types.getSelectedItem().ItemValue, historyAdapter.getEarliestDate(), new OnTaskCompleteListener<List<DetectData>>() {
            @Override
            public void onComplete(boolean isSuccessed, List<DetectData> result) {
                if (isSuccessed && ConfigManager.isRunning(HistoryActivity.this)) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // An empty page marks the end: loading more stays off until the next refresh.
                    if (result.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                        ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                    } else {
                        historyAdapter.addItems(result);
                    }
                    // The empty view appears only when the grid has no items after this page, so
                    // an empty later page never hides earlier data.
                    emptyDialog.setVisibility(historyAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        historyTask.execute();
    }
}
