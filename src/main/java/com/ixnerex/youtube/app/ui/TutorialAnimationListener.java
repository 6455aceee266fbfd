/*
 * When an animation on a TutorialView ends, shows the tutorial step given at construction and
 * clears the view's animation; start and repeat events are ignored.
 */
package com.ixnerex.youtube.app.ui;

import android.view.animation.Animation;

final class TutorialAnimationListener implements Animation.AnimationListener {

    final TutorialView view;
    final int step;

    TutorialAnimationListener(TutorialView view, int step) {
        this.view = view;
        this.step = step;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        TutorialView.showStep(view, step);
        view.setAnimation(null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
