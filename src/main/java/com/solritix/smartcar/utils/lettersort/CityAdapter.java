/*
 * Adapter for City rows built on BaseListAdapter. Each row shows its name, and the group letter
 * header appears only above the first row of each group. getPositionForSection maps a letter's
 * char code to the row where that group starts. Both expect the list to be sorted already, for
 * example with PinyinComparator.
 */
package com.solritix.smartcar.utils.lettersort;

import android.content.Context;
import android.view.View;

import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;

import java.util.List;

/**
 * 按首字母分组的列表适配器, 每组第一项上方显示字母
 */
public class CityAdapter extends BaseListAdapter<City> {

    public CityAdapter(Context context, List<City> list) {
        super(context, R.layout.item_city);
        setData(list);
    }

    /**
     * 列表数据变化时(如搜索过滤后)刷新
     */
    public void updateListView(List<City> list) {
        setData(list);
    }

    @Override
    public void convert(int position, ViewHolder holder, City city) {
        // 每组的第一项显示该组的字母
        if (position == 0 || !city.getSortLetters().equals(getItem(position - 1).getSortLetters())) {
            holder.setVisibility(R.id.tv_city_letter, View.VISIBLE);
            holder.setText(R.id.tv_city_letter, city.getSortLetters());
        } else {
            holder.setVisibility(R.id.tv_city_letter, View.GONE);
        }
        holder.setText(R.id.tv_city_name, city.getName());
    }

    /**
     * 首字母为section的第一项的位置, 没有则返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Only the first char is compared, with section used as a char code: 'B' is 66, so
            // section 66 finds the first B row. The scan is linear.
            if (getItem(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
