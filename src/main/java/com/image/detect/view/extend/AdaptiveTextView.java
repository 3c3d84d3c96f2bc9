/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments unchanged to
 * AppCompatTextView, so the class only gives layouts a distinct view type to name.
 */
package com.image.detect.view.extend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文本视图（字体大小随应用字体设置）
 */
public class AdaptiveTextView extends AppCompatTextView {

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
