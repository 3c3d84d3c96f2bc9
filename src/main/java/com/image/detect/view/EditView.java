/*
 * Single-line input made of an inner EditText stacked over a thin colored line inside a vertical
 * LinearLayout. Hint, input type and IME options from the layout are read here and applied to the
 * inner field, and the other public methods forward to it. The two setError overloads keep the
 * line color and the field's error popup in step.
 */
package com.image.detect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.detect.R;

/**
 * 单行输入框：输入框加底部横线，出错时横线变红。
 * 布局中的 android:hint、android:inputType、android:imeOptions 交给内部输入框。
 */
public class EditView extends LinearLayout {
    // 须按属性值升序
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions};

    private EditText edit;
    private View line;

    public EditView(Context context) {
        super(context);
        init(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        edit = new EditText(context);
        edit.setBackground(null);
        edit.setSingleLine(true);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font6));
        edit.setTextColor(context.getColor(R.color.text));
        edit.setHintTextColor(context.getColor(R.color.text_gray));
        if (attrs != null) {
            // Result indexes follow ATTRS positions: 0 is hint, 1 is input type, 2 is IME options.
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            // A missing hint reads as null, which leaves the field without a hint.
            edit.setHint(array.getText(0));
            // The hasValue checks keep the field's own defaults when the layout omits these
            // attributes.
            if (array.hasValue(1)) {
                edit.setInputType(array.getInt(1, InputType.TYPE_CLASS_TEXT));
            }
            if (array.hasValue(2)) {
                edit.setImeOptions(array.getInt(2, 0));
            }
            array.recycle();
        }
        // Zero height with weight 1 gives the field whatever height the line leaves.
        addView(edit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        line = new View(context);
        // A 1 dp line, never under 1 px.
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()))));
        // Starts in the normal state so the line has its gray color from the beginning.
        setError(false);
    }

    public Editable getText() {
        return edit.getText();
    }

    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public void setHint(CharSequence hint) {
        edit.setHint(hint);
    }

    // 是否出错（横线变红）
    public void setError(boolean isError) {
        line.setBackgroundColor(getContext().getColor(isError ? R.color.text_red : R.color.line_gray));
        // Clearing the error state also removes the field's error popup; setting it alone only
        // turns the line red.
        if (!isError) {
            edit.setError(null);
        }
    }

    // 出错并提示原因
    public void setError(String error) {
        // Passing null leaves a red line with no popup message.
        setError(true);
        edit.setError(error);
    }

    public void setOnEditFocusChangeListener(OnFocusChangeListener listener) {
        edit.setOnFocusChangeListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        edit.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        edit.setOnEditorActionListener(listener);
    }
}
