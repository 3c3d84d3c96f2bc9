/*
 * Sizes the color picker from its width when the height is not fixed, and exposes the picked color
 * as an ARGB int.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.image.detect.colorpicker.ColorPickerView;

/**
 * 皮肤颜色选择：高度未定时按宽度的四分之三，并可读取当前颜色。
 */
public class ExtendColorPickerView extends ColorPickerView {

    public ExtendColorPickerView(Context context) {
        super(context);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Three quarters of the width: 800 px wide gives 600 px, cut to an AT_MOST limit (a
            // 500 px limit gives 500); UNSPECIFIED keeps the full 600.
            int height = width * 3 / 4;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(width, height);
        }
    }

    public int getColor() {
        // Converts the inherited hsv values into an opaque color int.
        return Color.HSVToColor(hsv);
    }
}
