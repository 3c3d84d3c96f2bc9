/*
 * Zoomable image page that loads one URL through Glide, with a progress indicator and a retry
 * button. The constructor only stores the activity, URL and request options. initView inflates the
 * layout once, sets up the PhotoView and starts the first load, and the refresh button repeats
 * that load. A failed load shows a toast and the refresh button, while a finished one hides the
 * progress and the button.
 */
package com.image.detect.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

public class PictureView extends LinearLayout {

    private final FragmentActivity activity;
    private final String url;
    private final RequestOptions requestOptions;
    private ProgressView progress;
    private PhotoView picture;
    private ImageView refresh;
    private boolean isInit = false;

    /**
     * No views are created here; they appear on the first initView call.
     */
    public PictureView(FragmentActivity activity, String url, RequestOptions requestOptions) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.requestOptions = requestOptions;
    }

    public void initView() {
        // Later calls return at once, so the layout is inflated and the first load started only
        // once.
        if (isInit)
            return;
        isInit = true;

        View root = LayoutInflater.from(activity).inflate(R.layout.item_picture, null);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = root.findViewById(R.id.item_picture_progress);

        picture = root.findViewById(R.id.item_picture);
        // Turns on the PhotoView zoom gestures and rotation, with zoom capped at 3x.
        picture.enable();
        picture.enableRotate();
        picture.setMaxScale(3);

        refresh = root.findViewById(R.id.item_picture_refresh);
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPicture();
            }
        });

        initPicture();
    }

    private void initPicture() {
        // Needs the views created by initView; before that it does nothing.
        if (isInit) {
            // The retry button stays hidden while a load runs and is shown again only on failure.
            refresh.setVisibility(View.GONE);
            // A blank URL starts no load, leaving the view with no image and no progress.
            if (!Validation.isBlank(url)) {
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                Glide.with(activity)
                        .load(Uri.parse(url))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progress.hideProgress();
                                ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                                refresh.setVisibility(View.VISIBLE);
                                // Returning false in both callbacks lets Glide go on updating the
                                // target itself, so the listener only switches the progress and
                                // retry overlays.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progress.hideProgress();
                                refresh.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(picture);
            }
        }
    }
}
