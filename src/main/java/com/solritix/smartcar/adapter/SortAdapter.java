package com.solritix.smartcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.vo.service.mall.sort.SortDtlVo;

import java.util.List;

/**
 * 分类列表适配器, 选中的分类高亮显示
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<SortDtlVo> list;
    private int selectedPosition = 0;

    public SortAdapter(Context context, List<SortDtlVo> list) {
        this.context = context;
        this.list = list;
    }

    public SortDtlVo getItemAt(int position) {
        return list.get(position);
    }

    /**
     * 设置选中的分类并刷新
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_sort_name);
        nameText.setText(list.get(position).getClassName());
        nameText.setSelected(position == selectedPosition);
        return convertView;
    }
}
