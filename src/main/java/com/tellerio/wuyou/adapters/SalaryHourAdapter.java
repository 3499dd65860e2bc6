/*
 * Lists hourly salary options and highlights the one last tapped, starting with none (-1). Each
 * bind reports the current index to the PositionCallback. A tap records the index, reports it,
 * logs it through xUtils LogUtil and repaints the list so only the tapped row keeps the highlight.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;

import com.tellerio.wuyou.Entity.Salary;
import com.tellerio.wuyou.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class SalaryHourAdapter extends BaseAdapter<Salary.ListEntity> {
    private int select = -1;
    private PositionCallback callback;

    public interface PositionCallback {
        void setPosition(int position);
    }

    public SalaryHourAdapter(Context context, int layoutResId, List<Salary.ListEntity> data, PositionCallback callback) {
        super(context, layoutResId, data);
        this.callback = callback;
    }

    @Override
    protected void convert(final QAAdapterHelper helper, final Salary.ListEntity item) {
        helper.setText(R.id.textView, item.getDname());

        if (select == helper.getPosition()) {
            helper.setTextColorRes(R.id.textView, R.color.main_bg);
        }else{
            helper.setTextColorRes(R.id.textView, R.color.text_normal);

        }
        // Called on every bind, so the callback sees -1 until the first tap.
        callback.setPosition(select);
        helper.setOnClickListener(R.id.textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.setTextColorRes(R.id.textView, R.color.main_bg);
                // Stored before the refresh, so the repaint moves the highlight to this row.
                select = helper.getPosition();
                callback.setPosition(helper.getPosition());
                LogUtil.e(helper.getPosition()+"");
                notifyDataSetChanged();
            }
        });

    }
}
