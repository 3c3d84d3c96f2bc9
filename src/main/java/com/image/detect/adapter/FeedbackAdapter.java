/*
 * Backs a chat-style RecyclerView of feedback messages: rows whose FeedbackType equals From use
 * one layout (view type 0), and all other rows use a second layout. addItems appends a page and
 * advances the shared PaginationRequest page counter, which callers read through
 * getPaginationRequest to fetch the next page. reset rewinds that counter to page 1 with a fresh
 * timestamp. Both addTopItem and addItems mark unlooked To-type messages as looked locally and
 * report their ids through OperatorInfo.lookFeedback with the listener given at construction.
 * ViewHolder.init binds the date, text, avatar and optional picture, and its click handlers open
 * the user, about or picture screens.
 */
package com.image.detect.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.AboutActivity;
import com.image.detect.PictureActivity;
import com.image.detect.R;
import com.image.detect.UserInfoActivity;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.MessageLookRequest;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.app.Feedback;
import com.image.detect.model.app.FeedbackType;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 反馈列表适配器
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Shared singleton, read when binding From avatars for the current operator and for the login
     * check on the avatar click.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    /**
     * Passed to every lookFeedback call so the caller can react once messages are reported as
     * looked.
     */
    private final OnActionListener messageCountListener;
    /**
     * Rows in display order: addTopItem puts items at index 0 and addItems appends pages at the
     * end.
     */
    private final List<Feedback> feedbacks = new ArrayList<>();
    /**
     * Paging state handed out to callers: reset sets page to 1 with the current time, and each
     * addItems call adds one to page.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();

    public FeedbackAdapter(FragmentActivity activity, OnActionListener messageCountListener) {
        this.activity = activity;
        this.messageCountListener = messageCountListener;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    /**
     * Clears every row at once, so a full notifyDataSetChanged is used instead of a range
     * notification.
     */
    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;

        feedbacks.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts one message at the top. If it is a To-type message whose IsLooked is null or
     * anything other than 1, it is set to 1 locally and a one-id look request is sent. A message
     * already at 1 sends nothing.
     */
    public void addTopItem(Feedback feedback) {
        feedbacks.add(0, feedback);
        notifyItemInserted(0);
        if (FeedbackType.To.name().equals(feedback.FeedbackType)
                && (feedback.IsLooked == null || feedback.IsLooked != 1)) {
            feedback.IsLooked = 1;
            MessageLookRequest request = new MessageLookRequest();
            request.messageIds.add(feedback.FeedbackId);
            OperatorInfo.getInstance().lookFeedback(request, messageCountListener);
        }
    }

    public void addItems(List<Feedback> datas) {
        // Hides the date of each incoming item whose CreateDate is less than five minutes (300000
        // ms) behind the previous item in the same batch. For example, 10:04 followed by 10:00
        // gives 240000 ms, so the second date is hidden. A negative difference also hides it.
        // Index 0 of each batch keeps its date, and pairs with a null date are skipped.
        for (int i = 1; i < datas.size(); i++) {
            if (datas.get(i - 1).CreateDate != null
                    && datas.get(i).CreateDate != null
                    && datas.get(i - 1).CreateDate.getTime() - datas.get(i).CreateDate.getTime() < 5 * 60 * 1000) {
                datas.get(i).hideDate = true;
            }
        }

        // The old size is taken before addAll so the inserted range starts at the old end: 20
        // existing rows plus 10 new ones reports positions 20 to 29. The page advances even when
        // the batch is empty.
        int size = feedbacks.size();
        feedbacks.addAll(datas);
        paginationRequest.page++;
        notifyItemRangeInserted(size, datas.size());

        // Gathers every unlooked To-type id of the batch into one request and marks each as looked
        // locally. The request is sent only if at least one id was collected.
        MessageLookRequest request = new MessageLookRequest();
        for (int i = 0; i < datas.size(); i++) {
            Feedback feedback = datas.get(i);
            if (FeedbackType.To.name().equals(feedback.FeedbackType)
                    && (feedback.IsLooked == null || feedback.IsLooked != 1)) {
                feedback.IsLooked = 1;
                request.messageIds.add(feedback.FeedbackId);
            }
        }
        if (!request.messageIds.isEmpty()) {
            OperatorInfo.getInstance().lookFeedback(request, messageCountListener);
        }
    }

    @NonNull
    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 selects the left layout and 1 the right one.
        View view = LayoutInflater.from(activity)
                .inflate(viewType == 0 ? R.layout.item_feedback_left : R.layout.item_feedback_right,
                        parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackAdapter.ViewHolder holder, int position) {
        holder.init(feedbacks.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only From maps to 0; any other value, null included, maps to 1.
        return FeedbackType.From.name().equals(feedbacks.get(position).FeedbackType) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so after an insertion at the top an id follows the slot, not
        // the message.
        return position;
    }

    /**
     * 视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView icon;
        TextView date;
        TextView content;
        ImageView picture;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            icon = itemView.findViewById(R.id.item_feedback_icon);
            date = itemView.findViewById(R.id.item_feedback_date);
            content = itemView.findViewById(R.id.item_feedback_content);
            picture = itemView.findViewById(R.id.item_feedback_picture);
        }

        void init(Feedback item) {
            // Text and visibility are set in both branches because a recycled holder still carries
            // the previous row's state.
            if (item.hideDate || item.CreateDate == null) {
                date.setText("");
                date.setVisibility(View.GONE);
            } else {
                date.setVisibility(View.VISIBLE);
                date.setText(DataConvert.convertToTime(item.CreateDate));
            }

            // Kept so the picture's top margin can depend on whether text is shown above it.
            boolean isContentEmpty = Validation.isBlank(item.FeedbackContent);
            if (isContentEmpty) {
                content.setText("");
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(item.FeedbackContent);
            }

            // From rows show the current operator: the male default when there is no operator, a
            // preset logo chosen by UserLogoIndex when UserLogo is blank, and otherwise the remote
            // logo cropped to a circle.
            if (FeedbackType.From.name().equals(item.FeedbackType)) {
                Operator operator = operatorInfo.getOperator();
                if (operator == null) {
                    Glide.with(activity)
                            .load(R.drawable.user_male)
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(icon);
                } else if (Validation.isBlank(operator.UserLogo)) {
                    Glide.with(activity)
                            .load(OperatorInfo.getUserLogo(operator.UserLogoIndex))
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(icon);
                } else {
                    // A null Gender or 1 picks the male placeholder, and any other value the
                    // female one. The local name hides the field, hence this.icon below.
                    int icon = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
                    Glide.with(activity)
                            .load(operator.UserLogo)
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(icon)
                                    .error(icon)
                                    .circleCrop())
                            .into(this.icon);
                }

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // UserInfoActivity opens only when validLogin succeeds.
                        if (operatorInfo.validLogin(activity, true)) {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // Non-From rows get a fixed icon whose tap opens AboutActivity.
                Glide.with(activity)
                        .load(R.mipmap.icon_circle)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AboutActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            if (Validation.isBlank(item.FeedbackPicture)) {
                // Clearing the listener keeps a recycled holder from opening an earlier row's
                // picture.
                picture.setOnClickListener(null);
                picture.setVisibility(View.GONE);
            } else {
                picture.setVisibility(View.VISIBLE);
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PictureActivity.class);

                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(item.FeedbackPicture);
                        // PictureActivity receives a one-element list under "url", plus isCache
                        // set to true.
                        intent.putStringArrayListExtra("url", urls);
                        intent.putExtra("isCache", true);
                        activity.startActivity(intent);
                    }
                });

                // The margin is 0 with no text above the picture, otherwise padding5. The params
                // are reassigned only on change, which avoids a needless layout request. The cast
                // assumes a RelativeLayout parent.
                int padding = isContentEmpty ? 0 : activity.getResources().getDimensionPixelSize(R.dimen.padding5);
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) picture.getLayoutParams();
                if (layout.topMargin != padding) {
                    layout.topMargin = padding;
                    picture.setLayoutParams(layout);
                }

                Glide.with(activity)
                        .load(item.FeedbackPicture)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image))
                        .into(picture);
            }
        }
    }
}
