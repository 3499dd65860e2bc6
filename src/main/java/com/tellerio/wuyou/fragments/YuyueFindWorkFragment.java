/*
 * Builds a find-work posting from a date range, service area, twid, salary, welfare and contact
 * details, then either publishes it in one request or, when type is 2, edits an existing record
 * field by field. Fields start from DataInfo statics. Dates come from a wheel-picker bottom
 * dialog, area, twid and contact from other activities returned through onActivityResult, and
 * salary and welfare from bottom dialogs built on lists from BaseFragment. twid_id, city_id, the
 * three salary type strings and fare_select_id hold the chosen ids that publish sends. In edit
 * mode each accepted change is sent at once through the two-argument find_work_pu_edit with a
 * numeric field code.
 */
package com.tellerio.wuyou.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishFindWorkL;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.activitys.TradesActivity;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
import com.tellerio.wuyou.adapters.SalaryDayAdapter;
import com.tellerio.wuyou.adapters.SalaryHourAdapter;
import com.tellerio.wuyou.adapters.WelfareAdapter;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_yuyue_find_huo)
public class YuyueFindWorkFragment extends BaseFragment {

    @ViewInject(R.id.tv_start)
    private TextView tv_start;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    /**
     * Tells the shared date dialog which field it edits: click sets it before dateAllDialog, and
     * the ok branch of date_listener reads it.
     */
    private boolean isStart;
    /**
     * Confirmed dates are parsed with the pattern yyyy-MM-dd, so both the wheel's data strings and
     * longToTime style 5 must produce that form.
     */
    private String select_date;

    @ViewInject(R.id.tv_work_addr)
    private TextView tv_work_addr;

    @ViewInject(R.id.tv_work_twid)
    private TextView tv_work_twid;
    /**
     * Required by publish. It starts from DataInfo.TWIDID and is replaced by a TradesActivity
     * result or, in edit mode, by the loaded record.
     */
    private String twid_id;//工种id
    /**
     * Sent as toaddress but never validated. The edit-mode load updates tv_work_addr only, so this
     * keeps its DataInfo or activity-result value.
     */
    private String city_id;//服务地点id

    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    /**
     * Progress dialog that the request callbacks dismiss, so it must be assigned before publish or
     * the edit load starts.
     */
    private Dialog dialog;
    private ListView lv_salary_month;
    private ListView lv_salary_day;
    private ListView lv_salary_hour;
    private WelfareAdapter welfareAdapter;
    private ListView lv_welfare;
    private RadioButton rb_month;
    private RadioGroup rg_salary;
    /**
     * Welfare ids from the last welfare-dialog confirm. publish joins them through toString, so
     * ["3", "7"] becomes "[3, 7]" and then "3, 7".
     */
    private List<String> fare_select_id = new ArrayList<>();

    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;

    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    private PublishFindWorkL publishFindWorkL;
    /**
     * After any salary pick exactly one of these three is non-empty, because each adapter callback
     * blanks the other two. publish needs at least one of them.
     */
    String month_salary_type;
    String hour_salary_type;
    String day_salary_type;

    @ViewInject(R.id.btn_publish)
    private Button btn_publish;
    /**
     * Read from the arguments. A missing key gives 0, which behaves as new mode.
     */
    private int type;
    /**
     * Id of the existing record that both find_work_pu_edit overloads address.
     */
    private String id;

    @ViewInject(R.id.tv_welfare)
    private TextView tv_welfare;

