/*
 * Shows a paged list of DetectIdentify entries, each with its picture, the creator's avatar and
 * name, content, city, comment count and time. reset rewinds the PaginationRequest to page 1 with
 * the current time and clears the rows, and each addItems appends a page and adds one to the page
 * number. Callers can fetch, find and remove rows by index; an index out of range is ignored or
 * yields null. Row taps go to the optional item-click listener.
 */
package com.image.detect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 鉴定列表适配器
 */
public class IdentifyAdapter extends RecyclerView.Adapter<IdentifyAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final List<DetectIdentify> detects = new ArrayList<>();
    /**
     * Returned to callers through getPaginationRequest: reset sets page 1 and a new time, and each
     * addItems increments page.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();
    /**
     * Read at click time, so a listener set after binding still receives taps.
     */
    private OnItemValueClickListener<DetectIdentify> onItemClickListener;

    public IdentifyAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    public void setOnItemClickListener(OnItemValueClickListener<DetectIdentify> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears every row at once, so a full refresh is used.
     */
    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;

        detects.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<DetectIdentify> datas) {
        int size = detects.size();
        detects.addAll(datas);
        // Advances the page even for an empty batch, and the notified range starts at the old
        // size.
        paginationRequest.page++;
        notifyItemRangeInserted(size, datas.size());
    }

    public void removeItem(int index) {
        // Indexes outside 0 to size-1 are ignored; otherwise only that row is notified as removed.
        if (index >= 0 && index < detects.size()) {
            detects.remove(index);
            notifyItemRemoved(index);
        }
    }

    public DetectIdentify getItemAtIndex(int index) {
        return index >= 0 && index < detects.size() ? detects.get(index) : null;
    }

    public int getItemIndex(DetectIdentify detect) {
        // Uses equals and returns -1 when the entry is absent.
        return detects.indexOf(detect);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_identify, parent, false);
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
        ImageView userIcon;
        TextView userName;
        TextView userComment;
        TextView userCity;
        TextView comment;
        TextView time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;

            icon = itemView.findViewById(R.id.item_identify_icon);
            userIcon = itemView.findViewById(R.id.item_identify_user_icon);
            userName = itemView.findViewById(R.id.item_identify_user_name);
            userComment = itemView.findViewById(R.id.item_identify_user_comment);
            userCity = itemView.findViewById(R.id.item_identify_user_city);
            comment = itemView.findViewById(R.id.item_identify_comment);
            time = itemView.findViewById(R.id.item_identify_time);
        }

        void init(DetectIdentify item) {
            Glide.with(activity)
                    .load(item.IdentifyPicture)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.default_image_large)
                            .error(R.drawable.default_image_large)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);

            // A blank CreateUserLogo shows a preset logo chosen by CreateUserLogoIndex. Otherwise
            // the remote logo is cropped to a circle.
            if (Validation.isBlank(item.CreateUserLogo)) {
                Glide.with(activity)
                        .load(OperatorInfo.getUserLogo(item.CreateUserLogoIndex))
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userIcon);
            } else {
                // The female placeholder is used only when CreateUserGender is non-null and not 1.
                // The local name hides the field, but the load targets userIcon.
                int icon = item.CreateUserGender != null && item.CreateUserGender != 1 ? R.drawable.user_female : R.drawable.user_male;
                Glide.with(activity)
                        .load(item.CreateUserLogo)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(icon)
                                .error(icon)
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userIcon);
            }
            userName.setText(item.CreateUserName);
            userComment.setText(item.IdentifyContent);
            // A blank city is shown as empty text.
            userCity.setText(Validation.isBlank(item.UserCity) ? "" : item.UserCity);
            // A null count shows "0"; otherwise the number is followed by the comment string, so 3
            // gives "3" plus that text.
            comment.setText((item.CommentCount == null ? "0" : item.CommentCount + "") + MainApplication.getResString(R.string.comment));
            time.setText(DataConvert.convertToTime(item.CreateDate));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
