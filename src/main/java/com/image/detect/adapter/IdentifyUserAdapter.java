/*
 * Shows a paged list of identification records created by one user in a RecyclerView, each row
 * with a picture, the creator's avatar, name, text, city, comment count and time. The constructor
 * builds a paginated request that holds the user id. A caller reads it through
 * getPaginationRequest, fetches a page, and passes the results to addItems, which appends them and
 * advances the page number. reset starts over from page 1 with a new timestamp and an empty list,
 * and row clicks go to an optional listener along with the bound record.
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
import com.image.detect.http.request.PaginationDataRequest;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.http.request.UserIdRequest;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IdentifyUserAdapter extends RecyclerView.Adapter<IdentifyUserAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private final List<DetectIdentify> detects = new ArrayList<>();
    private OnItemValueClickListener<DetectIdentify> onItemClickListener;
    /**
     * Shared with callers through getPaginationRequest. After reset, page holds the next page to
     * fetch, because reset sets it to 1 and each addItems raises it by one.
     */
    private final PaginationDataRequest<UserIdRequest> paginationRequest;

    public IdentifyUserAdapter(FragmentActivity activity, String createUserId) {
        this.activity = activity;
        UserIdRequest request = new UserIdRequest();
        request.userId = createUserId;

        paginationRequest = new PaginationDataRequest<>();
        paginationRequest.data = request;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    public void setOnItemClickListener(OnItemValueClickListener<DetectIdentify> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The timestamp is renewed here, so every page request until the next reset carries the same
     * time value. notifyDataSetChanged is used because the whole list is dropped at once.
     */
    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;
        detects.clear();
        notifyDataSetChanged();
    }

    /**
     * The page counter advances even when items is empty. Only the appended range is announced:
     * with 20 rows and 10 new ones this calls notifyItemRangeInserted(20, 10).
     */
    public void addItems(List<DetectIdentify> items) {
        int start = detects.size();
        detects.addAll(items);
        paginationRequest.page++;
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Out-of-range indexes are ignored instead of throwing, including the -1 that getItemIndex
     * returns for a missing record.
     */
    public void removeItem(int index) {
        if (index >= 0 && index < detects.size()) {
            detects.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Returns null instead of throwing when the index is outside the list.
     */
    public DetectIdentify getItemAtIndex(int index) {
        if (index >= 0 && index < detects.size())
            return detects.get(index);
        else
            return null;
    }

    public int getItemIndex(DetectIdentify detect) {
        // Matching uses equals on DetectIdentify, and the result is -1 when the record is absent.
        return detects.indexOf(detect);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The second argument is RecyclerView's view type and goes unused because every row shares
        // one layout. attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_identify, parent, false));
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
        // Ids are plain positions, so they shift for later rows when removeItem drops an earlier
        // one.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView icon;
        ImageView userIcon;
        TextView userName;
        TextView userComment;
        TextView userCity;
        TextView comment;
        TextView time;

        ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;

            icon = view.findViewById(R.id.item_identify_icon);
            userIcon = view.findViewById(R.id.item_identify_user_icon);
            userName = view.findViewById(R.id.item_identify_user_name);
            userComment = view.findViewById(R.id.item_identify_user_comment);
            userCity = view.findViewById(R.id.item_identify_user_city);
            comment = view.findViewById(R.id.item_identify_comment);
            time = view.findViewById(R.id.item_identify_time);
        }

        /**
         * Called on every bind, so each field and the click listener are set again and replace
         * whatever this recycled holder showed for an earlier record.
         */
        void init(DetectIdentify detect) {
            // The record picture is center-cropped and kept out of Glide's disk cache, and its
            // placeholder and error image are the same default drawable.
            Glide.with(activity)
                    .load(detect.IdentifyPicture)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.default_image_large)
                            .error(R.drawable.default_image_large)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
            // With no uploaded logo, the avatar comes from OperatorInfo by the record's logo
            // index, with no crop or placeholder.
            if (Validation.isBlank(detect.CreateUserLogo)) {
                Glide.with(activity)
                        .load(OperatorInfo.getUserLogo(detect.CreateUserLogoIndex))
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userIcon);
            } else {
                int defaultUserIcon;
                // A missing gender falls back to the user_male drawable, as does the value 1. Any
                // other value uses user_female.
                if (detect.CreateUserGender == null || detect.CreateUserGender == 1) {
                    defaultUserIcon = R.drawable.user_male;
                } else {
                    defaultUserIcon = R.drawable.user_female;
                }
                Glide.with(activity)
                        .load(detect.CreateUserLogo)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(defaultUserIcon)
                                .error(defaultUserIcon)
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userIcon);
            }
            userName.setText(detect.CreateUserName);
            userComment.setText(detect.IdentifyContent);
            userCity.setText(Validation.isBlank(detect.UserCity) ? "" : detect.UserCity);
            // A null count shows as "0", so null gives "0" followed by the comment string and 7
            // gives "7" followed by it.
            comment.setText((detect.CommentCount == null ? "0" : detect.CommentCount) + MainApplication.getResString(R.string.comment));
            time.setText(DataConvert.convertToTime(detect.CreateDate));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(detect);
                    }
                }
            });
        }
    }
}
