/*
 * Controls a splash ad whose views are handed in through initView rather than inflated: a skip
 * label, a logo, a creative text that doubles as the hint text, and shake and click hint images.
 * initView sizes the skip label and logo from AdBiddingApi values and starts a pulsing animation
 * on the click hint. The other methods switch between the shake hint, the click hint and an
 * interaction view, and update the skip countdown. They use fields assigned in initView, so
 * initView must run first.
 */
package com.image.detect.model.ad.render;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.model.app.AppManager;

public class SplashAdView extends AdView {

    private final Activity activity;
    public ImageView shakeAnimView;
    public ImageView clickAnimView;
    public TextView skipView;

    public View interactionLayout;
    public TextView interactionTextView;

    public SplashAdView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    protected void initView(ImageView shakeView, ImageView clickView, TextView creativeView, TextView skipView, ImageView logoView, TextView logoTextView) {
        this.shakeAnimView = shakeView;
        this.clickAnimView = clickView;
        this.creativeView = creativeView;
        // The creative text view is also the hint text that setInteractionText changes.
        this.interactionTextView = creativeView;
        this.skipView = skipView;
        this.logoView = logoView;
        this.logoTextView = logoTextView;
        // The skip label is also stored as the inherited close view, so one view fills both roles.
        this.closeView = skipView;

        int skipSize, logoViewSize;
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        boolean largeView = AppManager.getInstance().isAdLargeView();
        // Large mode takes the large close and logo sizes. Both are dp values converted to px.
        if (largeView) {
            skipSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseLargeSize);
            logoViewSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdLogoLargeSize);
        } else {
            skipSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseSize);
            logoViewSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdLogoSize);
        }
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skipSize);
        // The cast requires the skip view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipView.getLayoutParams();
        // Keeps the skip label below a notch; when no notch height is reported, the notch_height
        // dimension is used before padding9 is added.
        int topMargin = ImmersionBar.getNotchHeight(activity);
        if (topMargin <= 0) {
            topMargin = activity.getResources().getDimensionPixelSize(R.dimen.notch_height);
        }
        layoutParams.topMargin = topMargin + activity.getResources().getDimensionPixelSize(R.dimen.padding9);
        skipView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams logoLayoutParams = logoView.getLayoutParams();
        logoLayoutParams.height = logoViewSize;
        logoView.setLayoutParams(logoLayoutParams);

        // The logo text is sized in px to match the logo image's height.
        logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoViewSize);

        // Scales to 80% about its centre and back, 1.2 s each way, repeating forever.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(1200);
        clickView.startAnimation(anim);
    }

    @Override
    public void showInteractionView(View interactionView, FrameLayout.LayoutParams layoutParams) {
        shakeAnimView.setVisibility(GONE);
        clickAnimView.setVisibility(GONE);
        super.showInteractionView(interactionView, layoutParams);
    }

    public void showShakeView() {
        setInteractionPadding(context.getResources().getDimensionPixelSize(R.dimen.padding12));

        clickAnimView.setVisibility(GONE);
        shakeAnimView.setVisibility(VISIBLE);
        setInteractionText(MainApplication.getResString(R.string.ad_shake));

    }

    @Override
    public void closeInteractionView() {
        // After AdView closes the interaction view, the card returns to the click hint.
        super.closeInteractionView();

        setInteractionPadding(context.getResources().getDimensionPixelSize(R.dimen.padding12));

        shakeAnimView.setVisibility(GONE);
        clickAnimView.setVisibility(VISIBLE);
        setInteractionText(MainApplication.getResString(R.string.ad_click));
    }

    public void setInteractionPadding(int px) {
        interactionLayout.setPadding(0, px, 0, px);
    }

    public void setInteractionText(String text) {
        interactionTextView.setText(text);
    }

    public void setSkipTime(long time) {
        // Integer division drops the remainder. For example, 4500 ms shows the skip string
        // followed by 4S.
        String text = MainApplication.getResString(R.string.skip) + " " + time / 1000 + "S";
        skipView.setText(text);
    }

}
