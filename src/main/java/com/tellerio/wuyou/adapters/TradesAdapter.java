/*
 * Two-level trade picker. This adapter lists the main trade classes, and the selected class fills
 * the GridView with a SmallAdapter of its subclasses. A class is chosen by id when big_id is
 * present, otherwise by position, starting at index 0. Subclasses work the same way through
 * small_id and smallPosition, starting with none. Binding the selected row by position also stores
 * that row's id. After that the id branch decides the highlight, and the getters hand the chosen
 * ids to callers.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.tellerio.wuyou.Entity.Trades;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TradesAdapter extends BaseAdapter<Trades.DataEntity.ListEntity> {
    /**
     * bigPosition starts at 0, so with no big_id the first class is selected and its subclasses
     * are shown. smallPosition starts at -1, so no subclass is checked.
     */
    private int bigPosition = 0, smallPosition = -1;
    private GridView mGridView;
    private List<String> list_trade = new ArrayList<>();
    private String big_id, small_id;

    /**
     * big_id and small_id restore an earlier choice. When they are present they take precedence
     * over the positions.
     */
    public TradesAdapter(Context context, int layoutResId, List<Trades.DataEntity.ListEntity> data, GridView mGridView,String big_id,String small_id) {
        super(context, layoutResId, data);
        this.mGridView = mGridView;
        this.big_id = big_id;
        this.small_id = small_id;
    }

    @Override
    protected void convert(final QAAdapterHelper helper, final Trades.DataEntity.ListEntity item) {
        helper.setText(R.id.tv_big_trade, item.getClassname());
        if (!CommonUtil.isNull(big_id)){
            if (big_id.equals(item.getId())){
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                // Calling the setter with big_id leaves it unchanged.
                setBig_id(big_id);
                mGridView.setAdapter(new SmallAdapter(context, R.layout.gv_small_item, item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        } else {
            if (bigPosition == helper.getPosition()) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                // Example: with big_id empty and bigPosition 0, binding row 0 stores that row's
                // id. From then on, binds take the big_id branch above.
                setBig_id(item.getId());
                // Only the selected row installs the subclass grid, so each repaint of the class
                // list refreshes the grid as well.
                mGridView.setAdapter(new SmallAdapter(context, R.layout.gv_small_item, item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        }

        helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is set before the refresh, so the repaint highlights this row through the
                // big_id branch.
                big_id = item.getId();
                setBig_id(big_id);
                bigPosition = helper.getPosition();
                notifyDataSetChanged();

                // Both smallPosition and small_id are reset, so no subclass of the previous
                // class stays checked.
                smallPosition = -1;
                small_id = null;
                // Installs the new grid at once instead of waiting for the repaint to bind the
                // selected row.
                mGridView.setAdapter(new SmallAdapter(context, R.layout.gv_small_item, item.getSubclass()));

            }
        });
    }

    public List<String> getList_trade() {
        return list_trade;
    }

    public void setList_trade(List<String> list_trade) {
        this.list_trade = list_trade;
    }

    public String getBig_id() {
        return big_id;
    }

    public void setBig_id(String big_id) {
        this.big_id = big_id;
    }

    public String getSmall_id() {
        return small_id;
    }

    public void setSmall_id(String small_id) {
        this.small_id = small_id;
    }

    private class SmallAdapter extends BaseAdapter<Trades.DataEntity.ListEntity.SubclassEntity> {
        public SmallAdapter(Context context, int layoutResId, List<Trades.DataEntity.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final Trades.DataEntity.ListEntity.SubclassEntity item) {
            helper.setText(R.id.cb_small_trade, item.getClassname());
            // Mirrors the outer class: small_id wins when present, otherwise smallPosition picks
            // the checked box and records its id.
            if (!CommonUtil.isNull(small_id)){
                if (small_id.equals(item.getId())){
                    helper.setChecked(R.id.cb_small_trade, true);
                    setSmall_id(small_id);

                } else {
                    helper.setChecked(R.id.cb_small_trade, false);
                }
            } else {
                if (smallPosition == helper.getPosition()) {
                    helper.setChecked(R.id.cb_small_trade, true);
                    setSmall_id(item.getId());

                } else {
                    helper.setChecked(R.id.cb_small_trade, false);
                }
            }
            helper.setOnClickListener(R.id.cb_small_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting small_id means the repaint checks only this subclass.
                    small_id = item.getId();
                    setSmall_id(small_id);
                    smallPosition = helper.getPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
