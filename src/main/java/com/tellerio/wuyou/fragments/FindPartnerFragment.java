/*
 * Drives a form that publishes or edits a find-foreman/find-labour listing with contact, origin,
 * expected area, trade, salary, welfare and a note. The arguments choose the mode. With type 2 the
 * form loads the stored record by id and shows it through mHandler, then saves each field to the
 * server as soon as it changes, so the submit button only closes the screen. In any other mode the
 * chosen ids are kept in fields, and publish checks and sends them together. Text and area pickers
 * are activities started with request code 100, whose input_type onActivityResult uses to route
 * the reply; salary and welfare use bottom dialogs.
 */
package com.tellerio.wuyou.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishFindGongtou;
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
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找工头/找劳务
 */
@ContentView(R.layout.frag_find_partner)
public class FindPartnerFragment extends BaseFragment {

    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;

    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;

    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;

    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;

    @ViewInject(R.id.tv_welfare)
    private TextView tv_welfare;

    @ViewInject(R.id.tv_work_addr)
    private TextView tv_work_addr;

    @ViewInject(R.id.tv_work_twid)
    private TextView tv_work_twid;

    @ViewInject(R.id.tv_fuyan)
    private TextView tv_fuyan;

    private int type; // 2:编辑页面

    /**
     * Id of the stored record; it is used only in edit mode, both for the initial load and for
     * every per-field save.
     */
    private String id;

    /**
     * Holds the last record parsed by the edit load; mHandler reads it when message 1001 arrives,
     * so it must be assigned before that message is sent.
     */
    private PublishFindGongtou pFindGongtou;

    private WelfareAdapter welfareAdapter;

    /**
     * Progress dialog created only when type is 2; each of the edit load's callbacks dismisses it.
     */
    private Dialog dialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The three getSalary calls and getWelfare run before the mode is known, so the salary and
        // welfare pickers have lists ready in both modes.
        super.onViewCreated(view, savedInstanceState);
        getSalary(2);
        getSalary(4);
        getSalary(5);
        getWelfare();
        // The keys with suffix _2 are read first; a type of 0 (the default when the key is absent)
        // falls back to the _3 keys below.
        type = getArguments().getInt("intent_type_2");
        id = getArguments().getString("intent_id_2");
        // Prefills contact, area and trade from DataInfo, and seeds twid_id and city_id so publish
        // can pass its checks without the user choosing them again; in edit mode the handler later
        // overwrites these views.
        tv_link_person.setText(DataInfo.CONTACT_PERSON);
        tv_link_phone.setText(DataInfo.CONTACT_PHONE);
        tv_work_addr.setText(DataInfo.SERVICE_AREA);
        tv_work_twid.setText(DataInfo.TWID);
        twid_id = DataInfo.TWIDID;
        city_id = DataInfo.SERVICE_AREA_ID;
        if (type == 0) {
            type = getArguments().getInt("intent_type_3");
            id = getArguments().getString("intent_id_3");
        }
        // Type 1 and any type other than 2 keep the prefilled blank form; only type 2 shows the
        // progress dialog and loads the stored record.
        if (type != 1) {
            if (type == 2) {
                dialog = DialogUtil.showProgressDialog(mContext, "", getText(R.string.load_data).toString(), null);
                find_gongtou_edit();
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * views are updated from handleMessage there rather than from the network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 1001 is the only message handled and is sent only after a load whose status is 200;
            // it copies the record into the views and restores twid_id, but not origin_id or
            // city_id.
            if (msg.what == 1001) {
                tv_origin.setText(pFindGongtou.getInfo().getBirthplace());
                tv_work_addr.setText(pFindGongtou.getInfo().getServicearea());
                tv_work_twid.setText(pFindGongtou.getInfo().getTwid());
                twid_id = pFindGongtou.getInfo().getTwid_id();
                tv_salary.setText(pFindGongtou.getInfo().getPayroll());
                tv_welfare.setText(pFindGongtou.getInfo().getWelfare());
                tv_link_person.setText(pFindGongtou.getInfo().getUsername());
                tv_link_phone.setText(pFindGongtou.getInfo().getPhone());
                tv_fuyan.setText(pFindGongtou.getInfo().getOther());
            }
        }
    };

