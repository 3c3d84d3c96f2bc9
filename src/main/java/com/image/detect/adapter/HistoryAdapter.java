/*
 * Lists stored detection records in a RecyclerView and offers a multi-select edit mode for
 * deleting them. Selection is held twice, in each DetectData.isSelected flag and in
 * selectedDetects, and selectItem keeps the two in step. deleteSelectedItems removes the selected
 * records through DetectDbManager and then from the list. changeEdit toggles the mode, clears
 * selections when entering it and notifies the edit listener. In normal mode a row tap opens
 * DetectActivity and the identify button forwards the record to the item-click listener.
 */
package com.image.detect.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.DetectActivity;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.validation.Validation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史记录列表适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Two decimals with at least one integer digit: a score of 0.1234 becomes 12.34 and is shown
     * as "12.34%".
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private final DetectDbManager detectDbManager = new DetectDbManager();
    private final List<DetectData> detects = new ArrayList<>();
    /**
     * Mirrors the isSelected flags. The contains check in selectItem keeps each record in it at
     * most once, with equality decided by DetectData.equals.
     */
    private final List<DetectData> selectedDetects = new ArrayList<>();
    /**
     * Read once at construction, it decides whether identify buttons are shown outside edit mode.
     */
    private final boolean isShieldIdentify;
    private OnActionListener onEditChangedListener;
    private OnItemValueClickListener<DetectData> onItemClickListener;
    /**
     * isSelectAll records only the last selectAll request; single taps through selectItem never
     * change it.
     */
    private boolean isEdit = false, isSelectAll = false;

    public HistoryAdapter(FragmentActivity activity) {
        this.activity = activity;

        isShieldIdentify = AppManager.getInstance().isShieldIdentify();
    }

    public void setOnEditChangedListener(OnActionListener onEditChangedListener) {
        this.onEditChangedListener = onEditChangedListener;
    }

    public void setOnItemClickListener(OnItemValueClickListener<DetectData> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Empties the records and the selection, while edit mode and isSelectAll keep their values.
     */
    public void reset() {
        detects.clear();
        selectedDetects.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and notifies only the new range, which starts at the old size.
     */
    public void addItems(List<DetectData> datas) {
        int size = detects.size();
        detects.addAll(datas);
        notifyItemRangeInserted(size, datas.size());
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    /**
     * Sets the flag and then adds or removes the item so the list matches the flag.
     */
    private void selectItem(DetectData item, boolean isSelected) {
        item.isSelected = isSelected;

        boolean isContain = selectedDetects.contains(item);
        if (item.isSelected) {
            if (!isContain) {
                selectedDetects.add(item);
            }
        } else {
            if (isContain) {
                selectedDetects.remove(item);
            }
        }
    }

    /**
     * The flag is always stored, but items change and rows redraw only in edit mode.
     */
    public void selectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;

        if (isEdit) {
            for (int i = 0; i < detects.size(); i++) {
                selectItem(detects.get(i), isSelectAll);
            }

            notifyDataSetChanged();
        }
    }

    public boolean hasSelected() {
        return !selectedDetects.isEmpty();
    }

    /**
     * The whole selection is removed from the database first, then each record is removed from the
     * list by equals. A full refresh follows because the removed rows may be scattered.
     */
    public void deleteSelectedItems() {
        detectDbManager.removeDetect(selectedDetects);

        for (int i = 0; i < selectedDetects.size(); i++) {
            detects.remove(selectedDetects.get(i));
        }

        selectedDetects.clear();

        notifyDataSetChanged();
    }

    public void notifyItem(DetectData item) {
        // A record no longer in the list gives -1 and is ignored.
        int index = detects.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Returns the time of the final row, or null when the list is empty.
     */
    public Date getEarliestDate() {
        if (!detects.isEmpty()) {
            DetectData lastData = detects.get(detects.size() - 1);
            return lastData.time;
        }

        return null;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Entering edit mode unchecks every selected record and resets isSelectAll, while leaving it
     * keeps the list. Every row is rebound because the checkbox and identify button depend on the
     * mode, and the listener runs after that.
     */
    public void changeEdit() {
        isEdit = !isEdit;

        if (isEdit) {
            for (int i = 0; i < selectedDetects.size(); i++) {
                selectedDetects.get(i).isSelected = false;
            }
            selectedDetects.clear();

            isSelectAll = false;
        }

        notifyDataSetChanged();

        if (onEditChangedListener != null) {
            onEditChangedListener.onAction();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(detects.get(position));
    }

    @Override
    public int getItemCount() {
        return detects.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView icon;
        TextView name;
        TextView type;
        TextView score;
        TextView time;
        Button identify;
        ImageView selected;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;

            icon = itemView.findViewById(R.id.item_history_icon);
            name = itemView.findViewById(R.id.item_history_name);
            type = itemView.findViewById(R.id.item_history_type);
            score = itemView.findViewById(R.id.item_history_score);
            time = itemView.findViewById(R.id.item_history_time);
            identify = itemView.findViewById(R.id.item_history_identify);
            selected = itemView.findViewById(R.id.item_history_selected);
        }

        void init(DetectData item) {
            // A blank path shows the large default image without loading anything.
            if (Validation.isBlank(item.path)) {
                Glide.with(activity)
                        .load(R.drawable.default_image_large)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            } else {
                Glide.with(activity)
                        .load(item.path)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.default_image_large)
                                .error(R.drawable.default_image_large)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }

            // A blank name is replaced with the empty-result string.
            name.setText(Validation.isBlank(item.name) ? MainApplication.getResString(R.string.detect_result_empty) : item.name);
            type.setText(item.type);
            score.setText(df.format(item.score * 100) + "%");
            // Scores at or above 0.5 use score0, scores from 0.2 up to 0.5 use score1, and lower
            // ones use score2; 0.35, for example, gets score1.
            if (item.score >= 0.5) {
                score.setBackgroundResource(R.drawable.detect_score0);
            } else if (item.score >= 0.2) {
                score.setBackgroundResource(R.drawable.detect_score1);
            } else {
                score.setBackgroundResource(R.drawable.detect_score2);
            }
            time.setText(DataConvert.convertToTime(item.time));
            // Hidden in edit mode; otherwise hidden only when isShieldIdentify is set.
            if (isEdit()) {
                identify.setVisibility(View.GONE);
            } else {
                identify.setVisibility(isShieldIdentify ? View.GONE : View.VISIBLE);
            }
            // The button's style and text depend on whether the record already has an identify
            // value.
            if (Validation.isBlank(item.identify)) {
                identify.setBackgroundResource(R.drawable.button_identify_style);
                identify.setText(MainApplication.getResString(R.string.detect_history_identify));
            } else {
                identify.setBackgroundResource(R.drawable.button_green_style);
                identify.setText(MainApplication.getResString(R.string.detect_history_identify_exist));
            }
            identify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });

            if (isEdit()) {
                selected.setVisibility(View.VISIBLE);
                selected.setImageResource(item.isSelected ? R.drawable.check_large_pressed : R.drawable.check_large);
            } else {
                selected.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips the selection and redraws only this row's check
                    // image. Otherwise it opens DetectActivity with the record's detect type and
                    // the record itself, in a new task.
                    if (isEdit()) {
                        selectItem(item, !item.isSelected);
                        selected.setImageResource(item.isSelected ? R.drawable.check_large_pressed : R.drawable.check_large);
                    } else {
                        Intent intent = new Intent(activity, DetectActivity.class);
                        intent.putExtra("type", item.detect);
                        intent.putExtra("detect", item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // changeEdit clears the selection and rebinds all rows. If the adapter is now
                    // in edit mode this row is then checked, so a long press in normal mode enters
                    // edit mode with the pressed row selected. Returning true consumes the press,
                    // so no click follows.
                    changeEdit();

                    if (isEdit) {
                        selectItem(item, true);
                        selected.setImageResource(R.drawable.check_large_pressed);
                    }

                    return true;
                }
            });
        }
    }
}
