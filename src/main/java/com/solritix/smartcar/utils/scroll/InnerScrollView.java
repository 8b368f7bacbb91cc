/*
 * ScrollView that keeps vertical drags from its grandparent until the user pulls down while
 * already at the top, then lets the grandparent intercept. scrollOffset is updated in
 * onScrollChanged and read in onTouchEvent, so the hand-off depends on the last reported scroll
 * position.
 */
package com.solritix.smartcar.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
    public float touchStartY;
    private int scrollOffset;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Recorded at touch down so that each move is measured from where this gesture
                // started.
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dist = event.getY() - touchStartY;
                // A positive dist means the finger moved down from touchStartY; with scrollOffset
                // 0 there is nothing left to scroll back, so the outer container may take the
                // drag.
                if (dist > 0 && scrollOffset == 0) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        scrollOffset = t;
        int dist = t - oldt;
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
