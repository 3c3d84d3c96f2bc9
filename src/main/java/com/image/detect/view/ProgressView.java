/*
 * Circular progress bar with a tip line, shown either as a looping animation or as a percentage
 * driven by the caller. showProgress picks the mode and resets the value to 0, and hideProgress
 * hides the view and stops the animation. The attach and detach callbacks pause a running
 * animation while the view is off the window and resume it afterwards.
 */
package com.image.detect.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.image.detect.R;

public class ProgressView extends LinearLayout {

    private CircleProgressBar progressBar;
    private TextView tipView;
    private ValueAnimator animator;
    /**
     * Set on detach when the animation was running, so the next attach resumes it.
     */
    private boolean restartOnAttach;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = view.findViewById(R.id.view_progress);
        tipView = view.findViewById(R.id.view_progress_tip);
        // Looping mode: counts 0 to 100 over 2 s at constant speed and restarts from 0 without
        // end; each frame is pushed into the bar.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setProgressValue((Integer) animation.getAnimatedValue()));
    }

    public void showProgress(String tip, boolean isBar) {
        setVisibility(View.VISIBLE);
        tipView.setText(tip);
        // Bar mode shows the percent label and stops the loop so values come only from
        // setProgressValue; otherwise the label is removed and the loop runs.
        if (isBar) {
            progressBar.setProgressFormatter(progressFormatter);
            animator.cancel();
        } else {
            progressBar.setProgressFormatter(null);
            animator.start();
        }
        // Both modes start from 0.
        setProgressValue(0);
    }

    public void showProgress(String tip) {
        showProgress(tip, false);
    }

    public void hideProgress() {
        setVisibility(View.GONE);
        animator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running state is read before cancelling, since cancel stops the animator.
        restartOnAttach = animator.isStarted();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    public void setProgressValue(int progress) {
        progressBar.setProgress(progress);
    }

    private final CircleProgressBar.ProgressFormatter progressFormatter = new CircleProgressBar.ProgressFormatter() {
        @Override
        public CharSequence format(int progress, int max) {
            // Integer percent of max, e.g. 37 of 50 gives 3700 / 50 = 74%.
            return (progress * 100 / max) + "%";
        }
    };
}
