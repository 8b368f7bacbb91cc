/*
 * Banner carousel built from a ViewFlipper holding one ImageView per item, with a LinearLayout of
 * dot views laid over its bottom edge. setItems rebuilds both from the item list and asks the
 * callback to load each picture. It then shows the first picture and starts automatic turning only
 * when there are at least two items. Each page change goes through the overridden
 * setDisplayedChild, which recolours the dots. Touches go to a GestureDetector: a tap reports the
 * shown item, and a mostly horizontal fling turns one page. Hosts call pause and resume as the
 * screen hides and shows.
 */
package com.solritix.smartcar.utils.images.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: shows its items' pictures one at a time, moves on by itself every few seconds
 * and on a horizontal swipe, marks the current one with a row of dots, and reports a tap on a
 * picture. The pictures are loaded through the caller's callback.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Milliseconds each picture stays on screen before the flipper turns to the next one.
	 */
	private static final int FLIP_INTERVAL = 4000;

	public interface ImageCycleCallback {
		void loadImage(String imageUrl, ImageView imageView);

		void onItemClick(BannerItem item, int position, View imageView);
	}

	private List<BannerItem> items = new ArrayList<BannerItem>();
	private ImageCycleCallback callback;
	private ViewFlipper flipper;
	private LinearLayout indicators;
	private GestureDetector gestureDetector;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The anonymous subclass keeps the dots in step with the pages, since showNext,
		// showPrevious and automatic flipping all change the page through setDisplayedChild.
		flipper = new ViewFlipper(context) {
			@Override
			public void setDisplayedChild(int whichChild) {
				super.setDisplayedChild(whichChild);
				updateIndicators();
			}
		};
		flipper.setFlipInterval(FLIP_INTERVAL);
		// Starts with the forward animations: the new page comes in from the right and the old one
		// leaves to the left.
		setDirection(true);
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(context);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = DensityUtils.dip2px(context, 8);
		addView(indicators, indicatorParams);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true only when there are items makes the detector receive the rest of
				// the gesture; with an empty list the touch is passed on, and no tap or fling is
				// reported.
				return !items.isEmpty();
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = flipper.getDisplayedChild();
				// Pages and items are added in the same order, so the shown child's index is also
				// the item's index.
				callback.onItemClick(items.get(position), position, flipper.getCurrentView());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling needs two pages to move between and must be more horizontal than
				// vertical; returning false leaves the event to the default handling.
				if (items.size() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// A negative X velocity is a right-to-left swipe, which advances. The animations
				// are set for that direction before the turn and reset to forward afterwards, so
				// later automatic turns slide forward again.
				boolean forward = velocityX < 0;
				setDirection(forward);
				if (forward) {
					flipper.showNext();
				} else {
					flipper.showPrevious();
				}
				setDirection(true);
				return true;
			}
		});
	}

	public void setItems(ArrayList<BannerItem> bannerItems, ImageCycleCallback cycleCallback) {
		callback = cycleCallback;
		// Copies the list, so later changes to the caller's list don't reach the carousel.
		items = new ArrayList<BannerItem>(bannerItems);
		// Flipping stops before the old pages are removed; resume() restarts it once the new pages
		// exist.
		flipper.stopFlipping();
		flipper.removeAllViews();
		indicators.removeAllViews();
		int dotMargin = DensityUtils.dip2px(getContext(), 3);
		for (BannerItem item : items) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			flipper.addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			callback.loadImage(item.getImageUrl(), imageView);
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dotParams.setMargins(dotMargin, 0, dotMargin, 0);
			indicators.addView(dot, dotParams);
		}
		// Shows the first page and, through the override, highlights the first dot.
		flipper.setDisplayedChild(0);
		resume();
	}

	/** Stops the automatic turning (the screen is paused or closing). */
	public void pause() {
		flipper.stopFlipping();
	}

	public void resume() {
		// With zero or one item there is nothing to turn to, so flipping stays off.
		if (items.size() > 1) {
			flipper.startFlipping();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector gets the event first; if it doesn't take it, the FrameLayout handles it as
		// usual.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void setDirection(boolean forward) {
		// Forward moves the incoming page from +1 parent width to 0 and the outgoing one from 0 to
		// -1; backward mirrors both.
		flipper.setInAnimation(slide(forward ? 1 : -1, 0));
		flipper.setOutAnimation(slide(0, forward ? -1 : 1));
	}

	private Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(300);
		return animation;
	}

	private void updateIndicators() {
		if (indicators == null) {
			return;
		}
		// Dots and pages share indexes, so dot i is highlighted exactly when page i is shown.
		for (int i = 0; i < indicators.getChildCount(); i++) {
			((ImageView) indicators.getChildAt(i)).setImageResource(
					i == flipper.getDisplayedChild() ? R.mipmap.banner_dot_selected : R.mipmap.banner_dot_normal);
		}
	}
}
