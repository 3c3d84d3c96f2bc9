/*
 * Horizontally scrolling menu of detection types that highlights one entry and reports selection
 * changes. The static dataItems list is filled on the first construction and shared by every
 * instance. init(type, isWhite) then builds one ViewHolder row per item inside root and scrolls to
 * the selected one. Taps and setDetectType both go through setSelectedIndex, which moves the
 * highlight from oldHolder to the new row and notifies the listener. init(type, isWhite) has to
 * run before selection calls, because the bounds check counts built rows.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.detect.DetectType;
import com.image.detect.view.extend.EqualChildrenLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuDetectView extends HorizontalScrollView {

    /**
     * Static, so the labels are resolved once, on the first construction, and reused by every
     * later instance.
     */
    private static final List<DataItem> dataItems = new ArrayList<>();

    private Context context;
    private EqualChildrenLinearLayout root;
    private OnItemValueClickListener<DataItem> onItemClickListener;
    /**
     * Row currently highlighted; ViewHolder.setSelected(true) updates it, so it follows whichever
     * row was selected last.
     */
    private ViewHolder oldHolder;
    private int selectedIndex;
    /**
     * Set in init(type, isWhite) and read by each ViewHolder for its text colours and arrow image.
     */
    private boolean isWhite;

    public MenuDetectView(Context context) {
        super(context);
        init(context);
    }

    public MenuDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MenuDetectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        addView(root = new EqualChildrenLinearLayout(context));
        root.setOrientation(LinearLayout.HORIZONTAL);

        // The emptiness check keeps later instances from appending the items a second time.
        if (dataItems.isEmpty()) {
            dataItems.add(new DataItem(MainApplication.getResString(R.string.normal), DetectType.normal));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.plant), DetectType.plant));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.people), DetectType.people));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.animal), DetectType.animal));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.word), DetectType.word));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.logo), DetectType.logo));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.car), DetectType.car));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.ingredient), DetectType.ingredient));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.landmark), DetectType.landmark));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.currency), DetectType.currency));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.dish), DetectType.dish));
            dataItems.add(new DataItem(MainApplication.getResString(R.string.qr), DetectType.qr));
        }
    }

    public int getCount() {
        return dataItems.size();
    }

    public void setOnItemClickListener(OnItemValueClickListener<DataItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void init(DetectType type, boolean isWhite) {
        root.removeAllViews();
        this.isWhite = isWhite;
        // Falls back to the first item when the type is not in the list.
        selectedIndex = 0;
        for (int i = 0; i < dataItems.size(); i++) {
            if (dataItems.get(i).ItemValue == type) {
                selectedIndex = i;
                break;
            }
        }
        // selectedIndex is already set, so the matching row highlights itself during construction
        // and becomes oldHolder.
        for (int i = 0; i < dataItems.size(); i++) {
            new ViewHolder(dataItems.get(i), i);
        }
        scrollToCenter();
    }

    public void setDetectType(DetectType type) {
        // Does nothing when the type is already selected or is not in the list.
        if (type != getSelectedItem().ItemValue) {
            for (int i = 0; i < dataItems.size(); i++) {
                if (dataItems.get(i).ItemValue == type) {
                    setSelectedIndex(i, true);
                    break;
                }
            }
        }
    }

    public void setSelectedIndex(int index, boolean scrollTo) {
        if (index != selectedIndex) {
            // The bound is the number of built rows, so before init(type, isWhite) no index is
            // accepted.
            if (index >= 0 && index < root.getChildCount()) {
                selectedIndex = index;
                if (oldHolder != null)
                    oldHolder.setSelected(false);
                // Each row view carries its holder as the tag, set in the ViewHolder constructor.
                ViewHolder holder = (ViewHolder) root.getChildAt(selectedIndex).getTag();
                // setSelected(true) also makes this holder the new oldHolder.
                holder.setSelected(true);
                if (scrollTo)
                    scrollToCenter();
                // The callback fires only on an actual change, whether it came from a tap or from
                // setDetectType.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(dataItems.get(selectedIndex));
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public DataItem getSelectedItem() {
        // An out-of-range index falls back to the first item rather than throwing.
        if (selectedIndex >= 0 && selectedIndex < dataItems.size())
            return dataItems.get(selectedIndex);
        else
            return dataItems.get(0);
    }

    private void scrollToCenter() {
        // Before layout the width is 0 and child positions are unknown. The scroll then waits for
        // the first global layout with a positive width and removes its listener, so it runs once.
        if (root.getWidth() > 0)
            scrollTo(root.getChildStart(selectedIndex), 0);
        else
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (root.getWidth() > 0) {
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scrollTo(root.getChildStart(selectedIndex), 0);
                    }
                }
            });
    }

    /**
     * Menu entry: the label shown and the detection type it selects.
     */
    public static class DataItem {
        public String ItemName;
        public DetectType ItemValue;

        DataItem(String name, DetectType value) {
            ItemName = name;
            ItemValue = value;
        }
    }

    /**
     * Wraps one inflated row; constructing it adds the row to root, so rows appear in construction
     * order.
     */
    class ViewHolder {
        TextView name;
        ImageView line;

        ViewHolder(DataItem item, int index) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_menu_detect, null);
            MenuDetectView.this.root.addView(root);
            name = root.findViewById(R.id.item_menu_detect_name);
            line = root.findViewById(R.id.item_menu_detect_line);
            name.setText(item.ItemName);
            line.setImageResource(isWhite ? R.drawable.menu_arrow : R.drawable.menu_arrow_pink);
            // Reads selectedIndex, which init(type, isWhite) has set before any row is built.
            setSelected(index == selectedIndex);
            root.setTag(this);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps pass false, so the menu does not scroll after a tap.
                    setSelectedIndex(index, false);
                }
            });
        }

        public void setSelected(boolean isSelect) {
            // White mode keeps white text in both states; otherwise the selected row is pink and
            // the others black. The arrow shows only under the selected row.
            if (isSelect) {
                name.setTextColor(context.getColor(isWhite ? R.color.text_fixed_white : R.color.text_pink));
                line.setVisibility(VISIBLE);
                oldHolder = this;
            } else {
                name.setTextColor(context.getColor(isWhite ? R.color.text_fixed_white : R.color.text_black));
                line.setVisibility(GONE);
            }
        }
    }
}
