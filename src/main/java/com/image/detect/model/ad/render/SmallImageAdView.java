/*
 * Builds a compact native ad card with a description, one optional image, and the logo and app
 * info rows. It registers the card, the description and, when present, the image as click targets.
 * The image is bound during construction and again from loadNetData.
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

import com.image.detect.R;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.view.extend.LinkTextView;

public class SmallImageAdView extends AdView {

    public ImageView imageView;
    /**
     * A null image hides the image view and makes every load call do nothing.
     */
    private final AdImage image;

    public SmallImageAdView(Context context, AdImage image, String desc, String creative, AdImageRes adRes, AppInfo appInfo) {
        super(context);

        this.image = image;

        // The layout is inflated without a parent, so its full width and content height come from
        // the FrameLayout params passed to addView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_small_image, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        descView = view.findViewById(R.id.view_native_ad_desc);

        imageView = view.findViewById(R.id.view_native_ad_image);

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

        if (image == null) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            loadImage();

            clickViews.add(imageView);
        }

        this.logoView.setImageResource(adRes.blackRes);

        LinkTextView appInfoView = view.findViewById(R.id.view_native_ad_app_info);
        setAppInfoView(appInfoView, appInfo, context.getColor(R.color.text_light));
    }

    @Override
    protected void loadNetData() {
        // Rebinds the single image, if there is one.
        loadImage();
    }

    private void loadImage() {
        if (image != null) {
            image.bindImage(context, imageView);
        }
    }

    /**
     * Returns the native_ad_small dimension resource in pixels.
     */
    public static int getImageHieght(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.native_ad_small);
    }
}
