/*
 * Shows a styled text badge pinned to the parent's top-left corner with a margin. It starts hidden
 * and plays an entry animation each time show brings it back from INVISIBLE.
 */
package com.ixnerex.youtube.app.honeycomb.player;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;

public class LiveBadgeOverlay extends TextView {

    private final Animation inAnimation;

    public LiveBadgeOverlay(Context context) {
        super(context, null, 0, R.style.LiveBadge);

        // These layout params only apply inside a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.live_badge_margin);
        layoutParams.setMargins(margin, margin, 0, 0);
        setLayoutParams(layoutParams);
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.live_badge_in);
        // Starting INVISIBLE makes the first show call run the animation.
        hide();
    }

    public final void show() {
        // Only an INVISIBLE badge is shown, so repeated calls don't restart the animation, and a
        // badge set to GONE elsewhere stays GONE.
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(inAnimation);
        }
    }

    public final void hide() {
        // Clearing the animation first makes the badge disappear at once, even if it is still
        // animating in.
        setAnimation(null);
        setVisibility(INVISIBLE);
    }
}