    /**
     * Requests salary kinds 2, 4 and 5 and the welfare list early so their dialogs have data, then
     * prefills views from DataInfo. In edit mode the loaded record later overwrites these values
     * through mHandler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSalary(2);
        getSalary(4);
        getSalary(5);
        getWelfare();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        type = getArguments().getInt("intent_type_1");//2为修改，其他为提交
        id = getArguments().getString("intent_id_1");

        // Defaulting start to today lets the end picker open straight away. tv_end stays empty
        // until picked, and publish rejects it when its seconds come out as "0".
        tv_start.setText(CommonUtil.longToTime(System.currentTimeMillis(), 5));
        tv_link_person.setText(DataInfo.CONTACT_PERSON);
        tv_link_phone.setText(DataInfo.CONTACT_PHONE);
        tv_work_addr.setText(DataInfo.SERVICE_AREA);
        tv_work_twid.setText(DataInfo.TWID);
        twid_id = DataInfo.TWIDID;
        city_id = DataInfo.SERVICE_AREA_ID;

        // Only type 2 loads the existing record. Every other value goes straight to new-posting
        // entry.
        if (type != 1 && type == 2) {
            dialog = DialogUtil.showProgressDialog(mContext, "", "加载数据", null);
            find_work_pu_edit();
        }
    }

    /**
     * xUtils routes clicks on these ids here. An id must appear both in this list and in the
     * switch to be handled.
     */
    @Event({R.id.tv_start, R.id.tv_end, R.id.mRL_work_addr, R.id.mRL_work_twid, R.id.mRL_salary, R.id.mRL_welfare, R.id.mRL_link_person, R.id.mRL_link_phone, R.id.btn_publish})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                isStart = true;
                dateAllDialog();
                break;
            case R.id.tv_end:
                isStart = false;
                // The end check compares against the start date, so the end picker only opens once
                // tv_start has text.
                if (!CommonUtil.isNull(tv_start.getText().toString())) {
                    dateAllDialog();
                } else {
                    CommonUtil.myToastA(mContext, getText(R.string.select_start_date).toString());
                }
                break;
            case R.id.mRL_work_addr:
                // Each launch uses request code 100. onActivityResult then routes on the
                // input_type extra in the returned Intent, so these values (3, 4, 8, 9) must match
                // its cases.
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_work_addr.getText().toString())
                        .putExtra("input_title", "期望地点")
                        .putExtra("input_type", 3), 100);
                break;
            case R.id.mRL_work_twid:
                startActivityForResult(new Intent(mContext, TradesActivity.class)
                        .putExtra("input_content", tv_work_twid.getText().toString())
                        .putExtra("input_title", "工种")
                        .putExtra("input_type", 4)
                        .putExtra("input_id", twid_id)
                        .putExtra("input_status", 2), 100);
                break;
            case R.id.mRL_salary:
                click_salary();
                break;
            case R.id.mRL_welfare:
                welfareDialog();
                break;
            case R.id.mRL_link_person:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_person.getText().toString())
                        .putExtra("input_title", "联系人")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_link_phone:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_phone.getText().toString())
                        .putExtra("input_title", "联系电话")
                        .putExtra("edit_type", 101)
                        .putExtra("input_type", 9), 100);
                break;
            case R.id.btn_publish:
                // In edit mode every change was already sent when it was made, so the button only
                // closes the screen.
                if (type == 2) {
                    getActivity().finish();
                } else {
                    publish();
                }
                break;
        }
    }

    //发布
    private void publish() {
        //开始结束时间戳
        String start_date = String.valueOf(CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM-dd"));
        String end_date = String.valueOf(CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM-dd"));
        //福利
        String welfare = "";
        // An empty list prints as "[]", which strips to "", so no welfare sends an empty string.
        // replaceFirst removes only the first ']', which is the closing one for plain ids.
        if (!CommonUtil.isNull(fare_select_id.toString()))
            welfare = fare_select_id.toString().replace("[", "").replaceFirst("]", "");
        String phone = tv_link_phone.getText().toString();
        String person = tv_link_person.getText().toString();

        // Checks run in order: dates, then twid, then salary. The first failure shows a toast and
        // nothing is sent. Area, contact and welfare are not checked.
        if (start_date.equals("0") || end_date.equals("0")) {
            CommonUtil.myToastA(mContext, "请选择预约时间");
        } else if (CommonUtil.isNull(twid_id)) {
            CommonUtil.myToastA(mContext, "请选择工种");
        } else if (CommonUtil.isNull(day_salary_type) && CommonUtil.isNull(month_salary_type) && CommonUtil.isNull(hour_salary_type)) {
            CommonUtil.myToastA(mContext, "请选择薪资");
        } else {
            // Shown before the request so both callbacks have a dialog to dismiss.
            dialog = DialogUtil.showProgressDialog(mContext, "", getResources().getText(R.string.publish_loading).toString(), null);
            find_work_pu(start_date, end_date, twid_id, city_id, day_salary_type, month_salary_type, welfare, person, phone, hour_salary_type);
        }
    }

    /**
     * Arguments are passed by position: the day salary id goes as dailywage, the month id as
     * salary and the hour id as hourly. On success the server message is toasted and the screen
     * closes only on status 200, so other statuses leave the form open for another try.
     */
    private void find_work_pu(String begindate, String enddate, String twid, String toaddress, String dailywage
            , String salary, String welfare, String username, String phone, String hourly) {
        mWorkerNet.publish_find_work(DataInfo.TOKEN, DataInfo.ROLE, begindate, enddate, twid, toaddress, dailywage
                , salary, welfare, username, phone, 1, hourly, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        LogUtil.e(result);
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mContext, httpMsg.getMsg());
                        if (httpMsg.getStatus() == 200) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialog.dismiss();
                        CommonUtil.myToastA(mContext, "发布失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }


    /**
     * Loads the record by id. Every callback dismisses the progress dialog, and onFinished also
     * runs after success or error. Only status 200 triggers message 1001, so any other response
     * leaves the DataInfo prefill in place.
     */
    private void find_work_pu_edit() {
        mWorkerNet.publish_find_work_edit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                dialog.dismiss();
                publishFindWorkL = gson.fromJson(result, PublishFindWorkL.class);
                if (publishFindWorkL.getStatus() == 200) {
                    // mHandler reads publishFindWorkL when it handles 1001, so the field is
                    // assigned before the message is sent.
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Saves one field of record id. Codes used here: 1 start seconds, 2 end seconds, 3 area id, 4
     * twid id, 5 day salary id, 6 month salary id, 7 joined welfare ids, 8 contact person, 9
     * phone, 10 hour salary id. The view is already updated before the call, and only a failure
     * shows a toast.
     */
    private void find_work_pu_edit(int type, String content) {
        mWorkerNet.publish_find_work_edit(id, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mContext, "修改失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * fragment, and runs message 1001 there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // The dates come back as seconds, and appending "000" turns them into milliseconds
                // as text, so "1700000000" becomes 1700000000000. A non-numeric value makes
                // parseLong throw.
                tv_start.setText(CommonUtil.longToTime(Long.parseLong(publishFindWorkL.getInfo().getBegindate() + "000"), 5));
                tv_end.setText(CommonUtil.longToTime(Long.parseLong(publishFindWorkL.getInfo().getEnddate() + "000"), 5));
                tv_work_addr.setText(publishFindWorkL.getInfo().getServicearea());
                tv_work_twid.setText(publishFindWorkL.getInfo().getTwid());
                // Of the ids, only twid_id is restored. Salary and welfare are shown as text only,
                // so the salary type fields and fare_select_id keep their current values.
                twid_id = publishFindWorkL.getInfo().getTwid_id();

                tv_salary.setText(publishFindWorkL.getInfo().getPayroll());
                tv_welfare.setText(publishFindWorkL.getInfo().getWelfare());
                tv_link_person.setText(publishFindWorkL.getInfo().getUsername());
                tv_link_phone.setText(publishFindWorkL.getInfo().getPhone());
            }
        }
    };

    /**
     * Shared by the close and ok icons of every date dialog. ok accepts select_date only if it
     * passes both the not-before-yesterday check and the order check against the other date.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // select_date holds the last value the wheel reported. It starts at today's
                    // date each time the dialog opens.
                    long start_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    // This is one day before now, in seconds, so a date picked for today still
                    // passes the check. For example, now = 1700000000000 ms gives (1700000000000 -
                    // 86400000) / 1000 = 1699913600. It is compared directly with
                    // getSecondsFromDate results, so both values must be in the same unit.
                    long now_secs = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;
                    LogUtil.e(now_secs + "");

                    // A start date must be at least now_secs and, when an end is set, no later
                    // than that end. An equal end is allowed, giving a one-day range.
                    if (isStart) {
                        start_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                        LogUtil.e(start_secs + "");
                        if (start_secs >= now_secs) {
                            // With no end chosen yet, any start that passes the yesterday check is
                            // accepted.
                            if (CommonUtil.isNull(tv_end.getText().toString()) || start_secs <= CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM-dd")) {
                                tv_start.setText(select_date);
                                if (type == 2) {
                                    // Edit mode sends only accepted dates, as field code 1 with
                                    // the seconds value.
                                    find_work_pu_edit(1, String.valueOf(start_secs));
                                }
                                alertDialog.dismiss();
                            } else {
                                CommonUtil.myToastA(mContext, getText(R.string.select_small_end_date).toString());
                            }
                        } else {
                            CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                        }
                    } else {
                        // An end date must be at least now_secs and no earlier than the start
                        // date, and equal is allowed. An accepted end is sent with code 2 in edit
                        // mode.
                        long end_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                        if (end_secs >= now_secs) {
                            if (end_secs >= CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM-dd")) {
                                tv_end.setText(select_date);
                                if (type == 2) {
                                    find_work_pu_edit(2, String.valueOf(end_secs));
                                }
                                alertDialog.dismiss();
                            } else {
                                CommonUtil.myToastA(mContext, getText(R.string.select_big_start_date).toString());
                            }
                        } else {
                            CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Reset select_date to today on each open, so pressing ok without scrolling confirms today
     * rather than a date left from an earlier dialog.
     */
    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        final CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // The wheel reports only changes, so this default is what ok uses when the wheel is never
        // moved.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    /**
     * 福利选择Dialog
     */
    private void welfareDialog() {
        // Emptiness is judged on list_welfare, while the adapter below is built from
        // welfareEntity.getList().
        if (list_welfare.size() < 1)
            getWelfare();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_welfare, null);
        lv_welfare = (ListView) contentView.findViewById(R.id.lv_welfare);
        // The callback receives the chosen names and ids. Names are joined for display, and ids
        // replace fare_select_id and, in edit mode, are sent with code 7.
        welfareAdapter = new WelfareAdapter(mContext, R.layout.lv_welfare_cb_item, welfareEntity.getList(), new WelfareAdapter.WelFareCallback() {
            @Override
            public void getData(List<String> list_fare_select, List<String> list_fare_select_id) {
                tv_welfare.setText(list_fare_select.toString().replace("[", "").replaceFirst("]", ""));
                if (type == 2) {
                    find_work_pu_edit(7, list_fare_select_id.toString().replace("[", "").replaceFirst("]", ""));
                }
                fare_select_id = list_fare_select_id;
            }
        });
        lv_welfare.setAdapter(welfareAdapter);
        show_bottom_dialog(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result code 200 is handled, so other result codes change nothing.
        // The returned Intent's input_type picks the field and input_id carries the id where one
        // applies.
        if (requestCode == 100 && resultCode == 200) {
            int type_input = data.getIntExtra("input_type", 0);
            switch (type_input) {
                case 3:
                    tv_work_addr.setText(data.getStringExtra("input"));
                    city_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        find_work_pu_edit(3, data.getStringExtra("input_id"));
                    }
                    break;
                case 4:
                    tv_work_twid.setText(data.getStringExtra("input"));
                    twid_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        find_work_pu_edit(4, data.getStringExtra("input_id"));
                    }
                    break;
                case 8:
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        find_work_pu_edit(8, data.getStringExtra("input"));
                    }
                    break;
                case 9:
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        find_work_pu_edit(9, data.getStringExtra("input"));
                    }
                    break;
            }
        }
    }

    /**
     * Builds the salary dialog with one ListView per kind (month, day, hour), and the radio group
     * shows one list at a time. If any list is empty, all three kinds are requested again first.
     */
    private void click_salary() {
        if (list_month.size() < 1 || list_day.size() < 1 || list_hour.size() < 1) {
            getSalary(2);
            getSalary(4);
            getSalary(5);
        }

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.drop_salary, null);
        rb_month = (RadioButton) contentView.findViewById(R.id.rb_month);
        rg_salary = (RadioGroup) contentView.findViewById(R.id.rg_salary);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        tv_no_limit.setVisibility(View.GONE);
        lv_salary_month = (ListView) contentView.findViewById(R.id.lv_salary_month);
        lv_salary_day = (ListView) contentView.findViewById(R.id.lv_salary_day);
        lv_salary_hour = (ListView) contentView.findViewById(R.id.lv_salary_hour);
        tv_title.setText(getText(R.string.salary).toString());
        SalarMonthyAdapter salarMonthyAdapter = new SalarMonthyAdapter(mContext, R.layout.textview_item, list_month, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // Only an index above -1 counts as a pick. Picking one kind blanks the other two
                // type ids, so publish sends just one, and edit mode sends the month id with code
                // 6 (day uses 5, hour 10).
                if (potion > -1) {
                    tv_salary.setText(list_month.get(potion).getDname());
                    month_salary_type = list_month.get(potion).getId();
                    day_salary_type = "";
                    hour_salary_type = "";
                    if (type == 2) {
                        find_work_pu_edit(6, list_month.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        });
        SalaryDayAdapter salaryDayAdapter = new SalaryDayAdapter(mContext, R.layout.textview_item, list_day, new SalaryDayAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_salary.setText(list_day.get(potion).getDname());
                    day_salary_type = list_day.get(potion).getId();
                    hour_salary_type = "";
                    month_salary_type = "";
                    if (type == 2) {
                        find_work_pu_edit(5, list_day.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        });
        SalaryHourAdapter salaryHourAdapter = new SalaryHourAdapter(mContext, R.layout.textview_item, list_hour, new SalaryHourAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_salary.setText(list_hour.get(potion).getDname());
                    hour_salary_type = list_hour.get(potion).getId();
                    day_salary_type = "";
                    month_salary_type = "";
                    if (type == 2) {
                        find_work_pu_edit(10, list_hour.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        });
        // Month is checked and its list made visible by hand before the change listener is
        // attached, so this setChecked call does not trigger it.
        rb_month.setChecked(true);
        lv_salary_month.setVisibility(View.VISIBLE);
        lv_salary_day.setVisibility(View.GONE);
        lv_salary_hour.setVisibility(View.GONE);
        lv_salary_month.setAdapter(salarMonthyAdapter);
        lv_salary_day.setAdapter(salaryDayAdapter);
        lv_salary_hour.setAdapter(salaryHourAdapter);

        rg_salary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_month:
                        lv_salary_month.setVisibility(View.VISIBLE);
                        lv_salary_day.setVisibility(View.GONE);
                        lv_salary_hour.setVisibility(View.GONE);
                        break;
                    case R.id.rb_day:
                        lv_salary_month.setVisibility(View.GONE);
                        lv_salary_day.setVisibility(View.VISIBLE);
                        lv_salary_hour.setVisibility(View.GONE);
                        break;
                    case R.id.rb_hour:
                        lv_salary_month.setVisibility(View.GONE);
                        lv_salary_day.setVisibility(View.GONE);
                        lv_salary_hour.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Shown only after all three adapters and the listener are in place.
        show_bottom_dialog(contentView);
    }
}
