/*
 * Builds a native video ad card with an optional name row and round icon, an optional description
 * and a video container, registering each shown part in the inherited clickViews list. The
 * constructor derives the inherited interaction width and height from a shared image width and the
 * video's aspect ratio. When the video size is known, it applies that height to the container.
 * Only the icon is loaded here, and loadNetData rebinds just the icon.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.LinkTextView;

public class LargeVideoAdView extends AdView {

    /**
     * A null icon hides the icon view and makes loadIcon do nothing.
     */
    private final AdImage icon;
    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;

    public LargeVideoAdView(Context context, float width, float height, AdImage icon, String name, String desc, String creative, AdImageRes adRes, AppInfo appInfo) {
        super(context);

        this.icon = icon;

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_video, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iconLayout = view.findViewById(R.id.view_native_ad_icon_layout);
        iconView = view.findViewById(R.id.view_native_ad_icon);
        nameView = view.findViewById(R.id.view_native_ad_name);

        descView = view.findViewById(R.id.view_native_ad_desc);

        videoContainer = view.findViewById(R.id.view_native_ad_video);

        interactionContainer = view.findViewById(R.id.view_native_ad_interaction_container);

        TextView creativeView = view.findViewById(R.id.view_native_ad_creative);
        LinearLayout creativeLayout = view.findViewById(R.id.view_native_ad_creative_layout);
        ImageView closeView = view.findViewById(R.id.view_native_ad_close);
        ImageView logoView = view.findViewById(R.id.view_native_ad_logo);
        TextView logoTextView = view.findViewById(R.id.view_native_ad_logo_text);
        initView(creativeView, creative, creativeLayout, closeView, logoView, logoTextView);

        clickViews.add(this);

        // A blank name hides the whole name row, so the icon is checked only when a name exists.
        if (Validation.isBlank(name)) {
            iconLayout.setVisibility(GONE);
        } else {
            iconLayout.setVisibility(VISIBLE);
            nameView.setText(name);

            clickViews.add(iconLayout);
            clickViews.add(nameView);

            if (icon == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                loadIcon();

                clickViews.add(iconView);
            }
        }

        if (Validation.isBlank(desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(desc);
            clickViews.add(descView);
        }

        // The height follows the video's aspect ratio at this width. For example, width 1000 with
        // a 1280x720 video gives (int) (1000 * 720 / 1280f) = 562.
        interactionWidth = LargeImageAdView.getImageWidth(context);
        if (width > 0 && height > 0) {
            interactionHeight = (int) (interactionWidth * height / width);
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = interactionHeight;
            videoContainer.setLayoutParams(params);
        } else {
            interactionHeight = interactionWidth * 9 / 16;
        }
        // The container is clickable whether or not the video size was known.
        clickViews.add(videoContainer);

        this.logoView.setImageResource(adRes.blackRes);

        LinkTextView appInfoView = view.findViewById(R.id.view_native_ad_app_info);
        setAppInfoView(appInfoView, appInfo, context.getColor(R.color.text_app_info));
    }

    @Override
    protected void loadNetData() {
        loadIcon();
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions()
                .circleCrop();
    }
}
