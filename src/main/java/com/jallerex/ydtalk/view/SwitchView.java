/*
 * A switch that draws itself. Its click handler either flips the state or asks
 * OnStateChangedListener, and setOpened stores the state and redraws. onMeasure and onDraw size
 * and paint a rounded track with a round knob.
 */
package com.jallerex.ydtalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch, on at first. A tap asks the listener to turn it on or off (toggleToOn / toggleToOff),
 * and the listener sets the new state with setOpened; without a listener the tap flips it directly.
 */
public class SwitchView extends View {
    private static final int ON_COLOR = 0xFF4CAF50;
    private static final int OFF_COLOR = 0xFF9E9E9E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts true, so a new switch draws as on until setOpened(false) is called.
     */
    private boolean opened = true;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // invalidate schedules onDraw, which reads opened to pick the colour and the side of the
        // knob.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 x 24 dp unless the parent's measure spec limits it. At density 2 that is 88
        // x 48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(opened ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        // A corner radius of h/2 makes both ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is h/2 - 2, which leaves a 2 px rim. In an 88 x 48 view the knob sits at
        // x 64 when on and x 24 when off, with radius 22.
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
