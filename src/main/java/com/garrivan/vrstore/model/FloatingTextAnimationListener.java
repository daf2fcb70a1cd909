/*
 * Cleans up after a floating-text animation started by FloatingTextOverlay.show. When the
 * animation ends, it detaches the animation from its TextView and removes that view from the
 * overlay's shared container. Each floating message therefore lives for exactly one run.
 */
package com.garrivan.vrstore.model;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

class FloatingTextAnimationListener implements Animation.AnimationListener {
    private final FloatingTextOverlay owner;
    private final TextView textView;
    private final TranslateAnimation animation;

    FloatingTextAnimationListener(FloatingTextOverlay owner,
                                     TextView textView, TranslateAnimation animation) {
        this.owner = owner;
        this.textView = textView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        textView.clearAnimation();
        this.animation.cancel();
        owner.container.removeView(textView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
