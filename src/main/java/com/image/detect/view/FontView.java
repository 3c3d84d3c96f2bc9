/*
 * Draws a six-stop font-size slider from bitmap pieces and reports the chosen scale. init decodes
 * the bar bitmaps, sizes the text and fixes the view height. onSizeChanged turns the width into
 * stop positions in barLineX, barCenterX, textX and barButtonX, which onDraw then paints. Touches,
 * setSelectedIndex and setFontScale all share selectedIndex. A change moves the button, resizes
 * every label to preview the chosen scale and notifies the listener. Stop 0 stands for the system
 * scale, so its reported value is 0 while its text uses the scale from MainApplication.
 */
package com.image.detect.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.listener.OnItemValueClickListener;

public class FontView extends View {

    /**
     * Scale for each stop, in label order; the entries ascend so setFontScale can pick the first
     * one at or above a value. Entry 0 marks the system stop rather than a real scale.
     */
    private static final float[] fontScales = new float[]{0, 0.9f, 1, 1.1f, 1.2f, 1.3f};

    private Bitmap barLeft;
    private Bitmap barRight;
    private Bitmap barCenter;
    private Bitmap barLine;
    private Bitmap barButton;
    private int barLeftHalf;
    private int barCenterHalf;
    private int barRightHalf;
    private int barButtonHalf;

    /**
     * Start and end x pairs of the tiled line between neighbouring stops: six labels give five
     * segments and ten entries.
     */
    private float[] barLineX;
    /**
     * Left x of the four inner joint bitmaps; the two end stops use barLeft and barRight instead.
     */
    private float[] barCenterX;
    private float barRightX;
    private float barButtonX;

    private float padding;
    private float itemWidth;
    private int selectedIndex = 0;
    /**
     * Fixed view height computed in init, sized for the largest label.
     */
    private int height;

    private String[] lbls;
    private float[] textX;
    private float textY;
    private float systemFontScale;
    /**
     * fontScale of the configuration the view was created with, used to undo the scaling already
     * applied to the text dimension.
     */
    private float currentFontScale;
    private float textNormalSize;

    private Paint paint;
    private OnItemValueClickListener<Float> onItemClickListener;


    public FontView(Context context) {
        super(context);
        init(context);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FontView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        lbls = new String[]{MainApplication.getResString(R.string.font_system), MainApplication.getResString(R.string.font_small),
                MainApplication.getResString(R.string.font_normal), MainApplication.getResString(R.string.font_large),
                MainApplication.getResString(R.string.font_huge), MainApplication.getResString(R.string.font_most)
        };

        // Array sizes follow the label count: two line ends per gap, one joint per inner stop, one
        // text x per label.
        barLineX = new float[(lbls.length - 1) * 2];
        barCenterX = new float[lbls.length - 2];
        textX = new float[lbls.length];

        Resources res = context.getResources();
        barLeft = BitmapFactory.decodeResource(res, R.drawable.bar_left);
        barRight = BitmapFactory.decodeResource(res, R.drawable.bar_right);
        barCenter = BitmapFactory.decodeResource(res, R.drawable.bar_center);
        barLine = BitmapFactory.decodeResource(res, R.drawable.bar_line);
        barButton = BitmapFactory.decodeResource(res, R.drawable.bar_button);

        barLeftHalf = barLeft.getWidth() / 2;
        barCenterHalf = barCenter.getWidth() / 2;
        barRightHalf = barRight.getWidth() / 2;
        barButtonHalf = barButton.getWidth() / 2;

        // Stops start half a left cap in, so the cap drawn at x 0 is centred on stop 0.
        padding = barLeftHalf;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getColor(R.color.text_black));
        paint.setTextAlign(Paint.Align.CENTER);

        systemFontScale = MainApplication.getFontScale();
        currentFontScale = res.getConfiguration().fontScale;
        // The dimension comes back already multiplied by the configuration fontScale; dividing it
        // out gives the base size, e.g. 30 px at fontScale 1.2 gives 25 px.
        float textSize = res.getDimensionPixelSize(R.dimen.font5);
        textNormalSize = getTextNormalSize(textSize);
        // Measured at the largest possible scale so the fixed height fits every selection without
        // measuring again.
        paint.setTextSize(textNormalSize * getMaxFontScale());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Then switch to the selected size, whose ascent places the baseline just under the button
        // bitmap.
        paint.setTextSize(getTextSize());
        fontMetrics = paint.getFontMetrics();
        textY = barButton.getHeight() + fontMetrics.leading - fontMetrics.ascent;

