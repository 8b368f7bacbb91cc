package com.solritix.smartcar.utils.lettersort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solritix.smartcar.R;

import java.util.List;

/**
 * 按首字母分组的列表适配器, 每组第一项上方显示字母
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> list;

    public CityAdapter(Context context, List<City> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 列表数据变化时(如搜索过滤后)刷新
     */
    public void updateListView(List<City> list) {
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        TextView letterText = (TextView) convertView.findViewById(R.id.tv_city_letter);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_city_name);
        City city = list.get(position);
        // 每组的第一项显示该组的字母
        if (position == 0 || !city.getSortLetters().equals(list.get(position - 1).getSortLetters())) {
            letterText.setVisibility(View.VISIBLE);
            letterText.setText(city.getSortLetters());
        } else {
            letterText.setVisibility(View.GONE);
        }
        nameText.setText(city.getName());
        return convertView;
    }

    /**
     * 首字母为section的第一项的位置, 没有则返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
