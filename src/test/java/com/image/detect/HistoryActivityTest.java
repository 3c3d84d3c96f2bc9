/*
 * Checks the history screen. Rows are inserted straight into DetectDbManager, and the list is
 * waited on until its refresh animation has ended and it shows the expected count. The tests check
 * newest-first order, filtering by type, the intents for reopening a row and for asking for
 * identification, and deleting through edit mode. Clearing from the settings screen must leave the
 * database empty and the history list showing its empty panel.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;

/**
 * 识别历史：按类型过滤、删除、重新打开、求助识别；设置页清空
 */
public class HistoryActivityTest extends AppTest {
    /**
     * Used both to insert rows and to query them after the screens have changed them.
     */
    private final DetectDbManager db = new DetectDbManager();

    private DetectData add(String name, DetectType type, long time) {
        // Id -1 marks a row not yet stored. The times 1000, 2000 and 3000 ms set the order, so 月季花
        // (3000) is newest.
        DetectData data = new DetectData(-1, "file:///sdcard/" + name + ".jpg", name, "类别-" + type.name(), 0.8f, type.name(), null, new Date(time));
        db.addDetect(data);
        return data;
    }

    private static RecyclerView list(HistoryActivity activity, int count) {
        RecyclerView historys = activity.findViewById(R.id.historys);
        // 下拉刷新带动画：推进主线程时钟直到列表载入
        waitFor(() -> {
            // Each poll advances the main clock by 500 ms so the pull-down animation and the
            // loading can finish. The wait also requires refreshing to be over, not only the count
            // to match.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return historys.getAdapter().getItemCount() == count && !((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing();
        });
        // Row views exist only after measure and layout, and name() reads them by position.
        historys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        historys.layout(0, 0, 1080, 1920);
        return historys;
    }

    private static String name(RecyclerView historys, int index) {
        return ((TextView) historys.getChildAt(index).findViewById(R.id.item_history_name)).getText().toString();
    }

    @Test
    public void listsFiltersDeletesAndReopens() {
        add("绿萝", DetectType.plant, 1000);
        add("橘猫", DetectType.animal, 2000);
        add("月季花", DetectType.plant, 3000);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView historys = list(activity, 3);
        assertEquals("月季花", name(historys, 0));

        // 只看植物
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.types)).getChildAt(0);
        menu.getChildAt(1).performClick();
        historys = list(activity, 2);
        // The plant filter leaves 月季花 (3000) at 0 and 绿萝 (1000) at 1.
        assertEquals("绿萝", name(historys, 1));

        // 点一条：在识别页重新打开，带上类型和记录
        historys.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(DetectType.plant.name(), open.getStringExtra("type"));
        assertEquals("绿萝", ((DetectData) open.getSerializableExtra("detect")).name);

        // 求助识别：去发帖，类别取“-”后面的部分
        historys.getChildAt(0).findViewById(R.id.item_history_identify).performClick();
        // Identification is started for a result, so it is read from the activity's result queue.
        Intent identify = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IdentifyAddActivity.class.getName(), identify.getComponent().getClassName());
        assertEquals("月季花", identify.getStringExtra("name"));
        assertEquals(DetectType.plant.name(), identify.getStringExtra("type"));

        // 编辑、选中第一条、删除并确认
        activity.findViewById(R.id.edit).performClick();
        historys.getChildAt(0).performClick();
        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_sure).performClick();
        historys = list(activity, 1);
        // After 月季花 is deleted, the normal query still returns the other two rows of both types,
        // and one plant row is left.
        assertEquals(2, db.getDetects(DetectType.normal, null, 20).size());
        assertEquals("绿萝", db.getDetects(DetectType.plant, null, 20).get(0).name);
    }

    @Test
    public void clearFromSettingsEmptiesHistory() {
        add("绿萝", DetectType.plant, 1000);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.clear).performClick();
        // The history rows are removed only after the confirm button in the dialog is pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sure).performClick();

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list(activity, 0);
        waitFor(() -> activity.findViewById(R.id.empty_dialog).getVisibility() == View.VISIBLE);
        // The empty panel alone does not prove it, so the database is checked for no rows at all.
        assertTrue(db.isEmpty());
    }
}
