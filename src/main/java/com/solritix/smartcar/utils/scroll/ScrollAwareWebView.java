/*
 * WebView that keeps vertical drags from its grandparent while its page scrolls, and hands them
 * over when the user pulls down at the top of the page. It is the lower page of SlidingWebView, so
 * that pull lets the outer container slide back to the upper page. scrollOffset comes from
 * onScrollChanged.
 */
package com.solritix.smartcar.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollAwareWebView extends WebView {
    private int scrollOffset;
    public float touchStartY;

    public ScrollAwareWebView(Context context) {
        super(context);
    }

    public ScrollAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAwareWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Blocking interception again on finger up resets the grandparent for the next
                // gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dist = event.getY() - touchStartY;
                // A positive dist is a downward drag, and scrollOffset 0 means the web page is at
                // its top; both must hold before the grandparent may intercept.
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
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
