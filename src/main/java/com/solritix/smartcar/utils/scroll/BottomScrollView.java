/*
 * ScrollView that shares vertical drags with the container two levels up. On touch down it tells
 * that grandparent not to intercept. During a move it gives the gesture back once the user drags
 * up and the content is scrolled to its end. onScrollChanged keeps scrollOffset current so the
 * touch check can tell how much content remains. In SlidingWebView this is the upper page, so
 * dragging past its end moves on to the web page below.
 */
package com.solritix.smartcar.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.solritix.smartcar.utils.DensityUtils;

public class BottomScrollView extends ScrollView {
    public float touchStartY;
    private int scrollOffset, bottomMargin, maxScroll;

    public BottomScrollView(Context context) {
        this(context, null);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // 128 dp converted to pixels; subtracting it from the screen height gives maxScroll.
        bottomMargin = DensityUtils.dp2px(context, 128.0F);
        maxScroll = metrics.heightPixels - bottomMargin;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Blocking interception again on finger up means the next gesture starts with the
                // grandparent held off.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dist = event.getY() - touchStartY;
                // Height of the content not yet scrolled past. Example: a 2000 px child with
                // scrollOffset 1300 in a 700 px view gives padding 700, which is not above 700, so
                // an upward drag releases.
                int padding = getChildAt(0).getMeasuredHeight() - scrollOffset;

                // A negative dist means the finger moved up. It releases once the remaining
                // content fits in the view, which includes content shorter than the viewport.
                if (dist < 0 && padding <= getHeight()) {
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
