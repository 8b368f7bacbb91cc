/*
 * Clips the drawing to a rounded rectangle that covers the whole view, then lets ImageView draw
 * inside it. The corner radius is 6 dp, converted to pixels on each draw.
 */
package com.solritix.smartcar.utils.images;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solritix.smartcar.utils.DensityUtils;

/**
 * An ImageView with rounded corners.
 */
public class RoundImageView extends ImageView {

	private static final float CORNER_RADIUS_DP = 6;

	private Path clip = new Path();
	private RectF bounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = DensityUtils.dip2px(getContext(), CORNER_RADIUS_DP);
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore keep this clip from applying to anything drawn on the canvas after this
		// view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