    /**
     * 发布找工头/找劳务
     */
    private void publish() {
        // List.toString gives brackets and ", " separators: ids ["3","5"] become "[3, 5]", and
        // then "3, 5". An empty list gives "[]", which becomes "".
        String welfare = fare_select_id.toString().replace("[", "").
                replaceFirst("]", "");
        String phone = tv_link_phone.getText().toString();
        String person = tv_link_person.getText().toString();
        // Fails only when both origin and expected area are empty; because city_id is seeded from
        // DataInfo, this usually passes with no origin chosen.
        if (CommonUtil.isNull(origin_id) && CommonUtil.isNull(city_id)) {
            CommonUtil.myToastA(mContext, "请选择籍贯地点其中一项");
        } else if (CommonUtil.isNull(twid_id)) {
            CommonUtil.myToastA(mContext, "请选择工种");
        } else if (CommonUtil.isNull(person)) {
            CommonUtil.myToastA(mContext, "请输入联系人");
        } else if (CommonUtil.isNull(day_salary_type)
                && CommonUtil.isNull(month_salary_type)
                && CommonUtil.isNull(hour_salary_type)) {
            CommonUtil.myToastA(mContext, "请选择薪资");
        } else {
            find_gongtou_pu(origin_id, city_id, twid_id, day_salary_type,
                    month_salary_type, welfare, person, phone,
                    hour_salary_type, tv_fuyan.getText().toString());
        }
    }

