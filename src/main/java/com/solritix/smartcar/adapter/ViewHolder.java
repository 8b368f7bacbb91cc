package com.solritix.smartcar.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;

/**
 * One row of a BaseListAdapter: finds the row's views by id once and keeps them.
 */
public class ViewHolder {

	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	public ViewHolder(View convertView) {
		this.convertView = convertView;
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public void setText(int id, CharSequence text) {
		((TextView) getView(id)).setText(text);
	}

	public void setTextRes(int id, int stringResId) {
		((TextView) getView(id)).setText(stringResId);
	}

	public void setText(int id, int stringResId) { setTextRes(id, stringResId); }

	/**
	 * @param color a colour value, not a resource id (see setTextColorRes)
	 */
	public void setTextColor(int id, int color) {
		((TextView) getView(id)).setTextColor(color);
	}

	public void setTextColorRes(int id, int colorResId) {
		setTextColor(id, convertView.getResources().getColor(colorResId));
	}

	public void setVisibility(int id, int visibility) {
		getView(id).setVisibility(visibility);
	}

	public void setImageResource(int id, int resId) {
		((ImageView) getView(id)).setImageResource(resId);
	}

	public void setBackgroundResource(int id, int resId) {
		getView(id).setBackgroundResource(resId);
	}

	public void setOnClickListener(int id, View.OnClickListener listener) {
		getView(id).setOnClickListener(listener);
	}

	public void setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
		((CompoundButton) getView(id)).setOnCheckedChangeListener(listener);
	}

	public void setChecked(int id, boolean checked) {
		((CompoundButton) getView(id)).setChecked(checked);
	}

	/**
	 * Loads the image at url into the row's ImageView. itemId is the row item's id; a recycled
	 * row never shows an earlier item's image, because the loader drops any load that a newer one
	 * on the same view has replaced.
	 */
	public void loadImage(int id, String url, String itemId) {
		ImageLoadUtils.loadImage((ImageView) getView(id), url);
	}

	public void setImageUrl(int id, String url, String itemId) { loadImage(id, url, itemId); }
}
