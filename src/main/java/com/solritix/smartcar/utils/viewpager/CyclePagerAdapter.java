/*
 * Shows a fixed list of prebuilt views as ViewPager pages, adding each page to the container when
 * it is instantiated and removing it when it is destroyed. The list passed in is the page model,
 * so getCount is its size, while count is used only to fold the page number into the index a click
 * reports.
 */
package com.solritix.smartcar.utils.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CyclePagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;
    private CycleView.OnItemClickListener listener;
    private int count;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public CyclePagerAdapter(Context context, List<View> views, CycleView.OnItemClickListener listener, int count) {
        this.context = context;
        this.views = views;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each call replaces the page's click handler, so a page instantiated again keeps one handler
     * bound to its current position.
     */
    public View createItemView(ViewGroup container, final int position) {
        final View view = views.get(position);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    // A position above count is reduced modulo count. With count 3 and five pages,
                    // position 4 reports 1. Positions up to and including count are reported
                    // unchanged.
                    if (position > count) {
                        pos = position % count;
                    }
                    listener.onItemClick(pos);
                }
            });
        }
        container.addView(view);
        return view;
    }
}
