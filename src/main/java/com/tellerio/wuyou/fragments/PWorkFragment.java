/*
 * Offers a start-date row that is filled from a bottom date dialog. The row's click opens a dialog
 * with a date wheel, and the wheel callback stores each pick in select_date. The confirm button
 * writes that value into tv_date, while the close button drops it. No date range is checked, and
 * the chosen value is kept only as the text in tv_date.
 */
package com.tellerio.wuyou.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 完工工程 和 历史工程
 */
@ContentView(R.layout.frag_pwork)
public class PWorkFragment extends BaseFragment {

    @ViewInject(R.id.tv_date) //日期
    private TextView tv_date;


    /**
     * Today's date, which the wheel shows, when the dialog opens, then the last value from the
     * wheel callback; shown only on confirm.
     */
    private String select_date;// 选择的 日期 yyyy-MM-dd


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Only the start-date row is bound by this annotation, so clicks reaching this handler do not
     * fall to the default branch.
     */
    @Event(value = {R.id.mRL_start_date})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.mRL_start_date: //开工日期
                dateAllDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 日期选择框
     */
    private void dateAllDialog() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(view);

        CrossDatePicker wheel_data = (CrossDatePicker) view.findViewById(R.id.wheel_str_date); //日期 方式1
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close); // 关闭
        ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok); // 确认
        // Starting from today means that confirming without scrolling writes today's date rather
        // than null.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);

        wheel_data.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrolledX, float scrolledY) {
            }

            @Override
            public void onWheelSelected(int i, String s) {
                select_date = s;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        // date_listener serves both buttons and separates them by view id. Both branches close the
        // dialog through alertDialog.
        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    private android.view.View.OnClickListener date_listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // Any picked date is accepted here, including past ones.
                    tv_date.setText(select_date);
                    alertDialog.dismiss();
                    break;
            }
        }
    };


}
