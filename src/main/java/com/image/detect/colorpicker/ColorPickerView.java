/*
 * Keeps the current color in hsv and edits it from touches. onSizeChanged lays out the panel above
 * the brightness bar and builds their shaders, and onDraw renders both with a marker for each.
 * onTouchEvent chooses on ACTION_DOWN which area the gesture edits, then updates hsv and notifies
 * the listener with type Touch on every down, move and up. setColor replaces hsv from a packed
 * color.
 */
package com.image.detect.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择：上面的面板横向是色相、纵向是饱和度，下面的条是亮度。
 */
public class ColorPickerView extends View {

    /**
     * Red at both ends lets the gradient span the full 0 to 360 hue range, whose two ends are both
     * red.
     */
    private static final int[] HUE_COLORS = new int[]{
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    /**
     * 当前颜色的色相(0~360)、饱和度(0~1)、亮度(0~1)。
     */
    protected final float[] hsv = new float[]{0f, 1f, 1f};

    private OnColorChangedListener onColorChangedListener;
    private final RectF panelRect = new RectF();
    private final RectF valueRect = new RectF();
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    /**
     * 0 for none, 1 for the panel, 2 for the bar; it is fixed on ACTION_DOWN for the rest of the
     * gesture.
     */
    private int touchTarget;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        darkPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    /**
     * callback 为 true 时通知监听（类型 Code）。
     */
    public void setColor(int color, boolean callback) {
        // colorToHSV ignores alpha and HSVToColor returns an opaque color, so an alpha passed in
        // is not reported back.
        Color.colorToHSV(color, hsv);
        // Before the first layout valueRect is empty and this does nothing; onSizeChanged builds
        // the gradient then.
        updateValueShader();
        invalidate();
        if (callback && onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(Color.HSVToColor(hsv), ColorChangedType.Code);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float barHeight = 28 * density;
        float gap = 12 * density;
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = w - getPaddingRight(), bottom = h - getPaddingBottom();
        // Example: density 2 and height 400 without padding gives a 56 px bar and a 24 px gap, so
        // the panel spans 0..320 and the bar 344..400; the max keeps the panel at least 1 px tall
        // on tiny views.
        panelRect.set(left, top, right, Math.max(top + 1, bottom - barHeight - gap));
        valueRect.set(left, Math.max(top, bottom - barHeight), right, bottom);

        Shader hue = new LinearGradient(panelRect.left, 0, panelRect.right, 0, HUE_COLORS, null, Shader.TileMode.CLAMP);
        // Transparent white at the top fading to opaque white at the bottom, drawn over the hue,
        // makes the top full color and the bottom white, matching the y mapping in onTouchEvent.
        Shader saturation = new LinearGradient(0, panelRect.top, 0, panelRect.bottom, 0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP);
        panelPaint.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
        updateValueShader();
    }

    private void updateValueShader() {
        if (valueRect.width() > 0) {
            // The bar runs from black to the current hue at full value, so its x position reads as
            // brightness.
            int bright = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
            valuePaint.setShader(new LinearGradient(valueRect.left, 0, valueRect.right, 0, Color.BLACK, bright, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (panelRect.width() <= 0)
            return;
        canvas.drawRect(panelRect, panelPaint);
        // 亮度不足时在面板上盖一层黑色
        darkPaint.setAlpha((int) ((1 - hsv[2]) * 255));
        // Example: brightness 0.25 gives an overlay alpha of 191, darkening the panel to match.
        canvas.drawRect(panelRect, darkPaint);
        canvas.drawRect(valueRect, valuePaint);

        // This is the inverse of the touch mapping: hue 180 sits mid-panel and saturation 1 at its
        // top edge.
        float x = panelRect.left + hsv[0] / 360f * panelRect.width();
        float y = panelRect.top + (1 - hsv[1]) * panelRect.height();
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, 8 * density, markPaint);

        float vx = valueRect.left + hsv[2] * valueRect.width();
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawRect(vx - 3 * density, valueRect.top, vx + 3 * density, valueRect.bottom, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的位置决定这次拖动改面板还是亮度条
                touchTarget = y >= valueRect.top ? 2 : (y <= panelRect.bottom ? 1 : 0);
                // Example: with the panel ending at 320 and the bar starting at 344, a press at y
                // = 330 gives 0, so that gesture changes nothing and the parent may still
                // intercept it.
                if (touchTarget != 0)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Any other action, such as ACTION_CANCEL, ends the gesture without a callback.
                touchTarget = 0;
                return true;
        }
        if (touchTarget == 1) {
            // Clamping pins drags outside the panel to its edge, so a finger left of it gives hue
            // 0; the bar gradient depends on hue and saturation, hence the rebuild.
            hsv[0] = clamp((x - panelRect.left) / panelRect.width()) * 360f;
            hsv[1] = 1 - clamp((y - panelRect.top) / panelRect.height());
            updateValueShader();
        } else if (touchTarget == 2) {
            hsv[2] = clamp((x - valueRect.left) / valueRect.width());
        } else {
            return true;
        }
        invalidate();
        if (onColorChangedListener != null) {
            // Fired on every down, move and up of a gesture, even when the color did not change.
            onColorChangedListener.onColorChanged(Color.HSVToColor(hsv), ColorChangedType.Touch);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchTarget = 0;
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Touch：用户拖动；Code：代码调用 setColor。
     */
    public enum ColorChangedType {
        Touch,
        Code
    }

    public interface OnColorChangedListener {
        void onColorChanged(int newColor, ColorChangedType type);
    }
}
