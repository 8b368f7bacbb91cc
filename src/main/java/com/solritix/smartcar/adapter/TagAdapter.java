/*
 * Tag adapter for any item type, showing a spec item's specification name and any other item as
 * its string form.
 */
package com.solritix.smartcar.adapter;

import android.content.Context;

import com.solritix.smartcar.R;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlSkusVo;

import java.util.List;

/**
 * 标签适配器 (FlowTagLayout), 商品规格显示规格名称
 */
public class TagAdapter<T> extends BaseListAdapter<T> {

    public TagAdapter(Context context) {
        super(context, R.layout.item_tag);
    }

    /**
     * 替换全部标签并刷新
     */
    public void setItems(List<T> items) {
        setData(items);
    }

    @Override
    public void convert(int position, ViewHolder holder, T item) {
        // A null item is not a GoodDtlSkusVo, so it shows as the text "null".
        holder.setText(R.id.tv_tag, item instanceof GoodDtlSkusVo ? ((GoodDtlSkusVo) item).getArr1() : String.valueOf(item));
    }
}
