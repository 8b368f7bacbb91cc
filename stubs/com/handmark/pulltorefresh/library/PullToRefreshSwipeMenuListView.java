/*
 * Stand-in for the pull-to-refresh library's list with swipe menus: PullToRefreshBase around the
 * swipe-menu list view (com.b.a.f), also used as a plain list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.b.a.c;
import com.b.a.f;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<f> {

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected f createRefreshableView(Context context) {
        return new f(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setMenuCreator(c creator) {
        getRefreshableView().setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(f.a_2 listener) {
        getRefreshableView().setOnMenuItemClickListener(listener);
    }
}
