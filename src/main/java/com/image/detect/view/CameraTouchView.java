/*
 * Draws a tap-to-focus marker: a white stroked circle with four short ticks pointing inward from
 * its left, right, top and bottom edges, which shrinks from full size to half size over 400 ms and
 * then vanishes. startAnim stores the touch point, computes one dirty rectangle big enough for the
 * largest frame and starts the shared animator. Each animation frame recomputes the radius and the
 * tick coordinates and redraws only that rectangle. The end listener clears the center, so the
 * next draw leaves the area empty.
 */
package com.image.detect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.image.detect.R;

public class CameraTouchView extends View {

    private PointF center;
    private Rect rect;
    private float radius;
    private Paint paint;
    private int maxRadius, lineHeight;
    private ValueAnimator animator;
    /**
     * Four segments of four floats each (x0, y0, x1, y1), in the layout Canvas.drawLines expects:
     * the left, right, top and bottom ticks, each starting on the circle and running lineHeight
     * toward the center.
     */
    private final float[] lines = new float[16];


    public CameraTouchView(Context context) {
        super(context);
        init(context);
    }

    public CameraTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CameraTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        maxRadius = getResources().getDimensionPixelSize(R.dimen.icon_size2);
        radius = maxRadius;
        lineHeight = getResources().getDimensionPixelSize(R.dimen.focus_line_height);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // The animated value scales maxRadius, so the circle shrinks linearly from full size to
        // half size.
        animator = ValueAnimator.ofFloat(1, 0.5f);
        animator.setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // With center null, onDraw draws nothing, and invalidating the same rectangle
                // erases the last frame.
                center = null;
                invalidate(rect);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (center != null) {
                    // For example, with maxRadius 60 and an animated value of 0.75, the radius is
                    // 45.
                    radius = maxRadius * ((float) valueAnimator.getAnimatedValue());

                    // The left tick runs from (cx - r, cy) to (cx - r + lineHeight, cy); the other
                    // three ticks mirror it, with the right and bottom ticks subtracting
                    // lineHeight.
                    lines[0] = center.x - radius;
                    lines[1] = center.y;
                    lines[2] = lines[0] + lineHeight;
                    lines[3] = center.y;
                    lines[4] = center.x + radius;
                    lines[5] = center.y;
                    lines[6] = lines[4] - lineHeight;
                    lines[7] = center.y;
                    lines[8] = center.x;
                    lines[9] = center.y - radius;
                    lines[10] = center.x;
                    lines[11] = lines[9] + lineHeight;
                    lines[12] = center.x;
                    lines[13] = center.y + radius;
                    lines[14] = center.x;
                    lines[15] = lines[13] - lineHeight;

                    invalidate(rect);
                }
            }
        });
    }

    public void startAnim(PointF center) {
        this.center = center;
        float strokeWidth = paint.getStrokeWidth();

        // The circle is largest on the first frame, so bounding maxRadius plus the stroke width
        // covers every frame; floor and ceil round outward. For example, center (100.5, 200),
        // maxRadius 60 and stroke 3 give left floor(37.5) = 37 and right ceil(163.5) = 164.
        rect = new Rect((int) Math.floor(this.center.x - maxRadius - strokeWidth),
                (int) Math.floor(this.center.y - maxRadius - strokeWidth),
                (int) Math.ceil(this.center.x + maxRadius + strokeWidth),
                (int) Math.ceil(this.center.y + maxRadius + strokeWidth));

        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Center is null before the first tap and again after each animation ends.
        if (center != null) {
            canvas.drawLines(lines, paint);
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
    }
}
