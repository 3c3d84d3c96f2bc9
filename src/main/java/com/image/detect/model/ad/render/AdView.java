/*
 * Base frame for native ad views. Subclasses inflate a layout and pass its shared views to
 * initView, which sizes the close button and logo from the bidding config (large or normal dp
 * values) and styles the text creative. The clickViews and creativeViews lists expose the
 * registered parts to callers. A custom view can temporarily take the creative's place in
 * creativeLayout, and an interaction container can overlay content. On the first attach init()
 * runs. Network-driven reloads through loadNetData happen only while the view is attached.
 */
package com.image.detect.model.ad.render;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.model.ad.bidding.AppInfo;
import com.image.detect.model.app.AppManager;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.LinkTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdView extends FrameLayout {
    /**
     * Starts true and is cleared on the first attach, so init() runs once per instance even if the
     * view is detached and attached again.
     */
    private boolean isUnInit = true;
    protected Context context;
    public TextView creativeView;
    private LinearLayout creativeLayout;
    public View closeView;
    public TextView descView;
    public ImageView logoView;
    public TextView logoTextView;
    public FrameLayout interactionContainer;
    public int interactionWidth;
    public int interactionHeight;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onNetworkAvailable checks it so
     * reloads happen only while the view is on screen.
     */
    private boolean isShowing;
    protected boolean isTextDark = true;
    /**
     * Views registered as clickable parts of the ad; each subclass here adds the ad view itself
     * first, then whichever parts it shows.
     */
    public final List<View> clickViews = new ArrayList<>();
    /**
     * Holds the text creative when initView shows it; nothing is added when the creative string is
     * blank.
     */
    public final List<View> creativeViews = new ArrayList<>();
    public FrameLayout videoContainer;
    public TextView appInfoView;
    public AppInfo appInfo;

    public AdView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected void initView(@NonNull TextView creativeView, String creativeStr, LinearLayout creativeLayout,
                            @NonNull ImageView closeView, @NonNull ImageView logoView, @NonNull TextView logoTextView) {
        // Shortcut that styles the creative as a filled button.
        initView(creativeView, creativeStr, true, creativeLayout, closeView, logoView, logoTextView);
    }

    /**
     * Stores the shared views and converts the configured dp sizes to pixels: the close button
     * becomes a square of closeSize, and logoSize sets both the logo height and the logo text size
     * in pixels.
     */
    protected void initView(@NonNull TextView creativeView, String creativeStr, boolean fill, LinearLayout creativeLayout,
                            @NonNull ImageView closeView, @NonNull ImageView logoView, @NonNull TextView logoTextView) {
        this.creativeView = creativeView;
        this.creativeLayout = creativeLayout;
        this.closeView = closeView;
        this.logoView = logoView;
        this.logoTextView = logoTextView;
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        int closeSize;
        int logoSize;
        if (AppManager.getInstance().isAdLargeView()) {
            closeSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdCloseLargeSize);
            logoSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdLogoLargeSize);
        } else {
            closeSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdCloseSize);
            logoSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdLogoSize);
        }

        if (Validation.isBlank(creativeStr)) {
            creativeView.setVisibility(GONE);
        } else {
            creativeView.setVisibility(VISIBLE);
            // The creative is kept at least as tall as the larger icon; e.g. close 24px and logo
            // 16px give 24px, used as the minimum height when filled, or as a floor on the text
            // size otherwise.
            int size = Math.max(closeSize, logoSize);
            if (fill) {
                creativeView.setMinHeight(size);
                creativeView.setBackgroundResource(R.drawable.button_link_style);
                creativeView.setTextColor(context.getColor(R.color.text_fixed_white));
                creativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font5));
            } else {
                creativeView.setTextColor(context.getColor(R.color.text_blue));
                creativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, context.getResources().getDimensionPixelSize(R.dimen.font6)));
            }
            creativeView.setText(creativeStr);
            creativeViews.add(creativeView);
        }

        // getLayoutParams is used without a null check, so the close view must already sit in a
        // parent layout, as views found in an inflated layout do.
        ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
        closeParams.width = closeSize;
        closeParams.height = closeSize;
        closeView.setLayoutParams(closeParams);
        closeView.setImageResource(R.drawable.close_black);

        // Only the logo height is fixed; its width is left to the layout.
        ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
        logoParams.height = logoSize;
        logoView.setLayoutParams(logoParams);
        logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoSize);
    }

    public boolean canReplaceCreativeView() {
        return creativeLayout != null;
    }

    /**
     * Returns false when there is no slot for a custom creative; otherwise it hides the text
     * creative and makes the given view the slot's only child.
     */
    public boolean replaceCreativeView(View creativeView) {
        if (creativeLayout == null) {
            return false;
        }
        if (this.creativeView != null) {
            this.creativeView.setVisibility(GONE);
        }
        creativeLayout.setVisibility(VISIBLE);
        creativeLayout.removeAllViews();
        creativeLayout.addView(creativeView);
        return true;
    }

    /**
     * Undoes replaceCreativeView by hiding the slot and making the text creative visible again.
     */
    public void cancelReplaceCreativeView() {
        if (creativeLayout != null) {
            creativeLayout.setVisibility(GONE);
        }
        if (creativeView != null) {
            creativeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the view when appInfo is null or yields empty text. Only in the non-empty case are the
     * view and appInfo stored, so only then does setTextDark recolor them later.
     */
    protected void setAppInfoView(@NonNull LinkTextView appInfoView, AppInfo appInfo, int color) {
        if (appInfo == null) {
            appInfoView.setVisibility(GONE);
            return;
        }
        appInfo.setTextColor(color);
        SpannableStringBuilder builder = appInfo.getSpannableString(context);
        if (builder.length() > 0) {
            appInfoView.setVisibility(VISIBLE);
            this.appInfoView = appInfoView;
            this.appInfo = appInfo;
            AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
            if (AppManager.getInstance().isAdLargeView()) {
                appInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfigManager.convertDpToPx(context, adBiddingApi.AdAppInfoLargeSize));
            } else {
                appInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfigManager.convertDpToPx(context, adBiddingApi.AdAppInfoSize));
            }
            appInfoView.setTextColor(color);
            // LinkMovementMethod lets clickable spans in the text react to taps, and the
            // transparent highlight keeps a pressed span from being tinted.
            appInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            appInfoView.setHighlightColor(Color.TRANSPARENT);
            appInfoView.setText(builder);
            return;
        }
        appInfoView.setVisibility(GONE);
    }

    /**
     * Records the flag and recolors the stored app info view and appInfo: true selects the fixed
     * white color, false the fixed gray. Text already set on the view is not rebuilt.
     */
    protected void setTextDark(boolean textDark) {
        this.isTextDark = textDark;
        int color = context.getColor(textDark ? R.color.text_fixed_white : R.color.text_fixed_gray);
        if (appInfoView != null) {
            appInfoView.setTextColor(color);
        }
        if (appInfo != null) {
            appInfo.setTextColor(color);
        }
    }

    public boolean canInteraction() {
        return interactionContainer != null;
    }

    /**
     * Does nothing when no interaction container was assigned; otherwise it clears earlier content
     * so the container holds only the given view.
     */
    public void showInteractionView(View view, LayoutParams params) {
        if (canInteraction()) {
            interactionContainer.removeAllViews();
            interactionContainer.setVisibility(VISIBLE);
            interactionContainer.addView(view, params);
        }
    }

    public void closeInteractionView() {
        if (canInteraction()) {
            interactionContainer.removeAllViews();
            interactionContainer.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isShowing = true;
        if (isUnInit) {
            isUnInit = false;
            init();
        }
    }

    protected void init() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    /**
     * Subclasses override loadNetData to rebind their images; a detached view skips the reload.
     */
    public void onNetworkAvailable() {
        if (isShowing) {
            loadNetData();
        }
    }

    protected void loadNetData() {
    }
}
