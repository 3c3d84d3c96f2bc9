/*
 * Wraps ViewPager's touch handling so an IllegalArgumentException thrown inside it ends that one
 * event instead of propagating.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放缩放图片的 ViewPager：多指缩放时 ViewPager 偶尔抛出 pointerIndex 越界，这里吞掉该异常。
 */
public class ExtendViewPager extends ViewPager {

    public ExtendViewPager(Context context) {
        super(context);
    }

    public ExtendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager neither intercepts nor consumes this event; the next event
            // goes through super again.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
