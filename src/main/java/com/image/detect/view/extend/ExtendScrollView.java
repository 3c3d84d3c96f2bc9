/*
 * Lets several listeners observe vertical scroll changes and, when fling tracking is on, records
 * the current fling. A fling stores its start position and velocity and starts a 100 ms timer.
 * Each later scroll change restarts the timer, and the record is cleared when the timer fires,
 * when a finger touches down, or when tracking is switched off.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.image.detect.listener.OnScrollChangedListener;
import com.image.detect.view.model.ScrollFlingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加多个滚动监听的 ScrollView；setUseFling(true) 时记录惯性滑动的起点和速度。
 */
public class ExtendScrollView extends ScrollView {

    private final List<OnScrollChangedListener> onScrollChangedListeners = new ArrayList<>();
    private boolean useFling;
    private ScrollFlingData flingData;

    public ExtendScrollView(Context context) {
        super(context);
    }

    public ExtendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExtendScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per change.
        if (listener != null && !onScrollChangedListeners.contains(listener))
            onScrollChangedListeners.add(listener);
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListeners.remove(listener);
    }

    public void setUseFling(boolean useFling) {
        this.useFling = useFling;
        if (!useFling)
            flingData = null;
    }

    /**
     * 正在惯性滑动时返回起点和速度，否则返回 null。
     */
    public ScrollFlingData getFlingData() {
        return flingData;
    }

    @Override
    public void fling(int velocityY) {
        if (useFling) {
            // startY is the scroll position at the moment the fling begins, read before super
            // moves anything.
            flingData = new ScrollFlingData(getScrollY(), velocityY);
            postFlingEnd();
        }
        super.fling(velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 手指按下就停止了惯性滑动
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            flingData = null;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each scroll step during a fling restarts the timer, so the record ends 100 ms after the
        // last movement.
        if (flingData != null)
            postFlingEnd();
        // 监听收到的是 (当前 Y, 之前的 Y)
        for (int i = onScrollChangedListeners.size() - 1; i >= 0; i--) {
            // Calls run from the last listener to the first, so a listener that removes itself
            // mid-loop doesn't make another one get skipped.
            onScrollChangedListeners.get(i).onScrollChanged(t, oldt);
        }
    }

    /**
     * 一段时间没有滚动变化就当惯性滑动结束。
     */
    private void postFlingEnd() {
        // Removing first keeps at most one end callback pending.
        removeCallbacks(flingEndRunnable);
        postDelayed(flingEndRunnable, 100);
    }

    private final Runnable flingEndRunnable = new Runnable() {
        @Override
        public void run() {
            flingData = null;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending callback so it doesn't run after the view has left the window.
        removeCallbacks(flingEndRunnable);
        super.onDetachedFromWindow();
    }
}
