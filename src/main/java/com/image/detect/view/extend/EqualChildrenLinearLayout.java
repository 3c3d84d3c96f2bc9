/*
 * Re-measures a horizontal row so every visible child gets one common width. That width is the
 * widest child's natural width, raised to an even share of the parent's width when the row would
 * otherwise be narrower. getChildStart then gives the scroll offset that centres a child inside a
 * horizontally scrolling parent. Vertical and empty layouts keep the plain LinearLayout
 * measurement.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向排列时每个子视图一样宽（取最宽的一个；总宽不足父视图时平分父视图）。
 */
public class EqualChildrenLinearLayout extends LinearLayout {

    public EqualChildrenLinearLayout(Context context) {
        super(context);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first so each child's natural measured width is available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (getOrientation() != HORIZONTAL || count == 0)
            return;

        int maxWidth = 0;
        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                visibleCount++;
            }
        }
        if (visibleCount == 0)
            return;
        // 横向滚动视图传来的宽度模式是 UNSPECIFIED，但大小仍是可用宽度
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 1080 px with no padding and children of 200, 300 and 250 px gives max(300, 360)
        // = 360, so the row fills the parent; with five such children the share 216 loses to 300
        // and the row grows to 1500 px.
        if (parentWidth > 0)
            maxWidth = Math.max(maxWidth, (parentWidth - getPaddingLeft() - getPaddingRight()) / visibleCount);

        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every visible child is measured again at the exact common width, and at least as
                // tall as the row's inner height.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(height, child.getMeasuredHeight()), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(maxWidth * visibleCount + getPaddingLeft() + getPaddingRight(), getMeasuredHeight());
    }

    /**
     * 让第 index 个子视图居中时父视图（横向滚动）应滚到的位置。
     */
    public int getChildStart(int index) {
        if (index < 0 || index >= getChildCount())
            return 0;
        View child = getChildAt(index);
        int parentWidth = getParent() instanceof View ? ((View) getParent()).getWidth() : getWidth();
        int start = child.getLeft() + child.getWidth() / 2 - parentWidth / 2;
        // Clamped to 0..(own width − parent width): left 600, width 300 and parent 1080 give 600 +
        // 150 − 540 = 210, and a row no wider than its parent always yields 0.
        return Math.max(0, Math.min(start, getWidth() - parentWidth));
    }
}
