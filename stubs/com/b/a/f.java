/*
 * Stand-in for the swipe-menu library's list view (an obfuscated name): a ListView whose rows, swiped
 * to the left, show the buttons that the menu creator (c) gives for that row, and that reports a
 * tapped button to its listener (f.a_2) as (row's adapter position, menu, button index). A swipe to
 * the right, a touch on another row or a listener that returns false closes the menu again.
 */
package com.b.a;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class f extends ListView {

    /**
     * Told which button of which row was tapped; returning false closes the menu.
     */
    public interface a_2 {
        boolean a(int position, com.b.a.a_2 menu, int index);
    }

    private c creator;
    private a_2 listener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;
    private Row touched, open;

    public f(Context context) {
        this(context, null);
    }

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(c creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = swiping;
        if (!track(ev)) {
            return super.onTouchEvent(ev);
        }
        if (!wasSwiping) {
            // The list saw the press: cancel it, so that a swipe neither scrolls nor clicks.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /**
     * Follows a gesture; true while it is a sideways swipe on a row.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                if (open != null && open != touched) {
                    open.show(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                swiping |= touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // In this stub the row jumps open or shut only when the finger lifts, and only
                    // by the menu's full width. A swipe-menu list normally slides the row with the
                    // finger and animates it to its end state.
                    touched.show(ev.getX() < downX);
                }
                break;
        }
        return swiping;
    }

    /**
     * One row: the app's view, with the menu's buttons at the right edge, shown when opened.
     */
    private class Row extends FrameLayout {
        final LinearLayout menu;
        View content;
        int menuWidth;

        Row(Context context) {
            super(context);
            menu = new LinearLayout(context);
            addView(menu, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void show(boolean opened) {
            opened &= menu.getChildCount() > 0;
            content.setTranslationX(opened ? -menuWidth : 0);
            menu.setVisibility(opened ? VISIBLE : GONE);
            if (opened) {
                open = this;
            } else if (open == this) {
                open = null;
            }
        }
    }

    /**
     * The app's adapter, each of its views wrapped in a Row with that row's menu.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View content = adapter.getView(position, row.content, row);
            if (content != row.content) {
                if (row.content != null) {
                    row.removeView(row.content);
                }
                row.addView(content);
                row.content = content;
            }
            final com.b.a.a_2 menu = new com.b.a.a_2();
            if (creator != null) {
                creator.a(menu, position);
            }
            row.menu.removeAllViews();
            row.menuWidth = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                d item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(item.background);
                if (item.title != 0) {
                    button.setText(item.title);
                }
                if (item.titleSize > 0) {
                    button.setTextSize(item.titleSize);
                }
                button.setTextColor(item.titleColor);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null || !listener.a(position, menu, index)) {
                            row.show(false);
                        }
                    }
                });
                row.menu.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                row.menuWidth += item.width;
            }
            row.show(false);
            return row;
        }
    }
}
