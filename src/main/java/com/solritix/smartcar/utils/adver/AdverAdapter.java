/*
 * Adapter for the scrolling news bar that gives each news item one row showing its title.
 */
package com.solritix.smartcar.utils.adver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.vo.service.news.NewsDtlVo;

import java.util.List;

/**
 * 滚动新闻的适配器, 每条新闻一行标题
 */
public class AdverAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes to the caller's list show up on the next getCount or getView.
     */
    private List<NewsDtlVo> newsList;

    public AdverAdapter(List<NewsDtlVo> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a passed-in view; AdverView passes null each time, so every item gets a new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adver, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_adver_title)).setText(newsList.get(position).getTitle());
        return convertView;
    }
}
