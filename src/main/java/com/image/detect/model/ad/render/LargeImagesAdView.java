/*
 * Builds a native ad card from an inflated layout with an optional name row and round icon, an
 * optional description, and up to three images in a row. Each part that is shown is registered in
 * the inherited clickViews list. The constructor picks which image slots appear from the list
 * size, shares one per-image width across them, and sets each slot's minimum height from that
 * image's aspect ratio. The chosen AdImage objects are kept in image1..image3 so that init and
 * loadNetData can bind them later. The icon is bound during construction and again in loadNetData.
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
import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.LinkTextView;

import java.util.List;

public class LargeImagesAdView extends AdView {

    /**
     * Icon shown beside the name; null hides the icon view and makes loadIcon do nothing.
     */
    private final AdImage icon;
    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    private AdImage image1;
    private AdImage image2;
    private AdImage image3;

    public LargeImagesAdView(Context context, List<AdImage> list, AdImage icon, String name, String desc, String creative, AdImageRes adRes, AppInfo appInfo) {
        super(context);

        this.icon = icon;

        // The layout is inflated without a parent, so its full width and content height come from
        // the FrameLayout params passed to addView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_images, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iconLayout = view.findViewById(R.id.view_native_ad_icon_layout);
        iconView = view.findViewById(R.id.view_native_ad_icon);
        nameView = view.findViewById(R.id.view_native_ad_name);

        descView = view.findViewById(R.id.view_native_ad_desc);

        imageView1 = view.findViewById(R.id.view_native_ad_image1);
        imageView2 = view.findViewById(R.id.view_native_ad_image2);
        imageView3 = view.findViewById(R.id.view_native_ad_image3);

        TextView creativeView = view.findViewById(R.id.view_native_ad_creative);
        LinearLayout creativeLayout = view.findViewById(R.id.view_native_ad_creative_layout);
        ImageView closeView = view.findViewById(R.id.view_native_ad_close);
        ImageView logoView = view.findViewById(R.id.view_native_ad_logo);
        TextView logoTextView = view.findViewById(R.id.view_native_ad_logo_text);
        initView(creativeView, creative, creativeLayout, closeView, logoView, logoTextView);

        // The whole card is clickable, and the parts below are added only when shown, so hidden
        // views are never registered.
        clickViews.add(this);

        if (Validation.isBlank(name)) {
            iconLayout.setVisibility(GONE);
        } else {
            iconLayout.setVisibility(VISIBLE);
            nameView.setText(name);

            clickViews.add(iconLayout);
            clickViews.add(nameView);

            // The icon is checked only when a name exists; a blank name hides the whole row, icon
            // included.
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

        int size = list.size();
        // Three or more images fill all three slots; entries past the third are ignored.
        if (size >= 3) {
            imageView1.setVisibility(VISIBLE);
            imageView2.setVisibility(VISIBLE);
            imageView3.setVisibility(VISIBLE);

            image1 = list.get(0);
            image2 = list.get(1);
            image3 = list.get(2);

            clickViews.add(imageView1);
            clickViews.add(imageView2);
            clickViews.add(imageView3);

            // Three images leave two gaps of item padding. For example, a total of 1000 with
            // padding 8 gives (1000 - 16) / 3 = 328 px each, truncated by integer division.
            int imageWidth = (getImageTotalWidth(context) - (getImageItemPadding(context) * 2)) / 3;
            initImageSize(imageView1, image1, imageWidth);
            initImageSize(imageView2, image2, imageWidth);
            initImageSize(imageView3, image3, imageWidth);
        } else if (size == 2) {
            imageView1.setVisibility(VISIBLE);
            imageView2.setVisibility(GONE);
            imageView3.setVisibility(VISIBLE);

            image1 = list.get(0);
            image3 = list.get(1);

            clickViews.add(imageView1);
            clickViews.add(imageView3);

            int imageWidth = (getImageTotalWidth(context) - getImageItemPadding(context)) / 2;
            initImageSize(imageView1, image1, imageWidth);
            initImageSize(imageView3, image3, imageWidth);
        } else if (size == 1) {
            imageView1.setVisibility(GONE);
            imageView2.setVisibility(VISIBLE);
            imageView3.setVisibility(GONE);

            image2 = list.get(0);

            clickViews.add(imageView2);

            int imageWidth = getImageTotalWidth(context);
            initImageSize(imageView2, image2, imageWidth);
        } else {
            imageView1.setVisibility(GONE);
            imageView2.setVisibility(GONE);
            imageView3.setVisibility(GONE);
        }

        // Sets the black logo variant from adRes on the inherited logoView field.
        this.logoView.setImageResource(adRes.blackRes);

        LinkTextView appInfoView = view.findViewById(R.id.view_native_ad_app_info);
        setAppInfoView(appInfoView, appInfo, context.getColor(R.color.text_light));
    }

    /**
     * Sets only a minimum height: width times the image's height over its width. For example,
     * width 328 for a 640x480 image gives 328 * 480 / 640 = 246. A zero or negative dimension
     * leaves the height to the content.
     */
    private void initImageSize(ImageView imageView, AdImage adImage, int width) {
        if (adImage.width > 0 && adImage.height > 0) {
            int height = width * adImage.height / adImage.width;
            imageView.setMinimumHeight(height);
        }
    }

    /**
     * Binds the stored images to their slots; slots the list size left null are skipped.
     */
    @Override
    protected void init() {
        loadImage1();
        loadImage2();
        loadImage3();
    }

    /**
     * Rebinds all images and also the icon, which init leaves to the constructor.
     */
    @Override
    protected void loadNetData() {
        loadImage1();
        loadImage2();
        loadImage3();
        loadIcon();
    }

    private void loadImage1() {
        if (image1 != null) {
            image1.bindImage(context, imageView1);
        }
    }

    private void loadImage2() {
        if (image2 != null) {
            image2.bindImage(context, imageView2);
        }
    }

    private void loadImage3() {
        if (image3 != null) {
            image3.bindImage(context, imageView3);
        }
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    /**
     * Uses the shared AdImage options with a circular crop, so the icon renders round.
     */
    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions()
                .circleCrop();
    }

    public static int getImageItemPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.padding1);
    }

    /**
     * Screen width less padding9 on each side; the constructor divides this among the visible
     * images.
     */
    public static int getImageTotalWidth(Context context) {
        int screenWidth = ConfigManager.getScreenSize(context).getWidth();
        return screenWidth - context.getResources().getDimensionPixelSize(R.dimen.padding9) * 2;
    }
}
