/*
 * Multi-line text box styled in code: text starts top-left, sizes and colors come from resources,
 * and the background is a filled, rounded, thin-bordered shape.
 */
package com.image.detect.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.image.detect.R;

/**
 * 多行输入框（评论、反馈、编辑对话框），带细边框；android:hint 等属性按 EditText 读取。
 */
public class EditLargeView extends AppCompatEditText {

    public EditLargeView(Context context) {
        super(context);
        init(context);
    }

    public EditLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The text class plus the multi-line flag lets Enter insert line breaks.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setGravity(Gravity.TOP | Gravity.START);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font6));
        setTextColor(context.getColor(R.color.text));
        setHintTextColor(context.getColor(R.color.text_gray));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding5);
        setPadding(padding, padding, padding, padding);

        GradientDrawable border = new GradientDrawable();
        border.setColor(context.getColor(R.color.bg));
        // Border and corner scale with padding: with 24 px padding the stroke is 3 px and the
        // radius 12 px, and small padding still gets a 1 px stroke.
        border.setStroke(Math.max(1, padding / 8), context.getColor(R.color.line_gray));
        border.setCornerRadius(padding / 2f);
        setBackground(border);
    }

    // 最多可输入的字数
    public void setMaxLength(int maxLength) {
        // Replaces any filters already set with a single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
