/*
 * ViewPager whose swipe paging can be switched off through setScrollble. When it is off, the pager
 * neither intercepts nor handles touches, so child views still receive them and setCurrentItem
 * still changes the page.
 */
package com.solritix.smartcar.utils.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势滑动的ViewPager, 禁止后仍可用setCurrentItem切换页面
 */
public class MyViewPager extends ViewPager {

    private boolean scrollable = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动切换页面
     */
    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when off passes the touch on to parent views.
        return scrollable && super.onTouchEvent(event);
    }
}
