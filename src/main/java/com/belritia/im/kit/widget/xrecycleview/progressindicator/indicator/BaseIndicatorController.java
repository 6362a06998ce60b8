/*
 * Keeps the view an indicator draws into and exposes its size, so subclasses can scale their
 * drawing and animations to that view.
 */
package com.belritia.im.kit.widget.xrecycleview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * A loading indicator drawn into a target view: the view calls draw from its onDraw and starts the
 * indicator's animations once it is attached.
 */
public abstract class BaseIndicatorController {

    /**
     * Must be set before getWidth or getHeight is called, since both call straight into it.
     */
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Returns the animators for the view to start; how they make the target redraw is up to each
     * subclass.
     */
    public abstract List<Animator> createAnimation();
}
