/*
 * Shows a date row whose value is chosen in a bottom dialog. Tapping the row inflates a dialog
 * with a date wheel, and the wheel's selection callback keeps the latest value in select_date. The
 * confirm button copies that value into tv_date. Closing the dialog leaves tv_date unchanged, and
 * nothing else in the class reads the chosen date.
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
 * 发布找工程
 */
@ContentView(R.layout.frag_gongcheng)
public class GongchengFragment extends BaseFragment {

    @ViewInject(R.id.tv_date) //日期
    private TextView tv_date;


    /**
     * Reset to the wheel's default date whenever the dialog opens, then updated by the wheel's
     * selection callback.
     */
    private String select_date;// 选择的 日期 yyyy-MM-dd


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The annotation binds only the arrival-date row, so clicks reaching this handler do not fall
     * to the default branch.
     */
    @Event(value = {R.id.mRL_arrive_date})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.mRL_arrive_date: //到场日期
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
        // The child views are found in the inflated view itself, so looking them up and wiring
        // them after the dialog is shown works the same.
        show_bottom_dialog(view);

        CrossDatePicker wheel_data = (CrossDatePicker) view.findViewById(R.id.wheel_str_date); //日期 方式1
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close); // 关闭
        ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok); // 确认
        // Seeding today's date means that confirming without scrolling the wheel still writes a
        // date instead of null.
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

        // Both buttons share date_listener, which tells them apart by view id.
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
                    // Confirm writes select_date as it stands, with no check against past dates.
                    tv_date.setText(select_date);
                    alertDialog.dismiss();
                    break;
            }
        }
    };


}
