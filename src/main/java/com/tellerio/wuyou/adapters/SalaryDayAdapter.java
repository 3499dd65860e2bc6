/*
 * Lists daily salary options and highlights the one last tapped, starting with none (-1). Each
 * bind reports the current index to the PositionCallback, and a tap records the new index, reports
 * it and repaints the list.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;

import com.tellerio.wuyou.Entity.Salary;
import com.tellerio.wuyou.R;

import java.util.List;

public class SalaryDayAdapter extends BaseAdapter<Salary.ListEntity> {
    private int select = -1;
    private PositionCallback callback;

    public interface PositionCallback {
        void setPosition(int position);
    }

    public SalaryDayAdapter(Context context, int layoutResId, List<Salary.ListEntity> data, PositionCallback callback) {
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
                // Stored before the refresh, so the repaint moves the highlight here and clears it
                // from the previous row.
                select = helper.getPosition();
                callback.setPosition(helper.getPosition());
                notifyDataSetChanged();
            }
        });

    }
}
