/*
 * Builds a vertical list of ad rows, each with an icon, a description and either a close button or
 * an arrow. It also remembers which ads the user closed. init(ads, showFirstLine) clears the view
 * and inflates one row per ad not yet closed. A close tap records the ad id in closedAd and
 * removes the row, so later calls to init skip that ad. Tapping the row body passes the ad and the
 * close listener to AdInfo.click.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.ad.info.AdInfo;

import java.util.HashMap;
import java.util.List;

public class AdSettingView extends LinearLayout {
    private Context context;
    /**
     * Ids of ads closed in this view; only the keys matter, the values are empty strings. Nothing
     * here clears it, so closed ads stay hidden across repeated init calls.
     */
    private final HashMap<String, String> closedAd = new HashMap<>();
    private OnActionListener onAdCloseListener;

    public AdSettingView(Context context) {
        super(context);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context target) {
        context = target;
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds every row from ads. showFirstLine sets the divider only on the row built for list
     * index 0; other rows keep the layout's default.
     */
    public void init(List<AdInfo> ads, boolean showFirstLine) {
        removeAllViews();

        ImageView icon, close;
        TextView title;
        for (int index = 0; index < ads.size(); index++) {
            AdInfo ad = ads.get(index);
            // Closed ads produce no row at all, so the row count can be lower than ads.size().
            if (closedAd.containsKey(ad.AdId)) {
                continue;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.item_ad_setting, null);
            addView(view);
            if (index == 0) {
                view.findViewById(R.id.item_setting_ad_line).setVisibility(showFirstLine ? VISIBLE : GONE);
            }

            icon = view.findViewById(R.id.item_setting_ad_icon);
            title = view.findViewById(R.id.item_setting_ad_title);
            close = view.findViewById(R.id.item_setting_ad_close);

            title.setText(ad.AdDes);
            // Closable ads get a close icon whose handler hides the row. Other ads show an arrow,
            // and their row responds only to the layout click below.
            if (ad.isShowClose()) {
                close.setImageResource(R.drawable.close_black);
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closedAd.put(ad.AdId, "");
                        removeView(view);
                    }
                });
            } else {
                close.setImageResource(R.drawable.arrow);
            }
            // Remote icons get a circular placeholder and error image. A bundled resource loads
            // with no disk caching. Both kinds skip the memory cache.
            if (ad.AdIconRes == null) {
                Glide.with(this).load(ad.AdIconUrl).apply(new RequestOptions().dontAnimate().
                        placeholder(R.drawable.default_image_circle).error(R.drawable.default_image_circle).skipMemoryCache(true)).into(icon);
            } else {
                Glide.with(this).load(ad.AdIconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(icon);
            }
            view.findViewById(R.id.item_setting_ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own ad, so a click always acts on the ad shown in that
                    // row.
                    ad.click(context, onAdCloseListener);
                }
            });
        }
    }

    public void setOnAdCloseListener(OnActionListener listener) {
        onAdCloseListener = listener;
    }
}
