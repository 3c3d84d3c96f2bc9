/*
 * Lays out ad icons in a horizontal row, loads each one and registers it with an AnimManager, so
 * the host can start and stop their animation together. init(ads, replaceFirstMarginLeft) drops
 * the previous animations and views, then adds one ImageView per ad in reverse list order, sized
 * by ConfigManager.getAdTitleIconSize. startAnim and stopAnim forward to the same AnimManager, so
 * they act on the icons from the latest init. A tap on an icon passes its ad and the close
 * listener to AdInfo.click.
 */
package com.image.detect.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.ad.info.AdInfo;
import com.image.detect.model.ad.info.AnimManager;

import java.util.List;

public class AdTitleView extends LinearLayout {
    private Context context;
    /**
     * Left gap in pixels placed before icons; read once from the padding8 dimension.
     */
    private int marginLeft;
    private final AnimManager animManager = new AnimManager();
    private OnActionListener onAdCloseListener;

    public AdTitleView(Context context) {
        super(context);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context target) {
        context = target;
        setOrientation(HORIZONTAL);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.padding8);
    }

    public void init(List<AdInfo> ads, boolean replaceFirstMarginLeft) {
        // The animations tied to the old icons are removed before the icons themselves.
        animManager.removeAnim();
        removeAllViews();

        Size adTitleIconSize = ConfigManager.getAdTitleIconSize(context);
        int lastIndex = ads.size() - 1;
        // Walks the list from the end, so the last ad is added first and sits leftmost. With three
        // ads the row reads ads[2], ads[1], ads[0].
        for (int index = ads.size() - 1; index >= 0; index--) {
            AdInfo ad = ads.get(index);
            LayoutParams params;

            ImageView icon = new ImageView(context);
            params = new LayoutParams(adTitleIconSize.getWidth(), adTitleIconSize.getHeight());
            // The first icon added (index lastIndex) gets no left margin unless
            // replaceFirstMarginLeft is true; every later icon gets marginLeft. With three ads and
            // false, the margins are 0, marginLeft, marginLeft.
            if (replaceFirstMarginLeft || index != lastIndex) {
                params.leftMargin = marginLeft;
            }

            addView(icon, params);
            if (ad.AdIconRes == null) {
                // A remote icon is hidden when loading fails and shown when loading succeeds, so a
                // failed URL leaves no empty slot. Returning false lets Glide still apply the
                // result to the target.
                Glide.with(this).load(ad.AdIconUrl).apply(new RequestOptions().dontAnimate()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        icon.setVisibility(GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        icon.setVisibility(VISIBLE);
                        return false;
                    }
                }).into(icon);
            } else {
                // A bundled resource icon skips the disk cache and has no visibility listener.
                Glide.with(this).load(ad.AdIconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.click(context, onAdCloseListener);
                }
            });
            // Registered for every ad, so startAnim covers all the icons in the row.
            animManager.addAnim(ad, icon);
        }
    }

    public void startAnim() {
        animManager.startAnim();
    }

    public void stopAnim() {
        animManager.stopAnim();
    }

    public void setOnAdCloseListener(OnActionListener listener) {
        onAdCloseListener = listener;
    }
}
