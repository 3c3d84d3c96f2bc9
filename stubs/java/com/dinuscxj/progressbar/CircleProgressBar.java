// 代替 CircleProgressBar 圆形进度控件（com.dinuscxj.progressbar）：画圆环进度和文字，只含应用调用的成员
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（最大值 100）；设置了格式化器时在中间写进度文字
 */
public class CircleProgressBar extends View {
    /**
     * Max is fixed at 100 here, while the real bar lets callers change it with setMax.
     */
    private static final int MAX = 100;

    /**
     * 进度文字格式化
     */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private int progress;
    /**
     * Null until set, so no text is drawn by default, while the real bar starts with a percent
     * formatter.
     */
    private ProgressFormatter progressFormatter;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are not read for styling, so colors and stroke widths are fixed,
        // while the real bar takes them from its custom attributes.
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(4 * density);
        backgroundPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        textPaint.setColor(0xFF2196F3);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认 64dp 见方
        int size = Math.round(64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = backgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        rect.set(cx - size / 2 + half, cy - size / 2 + half, cx + size / 2 - half, cy + size / 2 - half);
        canvas.drawOval(rect, backgroundPaint);
        // 从 12 点方向顺时针
        canvas.drawArc(rect, -90, 360f * progress / MAX, false, progressPaint);
        if (progressFormatter != null) {
            CharSequence text = progressFormatter.format(progress, MAX);
            if (text != null) {
                float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text, 0, text.length(), cx, y, textPaint);
            }
        }
    }
}
