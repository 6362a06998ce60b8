/*
 * Draws an open 120-degree arc across the view bounds and spins the target view endlessly, so the
 * arc looks like a rotating semicircle spinner.
 */
package com.belritia.im.kit.widget.xrecycleview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        // Angles are in degrees clockwise from the 3 o'clock position, so -60 with a sweep of 120
        // spans -60 to +60 around the right edge; false draws no lines to the centre.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotateObjectAnimator = ObjectAnimator
                .ofFloat(getTarget(), "rotation", 0, 180, 360);
        // 0 to 180 to 360 in 600 ms gives one full turn per cycle, and restarting at 0 matches
        // 360, so the repeat shows no jump.
        rotateObjectAnimator.setDuration(600);
        rotateObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The animator is started here, before the list is returned.
        rotateObjectAnimator.start();
        animators.add(rotateObjectAnimator);
        return animators;

    }
}
