/*
 * Shows a paged list of messages, each with a read state, date, title, text and optional picture,
 * plus an edit mode for picking messages. Paging goes through a shared PaginationRequest. reset
 * returns to page 1 with a new timestamp and clears all rows and picks, while addItems appends a
 * page and moves to the next page number. A long press toggles edit mode through changeEdit and,
 * when it enters the mode, picks the pressed row. In edit mode a tap toggles a row's pick;
 * otherwise the tap opens the message. selectItem keeps each message's isSelected flag in step
 * with the selectedMessages list.
 */
package com.image.detect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.message.MessageInfo;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private final List<MessageInfo> messages = new ArrayList<>();
    /**
     * Holds the picked messages in the order they were picked, kept consistent with each
     * MessageInfo.isSelected by selectItem.
     */
    private final List<MessageInfo> selectedMessages = new ArrayList<>();
    private boolean isEdit;
    private final PaginationRequest paginationRequest = new PaginationRequest();
    private OnActionListener onEditChangedListener;

    public MessageAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    public void setOnEditChangedListener(OnActionListener onEditChangedListener) {
        this.onEditChangedListener = onEditChangedListener;
    }

    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;
        messages.clear();
        selectedMessages.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<MessageInfo> items) {
        int start = messages.size();
        messages.addAll(items);
        paginationRequest.page++;
        notifyItemRangeInserted(start, items.size());
    }

    private void selectItem(MessageInfo messageInfo, boolean isSelected) {
        // Does nothing when the flag already matches. The contains check stops the same message
        // from being listed twice.
        if (messageInfo.isSelected != isSelected) {
            messageInfo.isSelected = isSelected;
            boolean hasItem = selectedMessages.contains(messageInfo);
            if (messageInfo.isSelected) {
                if (!hasItem) {
                    selectedMessages.add(messageInfo);
                }
            } else if (hasItem) {
                selectedMessages.remove(messageInfo);
            }
        }
    }

    public boolean hasSelected() {
        return !selectedMessages.isEmpty();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Entering edit mode clears earlier picks and their flags, so the mode starts empty. Leaving
     * it keeps them, and getSelectedMessages returns them afterward. notifyDataSetChanged makes
     * every row show or hide its check box, and the listener runs only after the state has
     * changed.
     */
    public void changeEdit() {
        isEdit = !isEdit;
        if (isEdit) {
            for (int i = 0; i < selectedMessages.size(); i++) {
                selectedMessages.get(i).isSelected = false;
            }
            selectedMessages.clear();
        }
        notifyDataSetChanged();
        if (onEditChangedListener != null) {
            onEditChangedListener.onAction();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, and changes made to it do not touch the
     * isSelected flags.
     */
    public List<MessageInfo> getSelectedMessages() {
        return selectedMessages;
    }

    public List<MessageInfo> getMessages() {
        // Returns the live backing list, not a copy.
        return messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The second argument is RecyclerView's view type and goes unused because every row shares
        // one layout.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not tied to a message.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        TextView look;
        TextView date;
        TextView title;
        TextView content;
        ImageView picture;

        CheckBox selected;

        ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;

            look = view.findViewById(R.id.item_message_look);
            date = view.findViewById(R.id.item_message_date);
            title = view.findViewById(R.id.item_message_title);
            content = view.findViewById(R.id.item_message_content);
            picture = view.findViewById(R.id.item_message_picture);

            selected = view.findViewById(R.id.item_message_selected);
        }

        /**
         * Runs on each bind, and both branches of each check set the view state, so a recycled row
         * never keeps what it showed before.
         */
        void init(MessageInfo info) {
            // Only an IsLooked value of 1 counts as read. Null or any other value shows the red
            // unread label.
            if (info.IsLooked == null || info.IsLooked != 1) {
                look.setTextColor(activity.getColor(R.color.text_red));
                look.setText(MainApplication.getResString(R.string.unlook));
            } else {
                look.setTextColor(activity.getColor(R.color.text_gray));
                look.setText(MainApplication.getResString(R.string.looked));
            }
            date.setText(DataConvert.convertToTime(info.CreateDate));
            title.setText(info.MessageTitle);
            content.setText(info.Message);
            // Rows without a picture hide the image view so it takes no space.
            if (Validation.isBlank(info.MessagePicture)) {
                picture.setVisibility(View.GONE);
            } else {
                picture.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(info.MessagePicture)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image))
                        .into(picture);
            }
            // The check box appears only in edit mode and reflects the message's own flag.
            if (isEdit()) {
                selected.setVisibility(View.VISIBLE);
                selected.setChecked(info.isSelected);
            } else {
                selected.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the mode at click time rather than bind time, so the mode in force
                    // when the row is tapped decides what happens.
                    if (isEdit) {
                        selectItem(info, !info.isSelected);
                        selected.setChecked(info.isSelected);
                    } else {
                        // click receives the activity and signals failure by returning false,
                        // which shows a short toast.
                        if (!info.click(activity))
                            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toggles the mode first. When that enters edit mode, this row becomes the
                    // first pick and its box is ticked at once instead of waiting for the rebind.
                    // A long press while already editing leaves edit mode.
                    changeEdit();
                    if (isEdit) {
                        selectItem(info, true);
                        selected.setChecked(true);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
