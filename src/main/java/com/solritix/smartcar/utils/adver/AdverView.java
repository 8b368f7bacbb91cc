/*
 * Vertical news ticker: each adapter item becomes a child view, and at each flip the next child
 * slides up into place while the current one slides out of the top.
 */
package com.solritix.smartcar.utils.adver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * 上下翻动的滚动新闻栏, 每隔几秒向上翻出下一条
 */
public class AdverView extends ViewFlipper {

    /** 每条停留的时间 (毫秒) */
    private static final int FLIP_INTERVAL = 3000;
    /** 翻动动画的时间 (毫秒) */
    private static final int ANIM_DURATION = 500;

    public AdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each item stays 3000 ms before the next flip.
        setFlipInterval(FLIP_INTERVAL);
        // The new item starts one full height below and ends in place; the old one moves from its
        // place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * 用适配器的每一项替换当前显示的内容
     */
    public void setAdapter(BaseAdapter adapter) {
        // Old children are removed first, so calling this again replaces the items instead of
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
