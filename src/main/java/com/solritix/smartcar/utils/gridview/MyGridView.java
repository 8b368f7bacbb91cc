/*
 * A GridView that measures itself tall enough to show all of its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.solritix.smartcar.utils.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public MyGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 如下写法简洁方便，不需要思考如何制定大小
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec. With AT_MOST,
		// GridView then reports the full height of every row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
