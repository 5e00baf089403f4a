/*
 * Animates a drawer/arrow indicator. setToArrow and setToDrawer set the flip flag, then tween the
 * inherited parameter from its current value to 1 or 0 through a ValueAnimator whose frames feed
 * super.setParameter. The public setFlip and setParameter overrides cancel any running tween
 * first, so later animation frames do not overwrite a value set directly.
 */
package com.elmetor.apps.android.ui;

import android.animation.ValueAnimator;
import android.content.res.Resources;

public class DrawerIndicatorDrawable extends DrawerArrowDrawable implements ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator mValueAnimator;

    public DrawerIndicatorDrawable(Resources resources) {
        super(resources);
        mValueAnimator = new ValueAnimator();
        mValueAnimator.addUpdateListener(this);
    }

    public DrawerIndicatorDrawable(Resources resources, boolean rounded) {
        super(resources, rounded);
        mValueAnimator = new ValueAnimator();
        mValueAnimator.addUpdateListener(this);
    }

    public void setToArrow() {
        super.setFlip(true);
        restartAnimatorTo(1f);
    }

    public void setToDrawer() {
        super.setFlip(false);
        restartAnimatorTo(0f);
    }

    public void restartAnimatorTo(float targetParameter) {
        mValueAnimator.cancel();
        // Starting from the current parameter keeps the motion continuous when a tween is
        // interrupted midway and restarted toward the other end.
        mValueAnimator.setObjectValues(parameter, targetParameter);
        mValueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float parameter = (Float) animation.getAnimatedValue();
        // Calls super rather than this.setParameter, because the override would cancel the very
        // animation that is producing this value.
        super.setParameter(parameter);
    }

    @Override
    public void setFlip(boolean flip) {
        mValueAnimator.cancel();
        super.setFlip(flip);
    }

    @Override
    public void setParameter(float parameter) {
        mValueAnimator.cancel();
        super.setParameter(parameter);
    }
}
