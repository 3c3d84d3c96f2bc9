/*
 * Draws a thin grey chevron pointing right, as a separator sized from the height it is given.
 * onMeasure fixes the width at a quarter of the height. onSizeChanged caches the size that onDraw
 * uses for its two lines.
 */
package com.image.detect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.image.detect.MainApplication;
import com.image.detect.R;

public class FilePathView extends View {
    private int center;
    private int width;
    private int height;
    private Paint paint;

    public FilePathView(Context context) {
        super(context);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Stroke style with a one-pixel width draws lines only. The colour comes from an app
        // resource.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MainApplication.getResColor(R.color.line_gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Ignores the width spec. Example: a height of 48 gives a width of 12, and the width never
        // drops below 1.
        setMeasuredDimension(Math.max(1, height / 4), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The vertical midpoint is where the two strokes meet. Integer division floors odd
        // heights.
        center = h / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs from the top-left to the middle of the right edge, then back to the bottom-left,
        // forming the ">" shape.
        canvas.drawLine(0, 0, width, center, paint);
        canvas.drawLine(width, center, 0, height, paint);
    }
}
