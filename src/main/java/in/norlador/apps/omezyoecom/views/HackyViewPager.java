/*
 * Behaves as a stock ViewPager, except that an IllegalArgumentException thrown by
 * super.onInterceptTouchEvent is swallowed instead of escaping.
 */
package in.norlador.apps.omezyoecom.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: a pinch that the pager cannot follow would otherwise throw.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not intercepted, so the child view, such as a
            // zooming image, still receives it and the pager starts no swipe.
            return false;
        }
    }
}