        height = (int) Math.ceil(barButton.getHeight() + textHeight);
    }

    public void setOnItemClickListener(OnItemValueClickListener<Float> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; the height is the fixed value from init whatever the
        // height spec says.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float x = padding;
        // Example: w 1000 and padding 20 give itemWidth (1000 - 40) / 5 = 192, so the stops sit at
        // 20, 212, 404, 596, 788 and 980.
        itemWidth = (w - padding * 2F) / (lbls.length - 1F);
        barRightX = x + itemWidth * (lbls.length - 1F) - barRightHalf;
        // Recomputed here because setSelectedIndex may run before the first size, while itemWidth
        // is still 0.
        barButtonX = x + itemWidth * selectedIndex - barButtonHalf;

        for (int i = 0; i < lbls.length; i++) {
            textX[i] = x;
            if (i == 0) {
                // The first segment starts after the left cap and ends before the first inner
                // joint.
                barLineX[0] = x + barLeftHalf;
                barLineX[1] = x + itemWidth - barCenterHalf;
            } else if (i < (lbls.length - 1)) {
                int index = i * 2;
                barLineX[index] = x + barCenterHalf;
                // The last segment ends before the right cap instead of before a joint.
                if (i == lbls.length - 2)
                    barLineX[index + 1] = x + itemWidth - barRightHalf;
                else
                    barLineX[index + 1] = x + itemWidth - barCenterHalf;
                // Inner joints are centred on stops 1 to 4.
                barCenterX[i - 1] = x - barCenterHalf;
            }
            x += itemWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < barLineX.length; i += 2) {
            // Tiles the line bitmap across the segment, placing tiles while a tile's start is not
            // past the segment end.
            for (float x = barLineX[i]; x <= barLineX[i + 1]; x += barLine.getWidth()) {
                canvas.drawBitmap(barLine, x, 0, paint);
            }
        }

        // Caps and joints are drawn over the line tiles, then the labels, then the button last so
        // it sits on top.
        canvas.drawBitmap(barLeft, 0, 0, paint);

        canvas.drawBitmap(barRight, barRightX, 0, paint);

        for (float x : barCenterX) {
            canvas.drawBitmap(barCenter, x, 0, paint);
        }

        // Every label uses the paint's current size, so all of them preview the selected scale.
        for (int i = 0; i < lbls.length; i++) {
            canvas.drawText(lbls[i], textX[i], textY, paint);
        }

        canvas.drawBitmap(barButton, barButtonX, 0, paint);
    }

    // 通知父控制器，禁止拦截滑动事件
    private void requestParentDisallowInterceptTouchEvent(boolean isDisallow) {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(isDisallow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE keep scrolling parents from taking the gesture and return true so later
        // events arrive; UP and CANCEL snap once more and let the parent intercept again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollToIndex(event.getX());
                requestParentDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                requestParentDisallowInterceptTouchEvent(true);
                scrollToIndex(event.getX());
                return true;
        }
        return false;
    }

    private void scrollToIndex(float x) {
        // Nearest stop: with padding 20 and itemWidth 192, x 310 gives 290 / 192 ≈ 1.51, rounded
        // to 2; positions outside the bar are clamped to the end stops.
        int index = Math.round((x - padding) / itemWidth);
        if (index < 0) {
            index = 0;
        } else if (index >= lbls.length) {
            index = lbls.length - 1;
        }
        setSelectedIndex(index);
    }

    public boolean setSelectedIndex(int index) {
        // Returns true only when the index changes and is in range; a repeated or out-of-range
        // index changes nothing and fires no callback.
        if (index != selectedIndex) {
            if (index >= 0 && index < lbls.length) {
                selectedIndex = index;
                barButtonX = padding + itemWidth * selectedIndex - barButtonHalf;
                paint.setTextSize(getTextSize());
                // Ascent depends on the text size, so the baseline is recomputed with it.
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                textY = barButton.getHeight() + fontMetrics.leading - fontMetrics.ascent;
                invalidate();
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(getFontScale());
                return true;
            }
        }
        return false;
    }

    public boolean setFontScale(float scale) {
        // Picks the first stop whose scale is at or above the value. For example, 1.05 selects
        // 1.1, and any value up to 0 selects the system stop. A value above 1.3 returns false, as
        // does a stop that is already selected.
        for (int i = 0; i < fontScales.length; i++) {
            if (fontScales[i] >= scale)
                return setSelectedIndex(i);
        }
        return false;
    }

    public float getFontScale() {
        return fontScales[selectedIndex];
    }

    public float getTextFontScale() {
        // For text, the system stop uses the scale read from MainApplication during init.
        return selectedIndex == 0 ? systemFontScale : fontScales[selectedIndex];
    }

    private float getTextSize() {
        return textNormalSize * getTextFontScale();
    }

    public float getTextNormalSize(float textNormalSize) {
        return textNormalSize / currentFontScale;
    }

    public float getMaxFontScale() {
        // The system scale may exceed the largest stop, so the larger of the two is used.
        return Math.max(fontScales[fontScales.length - 1], systemFontScale);
    }
}
