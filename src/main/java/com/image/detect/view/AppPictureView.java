/*
 * Shows app screenshots in a horizontally scrolling row and opens PictureActivity on the tapped
 * one. init(pictures) clears the row and the urls list. For each picture it then records the URL
 * and adds a fixed-width ImageView whose height follows the image. Every click sends the full urls
 * list plus the tapped position, so the viewer starts at that picture with all the others
 * available.
 */
package com.image.detect.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.PictureActivity;
import com.image.detect.R;
import com.image.detect.model.app.AppPicture;

import java.util.ArrayList;
import java.util.List;

public class AppPictureView extends HorizontalScrollView {
    private Context context;
    private LinearLayout root;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams lastParams;
    /**
     * URLs in display order, shared by every click handler; rebuilt on each init so positions
     * match the current row.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    public AppPictureView(Context context) {
        super(context);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Width comes from icon_size13 and height wraps the image. Every icon but the last gets a
     * right margin, so no gap trails the row.
     */
    private void init(Context target) {
        context = target;
        int size = getResources().getDimensionPixelSize(R.dimen.icon_size13);
        params = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding8);
        lastParams = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);

        root = new LinearLayout(context);
        addView(root);
    }

    public void init(List<AppPicture> pictures) {
        root.removeAllViews();
        urls.clear();

        ImageView view;
        // With an empty list lastIndex is -1 and nothing is added.
        int lastIndex = pictures.size() - 1;
        for (int index = 0; index < pictures.size(); index++) {
            AppPicture picture = pictures.get(index);
            urls.add(picture.PictureUrl);

            view = new ImageView(context);
            if (index == lastIndex) {
                root.addView(view, lastParams);
            } else {
                root.addView(view, params);
            }

            // A copy of the loop index for the click handler, since index itself keeps changing;
            // the third picture sends 2.
            int finalIndex = index;
            // Lets the wrap-content height follow the image's aspect ratio at the fixed width.
            view.setAdjustViewBounds(true);
            Glide.with(context).load(picture.PictureUrl).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_vertical_image).error(R.drawable.default_vertical_image).skipMemoryCache(true)).into(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureActivity.class);
                    intent.putStringArrayListExtra("url", urls);
                    intent.putExtra("index", finalIndex);
                    intent.putExtra("isCache", true);
                    // Added so startActivity also works when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
