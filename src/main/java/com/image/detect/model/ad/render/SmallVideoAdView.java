/*
 * Builds a compact native video ad card with a description and a video container. The container's
 * width is fixed on the first layout pass that gives it a height. The constructor registers the
 * card, the description and the container as click targets. The sizing listener runs during later
 * layout passes, so the container's params change after construction returns.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.view.extend.LinkTextView;

public class SmallVideoAdView extends AdView {

    public SmallVideoAdView(Context context, float width, float height, String desc, String creative, AdImageRes adRes, AppInfo appInfo) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_small_video, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        descView = view.findViewById(R.id.view_native_ad_desc);

        videoContainer = view.findViewById(R.id.view_native_ad_video);

        TextView creativeView = view.findViewById(R.id.view_native_ad_creative);
        LinearLayout creativeLayout = view.findViewById(R.id.view_native_ad_creative_layout);
        ImageView closeView = view.findViewById(R.id.view_native_ad_close);
        ImageView logoView = view.findViewById(R.id.view_native_ad_logo);
        TextView logoTextView = view.findViewById(R.id.view_native_ad_logo_text);
        initView(creativeView, creative, creativeLayout, closeView, logoView, logoTextView);

        clickViews.add(this);

        // The description is always set and registered as clickable, even when blank.
        descView.setText(desc);
        clickViews.add(descView);

        // Once laid out, size the video container's width from its height and the video's aspect ratio
        videoContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A zero height means layout has not sized the container yet, so the
                        // listener stays registered and tries again on the next pass.
                        int videoHeight = videoContainer.getHeight();
                        if (videoHeight > 0) {
                            // The listener is removed before the params change, so the relayout
                            // that setLayoutParams triggers does not resize the container again.
                            videoContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
                            if (width > 0 && height > 0) {
                                // For example, a laid-out height of 200 with a 1280x720 video
                                // gives (int) (200 * 1280 / 720f) = 355.
                                params.width = (int) (videoHeight * width / height);
                            } else {
                                // Without a video size, the container becomes square at its height
                                // but no wider than its current width.
                                int videoWidth = videoContainer.getWidth();
                                if (videoWidth > 0) {
                                    params.width = Math.min(videoWidth, videoHeight);
                                } else {
                                    // If the width is not known yet, the container falls back to a
                                    // square of its height.
                                    params.width = videoHeight;
                                }
                            }
                            videoContainer.setLayoutParams(params);
                        }
                    }
                });
        clickViews.add(videoContainer);

        this.logoView.setImageResource(adRes.blackRes);

        LinkTextView appInfoView = view.findViewById(R.id.view_native_ad_app_info);
        setAppInfoView(appInfoView, appInfo, context.getColor(R.color.text_light));
    }
}
