/*
 * A load-more footer for the refresh layout that plays a frame animation. The constructor inflates
 * the footer layout and keeps the AnimationDrawable set as the background of the
 * view_ballbeat_footer view. The layout starts that animation when loading begins and stops it
 * when loading finishes.
 */
package com.image.detect.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.image.detect.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class BallBeatFooter extends SimpleComponent implements RefreshFooter {
    private final AnimationDrawable progress;

    public BallBeatFooter(Context context) {
        this(context, null);
    }

    public BallBeatFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallBeatFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated without a parent, so its root layout attributes are dropped;
        // explicit full-width, wrap-height params are supplied here instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ballbeat_footer, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Construction throws ClassCastException if that view's background is not an
        // AnimationDrawable.
        progress = (AnimationDrawable) view.findViewById(R.id.view_ballbeat_footer).getBackground();
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {
        progress.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progress.stop();
        // Returning 0 asks the layout for no extra delay after finishing.
        return 0;
    }
}
