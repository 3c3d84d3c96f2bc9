/*
 * Shows a vertical, numbered list of tip strings and reports which tip was tapped. init(List)
 * replaces any earlier rows with one inflated row per tip. Each row's click handler passes its own
 * tip text to the listener set through setOnItemClickListener.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.listener.OnItemValueClickListener;

import java.util.List;

public class IdentifyTipListView extends LinearLayout {

    private Context context;
    private OnItemValueClickListener<String> onItemClickListener;

    public IdentifyTipListView(Context context) {
        super(context);
        init(context);
    }

    public IdentifyTipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdentifyTipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IdentifyTipListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemValueClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rows are rebuilt from scratch on each call, so calling it again with a new list leaves no
     * stale rows.
     */
    public void init(List<String> tips) {
        removeAllViews();

        for (int i = 0; i < tips.size(); i++) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_identify_tip, null);
            addView(root, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView item = root.findViewById(R.id.item_identify_tip);
            // Captured per row so the click reports the plain tip, without the number prefix shown
            // on screen.
            String tip = tips.get(i);
            // Numbering starts at 1: the first tip shows as two spaces, "1、" and then its text.
            item.setText("  " + (i + 1) + "、" + tips.get(i));
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the rows are
                    // built.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(tip);
                }
            });
        }
    }
}
