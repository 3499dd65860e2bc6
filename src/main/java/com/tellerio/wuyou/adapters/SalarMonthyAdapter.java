/*
 * Lists monthly salary options by name and highlights one chosen row. If a select_id is given, the
 * row whose id matches it is highlighted; otherwise the highlight follows the last tapped index.
 * The current index is reported to the PositionCallback on every bind and again on each tap.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;

import com.tellerio.wuyou.Entity.Salary;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class SalarMonthyAdapter extends BaseAdapter<Salary.ListEntity> {
    /**
     * Index of the last tapped row, or -1 before any tap.
     */
    private int select = -1;
    private PositionCallback callback;
    /**
     * Id to highlight when CommonUtil.isNull reports it present. Taps do not change it.
     */
    private String select_id;

    public interface PositionCallback {
        void setPosition(int position);
    }

    public SalarMonthyAdapter(Context context, int layoutResId, List<Salary.ListEntity> data, PositionCallback callback) {
        super(context, layoutResId, data);
        this.callback = callback;
    }
    public SalarMonthyAdapter(Context context, int layoutResId, List<Salary.ListEntity> data, String select_id, PositionCallback callback) {
        super(context, layoutResId, data);
        this.select_id = select_id;
        this.callback = callback;
    }


    @Override
    protected void convert(final QAAdapterHelper helper, final Salary.ListEntity item) {
        helper.setText(R.id.textView, item.getDname());
        // Without select_id the colour follows the tapped index, so recycled rows are reset on every
        // bind.
        if (!CommonUtil.isNull(select_id)){
            if (select_id.equals(item.getId())){
                helper.setTextColorRes(R.id.textView, R.color.main_bg);
            } else {
                helper.setTextColorRes(R.id.textView, R.color.text_normal);
            }
        } else if (select == helper.getPosition()) {
            helper.setTextColorRes(R.id.textView, R.color.main_bg);
        } else {
            helper.setTextColorRes(R.id.textView, R.color.text_normal);
        }
        // This runs on every bind, so the callback keeps receiving the current index, or -1, even
        // without a tap.
        callback.setPosition(select);
        helper.setOnClickListener(R.id.textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours the tapped row at once; notifyDataSetChanged then repaints every row
                // from select.
                helper.setTextColorRes(R.id.textView, R.color.main_bg);
                select = helper.getPosition();
                callback.setPosition(helper.getPosition());
                LogUtil.e(helper.getPosition() + "");
                notifyDataSetChanged();
            }
        });

    }
}
