/*
 * Builds a banner ad with a description, a text-style creative and a container for video, using
 * the same screen-width-based height as the image banner. Once the first layout pass gives the
 * container a height, its width is set to match the video's aspect ratio. The container is also
 * registered as a click target.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.bidding.AdImageRes;

public class BannerVideoAdView extends AdView {

    public BannerVideoAdView(@NonNull Context context, float videoWidth, float videoHeight, String text, String creativeStr, @NonNull AdImageRes options) {
        super(context);
        View adView = LayoutInflater.from(context).inflate(R.layout.view_ad_native_banner_video, null);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, ConfigManager.getScreenSize(context).getWidth() * 5 / (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 32 : 64)));
        descView = adView.findViewById(R.id.view_native_ad_desc);
        videoContainer = adView.findViewById(R.id.view_native_ad_video);
        initView(adView.findViewById(R.id.view_native_ad_creative), creativeStr, false, adView.findViewById(R.id.view_native_ad_creative_layout), adView.findViewById(R.id.view_native_ad_close),
                adView.findViewById(R.id.view_native_ad_logo), adView.findViewById(R.id.view_native_ad_logo_text));
        clickViews.add(this);
        descView.setText(text);
        clickViews.add(descView);
        // The container's height is only known after layout, so the width is computed in a global
        // layout callback.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//绘制之后回调
                int videoHeight1 = videoContainer.getHeight();
                // Passes with zero height are ignored. The listener is removed on the first
                // measured pass, so the setLayoutParams call below, which triggers another layout,
                // does not run it again.
                if (videoHeight1 > 0) {
                    videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
                    if (videoWidth > 0 && videoHeight > 0) {
                        // Width keeps the video's aspect ratio at the measured height; e.g. a
                        // 1920x1080 video in a 168px-high container gives (int)(1920*168/1080) =
                        // 298px.
                        params.width = (int) (videoWidth * videoHeight1 / videoHeight);
                    } else {
                        // Without video dimensions the container becomes square, using the smaller
                        // of its width and height, or its height while the width is still zero.
                        int videoWidth1 = videoContainer.getWidth();
                        if (videoWidth1 > 0) {
                            params.width = Math.min(videoWidth1, videoHeight1);
                        } else {
                            params.width = videoHeight1;
                        }
                    }
                    videoContainer.setLayoutParams(params);
                }
            }
        });
        clickViews.add(videoContainer);
        logoView.setImageResource(options.blackRes);
    }
}
