/*
 * Builds a banner ad with a description, an optional icon and a text-style creative (fill off), at
 * a fixed height derived from the screen width. The constructor inflates the layout, hands the
 * shared views to initView and registers the click targets. The icon is bound immediately, and
 * again through loadNetData when the network returns while the view is attached.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;

public class BannerImageAdView extends AdView {
    public ImageView iconView;
    private final AdImage icon;

    public BannerImageAdView(@NonNull Context context, AdImage icon, String text, String creativeStr, @NonNull AdImageRes options) {
        super(context);
        this.icon = icon;
        View adView = LayoutInflater.from(context).inflate(R.layout.view_ad_native_banner_image, null);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, getAdHeight(context)));
        descView = adView.findViewById(R.id.view_native_ad_desc);
        iconView = adView.findViewById(R.id.view_native_ad_icon);
        initView(adView.findViewById(R.id.view_native_ad_creative), creativeStr, false, adView.findViewById(R.id.view_native_ad_creative_layout), adView.findViewById(R.id.view_native_ad_close),
                adView.findViewById(R.id.view_native_ad_logo), adView.findViewById(R.id.view_native_ad_logo_text));
        clickViews.add(this);
        descView.setText(text);
        clickViews.add(descView);
        // A null icon hides the icon view and leaves it out of clickViews.
        if (icon == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            loadIcon();
            clickViews.add(iconView);
        }
        logoView.setImageResource(options.blackRes);
    }

    @Override
    protected void loadNetData() {
        loadIcon();
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView);
        }
    }

    /**
     * Height is 5/32 of the screen width in portrait and 5/64 otherwise, using integer division;
     * e.g. a 1080px-wide portrait screen gives 5400/32 = 168px.
     */
    public static int getAdHeight(Context context) {
        return ConfigManager.getScreenSize(context).getWidth() * 5 / (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 32 : 64);
    }

    /**
     * The icon fits the banner height minus padding5 above and below.
     */
    public static int getIconHeight(Context context) {
        return getAdHeight(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.padding5);
    }
}
