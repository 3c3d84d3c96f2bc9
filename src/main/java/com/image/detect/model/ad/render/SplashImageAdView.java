/*
 * Builds a full-screen splash ad that shows a still image, and lays out its skip button, logo, app
 * info and interaction area. The constructor inflates the layout, hands the child views to
 * SplashAdView.initView and the inherited fields, and registers the views that count as ad clicks.
 * It then binds the image through AdImage. The image is bound directly when its ratio matches the
 * real screen; otherwise a blurred cover setup is used. A ColorBrightnessOptions built by
 * getColorBrightnessOptions asks for the brightness under the skip button, and the callback picks
 * the skip button background from that value.
 */
package com.image.detect.model.ad.render;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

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
import com.image.detect.model.ad.bidding.CoverImageOptions;
import com.image.detect.model.app.AppManager;

public class SplashImageAdView extends SplashAdView {

    /**
     * Needs a FragmentActivity because getColorBrightnessOptions reads the notch height and
     * resources from an Activity, and context.getColor loads the fixed white text colour passed to
     * setAppInfoView.
     */
    public SplashImageAdView(FragmentActivity context, AdImage adImage,
                             AdImageRes res, AppInfo appInfo) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ad_native_splash_image, null);
        addView(rootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView adImageView = rootView.findViewById(R.id.view_native_ad_image);
        // interactionLayout and interactionContainer are inherited fields, so they must be
        // assigned before the padding walk and the min-height call below use them.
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
        // The info block, the interaction layout and the animation view are added to the inherited
        // clickViews list, so a tap on any of them is handled as an ad click.
        clickViews.add(rootView.findViewById(R.id.view_native_ad_info));
        clickViews.add(interactionLayout);
        clickViews.add(rootView.findViewById(R.id.view_native_ad_anim));
        Size screenSize = ConfigManager.getScreenRealSize(context);
        int width = screenSize.getWidth();
        int height = screenSize.getHeight();
        // The interaction area is at least a quarter of the real screen height; for example, a
        // 2400 px tall screen gives a minimum of 600 px.
        interactionLayout.setMinimumHeight(height / 4);
        // Sum the horizontal padding of every ancestor of the interaction container
        ViewParent parent = interactionContainer.getParent();
        // The walk stops at the first parent that is not a View. During construction that parent
        // is the null parent of this view, so it covers ancestors inside rootView, rootView
        // itself, and this view. For example, two ancestors with 16 px padding on each side give
        // 64.
        int parentPadding = 0;
        for (; parent instanceof View; parent = parent.getParent()) {
            View parentView = (View) parent;
            parentPadding += parentView.getPaddingLeft() + parentView.getPaddingRight();
        }
        // For example, a 1080 px wide screen minus 64 px of ancestor padding gives an
        // interactionWidth of 1016.
        interactionWidth = width - parentPadding;
        ColorBrightnessOptions cbo = getColorBrightnessOptions(context);
        // The callback gets the brightness measured for the skip-button region. Only brightness[0]
        // is read, which matches the single region that getColorBrightnessOptions adds.
        cbo.onCompleteListener = new OnCompleteListener<double[]>() {
            @Override
            public void onComplete(double[] brightness) {
                // A value below 51 selects ad_button; a value of 51 or more selects
                // ad_button_black.
                if (brightness[0] < 51) {
                    skipView.setBackgroundResource(R.drawable.ad_button);
                } else {
                    skipView.setBackgroundResource(R.drawable.ad_button_black);
                }
            }
        };
        // When the image ratio matches the real screen size, the image fills adImageView without
        // the cover views.
        if (adImage.isSameRatio(width, height)) {
            adImage.bindImage(context, adImageView, cbo);
        } else {
            // When the ratios differ, the cover options get the vertical and horizontal layouts
            // and their top, bottom, left and right images. They are sized to the full real
            // screen, with sampling 10, sample size 10 and blur size 25.
            CoverImageOptions bo = getCoverImageOptions(context);
            bo.verticalLayout = rootView.findViewById(R.id.view_native_ad_cover_vertical);
            bo.topImage = rootView.findViewById(R.id.view_native_ad_cover_top);
            bo.bottomImage = rootView.findViewById(R.id.view_native_ad_cover_bottom);
            bo.horizontalLayout = rootView.findViewById(R.id.view_native_ad_cover_horizontal);
            bo.leftImage = rootView.findViewById(R.id.view_native_ad_cover_left);
            bo.rightImage = rootView.findViewById(R.id.view_native_ad_cover_right);
            adImage.bindImage(context, adImageView, bo, cbo);
        }
        // The logo resource comes from the AdImageRes passed in and goes into the logoView set up
        // by initView.
        logoView.setImageResource(res.res);
    }

    public static CoverImageOptions getCoverImageOptions(Context context) {
        Size screenSize = ConfigManager.getScreenRealSize(context);
        CoverImageOptions bo = new CoverImageOptions();
        bo.sampling = 10;
        bo.sampleSize = 10;
        bo.blurSize = 25;
        bo.targetWidth = screenSize.getWidth();
        bo.targetHeight = screenSize.getHeight();
        return bo;
    }

    /**
     * Describes the screen rectangle where the skip button is drawn, so that its brightness can be
     * measured on the target-sized image. Width is the measured text of the skip string plus "
     * 5S", with padding8 on both sides. Height is the font's bottom minus top, plus twice
     * padding5. The rectangle is aligned padding9 from the right edge.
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
        // If the notch height reports zero or less, the notch_height dimension is used instead, so
        // the rectangle still starts below the top area.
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
        // For example, with a target width of 1080, a margin of 27 and a button width of 200, left
        // is 1080 − 27 − 200 = 853.
        cb.left = cbo.targetWidth - margin - cb.width;
        cbo.colorBrightnesses.add(cb);
        return cbo;
    }

}
