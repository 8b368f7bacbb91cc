/*
 * Shows the violation records handed over by the launching screen as a list. onCreate reads the
 * records from the intent, then setupContent creates the adapter, binds it to the ListView and
 * fills it only when there is at least one record. Each row is drawn by the adapter's convert
 * method, which turns the handled code into a status label and shows the date, place, action,
 * money and points.
 */
package com.solritix.smartcar.service.mall.violation;

import android.os.Bundle;
import android.widget.ListView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.vo.violation.result.ViolationListVo;

import java.util.List;

public class ViolationListActivity extends BaseActivity {

    private ListView listView;
    private BaseListAdapter<ViolationListVo> adapter;

    private List<ViolationListVo> violations;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_violation_list);
        // The list arrives as a Serializable under "classvo", the same key
        // ViolationOperateActivity uses when it starts this screen; the cast is unchecked.
        violations = ( List<ViolationListVo>) getIntent().getSerializableExtra( "classvo");
        setupContent();
    }

    private void setupContent() {
        showBackButton();
        setTitle( R.string.violation_list);
        // createAdapter has to run before initListView, because initListView hands the adapter
        // field to setAdapter and would otherwise bind null.
        createAdapter();
        initListView();
        // A null or empty list leaves the adapter without data, so the screen shows no rows
        // instead of failing.
        if ( violations != null && violations.size() > 0) {
            adapter.setData( violations);
        }
    }

    private void createAdapter() {
        adapter = new BaseListAdapter<ViolationListVo>( this, R.layout.item_violation_list) {

            @Override
            public void convert(int position, ViewHolder holder, ViolationListVo vo) {
                // Handled "0" shows the unhandled label, "1" the handled label, and any other
                // value, including null, the unknown-status label; calling equals on the literal
                // keeps a null code from throwing.
                if ( "0".equals( vo.getHandled())) {
                    holder.setText( R.id.tv_violation_item_status, "未处理");
                } else if ( "1".equals( vo.getHandled())) {
                    holder.setText( R.id.tv_violation_item_status, "已处理");
                } else {
                    holder.setText( R.id.tv_violation_item_status, "未知状态");
                }
                holder.setText( R.id.tv_violation_item_date, vo.getDate());
                holder.setText( R.id.tv_violation_item_addr, vo.getArea());
                holder.setText( R.id.tv_violation_item_action, vo.getAct());
                // Money and points get a deduction prefix; a null value is printed as "null" by
                // string concatenation.
                holder.setText( R.id.tv_violation_item_money, "扣款 " + vo.getMoney());
                holder.setText( R.id.tv_violation_item_score, "扣分 " + vo.getFen());
            }
        };
    }

    private void initListView() {
        listView = ( ListView) findViewById( R.id.lv_violation_list);
        listView.setAdapter( adapter);
    }
}
