// 代替 PhotoView 图片缩放控件（com.bm.library）：ImageView 加双指缩放、拖动和旋转，只含应用调用的成员
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * enable() 后图片居中适配显示，可双指缩放（1 ~ maxScale 倍）和单指拖动；enableRotate() 后可双指旋转
 */
public class PhotoView extends ImageView {
    private boolean isEnable = false;
    private boolean isRotateEnable = false;
    private float maxScale = 2.5f;
    private float scale = 1f;
    private float degrees = 0f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY, lastAngle;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / scale, Math.min(maxScale / scale, detector.getScaleFactor()));
                scale *= factor;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void enable() {
        isEnable = true;
        setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    public void enableRotate() {
        isRotateEnable = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 回到居中适配的初始状态
     */
    private void resetMatrix() {
        if (!isEnable) {
            return;
        }
        scale = 1f;
        degrees = 0f;
        userMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Only pinch, drag and two-finger rotation are handled here; the double-tap zoom of the real
     * PhotoView is absent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        // 多点或已放大时不让父控件（如翻页）抢走手势
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(count > 1 || scale > 1f);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = centerX(event);
                lastY = centerY(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = centerX(event), y = centerY(event);
                if (scale > 1f || count > 1) {
                    userMatrix.postTranslate(x - lastX, y - lastY);
                }
                if (isRotateEnable && count > 1) {
                    float angle = angle(event);
                    userMatrix.postRotate(angle - lastAngle, x, y);
                    degrees += angle - lastAngle;
                    lastAngle = angle;
                }
                lastX = x;
                lastY = y;
                applyMatrix();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缩回原大小且没有旋转时复位
                if (scale <= 1f && Math.abs(degrees % 360) < 1f) {
                    // Snaps back at once with no animation, while the real PhotoView animates its
                    // return.
                    resetMatrix();
                }
                break;
        }
        return true;
    }

    private static float centerX(MotionEvent event) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            sum += event.getX(i);
            count++;
        }
        return count == 0 ? event.getX() : sum / count;
    }

    private static float centerY(MotionEvent event) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            sum += event.getY(i);
            count++;
        }
        return count == 0 ? event.getY() : sum / count;
    }

    private static float angle(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
