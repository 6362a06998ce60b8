package com.jallerex.ydtalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that stops intercepting a gesture once it turns mostly horizontal, leaving
 * horizontal swipes to its children.
 */
public class VPScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    private boolean canScroll;

    public VPScrollView(Context context, AttributeSet attrs){
        super(context,attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll = true; // 默认可以滑动ScrollView
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // A new gesture starts scrollable too: its down always reaches here, while the last one's up may not
        // (a child disallowed interception, or the gesture ended in a cancel).
        if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP){ // 当用户抬起手指时，又重新回到可以滑动状态
            canScroll = true;
        }
        // Because of the short-circuit, the detector sees an event only when ScrollView itself
        // would intercept it.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener  {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only keep intercepting while the gesture stays mostly vertical
            if (canScroll){
                // Equal distances count as vertical.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
