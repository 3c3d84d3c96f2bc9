/*
 * Draws a white square focus marker at a given point. startAnim places it, an animator shrinks it
 * over 300 ms, and a delayed runnable hides it 500 ms after the shrink ends. The animator updates
 * half and invalidates, and onDraw draws only while isShowing. Detaching cancels both the
 * animation and the pending hide.
 */
package com.image.detect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框：在点击处画一个方框，从大缩小后停留片刻再消失。
 */
public class CameraFocusView extends View {

    private Paint paint;
    private float centerX, centerY;
    private float half;
    private float maxHalf;
    private boolean isShowing;
    private ValueAnimator animator;

    public CameraFocusView(Context context) {
        super(context);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Largest half side, in pixels; with density 2 it is 80.
        maxHalf = 40 * density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // At least 2 px, so the outline stays visible on low-density screens.
        paint.setStrokeWidth(Math.max(2, 1.5f * density));

        // 300 毫秒从 1.3 倍缩到原大，之后停留 500 毫秒
        animator = ValueAnimator.ofFloat(1.3f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated 1.3..1 to maxHalf..maxHalf/1.3; with maxHalf 80 the square
                // shrinks from a half side of 80 to about 61.5.
                half = maxHalf / 1.3f * (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears any earlier hide so only one is pending.
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 500);
            }
        });
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            invalidate();
        }
    };

    public void startAnim(float x, float y) {
        // cancel() fires onAnimationEnd on a running animator, which posts a hide; removing
        // callbacks after it drops that hide as well as any earlier one, so a new tap isn't hidden
        // by the previous timer.
        animator.cancel();
        removeCallbacks(hideRunnable);
        centerX = x;
        centerY = y;
        half = maxHalf;
        isShowing = true;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowing) {
            canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, paint);
        }
    }
}
