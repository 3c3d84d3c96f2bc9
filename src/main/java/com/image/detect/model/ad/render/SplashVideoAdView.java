/*
 * Builds a full-screen splash ad for video, sizing the video container to the video's aspect ratio
 * and optionally showing a blurred cover image behind it. The constructor inflates the layout,
 * wires the skip, logo, animation and app-info views through SplashAdView.initView, and registers
 * the click views. It computes the interaction area from the real screen size. A one-time layout
 * listener sets the container height once its width is known. The cover image is bound only when
 * it exists and its ratio differs from the video and screen sizes. In that case the skip button
 * background is chosen from the measured brightness of the region described by
 * getColorBrightnessOptions.
 */
package com.image.detect.model.ad.render;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.AdImageRes;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.model.ad.bidding.ColorBrightness;
import com.image.detect.model.ad.bidding.ColorBrightnessOptions;
import com.image.detect.model.app.AppManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SplashVideoAdView extends SplashAdView {

    public SplashVideoAdView(FragmentActivity context, float videoWidth, float videoHeight,
                             AdImage adImage, AdImageRes res, AppInfo appInfo) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ad_native_splash_video, null);
        addView(rootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // videoContainer is an inherited field, assigned before the layout listener below reads
        // its size.
        videoContainer = rootView.findViewById(R.id.view_native_ad_video);
        ImageView adImageView = rootView.findViewById(R.id.view_native_ad_cover_image);
        interactionLayout = rootView.findViewById(R.id.view_native_ad_interaction_layout);
        interactionContainer = rootView.findViewById(R.id.view_native_ad_interaction_container);
        initView(
                rootView.findViewById(R.id.view_native_ad_shake_anim),
                rootView.findViewById(R.id.view_native_ad_click_anim),
                rootView.findViewById(R.id.view_native_ad_interaction_text),
                rootView.findViewById(R.id.view_native_ad_skip),
                rootView.findViewById(R.id.view_native_ad_logo),
                rootView.findViewById(R.id.view_native_ad_logo_text)
        );
        setAppInfoView(rootView.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_fixed_white));
        // Taps on the info block, the interaction layout and the animation view are all handled as
        // ad clicks through the inherited clickViews list.
        clickViews.add(rootView.findViewById(R.id.view_native_ad_info));
        clickViews.add(interactionLayout);
        clickViews.add(rootView.findViewById(R.id.view_native_ad_anim));
        Size screenSize = ConfigManager.getScreenRealSize(context);
        int width = screenSize.getWidth();
        int height = screenSize.getHeight();
        // The interaction area is at least a quarter of the real screen height; for example, a
        // 2400 px tall screen gives 600 px.
        interactionLayout.setMinimumHeight(height / 4);
        // Sum the horizontal padding of every ancestor of the interaction container
        ViewParent parent = interactionContainer.getParent();
        int parentPadding = 0;
        // The walk ends at the first parent that is not a View, which during construction is the
        // null parent of this view. For example, 16 px of padding on each side of two ancestors
        // adds 64, so a 1080 px screen gives an interactionWidth of 1016.
        for (; parent instanceof View; parent = parent.getParent()) {
            View parentView = (View) parent;
            parentPadding += parentView.getPaddingLeft() + parentView.getPaddingRight();
        }
        interactionWidth = width - parentPadding;
        // Both dimensions must be positive, which rules out division by zero in the height
        // formula; otherwise the container keeps its layout size.
        if (videoWidth > 0 && videoHeight > 0) {
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = videoContainer.getWidth();
                    // The width is zero until the first layout pass, so the listener waits for a
                    // real width. It then removes itself, since setLayoutParams starts another
                    // layout and would otherwise resize again on every pass.
                    if (width > 0) {
                        videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                        // For example, a 1080 px wide container and a 1280×720 video give 1080 ×
                        // 720 / 1280 = 607.5, truncated to 607.
                        layoutParams.height = (int) (width * videoHeight / videoWidth);
                        videoContainer.setLayoutParams(layoutParams);
                    }
                }
            });
        }
        // With no cover image, or one whose ratio check against the video and screen sizes passes,
        // the cover view is hidden and no brightness measurement is made.
        if (adImage == null || adImage.isSameRatio(videoWidth, videoHeight,
                width, height)) {
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            ColorBrightnessOptions cbo = getColorBrightnessOptions(context);
            cbo.onCompleteListener = new OnCompleteListener<double[]>() {
                @Override
                public void onComplete(double[] brightness) {
                    // A value below 51 selects ad_button; a value of 51 or more selects
                    // ad_button_black. Only the first entry is read, matching the single region
                    // that getColorBrightnessOptions adds.
                    if (brightness[0] < 51) {
                        skipView.setBackgroundResource(R.drawable.ad_button);
                    } else {
                        skipView.setBackgroundResource(R.drawable.ad_button_black);
                    }
                }
            };
            adImage.bindImage(context, adImageView,
                    getImageRequestOptions(),
                    cbo);
        }
        // The logo resource comes from the AdImageRes passed in and goes into the logoView set up
        // by initView.
        logoView.setImageResource(res.res);
    }

    /**
     * Adds a Glide BlurTransformation with radius 25 and sampling 10 on top of AdImage's shared
     * image options.
     */
    public static RequestOptions getImageRequestOptions() {
        return AdImage.getImageOptions()
                .transform(new BlurTransformation(25, 10));
    }

    /**
     * Gives the skip button's screen rectangle, so its brightness can be read on an image scaled
     * to the real screen size. Width is the measured text of the skip string plus " 5S", with
     * padding8 on both sides. Height is the font's bottom minus top, plus twice padding5.
     */
    public static ColorBrightnessOptions getColorBrightnessOptions(Activity context) {
        ColorBrightnessOptions cbo = new ColorBrightnessOptions();
        Size screenSize = ConfigManager.getScreenRealSize(context);
        cbo.targetWidth = screenSize.getWidth();
        cbo.targetHeight = screenSize.getHeight();
        Resources resources = context.getResources();
        int verticalPadding = resources.getDimensionPixelSize(R.dimen.padding5) * 2;
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.padding8);
        int margin = resources.getDimensionPixelSize(R.dimen.padding9);
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        boolean adLargeView = AppManager.getInstance().isAdLargeView();
        TextPaint paint = new TextPaint();
        ColorBrightness cb = new ColorBrightness();
        // A notch height of zero or less falls back to the notch_height dimension; padding9 is
        // then added below it to give the top edge.
        int notchHeight = ImmersionBar.getNotchHeight(context);
        if (notchHeight <= 0) {
            notchHeight = context.getResources().getDimensionPixelSize(R.dimen.notch_height);
        }
        cb.top = notchHeight +
                context.getResources().getDimensionPixelSize(R.dimen.padding9);
        // The text size follows the large or normal close-button size from the bidding config,
        // converted from dp, so the measured width matches the button being shown.
        if (adLargeView) {
            paint.setTextSize(
                    ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseLargeSize)
            );
        } else {
            paint.setTextSize(
                    ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseSize)
            );
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        cb.width = ConfigManager.getTextWidth(MainApplication.getResString(R.string.skip) + " 5S", paint) +
                horizontalPadding * 2;
        int textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        cb.height = textHeight + verticalPadding;
        // The rectangle sits padding9 from the right edge. For example, with a width of 1080, a
        // margin of 27 and a button width of 200, left is 853.
        cb.left = cbo.targetWidth - margin - cb.width;
        cbo.colorBrightnesses.add(cb);
        return cbo;
    }

}
