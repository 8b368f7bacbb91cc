package com.solritix.smartcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout. It keeps its own copy of the items (callers pass and then
 * change their own lists), inflates each row once with a ViewHolder as its tag, and lets the
 * subclass fill the row in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private Context context;
	private int itemLayoutResId;
	private List<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context, int itemLayoutResId) {
		this.context = context;
		this.itemLayoutResId = itemLayoutResId;
	}

	public abstract void convert(int position, ViewHolder holder, T item);

	/**
	 * Replaces the items; null clears the list.
	 */
	public void setData(List<T> data) {
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends a page of items.
	 */
	public void addData(List<T> data) {
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void removeItem(int position) { remove(position); }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convert(position, holder, getItem(position));
		return convertView;
	}
}
