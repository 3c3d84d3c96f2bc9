/*
 * Shows the comments on one social item as a vertical stack of inflated rows, not a recycling
 * list. initData builds the paging request from the social type and code, and
 * getPaginationDataRequest exposes it. addItems appends a page of rows and advances the page
 * number. reset clears everything and restarts at page 1. addTopItem inserts a new comment above
 * the rest. The comments list and the child views are kept in the same order, so list entry i is
 * always child i. Each row binds the avatar, name, date, rating, text, first picture and action
 * bar, and opens the detail or picture screen when tapped.
 */
package com.image.detect.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.CommentDetailActivity;
import com.image.detect.MainApplication;
import com.image.detect.PictureActivity;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.CommentRequest;
import com.image.detect.http.request.PaginationDataRequest;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListView extends LinearLayout {
    /**
     * Used for inflation, Glide loads and starting activities; sharing casts it to Activity.
     */
    private Context context;
    /**
     * The divider of the row currently at the top. It is hidden while that row is on top and shown
     * again once another row is inserted above it.
     */
    private View oldLine;
    private final List<SocialComment> comments = new ArrayList<>();
    /**
     * Null until initData runs; reset and addItems dereference it, so initData must be called
     * first.
     */
    private PaginationDataRequest<CommentRequest> paginationDataRequest;


    public CommentListView(Context context) {
        super(context);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void initData(String socialType, String socialCode) {
        CommentRequest data = new CommentRequest();
        data.socialType = socialType;
        data.socialCode = socialCode;

        paginationDataRequest = new PaginationDataRequest<>();
        paginationDataRequest.data = data;
    }

    public PaginationDataRequest<CommentRequest> getPaginationDataRequest() {
        return paginationDataRequest;
    }

    public int getCount() {
        return comments.size();
    }

    public void reset() {
        comments.clear();
        removeAllViews();

        // A reset takes a fresh time stamp and restarts page numbering at 1.
        paginationDataRequest.time = new Date();
        paginationDataRequest.page = 1;
    }

    public void addItems(List<SocialComment> data) {
        // Rows for earlier comments are already shown, so only the new tail is inflated. With 10
        // shown and a page of 5 added, rows 10 to 14 are created.
        int index = comments.size();
        comments.addAll(data);

        for (int i = index; i < comments.size(); i++) {
            addView(i);
        }
        // The page advances once per call, even when the page is empty.
        paginationDataRequest.page++;
    }

    public void addTopItem(SocialComment comment) {
        // Inserting at 0 in both the list and the layout keeps them aligned.
        comments.add(0, comment);
        addView(0);
    }

    /**
     * Inflates the row for comments[index] and inserts it at the same child index, so the comment
     * must already be in the list at that index.
     */
    private void addView(int index) {
        final SocialComment socialComment = comments.get(index);

        // Inflated with no parent; the layout params are supplied explicitly on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_linearlayout, null);
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView icon = view.findViewById(R.id.item_comment_icon);
        TextView user = view.findViewById(R.id.item_comment_user);
        TextView date = view.findViewById(R.id.item_comment_date);
        final ActionSmallBarView actionBar = view.findViewById(R.id.item_comment_action);
        SimpleRatingBar scoreBar = view.findViewById(R.id.item_comment_score);
        TextView content = view.findViewById(R.id.item_comment_content);
        ImageView picture = view.findViewById(R.id.item_comment_picture);
        View line = view.findViewById(R.id.item_comment_line);

        // With no custom logo URL, a built-in avatar chosen by CreateUserLogoIndex is loaded.
        if (Validation.isBlank(socialComment.CreateUserLogo)) {
            Glide.with(context).load(OperatorInfo.getUserLogo(socialComment.CreateUserLogoIndex))
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
        } else {
            // The placeholder and error avatar follow gender: null or 1 keeps the male image, and
            // any other value picks the female image.
            int errorId = R.drawable.user_male;
            if (socialComment.CreateUserGender != null && socialComment.CreateUserGender != 1) {
                errorId = R.drawable.user_female;
            }
            Glide.with(context).load(socialComment.CreateUserLogo)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(errorId)
                            .error(errorId)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
        }
        user.setText(socialComment.CreateUserName);
        date.setText(DataConvert.convertToTime(socialComment.CreateDate));

        // The action bar is keyed by the comment id, with the Comment social type.
        actionBar.init(socialComment.CommentId, SocialType.Comment.name(), socialComment.socialResponse);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                String appUrl = MainApplication.getResString(R.string.app_url);
                String appName = MainApplication.getResString(R.string.app_name);

                // The context must be an Activity here. The share text is the comment followed by
                // the app name and URL in full-width brackets.
                actionBar.getSocialManager().openShare((Activity) context,
                        appName,
                        socialComment.Comment + "（ " + appName + "：" + appUrl + " ）",
                        null, null);
            }
        });
        actionBar.setOnCommentListener(new OnActionListener() {
            @Override
            public void onAction() {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("comment", socialComment);
                // NEW_TASK allows startActivity to work even if the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        scoreBar.setRating(socialComment.Score);
        content.setText(socialComment.Comment);

        // Only the first picture is shown as a thumbnail, but tapping it passes every picture URL
        // to the picture screen.
        if (socialComment.Pictures != null && !socialComment.Pictures.isEmpty()) {
            picture.setVisibility(VISIBLE);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureActivity.class);

                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < socialComment.Pictures.size(); i++) {
                        paths.add(socialComment.Pictures.get(i).PictureUrl);
                    }
                    intent.putStringArrayListExtra("url", paths);
                    intent.putExtra("isCache", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            Glide.with(context).load(socialComment.Pictures.get(0).PictureUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(picture);
        } else {
            // With no pictures, the thumbnail is hidden and has no click handler.
            picture.setOnClickListener(null);
            picture.setVisibility(GONE);
        }

        // Only a row inserted at index 0 changes dividers. Its own line is hidden, and the
        // previous top row's line is shown again. For example, addTopItem on a list whose top row
        // is A hides the new row's line and restores A's line.
        if (index == 0) {
            if (oldLine != null) {
                oldLine.setVisibility(VISIBLE);
            }
            line.setVisibility(GONE);
            oldLine = line;
        }

        // Tapping anywhere on the row opens the same detail screen as the comment action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("comment", socialComment);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
