/*
 * Animates views with property animators: one method fades a view out while lifting it, and two
 * methods expand or collapse a LinearLayout child by rewriting its layout height on every
 * animation frame. The expand and collapse methods measure the view's natural height once up
 * front, then scale it by an animated fraction running from 0 to 1 or from 1 to 0 over 500 ms. The
 * view's layout params must be LinearLayout.LayoutParams, because both size methods cast them.
 */
package com.belvodex.fishshopping.common.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

public class AnimationUtils {
    public static void UpTranslateAnimation(View view) {
        // Both animators run together for one second, so the view drifts 20 pixels up while fading
        // to fully transparent; nothing here restores the position or alpha afterwards.
        ObjectAnimator mObjectAnimator_up = ObjectAnimator.ofFloat(view, "translationY", 0f, -20f);
        ObjectAnimator mObjectAnimator_alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mObjectAnimator_up, mObjectAnimator_alpha);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }


    public static void extendDownAnimation(final View view) {
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // WRAP_CONTENT measures the natural height even when the view is currently
        // collapsed to zero.
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The fraction scales the measured height, e.g. a 300 px view at fraction 0.5 gets
                // height 150; the int cast truncates any remainder.
                linearParams.height = (int) (height * value);
                DebugLog.i("animationlog", value + "");
                DebugLog.i("animationlog", linearParams.height + "");
                view.setLayoutParams(linearParams);
            }
        });
        valueAnimator.start();
    }
    public static void extendUpAnimation(final View view){
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();
        // Running the fraction from 1 to 0 shrinks the view from its measured height to exactly 0
        // on the last frame, the reverse of extendDownAnimation.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                linearParams.height = (int) (height * value);
                DebugLog.i("animationlog", value + "");
                DebugLog.i("animationlog", linearParams.height + "");
                view.setLayoutParams(linearParams);
            }
        });
        valueAnimator.start();
    }

}
