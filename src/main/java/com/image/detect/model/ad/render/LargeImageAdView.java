/*
 * Builds a full-width native ad card with an optional name row and round icon, a description, an
 * app info line, a large image and a filled creative button. The constructor inflates the layout,
 * fills each part, hides the empty ones and registers only the shown parts in clickViews. The
 * large image is bound on first attach through init and again from loadNetData; the icon is bound
 * in the constructor and again on network return. When app info text exists, a brightness region
 * covering it goes along with the image load, and the result switches the app info text color.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.model.ad.bidding.ColorBrightness;
import com.image.detect.model.ad.bidding.ColorBrightnessOptions;
import com.image.detect.model.app.AppManager;
import com.image.detect.validation.Validation;

public class LargeImageAdView extends AdView {
    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;
    public ImageView imageView;

    private final AdImage icon;
    private final AdImage image;
    private ColorBrightnessOptions colorBrightnessOptions;

    public LargeImageAdView(@NonNull Context context, AdImage image, AdImage icon, String name, String text, String creativeStr, @NonNull AdImageRes options, AppInfo appInfo) {
        super(context);
        this.image = image;
        this.icon = icon;
        View adView = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_image, null);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iconLayout = adView.findViewById(R.id.view_native_ad_icon_layout);
        iconView = adView.findViewById(R.id.view_native_ad_icon);
        nameView = adView.findViewById(R.id.view_native_ad_name);
        descView = adView.findViewById(R.id.view_native_ad_desc);
        imageView = adView.findViewById(R.id.view_native_ad_image);
        initView(adView.findViewById(R.id.view_native_ad_creative), creativeStr, adView.findViewById(R.id.view_native_ad_creative_layout), adView.findViewById(R.id.view_native_ad_close),
                adView.findViewById(R.id.view_native_ad_logo), adView.findViewById(R.id.view_native_ad_logo_text));
        clickViews.add(this);
        // A blank name hides the whole icon row, including the icon, even if an icon was supplied.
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
        // A blank description is hidden and not added to clickViews.
        if (Validation.isBlank(text)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(text);
            clickViews.add(descView);
        }
        setAppInfoView(adView.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_app_info));
        if (image == null) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            // The interaction container is taken only when there is an image, so canInteraction
            // stays false for ads without one.
            interactionContainer = adView.findViewById(R.id.view_native_ad_interaction_container);
            interactionWidth = getImageWidth(context);
            // Height follows the image's aspect ratio at the card's image width; e.g. a width of
            // 1000px and a 1200x628 image give 1000*628/1200 = 523px, which also becomes the image
            // view's minimum height. Without both dimensions the brightness options get a null
            // height.
            if (image.width > 0 && image.height > 0) {
                interactionHeight = interactionWidth * image.height / image.width;
                colorBrightnessOptions = getColorBrightnessOptions(context, interactionWidth, interactionHeight, appInfo);
                imageView.setMinimumHeight(interactionHeight);
            } else {
                colorBrightnessOptions = getColorBrightnessOptions(context, interactionWidth, null, appInfo);
            }
            if (colorBrightnessOptions != null) {
                colorBrightnessOptions.onCompleteListener = new OnCompleteListener<double[]>() {
                    @Override
                    public void onComplete(double[] data) {
                        // Only a single-value result is used: below 153 passes true to setTextDark
                        // (fixed white), and 153 or more passes false (fixed gray).
                        if (data.length == 1) {
                            setTextDark(data[0] < 153);
                        }
                    }
                };
            }
            clickViews.add(imageView);
        }
        logoView.setImageResource(options.blackRes);
    }

    @Override
    protected void init() {
        loadImage();
    }

    @Override
    protected void loadNetData() {
        loadImage();
        loadIcon();
    }

    private void loadImage() {
        if (image != null) {
            image.bindImage(context, imageView, colorBrightnessOptions);
        }
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    /**
     * Icons use the shared AdImage options with a circular crop.
     */
    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions().circleCrop();
    }

    public static int getAdWidth(Context context) {
        return ConfigManager.getScreenSize(context).getWidth();
    }

    public static int getIconHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.icon_size5);
    }

    /**
     * Screen width minus padding9 on each side.
     */
    public static int getImageWidth(Context context) {
        return getAdWidth(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.padding9);
    }

    /**
     * Returns null when appInfo is null or its text is empty, so no brightness sampling is
     * requested; otherwise it describes one region over the app info text.
     */
    public static ColorBrightnessOptions getColorBrightnessOptions(@NonNull Context context, Integer width, Integer height, AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        SpannableStringBuilder builder = appInfo.getSpannableString(context);
        if (builder.length() > 0) {
            ColorBrightnessOptions options = new ColorBrightnessOptions();
            options.targetWidth = width;
            options.targetHeight = height;
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding1);
            ColorBrightness colorBrightness = new ColorBrightness();
            colorBrightness.left = padding;
            colorBrightness.top = 0;
            // The text is measured at the same large or normal dp size that setAppInfoView
            // applies, wrapped to the width less padding1 on each side. The width is unboxed here,
            // so it must not be null.
            TextPaint textPaint = new TextPaint();
            if (AppManager.getInstance().isAdLargeView()) {
                textPaint.setTextSize(ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdAppInfoLargeSize));
            } else {
                textPaint.setTextSize(ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdAppInfoSize));
            }
            StaticLayout layout = new StaticLayout(builder, textPaint, width - 2 * padding, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            // The region starts padding1 in from the left at the top edge. It spans the rounded-up
            // width of the first line and the full height of all the lines.
            colorBrightness.width = (int) Math.ceil(layout.getLineWidth(0));
            colorBrightness.height = layout.getHeight();
            options.colorBrightnesses.add(colorBrightness);
            return options;
        }
        return null;
    }
}
