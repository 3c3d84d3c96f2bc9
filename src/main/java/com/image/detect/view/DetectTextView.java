/*
 * Container for plain text results, adding one inflated text row per initData call.
 */
package com.image.detect.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.detect.R;

public class DetectTextView extends LinearLayout {

    private final Context context;

    public DetectTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each call appends another row instead of replacing, so two calls show two texts stacked in
     * call order.
     */
    public void initData(String data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detect_text, null);
        addView(view);
        TextView tv = view.findViewById(R.id.item_detect_text);
        tv.setText(data);
    }

}
