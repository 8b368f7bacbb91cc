/*
 * Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout around a real list or
 * grid (the refreshable view). A drag down at the top of the list (or up at its end, in mode BOTH)
 * past a threshold and let go shows a "loading" line and calls the OnRefreshListener2;
 * onRefreshComplete hides it again. A scroll that comes to rest with the last item in view calls
 * the OnLastItemVisibleListener. setShowBackTop(true) shows a button that scrolls back to the first
 * row while that row is out of view. Row positions are the adapter's: no header rows are added.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final TextView header, footer, backTop;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private OnLastItemVisibleListener lastItemListener;
    private boolean showBackTop, lastItemVisible, refreshing;
    private float downY;
    /**
     * 1 while pulling down from the start, -1 while pulling up from the end, else 0.
     */
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context);
        header = indicator(context);
        footer = indicator(context);
        backTop = indicator(context);
        backTop.setText("顶部");
        backTop.setTextColor(Color.WHITE);
        backTop.setBackgroundColor(0x99000000);
        backTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshableView.setSelection(0);
            }
        });
        FrameLayout frame = new FrameLayout(context);
        frame.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frame.addView(backTop, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemListener != null) {
                    lastItemListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                backTop.setVisibility(showBackTop && firstVisibleItem > 0 ? VISIBLE : GONE);
            }
        });
    }

    /**
     * The list or grid inside, made once by the constructor.
     */
    protected abstract T createRefreshableView(Context context);

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setShowBackTop(boolean show) {
        showBackTop = show;
        backTop.setVisibility(show && refreshableView.getFirstVisiblePosition() > 0 ? VISIBLE : GONE);
    }

    /**
     * Ends a refresh that a pull started.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Follows a gesture; true while it is a pull that this view handles instead of the list.
     */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        TextView line = pull > 0 ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !refreshing) {
                    if (dy > touchSlop && mode != Mode.DISABLED && atStart()) {
                        pull = 1;
                    } else if (dy < -touchSlop && mode == Mode.BOTH && atEnd()) {
                        pull = -1;
                    }
                    line = pull > 0 ? header : footer;
                }
                if (pull != 0) {
                    line.setText(Math.abs(dy) >= threshold ? "松开刷新" : pull > 0 ? "下拉刷新" : "上拉加载更多");
                    line.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && Math.abs(dy) >= threshold) {
                    refreshing = true;
                    line.setText("正在加载…");
                    if (refreshListener != null) {
                        if (pull > 0) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                    break;
                }
                // fall through: too short a pull is dropped
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0 && !refreshing) {
                    line.setVisibility(GONE);
                }
                break;
        }
        return pull != 0;
    }

    private boolean atStart() {
        View first = refreshableView.getChildAt(0);
        return first == null || refreshableView.getFirstVisiblePosition() == 0
                && first.getTop() >= refreshableView.getPaddingTop();
    }

    private boolean atEnd() {
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        return last == null || refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }
}
