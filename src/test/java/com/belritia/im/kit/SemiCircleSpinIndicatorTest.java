/*
 * Checks SemiCircleSpinIndicator against a 40 by 20 view. Drawing is recorded by a Canvas subclass
 * whose drawArc keeps each oval, start and sweep, and the animation is read back from
 * createAnimation. The expected single arc fills the view's bounds, starting at -60 degrees and
 * sweeping 120, and the animation rotates the target view itself over 600 ms, already started when
 * returned.
 */
package com.belritia.im.kit;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.belritia.im.kit.widget.xrecycleview.progressindicator.indicator.SemiCircleSpinIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SemiCircleSpinIndicatorTest {

    @Test
    public void drawsAThirdOfACircleAndSpinsTheView() {
        View target = new View(RuntimeEnvironment.getApplication());
        // Laid out so the indicator's bounds come from this size.
        target.layout(0, 0, 40, 20);
        SemiCircleSpinIndicator indicator = new SemiCircleSpinIndicator();
        indicator.setTarget(target);
        final List<String> arcs = new ArrayList<>();
        // Only drawArc is overridden, so no other drawing call is recorded.
        indicator.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(oval.toShortString() + " " + start + " " + sweep);
            }
        }, new Paint());
        assertEquals("[[0.0,0.0][40.0,20.0] -60.0 120.0]", arcs.toString());

        ObjectAnimator spin = (ObjectAnimator) indicator.createAnimation().get(0);
        assertTrue(spin.isStarted());
        assertSame(target, spin.getTarget());
        assertEquals("rotation", spin.getPropertyName());
        assertEquals(600, spin.getDuration());
    }
}
