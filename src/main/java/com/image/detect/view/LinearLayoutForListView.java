/*
 * Vertical layout that creates one child per adapter row without recycling, so it can sit inside a
 * scrolling parent. Callers keep it in step with the adapter: setAdapter rebuilds all rows,
 * addChilds appends new tail rows and addTopChild inserts a new first row.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用 LinearLayout 显示适配器的行，可放进 ScrollView；新行由 addChilds、addTopChild 追加。
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
    }

    /**
     * 清空后按适配器现有的行重建。
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        addChilds(0);
    }

    /**
     * 追加从 index 开始到末尾的行。
     */
    public void addChilds(int index) {
        if (adapter == null)
            return;
        // Each row is created fresh with a null convert view; if the adapter grew from 10 to 15
        // rows, addChilds(10) adds rows 10 to 14.
        for (int i = index; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 适配器第一行是新插入的，放到最上面。
     */
    public void addTopChild() {
        if (adapter == null || adapter.getCount() <= 0)
            return;
        View child = adapter.getView(0, null, this);
        // Only adapter row 0 is created and put at child position 0; the other children are left
        // as they are.
        addView(child, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