    /**
     * 找工头、劳务，发布
     *
     * @param birthplace    籍贯
     * @param toaddress     期望地点
     * @param twid          工种
     * @param dailywage     日薪
     * @param salary        月薪
     * @param welfare       福利
     * @param username      联系人
     * @param phone         联系电话
     * @param hourly        时薪
     * @param other         附言
     */
    private void find_gongtou_pu(String birthplace, String toaddress, String twid, String dailywage, String salary,
                                 String welfare, String username, String phone, String hourly, String other) {
        // Besides the form values, this call sends DataInfo.TOKEN, DataInfo.ROLE and a fixed 2.
        mWorkerNet.publish_find_gongtou(DataInfo.TOKEN, DataInfo.ROLE, birthplace, toaddress, twid, dailywage,
                salary, welfare, username, phone, 2, hourly, other, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        // The server message is shown whatever the status; the activity closes
                        // only on 200, so on any other status the form stays open for another try.
                        CommonUtil.myToastA(mContext, httpMsg.getMsg());
                        if (httpMsg.getStatus() == 200) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 找工头，编辑页面
     */
    private void find_gongtou_edit() {
        mWorkerNet.publish_find_gongtou_edit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onFinished also dismisses the dialog, so it is closed whether the request
                // succeeds, fails or is cancelled.
                dialog.dismiss();
                // pFindGongtou is assigned even when the status is not 200, but the views are
                // refreshed only on 200.
                pFindGongtou = gson.fromJson(result, PublishFindGongtou.class);
                if (pFindGongtou.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 编辑页面，修改资料
     */
    private void find_gongtou_edit(int tag, String result) {
        // On the edit page, each field is saved on its own as it changes; tag names the field, for
        // example 6 welfare, 7 contact, 8 phone, 3 trade, 2 area, 1 origin, 5/4/9 month/day/hour
        // salary, 10 note.
        mWorkerNet.publish_find_gongtou_edit(id, tag, result, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // A successful save shows nothing; only a non-200 status shows the server message,
                // and a network error shows a fixed failure toast.
                if (httpMsg.getStatus() != 200) {
                    CommonUtil.myToastA(mContext, httpMsg.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mContext, "修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Event({R.id.btn_submit, R.id.mRL_work_addr, R.id.mRL_origin, R.id.mRL_work_twid, R.id.mRL_link_phone, R.id.mRL_fuyan,
            R.id.mRL_salary, R.id.mRL_link_person, R.id.tv_fuyan, R.id.mRL_welfare
    })
    private void click(View v) {
        // All listed views share this handler; the picker cases pass the current text as
        // input_content and an input_type, which the picker returns and onActivityResult matches.
        switch (v.getId()) {
            case R.id.btn_submit:
                // In edit mode each field has already been saved as it changed, so submitting only
                // closes the activity instead of publishing a new listing.
                if (type == 2) {
                    getActivity().finish();
                } else {
                    publish();
                }
                break;
            case R.id.mRL_work_addr:
                // 期望地点
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_work_addr.getText().toString())
                        .putExtra("input_title", "期望地点")
                        .putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_origin:
                // 籍贯地点
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_origin.getText().toString())
                        .putExtra("input_title", "工头籍贯")
                        .putExtra("input_type", 100), 100);
                break;
            case R.id.mRL_work_twid:
                // 工种
                startActivityForResult(new Intent(mContext, TradesActivity.class)
                        .putExtra("input_content", tv_work_twid.getText().toString())
                        .putExtra("input_title", "工种")
                        .putExtra("input_type", 3)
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
                // 联系人, InputActivity
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_person.getText().toString())
                        .putExtra("input_title", "联系人")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 7), 100);
                break;
            case R.id.mRL_link_phone:
                // 联系电话
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_phone.getText().toString())
                        .putExtra("input_title", "联系电话")
                        .putExtra("edit_type", 101)
                        .putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_fuyan:
                // 附言
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_fuyan.getText().toString())
                        .putExtra("input_title", "附言")
                        .putExtra("input_length", 30)
                        .putExtra("input_type", 9), 100);
                break;
            // Tapping the note text itself opens the same editor as its row but with input_type
            // 10; onActivityResult handles 9 and 10 alike.
            case R.id.tv_fuyan:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_fuyan.getText().toString())
                        .putExtra("input_title", "附言")
                        .putExtra("input_length", 30)
                        .putExtra("input_type", 10), 100);
                break;
        }
    }

    // --------------------------------------  福利  ---------------------------------------
    private ListView lv_welfare;
    /**
     * Starts empty, so publishing without opening the welfare dialog sends "" as welfare; the
     * dialog callback replaces the whole list.
     */
    private List<String> fare_select_id = new ArrayList<>();

    private void welfareDialog() {
        // A fresh adapter is built on each opening, so the dialog works from welfareEntity's list
        // each time rather than from an earlier adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_welfare, null);
        lv_welfare = (ListView) view.findViewById(R.id.lv_welfare);
        welfareAdapter = new WelfareAdapter(mContext, R.layout.lv_welfare_cb_item, welfareEntity.getList(),
                new WelfareAdapter.WelFareCallback() {
                    @Override
                    public void getData(List<String> list_fare_select, List<String> list_fare_id) {
                        // The text view shows the names while the ids go to the server and into
                        // fare_select_id; both are flattened from list form to comma-separated
                        // text.
                        tv_welfare.setText(list_fare_select.toString().replace("[", "").
                                replaceFirst("]", ""));
                        if (type == 2) {
                            // Edit mode saves welfare with tag 6 straight away; in the other modes
                            // the ids wait in fare_select_id for publish.
                            find_gongtou_edit(6, list_fare_id.toString().replace("[", "").
                                    replaceFirst("]", ""));
                        }
                        fare_select_id = list_fare_id;
                    }
                });
        lv_welfare.setAdapter(welfareAdapter);
        show_bottom_dialog(view);
    }

    // ------------------------------------- 返回值 --------------------------------
    private String twid_id = "";
    /**
     * Ids of the chosen origin and expected area; publish accepts the form when either one is set.
     */
    private String origin_id = "";
    private String city_id = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to request code 100 with result code 200 are handled; any other pair, such
        // as a picker left without choosing, changes nothing.
        if (requestCode == 100 && resultCode == 200) {
            // Example: the origin row sends input_type 100, the reply with 100 sets tv_origin and
            // origin_id, and in edit mode saves tag 1.
            switch (data.getIntExtra("input_type", 0)) {
                case 7: // 联系人
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        find_gongtou_edit(7, data.getStringExtra("input"));
                    }
                    break;
                case 8: // 联系电话
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        find_gongtou_edit(8, data.getStringExtra("input"));
                    }
                    break;
                case 3: // 施工工种
                    tv_work_twid.setText(data.getStringExtra("input"));
                    // For trade and area the display text comes from "input" while the id comes
                    // from "input_id"; only the id is stored and saved.
                    twid_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        find_gongtou_edit(3, data.getStringExtra("input_id"));
                    }
                    break;
                case 2: // 期望地点
                    tv_work_addr.setText(data.getStringExtra("input"));
                    city_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        find_gongtou_edit(2, data.getStringExtra("input_id"));
                    }
                    break;
                case 100: // 籍贯地点
                    tv_origin.setText(data.getStringExtra("input"));
                    origin_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        find_gongtou_edit(1, data.getStringExtra("input_id"));
                    }
                    break;
                case 9: // 附言
                case 10:
                    tv_fuyan.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        find_gongtou_edit(10, data.getStringExtra("input"));
                    }
                    break;
            }
        }
    }

    //------------------------------------- 薪资 ------------------------------------------------
    private ListView lv_salary_month, lv_salary_day, lv_salary_hour;
    private RadioGroup rg_salary;
    private RadioButton rb_month;
    private SalarMonthyAdapter salarMonthyAdapter;
    private SalaryDayAdapter salaryDayAdapter;
    private SalaryHourAdapter salaryHourAdapter;
    /**
     * These stay null until a salary is picked, after which exactly one holds an id and the other
     * two hold "".
     */
    String month_salary_type, day_salary_type, hour_salary_type;

    private void click_salary() {
        // If any of the three lists is empty, all three are requested again; the adapters below
        // are built with the lists as they stand at that moment.
        if (list_month.size() < 1 || list_day.size() < 1 || list_hour.size() < 1) {
            getSalary(2);
            getSalary(4);
            getSalary(5);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.drop_salary, null);
        rb_month = (RadioButton) view.findViewById(R.id.rb_month);
        rg_salary = (RadioGroup) view.findViewById(R.id.rg_salary);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) view.findViewById(R.id.tv_no_limit);
        // The no-limit option is hidden here, so a salary can only be set by choosing a concrete
        // entry.
        tv_no_limit.setVisibility(View.GONE);  // 不限
        lv_salary_month = (ListView) view.findViewById(R.id.lv_salary_month);
        lv_salary_day = (ListView) view.findViewById(R.id.lv_salary_day);
        lv_salary_hour = (ListView) view.findViewById(R.id.lv_salary_hour);
        tv_title.setText(getText(R.string.salary).toString());   // 工资
        salarMonthyAdapter = new SalarMonthyAdapter(mContext, R.layout.textview_item, list_month,
                new SalarMonthyAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        // Positions below 0 are ignored; a valid pick shows its name, stores its
                        // id, clears the other two kinds and closes alertDialog.
                        if (potion > -1) {
                            tv_salary.setText(list_month.get(potion).getDname());
                            month_salary_type = list_month.get(potion).getId();
                            day_salary_type = "";
                            hour_salary_type = "";
                            if (type == 2) {
                                // Edit mode saves the pick at once: tag 5 for month, 4 for day and
                                // 9 for hour, each sent with the item's id.
                                find_gongtou_edit(5, list_month.get(potion).getId());
                            }
                            alertDialog.dismiss();
                        }
                    }
                });
        salaryDayAdapter = new SalaryDayAdapter(mContext, R.layout.textview_item, list_day, new
                SalaryDayAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        if (potion > -1) {
                            tv_salary.setText(list_day.get(potion).getDname());
                            day_salary_type = list_day.get(potion).getId();
                            hour_salary_type = "";
                            month_salary_type = "";
                            if (type == 2) {
                                find_gongtou_edit(4, list_day.get(potion).getId());
                            }
                            alertDialog.dismiss();
                        }
                    }
                });
        salaryHourAdapter = new SalaryHourAdapter(mContext, R.layout.textview_item, list_hour, new
                SalaryHourAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        if (potion > -1) {
                            tv_salary.setText(list_hour.get(potion).getDname());
                            hour_salary_type = list_hour.get(potion).getId();
                            day_salary_type = "";
                            month_salary_type = "";
                            if (type == 2) {
                                find_gongtou_edit(9, list_hour.get(potion).getId());
                            }
                            alertDialog.dismiss();
                        }
                    }
                });
        // The month list is shown first to match the checked month button; the listener below then
        // switches which of the three lists is visible.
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
        // The dialog is shown only after all adapters and listeners are attached, so every
        // callback is in place before the user can make a choice.
        show_bottom_dialog(view);
    }
}
