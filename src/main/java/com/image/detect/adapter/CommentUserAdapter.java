/*
 * Lists comments filtered only by a social type given at construction. Rows use the same layout
 * and binding as the per-target comment list: avatar, author, time, action bar, score, text and
 * first picture. The caller pages through results with reset, getPaginationDataRequest and
 * addItems. It decides what a row tap does by registering an OnItemValueClickListener, while the
 * action bar still shares the comment or opens its detail screen on its own. The picture here is
 * only a thumbnail with no tap handler.
 */
package com.image.detect.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.CommentDetailActivity;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.CommentUserRequest;
import com.image.detect.http.request.PaginationDataRequest;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;
import com.image.detect.validation.Validation;
import com.image.detect.view.ActionSmallBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentUserAdapter extends RecyclerView.Adapter<CommentUserAdapter.ViewHolder> {

    // Field
    private final FragmentActivity activity;
    /**
     * Optional and replaceable at any time; the row click reads this field when tapped, not when
     * bound, so a listener set after binding still takes effect.
     */
    private OnItemValueClickListener<SocialComment> onItemClickListener;
    private final List<SocialComment> comments = new ArrayList<>();
    private final PaginationDataRequest<CommentUserRequest> paginationDataRequest;


    /**
     * Constructor
     */
    public CommentUserAdapter(FragmentActivity activity, String socialType) {
        this.activity = activity;

        CommentUserRequest request = new CommentUserRequest();
        // Only the type is set on the request; unlike the per-target comment list, no target code
        // is given.
        request.socialType = socialType;

        this.paginationDataRequest = new PaginationDataRequest<>();
        this.paginationDataRequest.data = request;
    }


    // Get
    public PaginationDataRequest<CommentUserRequest> getPaginationDataRequest() {
        return this.paginationDataRequest;
    }


    // Listener
    public void setOnItemClickListener(OnItemValueClickListener<SocialComment> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    // Reset
    public void reset() {
        // Restarts paging at page 1 with a fresh timestamp and empties the rows, so the next fetch
        // built from the request asks for page 1.
        this.paginationDataRequest.time = new Date();
        this.paginationDataRequest.page = 1;
        this.comments.clear();
        this.notifyDataSetChanged();
    }


    // Add
    public void addItems(List<SocialComment> items) {
        // Appends after the current rows and advances the page: after reset, a first batch of 20
        // fills positions 0 to 19 and leaves page at 2.
        int start = this.comments.size();
        this.comments.addAll(items);
        this.paginationDataRequest.page++;
        this.notifyItemRangeInserted(start, items.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.init(comments.get(position));
    }


    @Override
    public int getItemCount() {
        return this.comments.size();
    }


    @Override
    public long getItemId(int postion) {
        // The position doubles as the id, so ids are not tied to particular comments.
        return postion;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView icon;
        TextView user;
        TextView date;
        ActionSmallBarView actionBar;
        SimpleRatingBar score;
        TextView comment;
        ImageView picture;


        ViewHolder(View view) {
            super(view);

            this.view = view;

            icon = (ImageView) view.findViewById(R.id.item_comment_icon);
            user = (TextView) view.findViewById(R.id.item_comment_user);
            date = (TextView) view.findViewById(R.id.item_comment_date);
            actionBar = (ActionSmallBarView) view.findViewById(R.id.item_comment_action);
            score = (SimpleRatingBar) view.findViewById(R.id.item_comment_score);
            comment = (TextView) view.findViewById(R.id.item_comment_content);
            picture = (ImageView) view.findViewById(R.id.item_comment_picture);
        }


        // 初始化
        void init(final SocialComment item) {
            // set icon
            if (Validation.isBlank(item.CreateUserLogo)) {
                // Without an uploaded logo, the avatar comes from OperatorInfo.getUserLogo by
                // CreateUserLogoIndex, and the gender-based placeholder and circle crop below are
                // not applied.
                Glide.with(activity)
                        .load(OperatorInfo.getUserLogo(item.CreateUserLogoIndex))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            } else {
                // Null or 1 gives the male default and anything else the female one, used as both
                // placeholder and error image for the uploaded logo.
                int default_logo = item.CreateUserGender == null || item.CreateUserGender.intValue() == 1 ? R.drawable.user_male : R.drawable.user_female;
                Glide.with(activity)
                        .load(item.CreateUserLogo)
                        .apply(new RequestOptions().dontAnimate().placeholder(default_logo).error(default_logo).circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }

            user.setText(item.CreateUserName);
            date.setText(DataConvert.convertToTime(item.CreateDate));
            // Binds the bar to this comment's id under the Comment type, not to the list's filter
            // type.
            actionBar.init(item.CommentId, SocialType.Comment.name(), item.socialResponse);

            // share
            actionBar.setOnShareListener(new OnActionListener() {
                @Override
                public void onAction() {
                    String appUrl = MainApplication.getResString(R.string.app_url);
                    String appName = MainApplication.getResString(R.string.app_name);
                    // Appends the app name and URL to the comment in full-width parentheses, for
                    // example "Nice（ A：u ）".
                    actionBar.getSocialManager().openShare(activity, appName, item.Comment + "（ " + appName + "：" + appUrl + " ）", null, null);
                }
            });

            // comment
            actionBar.setOnCommentListener(new OnActionListener() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(activity, CommentDetailActivity.class);
                    intent.putExtra("comment", item);
                    activity.startActivity(intent);
                }
            });

            // content
            score.setRating(item.Score);
            comment.setText(item.Comment);

            // Null and empty picture lists both hide the picture view; a non-empty list shows only
            // its first entry.
            if (item.Pictures != null && !item.Pictures.isEmpty()) {
                picture.setVisibility(View.VISIBLE);

                // set picture
                Glide.with(activity)
                        .load(item.Pictures.get(0).PictureUrl)
                        .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(picture);
            } else {
                // Only visibility is reset here, because this adapter never sets a click listener
                // on the picture.
                picture.setVisibility(View.GONE);
            }

            // item click
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a row tap does nothing; a registered one
                    // receives the comment captured at this bind.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

}
