/*
 * Stand-in for the FlowTagLayout tag picker: shows its adapter's views left to right in rows that
 * wrap at its right edge, rebuilt when the adapter's data changes. A tap toggles a tag's selected
 * state (checked mode 1: one tag at most, 2: any number, 0: none) and reports the selected adapter
 * positions to its listener (c).
 */
package com.hhl.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowTagLayout extends ViewGroup {
    private ListAdapter adapter;
    private c listener;
    private int checkedMode;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagSelectListener(c listener) {
        this.listener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    private void reload() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                }
            });
            addView(tag);
        }
    }

    private void select(View tag) {
        if (checkedMode == 0) {
            return;
        }
        boolean selected = !tag.isSelected();
        for (int i = 0; checkedMode == 1 && i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        tag.setSelected(selected);
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                positions.add(i);
            }
        }
        if (listener != null) {
            listener.a(this, positions);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Walks the tags in rows that wrap at the given width, placing them if asked; returns the height.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
