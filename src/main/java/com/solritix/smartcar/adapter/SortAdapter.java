/*
 * Category list adapter that highlights one selected row by setting its name view activated, so
 * the row layout's state styling shows the selection.
 */
package com.solritix.smartcar.adapter;

import android.content.Context;

import com.solritix.smartcar.R;
import com.solritix.smartcar.vo.service.mall.sort.SortDtlVo;

import java.util.List;

/**
 * 分类列表适配器, 选中的分类高亮显示
 */
public class SortAdapter extends BaseListAdapter<SortDtlVo> {

    /**
     * Starts at 0, so the first category is highlighted before any selection; a position past the
     * end highlights no row.
     */
    private int selectedPosition = 0;

    public SortAdapter(Context context, List<SortDtlVo> list) {
        super(context, R.layout.item_sort);
        setData(list);
    }

    public SortDtlVo getItemAt(int position) {
        return getItem(position);
    }

    /**
     * 设置选中的分类并刷新
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(int position, ViewHolder holder, SortDtlVo item) {
        holder.setText(R.id.tv_sort_name, item.getClassName());
        // Only the row whose position matches is activated; each other row is reset, which matters
        // because rows are recycled.
        holder.getView(R.id.tv_sort_name).setActivated(position == selectedPosition);
    }
}
