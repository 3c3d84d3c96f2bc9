/*
 * Shows a horizontally scrolling row of app market logos; tapping a logo opens that entry's
 * AppMobileUrl through UrlHandler. init(markets) clears the inner row and adds one square
 * ImageView per market. Each view loads MarketLogo, with a default image as placeholder and on
 * error.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.http.UrlHandler;
import com.image.detect.model.app.AppVersionMarket;

import java.util.List;

public class AppMarketView extends HorizontalScrollView {
    private Context context;
    /**
     * HorizontalScrollView holds a single child, so the icons go into this inner row instead.
     */
    private LinearLayout root;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams lastParams;
    private final UrlHandler urlHandler = new UrlHandler();

    public AppMarketView(Context context) {
        super(context);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds two square params from the icon_size8 dimension. The first has a right margin and is
     * used for all icons but the last; the second has none, so no gap trails the row.
     */
    private void init(Context target) {
        context = target;
        int size = getResources().getDimensionPixelSize(R.dimen.icon_size8);
        params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding8);
        lastParams = new LinearLayout.LayoutParams(size, size);

        root = new LinearLayout(context);
        addView(root);
    }

    public void init(List<AppVersionMarket> markets) {
        root.removeAllViews();

        ImageView view;
        // With an empty list lastIndex is -1 and the loop never runs. With one market that single
        // icon gets lastParams and no margin.
        int lastIndex = markets.size() - 1;
        for (int index = 0; index < markets.size(); index++) {
            AppVersionMarket market = markets.get(index);

            view = new ImageView(context);
            if (index == lastIndex) {
                root.addView(view, lastParams);
            } else {
                root.addView(view, params);
            }
            // The memory cache is skipped, so each init loads the logos again from Glide's other
            // caches or the network.
            Glide.with(context).load(market.market.MarketLogo).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image).skipMemoryCache(true)).into(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler captures its own market, so a tap opens the URL of the logo
                    // that was tapped.
                    urlHandler.openUrl(context, market.AppMobileUrl, false, false, false, true, true, true, true, true, false);
                }
            });
        }
    }
}
