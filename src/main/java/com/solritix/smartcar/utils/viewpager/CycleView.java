/*
 * Wraps an inflated ViewPager that shows a row of images, each optionally drawn over a second
 * image layer, with optional wrap-around paging and timed auto-advance. Each of the three setData
 * variants rebuilds the page list, installs a new CyclePagerAdapter, restarts the RxJava interval
 * and chooses the starting page. In cycle mode the list has a copy of the last item in front and a
 * copy of the first item at the end. onPageSelected maps those copies to the real pages, and
 * onPageScrollStateChanged jumps there without animation. Touches pause and resume auto-advance,
 * and onPageScrolled scales and fades the pages through ScaleTransformer.
 */
package com.solritix.smartcar.utils.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.vo.speaker.sample.SampleDtlVo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CycleView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * 切换页面时间
     */
    private int delay = 5 * 1000;
    /**
     * Taken from the widget_cycle_view layout once in initView and reused by every later setData
     * call.
     */
    private ViewPager viewPager;
    /**
     * Replaced by a new instance on each setupViewPager call, so pages from an earlier call are
     * never reused.
     */
    private CyclePagerAdapter pagerAdapter;
    /**
     * Recreated in setupViewPager before the adapter is attached, so it exists before
     * onPageScrolled can run.
     */
    private ScaleTransformer transformer;
    /**
     * The running auto-advance interval, or null. Every setData variant calls stopAutoScroll
     * before startAutoScroll, so only one interval drives the pager at a time.
     */
    private Subscription subscription;
    /**
     * 是否循环滚动
     */
    private boolean cycle = false;
    /**
     * 是否轮播
     */
    private boolean wheel = false;
    /**
     * 是否有轮播
     */
    private boolean hasWheel = false;

    /**
     * 数据
     */
    private List<View> views = new ArrayList<>();
    /**
     * 当前items索引
     */
    private int currentPosition = 0;
    /**
     * Stored only by setData and handed to the adapter there. setDataWithoutListener leaves the
     * stored value untouched.
     */
    private OnItemClickListener listener;

    public CycleView(Context context) {
        this(context, null);
    }

    public CycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent ignores the root's layout_ attributes, so addView gives the
        // root FrameLayout's default match-parent parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_cycle_view, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_cycle);
        addView(view);
    }

    /**
     * 设置拓展轮播数据
     */
    public void setData(List<SampleDtlVo> vos, List<SampleDtlVo> t3Vos, boolean isLocal,
                        OnItemClickListener listener) {
        // Empty or null data hides the whole view. A later call with items here makes it visible
        // again.
        if (vos == null || vos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int dataSize = vos.size();
        // This changes the field, not a local. After a one-item call, cycle stays off for later
        // calls until setCycle or setIsHasWheel turns it on again.
        if (dataSize == 1) {
            cycle = false;
        }
        views.clear();
        // For items A, B, C the pages become [C', A, B, C, A'], five in all, and the real items
        // sit at pages 1 to 3.
        if (cycle) {
            FrameLayout view = new FrameLayout(getContext());
            // With t3Vos present, each page draws the t3Vos image underneath and the vos image on
            // top, inset by 15dp on every side. t3Vos is indexed with the same positions as vos,
            // so it needs at least as many items.
            if (t3Vos != null && t3Vos.size() > 0) {
                view.addView(createPageView(getContext(), t3Vos.get(dataSize - 1).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(dataSize - 1).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view.addView(itemView);
            } else {
                view.addView(createPageView(getContext(), vos.get(dataSize - 1).getImgUrl()));
            }
            views.add(view);

            for (int i = 0; i < dataSize; i++) {
                FrameLayout view1 = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view1.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                }
                View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                if (t3Vos != null && t3Vos.size() > 0) {
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                }
                view1.addView(itemView);
                views.add(view1);
            }
            // The trailing copy of the first item lets a forward swipe or tick from the last real
            // page land on it before the pager jumps back to page 1.
            FrameLayout view2 = new FrameLayout(getContext());
            if (t3Vos != null && t3Vos.size() > 0) {
                view2.addView(createPageView(getContext(), t3Vos.get(0).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(0).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view2.addView(itemView);
            } else {
                view2.addView(createPageView(getContext(), vos.get(0).getImgUrl()));
            }
            views.add(view2);
        } else {
            for (int i = 0; i < dataSize; i++) {
                FrameLayout view = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                }
                View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                if (t3Vos != null && t3Vos.size() > 0) {
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                }
                view.addView(itemView);
                views.add(view);
            }
        }
        this.listener = listener;
        // setupViewPager already selects page 1 or 0. The selection below then overrides that
        // choice.
        setupViewPager(views, this.listener, dataSize);
        // Cancels the previous interval before a new one starts, so repeated setData calls don't
        // stack timers that each advance the pager.
        stopAutoScroll();
        startAutoScroll(dataSize);
        // isLocal always shows the first item, which in cycle mode is page 1. Otherwise
        // the page is restored from currentPosition as kept by onPageSelected.
        if (isLocal) {
            viewPager.setCurrentItem(cycle ? 1 : 0, false);
        } else {
            // currentPosition is a page index kept from the previous data. ViewPager clamps an
            // index beyond the new page count to the last page.
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * 设置基础轮播数据
     */
    public void setDataWithoutListener(List<SampleDtlVo> vos, List<SampleDtlVo> t3Vos, boolean isLocal) {
        if (vos == null || vos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Builds pages the same way as setData, but the pages get no click handlers.
        int dataSize = vos.size();
        if (dataSize == 1) {
            cycle = false;
        }
        views.clear();
        if (cycle) {
            FrameLayout view = new FrameLayout(getContext());
            if (t3Vos != null && t3Vos.size() > 0) {
                view.addView(createPageView(getContext(), t3Vos.get(dataSize - 1).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(dataSize - 1).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view.addView(itemView);
            } else {
                view.addView(createPageView(getContext(), vos.get(dataSize - 1).getImgUrl()));
            }
            views.add(view);

            for (int i = 0; i < dataSize; i++) {
                FrameLayout view1 = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view1.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                }
                View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                if (t3Vos != null && t3Vos.size() > 0) {
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                }
                view1.addView(itemView);
                views.add(view1);
            }
            FrameLayout view2 = new FrameLayout(getContext());
            if (t3Vos != null && t3Vos.size() > 0) {
                view2.addView(createPageView(getContext(), t3Vos.get(0).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(0).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view2.addView(itemView);
            } else {
                view2.addView(createPageView(getContext(), vos.get(0).getImgUrl()));
            }
            views.add(view2);
        } else {
            for (int i = 0; i < dataSize; i++) {
                FrameLayout view = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                    View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                    view.addView(itemView);
                } else {
                    view.addView(createPageView(getContext(), vos.get(i).getImgUrl()));
                }
                views.add(view);
            }
        }
        // A null listener means the adapter installs no click handlers, whatever listener an
        // earlier setData stored.
        setupViewPager(views, null, dataSize);
        stopAutoScroll();
        startAutoScroll(dataSize);
        if (isLocal) {
            viewPager.setCurrentItem(cycle ? 1 : 0, false);
        } else {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * 指定初始索引
     */
    public void setDataAndSelect(List<SampleDtlVo> vos, List<SampleDtlVo> t3Vos, int firstShow) {
        // Builds pages like setDataWithoutListener, then shows the page given by firstShow instead
        // of the default start.
        if (vos == null || vos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int dataSize = vos.size();
        if (dataSize == 1) {
            cycle = false;
        }
        views.clear();
        if (cycle) {
            FrameLayout view = new FrameLayout(getContext());
            if (t3Vos != null && t3Vos.size() > 0) {
                view.addView(createPageView(getContext(), t3Vos.get(dataSize - 1).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(dataSize - 1).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view.addView(itemView);
            } else {
                view.addView(createPageView(getContext(), vos.get(dataSize - 1).getImgUrl()));
            }
            views.add(view);

            for (int i = 0; i < dataSize; i++) {
                FrameLayout view1 = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view1.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                }
                View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                if (t3Vos != null && t3Vos.size() > 0) {
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                }
                view1.addView(itemView);
                views.add(view1);
            }
            FrameLayout view2 = new FrameLayout(getContext());
            if (t3Vos != null && t3Vos.size() > 0) {
                view2.addView(createPageView(getContext(), t3Vos.get(0).getImgUrl()));
                View itemView = createPageView(getContext(), vos.get(0).getImgUrl());
                itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                        DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                view2.addView(itemView);
            } else {
                view2.addView(createPageView(getContext(), vos.get(0).getImgUrl()));
            }
            views.add(view2);
        } else {
            for (int i = 0; i < dataSize; i++) {
                FrameLayout view = new FrameLayout(getContext());
                if (t3Vos != null && t3Vos.size() > 0) {
                    view.addView(createPageView(getContext(), t3Vos.get(i).getImgUrl()));
                    View itemView = createPageView(getContext(), vos.get(i).getImgUrl());
                    itemView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15),
                            DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 15));
                    view.addView(itemView);
                } else {
                    view.addView(createPageView(getContext(), vos.get(i).getImgUrl()));
                }
                views.add(view);
            }
        }
        setupViewPager(views, null, dataSize);
        stopAutoScroll();
        startAutoScroll(dataSize);
        // firstShow is a raw page index. In cycle mode page 0 is the copy of the last item, so
        // data item i is page i + 1.
        currentPosition = firstShow;
        viewPager.setCurrentItem(currentPosition, false);
    }

    private void setupViewPager(List<View> views, OnItemClickListener listener, int count) {
        // count is the data size, not the page count. The adapter uses it only to fold click
        // positions.
        pagerAdapter = new CyclePagerAdapter(getContext(), views, listener, count);
        transformer = new ScaleTransformer(0.90f);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages attached on each side of the current one, and these are the
        // children that onPageScrolled transforms.
        viewPager.setOffscreenPageLimit(2);
        // Registers this view as the pager's single change listener, which drives the copy-page
        // remapping below.
        viewPager.setOnPageChangeListener(this);
        // In cycle mode page 0 is the copy of the last item, so the first real page is 1.
        if (cycle) {
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Wraps a full-size ImageView in a RelativeLayout. The 15dp padding in the setData variants is
     * applied to this wrapper.
     */
    private View createPageView(Context context, String thumbUrl) {
        RelativeLayout layout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The image loads through ImageLoadUtils.loadImageOrLocal, so the page view is returned
        // before its image is set.
        ImageLoadUtils.loadImageOrLocal(imageView, thumbUrl);
        layout.addView(imageView);
        return layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This ViewPager has no setPageTransformer: each page is transformed here after a scroll
        // step, at its offset from the current scroll in page widths.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            transformer.transformPage(page, (float) (page.getLeft() - viewPager.getScrollX()) / viewPager.getWidth());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With five pages for three items, landing on page 0 (copy of C) sets currentPosition to
        // 3, the real C. Landing on page 4 (copy of A) sets it to 1. The jump itself waits for the
        // idle state so the animation can finish.
        int count = views.size();
        currentPosition = position;
        if (isCycle()) {
            if (position == 0) {
                currentPosition = count - 1 - 1;
            } else if (position == count - 1) {
                currentPosition = 1;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Outside cycle mode currentPosition already equals the selected page, so no jump is
        // needed.
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle()) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * Passing true also turns cycle on. Passing false only stops auto-advance and leaves cycle as
     * it is. Call it before setData, since the page layout depends on cycle.
     */
    public void setIsHasWheel(boolean has) {
        this.hasWheel = has;
        if (hasWheel) {
            cycle = true;
            wheel = true;
        } else {
            wheel = false;
        }
    }

    /**
     * Takes effect at the next setData. onPageSelected reads cycle directly, so changing it after
     * setData remaps pages in a list built without copies.
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /**
     * 设置是否轮播
     */
    private void setWheel(boolean wheel) {
        // wheel ends up true only when the argument is true and both cycle and hasWheel hold.
        // Otherwise it is false.
        this.wheel = false;
        if (this.isCycle() && hasWheel) {
            this.wheel = wheel;
        }
    }

    /**
     * 开始轮播
     */
    private void startAutoScroll(int dataSize) {
        // Fewer than two items, or no cycle, starts no interval. The first tick comes one delay
        // after the call and then every delay milliseconds.
        if (dataSize < 2 || !this.isCycle()) {
            setWheel(false);
        } else {
            setWheel(true);
            subscription = Observable.interval(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Touches clear wheel through setWheel, so ticks during a touch are
                            // skipped but the interval keeps running.
                            if (wheel && hasWheel) {
                                // Tracing three items: a tick at page 3 moves to page 4 (copy of
                                // A). onPageSelected then sets currentPosition to 1, and at idle
                                // the pager jumps to page 1.
                                currentPosition++;
                                if (viewPager != null) {
                                    viewPager.setCurrentItem(currentPosition, true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 设置轮播间隔时间
     */
    public void setDelay(int delay) {
        // Read only when startAutoScroll creates the interval, so a new delay applies from the
        // next setData call.
        this.delay = delay;
    }

    /**
     * Apart from the setData variants, this is the only call in the class that cancels the
     * interval, so the owner calls it to stop ticks from posting to the pager.
     */
    public void stopAutoScroll() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private boolean isWheel() {
        return wheel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move pause auto-advance, while up and cancel resume it through setWheel. The
        // event then always goes to super, so the ViewPager still receives the swipe.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setWheel(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                setWheel(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                setWheel(true);
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The position is the index worked out by CyclePagerAdapter from the page that was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * An inner class that sets alpha and scale directly. setupViewPager builds it with 0.90 rather
     * than the 0.8 default.
     */
    public class ScaleTransformer {

        private static final float DEFAULT_MIN_SCALE = 0.8f;
        private float scale;

        public ScaleTransformer() {
            this(DEFAULT_MIN_SCALE);
        }

        public ScaleTransformer(float scale) {
            this.scale = scale;
        }

        public void transformPage(View page, float position) {
            // The factor is 1 - |position| with a floor of scale, used for alpha and both scales.
            // Position -0.1 gives 0.9. With scale 0.8, position 0.5 gives max(0.8, 0.5) = 0.8, so
            // anything more than 0.2 off centre stays at 0.8.
            if (position < -1) { // [-Infinity,-1)
                // Pages more than one width to the left skip the formula and take the floor value.
                page.setAlpha(scale);
                page.setScaleY(scale);
                page.setScaleX(scale);
            } else if (position <= 0) { // [-1,0]
                float scaleFactor = Math.max(scale, 1 + position);

                page.setAlpha(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setScaleX(scaleFactor);

            } else { // (0,+Infinity]
                float scaleFactor = Math.max(scale, 1 - position);

                page.setAlpha(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setScaleX(scaleFactor);
            }
        }
    }

    /**
     * Returns a page index. In cycle mode this is one more than the data index, so data item 0 is
     * reported as 1.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
