/*
 * Builds looping animations for ad icons from AdInfo settings and runs them as a group. addAnim
 * validates the settings and records the view and its animation at the same index of two parallel
 * lists. startAnim and stopAnim walk those pairs, and removeAnim stops and forgets them.
 */
package com.image.detect.model.ad.info;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class AnimManager {

    private final List<ImageView> views = new ArrayList<>();
    private final List<Animation> anims = new ArrayList<>();

    /**
     * 添加动画
     */
    public void addAnim(AdInfo adInfo, ImageView imageView) {
        // A missing or non-positive time, or equal from and to values, means no animation.
        if (!Validation.isBlank(adInfo.AnimType) && adInfo.AnimTime != null && adInfo.AnimTime > 0
                && adInfo.AnimFrom != null && adInfo.AnimTo != null && adInfo.AnimFrom.floatValue() != adInfo.AnimTo.floatValue()) {
            Animation animation = null;
            if (AnimType.Rotate.name().equals(adInfo.AnimType)) {
                if (isValidDegrees(adInfo.AnimFrom) && isValidDegrees(adInfo.AnimTo)) {
                    // The pivot is the view's center. For example, Rotate from -15 to 15 swings
                    // between those angles, while any value outside -180 to 180 is rejected.
                    animation = new RotateAnimation(adInfo.AnimFrom, adInfo.AnimTo, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                }
            } else if (AnimType.Scale.name().equals(adInfo.AnimType)) {
                if (isValidScale(adInfo.AnimFrom) && isValidScale(adInfo.AnimTo)){
                    // Uses the same factor on both axes. For example, Scale from 1 to 1.2 pulses,
                    // while 2.5 is rejected by isValidScale.
                    animation = new ScaleAnimation(adInfo.AnimFrom, adInfo.AnimTo, adInfo.AnimFrom, adInfo.AnimTo, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                }
            } else if (AnimType.Alpha.name().equals(adInfo.AnimType)) {
                if (isValidAlpha(adInfo.AnimFrom) && isValidAlpha(adInfo.AnimTo)) {
                    animation = new AlphaAnimation(adInfo.AnimFrom, adInfo.AnimTo);
                }
            }
            // Unknown types and out-of-range values leave animation null, so nothing is added.
            if (animation != null) {
                //永远执行
                animation.setRepeatCount(Animation.INFINITE);
                // Reverse mode with infinite repeats makes the animation play forward and then
                // back, each leg lasting AnimTime milliseconds.
                animation.setRepeatMode(Animation.REVERSE);
                animation.setDuration(adInfo.AnimTime);
                anims.add(animation);
                views.add(imageView);
            }
        }
    }

    /**
     * 启动动画
     */
    public void startAnim() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).startAnimation(anims.get(i));
        }
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        for (int i = 0; i < views.size(); i++) {
            // The lists are kept, so startAnim can run the same animations again.
            views.get(i).clearAnimation();
        }
    }

    /**
     * 清除动画
     */
    public void removeAnim() {
        stopAnim();
        anims.clear();
        views.clear();
    }

    //【0-1】是否有效透明度
    public boolean isValidAlpha(float alpha) {
        return alpha >= 0 && alpha <= 1;
    }

    //【-180-180】是否有效角度
    public boolean isValidDegrees(float degrees) {
        return degrees >= -180 && degrees <= 180;
    }

    //【0-2】是否有有效缩小或放大
    public boolean isValidScale(float scale) {
        return scale >= 0 && scale <= 2;
    }
}
