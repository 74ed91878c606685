/*
 * A swipe-to-refresh layout that gives up a touch gesture once it has moved sideways further than
 * the system touch slop, so children that scroll horizontally keep the gesture.
 */
package com.briremex.gam.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CustomSwipeToRefresh extends SwipeRefreshLayout {
    public float lastTouchX;
    public int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    // Lets horizontal drags pass to children instead of starting a refresh.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The start X is recorded on ACTION_DOWN.
            case MotionEvent.ACTION_DOWN: {
                MotionEvent copy = MotionEvent.obtain(event);
                this.lastTouchX = copy.getX();
                break;
            }
            default:
                // Only the X distance from the down point is checked. With a slop of 24 px, a 30
                // px sideways move returns false, while vertical drags still reach the superclass.
                if (MotionEvent.ACTION_MOVE == event.getAction() && Math.abs(event.getX() - this.lastTouchX) > this.touchSlop) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
