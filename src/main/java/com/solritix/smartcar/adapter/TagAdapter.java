package com.solritix.smartcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlSkusVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器 (FlowTagLayout), 商品规格显示规格名称
 */
public class TagAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部标签并刷新
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        }
        T item = items.get(position);
        TextView tagText = (TextView) convertView.findViewById(R.id.tv_tag);
        if (item instanceof GoodDtlSkusVo) {
            tagText.setText(((GoodDtlSkusVo) item).getArr1());
        } else {
            tagText.setText(String.valueOf(item));
        }
        return convertView;
    }
}
