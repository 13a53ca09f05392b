/*
 * Implements every AnimationListener call as a no-op, so a subclass overrides only the calls it
 * needs. Being abstract, it is used only through such subclasses.
 */
package com.elsanor.rr.util;

import android.view.animation.Animation;

/**
 * An AnimationListener for callers that only need some of its calls.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
