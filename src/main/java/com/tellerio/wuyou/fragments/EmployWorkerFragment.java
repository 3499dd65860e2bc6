/*
 * Builds a screen for creating or editing a hiring project, with contact, site, start date, trade,
 * head count, wage, welfare, seniority and description, in one of two modes read from the fragment
 * arguments. In mode 1 the contact fields start from DataInfo, and choices are kept only in the
 * views and private fields until the next button runs next(), which checks the input and posts the
 * whole project once. In mode 2 the project named by the id argument is loaded, its values reach
 * the views through mHandler, and each later change is sent at once as a single-field update keyed
 * by a numeric code. Text fields are filled by InputActivity, TradesActivity or ServeAreaActivity,
 * all started with request code 100 and told apart in onActivityResult by the returned input_type.
 * Date, employment type, wage and welfare are picked in bottom dialogs instead.
 */
package com.tellerio.wuyou.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ZhaogongProject;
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

/**
 * 描述：添加招工项目
 */

@ContentView(R.layout.frg_employ_worker)
public class EmployWorkerFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;
    @ViewInject(R.id.tv_work_twid)
    private TextView tv_work_twid;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_welfare)
    private TextView tv_welfare;
    @ViewInject(R.id.tv_seniority)
    private TextView tv_seniority;
    @ViewInject(R.id.tv_work_content)
    private TextView tv_work_content;
    @ViewInject(R.id.tv_leixing)
    private TextView tv_leixing;
    /**
     * These views belong to the wage dialog and are reassigned each time click_salary inflates it,
     * so onCheckedChangeListener always works on the dialog built last.
     */
    private RadioButton rb_month;
    private RadioGroup rg_salary;
    private ListView lv_welfare, lv_salary_month, lv_salary_day, lv_salary_hour;
    /**
     * Progress dialog shown only in mode 2 while the project loads; in mode 1 it stays null.
     */
    private Dialog dialog;
    /**
     * Project id from the intent_id_1 argument; both the load request and every single-field
     * update send it.
     */
    private String id;
    /**
     * Mode from intent_type_1: 1 creates a project through next(), and 2 edits an existing one
     * field by field. Any other value gets neither the prefill nor the load, and the next button
     * does nothing.
     */
    private int type;
    /**
     * Set by the load response in publish_zhaogong_edit() and read by mHandler; it stays null in
     * mode 1.
     */
    private ZhaogongProject zhaogongProject;

    /**
     * Each adapter is rebuilt every time its dialog opens, so these fields hold only the latest
     * one.
     */
    private WelfareAdapter welfareAdapter;
    private SalarMonthyAdapter salarMonthyAdapter;
    private SalaryDayAdapter salaryDayAdapter;
    private SalaryHourAdapter salaryHourAdapter;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. The load callback sends 1001 here to copy zhaogongProject into the
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                tv_project_addr.setText(zhaogongProject.getInfo().getPaddress());
                // begindate arrives in seconds; appending "000" gives the millisecond value
                // longToTime takes, so "1700000000" becomes 1700000000000. An empty begindate
                // leaves the date text unchanged.
                if (!CommonUtil.isNull(zhaogongProject.getInfo().getBegindate()))
                    tv_start_date.setText(CommonUtil.longToTime(Long.parseLong(zhaogongProject.getInfo().getBegindate() + "000"), 5));
                tv_work_twid.setText(zhaogongProject.getInfo().getWorkerinfo());
                // trade_id must be copied as well, because next() and TradesActivity use the id,
                // not the trade name shown.
                trade_id = zhaogongProject.getInfo().getWorkerinfo_id();
                tv_num.setText(zhaogongProject.getInfo().getWorkernum());
                tv_salary.setText(zhaogongProject.getInfo().getPayroll());
                tv_welfare.setText(zhaogongProject.getInfo().getWelfare());
                tv_seniority.setText(zhaogongProject.getInfo().getSeniority());
                tv_work_content.setText(zhaogongProject.getInfo().getDescription());
                tv_leixing.setText(zhaogongProject.getInfo().getWclass());
                tv_link_person.setText(zhaogongProject.getInfo().getLinkmen());
                tv_link_phone.setText(zhaogongProject.getInfo().getPhone());
            }
        }
    };
    /**
     * Selected ids for employment type and the three wage kinds. An empty string means nothing was
     * picked, and next() needs at least one of salary, dailywage and hourly to be non-empty.
     */
    private String wclass = "";
    private String salary = "";
    private String dailywage = "";
    private String hourly = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Welfare and wage lists are requested up front so the dialogs have data; click_salary and
        // welfareDialog ask again only if their lists are still empty.
        getWelfare();
        getSalary(2);
        getSalary(4);
        getSalary(5);
        getSalary(8);
        // Bundle.getInt returns 0 for a missing key, which matches neither mode.
        type = getArguments().getInt("intent_type_1");
        LogUtil.e(type + "");
        id = getArguments().getString("intent_id_1");
        // Mode 1 prefills contact, phone and area from DataInfo and seeds paddress with the area
        // id, so a project can be posted without opening the area screen.
        if (type == 1) {
            tv_link_person.setText(DataInfo.CONTACT_PERSON);
            tv_link_phone.setText(DataInfo.CONTACT_PHONE);
            tv_project_addr.setText(DataInfo.SERVICE_AREA);
            paddress = DataInfo.SERVICE_AREA_ID;
        } else if (type == 2) {
            // The dialog is created before the request starts so that every callback path has a
            // dialog to dismiss.
            dialog = DialogUtil.showProgressDialog(mContext, "", "加载招工项目信息", null);
            publish_zhaogong_edit();
        }
    }

    /**
     * Validates, then posts a new project. The checks run in order and stop at the first toast: a
     * trade must be chosen, a non-empty head count must be at least 1 (an empty count is let
     * through), and at least one wage id must be set.
     */
    private void next() {
        String person = tv_link_person.getText().toString();
        String phone = tv_link_phone.getText().toString();
        // fare_select_id prints as "[3, 7]"; removing the brackets gives "3, 7", which is sent as
        // welfare.
        String welfare = fare_select_id.toString().replace("[", "").replace("]", "");

        //转时间戳
        String start_date = String.valueOf(CommonUtil.getSecondsFromDate(tv_start_date.getText().toString(), "yyyy-MM-dd"));
        if (CommonUtil.isNull(trade_id))
            CommonUtil.myToastA(mContext, "请选择工种");
        else if (!CommonUtil.isNull(tv_num.getText().toString()) && Integer.valueOf(tv_num.getText().toString()) < 1)
            CommonUtil.myToastA(mContext, "请输入人数");
        else if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly))
            CommonUtil.myToastA(mContext, "请选择薪资");
        else publish_zhaogong_project(paddress, start_date, person, phone, trade_id, tv_num.getText().toString(), wclass, salary, dailywage,
                    hourly, welfare, tv_seniority.getText().toString(), tv_work_content.getText().toString());
    }

    /**
     * Sends every field with DataInfo.TOKEN and DataInfo.ROLE. A reply with status 200 finishes
     * the host activity; any other status only shows the server message. Network errors and
     * cancels are ignored, so the form stays open as it was.
     */
    private void publish_zhaogong_project(String paddress, String begindate, String linkmen, String phone, String workerinfo, String workernum, String wclass, String salary, String dailywage, String hourly, String welfare, String seniority, String description) {
        mNetWork.publish_zhaogong_project(DataInfo.TOKEN, DataInfo.ROLE, paddress, begindate, linkmen, phone, workerinfo, workernum, wclass, salary,
                dailywage, hourly, welfare, seniority, description, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mContext, httpMsg.getMsg());
                        if (httpMsg.getStatus() == 200)
                            getActivity().finish();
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
     * Loads the project being edited by id. The dialog is dismissed before the body is parsed, so
     * it is gone even if parsing throws.
     */
    private void publish_zhaogong_edit() {
        mNetWork.publish_zhaogong_project_edit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed on success, error or cancel.
                dialog.dismiss();
                zhaogongProject = gson.fromJson(result, ZhaogongProject.class);
                // Only status 200 fills the views; any other status leaves the form as it was,
                // with no message.
                if (zhaogongProject.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                CommonUtil.myToastA(mContext, "加载招工项目信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * This sends a single-field update for the project being edited. type is the field code,
     * matching the input_type codes used in onActivityResult, plus 5, 12 and 13 for wclass, daily
     * wage and hourly wage. content is the new value. A failed or refused request shows a
     * toast.
     */
    public void publish_zhaogong_edit(int type,String content) {
        // Besides the codes listed above, the date picker sends 2 and the welfare dialog sends 7,
        // and code 6 also comes from the monthly wage list. The parameter type hides the field of
        // the same name inside this method. A status-200 reply is silent, and the view already
        // shows the new value before the request goes out.
        mNetWork.publish_zhaogong_project_edit(id, type,content,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (gson.fromJson(result, HttpMsg.class).getStatus() != 200) {
                    CommonUtil.myToastA(mContext, "修改失败");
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
     * xUtils binds clicks on each listed id to this method. Every screen started here uses request
     * code 100, so onActivityResult handles a result only if the input_type it returns has a case
     * there.
     */
    @Event({R.id.tv_input_content, R.id.mRL_work_content, R.id.btn_next, R.id.mRL_num, R.id.mRL_salary, R.id.mRL_seniority, R.id.mRL_welfare, R.id.mRL_project_addr, R.id.mRL_link_person, R.id.mRL_link_phone, R.id.mRL_work_twid, R.id.mRL_start_date,R.id.mLL_leixing})
    private void click(View v) {
        switch (v.getId()) {
            // Description editor: the current text, a title, input_length 500 and input_type 9 go
            // to InputActivity, and case 9 in onActivityResult stores the result.
            case R.id.mRL_work_content:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_work_content.getText().toString())
                                .putExtra("input_title", "工作描述")
                                .putExtra("input_length", 500)
                                .putExtra("input_type", 9),
                        100);
                break;

            // Same request as the description row above.
            case R.id.tv_work_content:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_work_content.getText().toString())
                                .putExtra("input_title", "工作描述")
                                .putExtra("input_length", 500)
                                .putExtra("input_type", 9),
                        100);
                break;

            case R.id.mLL_leixing:
                // Employment type is picked in a dialog, not through another screen.
                leixing_dialog();
                break;

            // TradesActivity receives the current trade_id as input_id, plus input_status 1; its
            // result comes back as input_type 3.
            case R.id.mRL_work_twid:
                startActivityForResult(new Intent(mContext, TradesActivity.class)
                                .putExtra("input_content", tv_work_twid.getText().toString())
                                .putExtra("input_title", "工种")
                                .putExtra("input_type", 3)
                                .putExtra("input_id", trade_id)
                                .putExtra("input_status", 1),
                        100);
                break;

            case R.id.mRL_salary:
                click_salary();
                break;

            case R.id.mRL_welfare:
                welfareDialog();
                break;

            // Contact name uses input_length 10 and comes back as input_type 10.
            case R.id.mRL_link_person:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_link_person.getText().toString())
                                .putExtra("input_title", "联系人")
                                .putExtra("input_length", 10)
                                .putExtra("input_type", 10),
                        100);
                break;

            // The phone editor passes edit_type 101 and no input_length; its result comes back as
            // input_type 11.
            case R.id.mRL_link_phone:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_link_phone.getText().toString())
                                .putExtra("input_title", "联系电话")
                                .putExtra("edit_type", 101)
                                .putExtra("input_type", 11),
                        100);
                break;

            // Area screen; case 1 takes both the display name (input) and the id (input_id) from
            // the result.
            case R.id.mRL_project_addr:
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                                .putExtra("input_content", tv_project_addr.getText().toString())
                                .putExtra("input_title", "项目地点")
                                .putExtra("input_type", 1),
                        100);
                break;

            case R.id.mRL_start_date:
                dateAllDialog();
                break;

            // Head count uses input_length 4 and edit_type 2 and comes back as input_type 4, where
            // only 1 to 1000 is accepted.
            case R.id.mRL_num:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_num.getText().toString())
                                .putExtra("input_title", "人数")
                                .putExtra("input_length", 4)
                                .putExtra("edit_type", 2)
                                .putExtra("input_type", 4),
                        100);
                break;

            // Seniority uses input_length 3 and comes back as input_type 8, where only 1 to 80 is
            // accepted.
            case R.id.mRL_seniority:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                                .putExtra("input_content", tv_seniority.getText().toString())
                                .putExtra("input_title", "工龄")
                                .putExtra("input_length", 3)
                                .putExtra("edit_type", 2)
                                .putExtra("input_type", 8),
                        100);
                break;

            case R.id.btn_next:
                // In mode 1 the button validates and posts. In mode 2 each field has already been
                // sent, so it only closes the activity.
                if (type == 1) next();
                else if (type == 2) getActivity().finish();
                break;
        }
    }

    /**
     * Lists employment types from list_wclass in a bottom dialog, reusing the monthly wage adapter
     * with the textview_item row layout. A pick stores the id in wclass, shows the name, and in
     * mode 2 sends code 5 at once.
     */
    private void leixing_dialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.yonggong_leixing);

        mListView.setAdapter(new SalarMonthyAdapter(mContext, R.layout.textview_item, list_wclass, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // Positions below 0 are ignored, and the dialog stays open.
                if (potion > -1) {
                    wclass = list_wclass.get(potion).getId();
                    tv_leixing.setText(list_wclass.get(potion).getDname());
                    if (type == 2)
                        publish_zhaogong_edit(5, list_wclass.get(potion).getId());
                    alertDialog.dismiss();
                }
            }
        }));

        show_bottom_dialog(contentView);
    }

    /**
     * 选择时间
     */
    private String select_date;

    /**
     * Shows the date wheel in a bottom dialog. The shown date changes only after OK passes the
     * check in date_listener.
     */
    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        // The child views are found in contentView itself, so looking them up after the dialog is
        // shown still works.
        show_bottom_dialog(contentView);
        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // select_date is reset to today on every opening, so pressing OK without scrolling picks
        // today.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Keeps the wheel's current value; date_listener parses it with the pattern
                // yyyy-MM-dd.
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
     * One listener serves both dialog buttons and tells them apart by view id: close dismisses
     * with no change, and OK validates select_date.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;

                case R.id.iv_ok:
                    // select_date starts at today's date, which the wheel shows, and is then set
                    // by onWheelSelected.
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    // now_secs is in seconds, one day before the current instant, so it is
                    // compared with select_secs as seconds. For example, at 1,700,086,400,000 ms
                    // it becomes 1,700,000,000. A chosen date is refused only when it falls
                    // strictly before this point, so today's date still passes.
                    long now_secs = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;
                    // Together the two tests mean now_secs > select_secs. With now_secs at
                    // 1,700,000,000, a select_secs of 1,699,913,600 is refused and 1,700,006,400
                    // is accepted.
                    if (now_secs >= select_secs && now_secs != select_secs) {
                        CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                    } else {
                        tv_start_date.setText(select_date);
                        //编辑项目时同步开工日期
                        if (type == 2)
                            publish_zhaogong_edit(2,String.valueOf(select_secs));
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Shows only the list for the checked wage kind and hides the other two. It uses the list
     * fields set by the latest click_salary, which attaches it only after they are assigned.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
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
    };

    /**
     * 薪资
     */
    private void click_salary() {
        // If any of the month, day or hour lists is empty, codes 2, 4 and 5 are requested again.
        // The adapters below are still built from the lists as they stand at this point.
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
        // The no-limit entry is hidden; next() refuses a project whose three wage ids are all
        // empty.
        tv_no_limit.setVisibility(View.GONE);
        lv_salary_month = (ListView) contentView.findViewById(R.id.lv_salary_month);
        lv_salary_day = (ListView) contentView.findViewById(R.id.lv_salary_day);
        lv_salary_hour = (ListView) contentView.findViewById(R.id.lv_salary_hour);
        tv_title.setText(getText(R.string.salary).toString());
        // Each of the three adapters writes its own id: month to salary (code 6), day to dailywage
        // (code 12) and hour to hourly (code 13). A pick does not clear the other two, so next()
        // can send more than one wage kind.
        salarMonthyAdapter = new SalarMonthyAdapter(mContext, R.layout.textview_item, list_month, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_salary.setText(list_month.get(potion).getDname());
                    salary=list_month.get(potion).getId();
                    if (type == 2)
                        publish_zhaogong_edit(6, salary);
                    alertDialog.dismiss();
                }
            }
        });

        salaryDayAdapter = new SalaryDayAdapter(mContext, R.layout.textview_item, list_day, new SalaryDayAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_salary.setText(list_day.get(potion).getDname());
                    dailywage=list_day.get(potion).getId();
                    if (type == 2)
                        publish_zhaogong_edit(12, dailywage);
                    alertDialog.dismiss();
                }
            }
        });

        salaryHourAdapter = new SalaryHourAdapter(mContext, R.layout.textview_item, list_hour, new SalaryHourAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_salary.setText(list_hour.get(potion).getDname());
                    hourly=list_hour.get(potion).getId();
                    if (type == 2)
                        publish_zhaogong_edit(13, hourly);
                    alertDialog.dismiss();
                }
            }
        });

        // setChecked runs before the change listener is attached at the end, so it triggers
        // nothing; the visibility lines set the month view by hand to match.
        rb_month.setChecked(true);
        lv_salary_month.setVisibility(View.VISIBLE);
        lv_salary_day.setVisibility(View.GONE);
        lv_salary_hour.setVisibility(View.GONE);
        lv_salary_month.setAdapter(salarMonthyAdapter);
        lv_salary_day.setAdapter(salaryDayAdapter);
        lv_salary_hour.setAdapter(salaryHourAdapter);
        rg_salary.setOnCheckedChangeListener(onCheckedChangeListener);
        show_bottom_dialog(contentView);
    }

    /**
     * Area id and trade id. An empty value means not chosen, and next() refuses an empty trade_id.
     */
    private String paddress = "", trade_id = "";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result code 200 is handled; any other code leaves every field
        // unchanged.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 1:
                    tv_project_addr.setText(data.getStringExtra("input"));
                    paddress = data.getStringExtra("input_id");
                    if (type == 2)
                        publish_zhaogong_edit(1, data.getStringExtra("input_id"));
                    break;
                case 3:
                    tv_work_twid.setText(data.getStringExtra("input"));
                    trade_id = data.getStringExtra("input_id");
                    if (type == 2)
                        publish_zhaogong_edit(3, data.getStringExtra("input_id"));
                    break;
                case 4:
                    String per_num = data.getStringExtra("input");
                    // Only one leading zero is removed: "05" becomes "5", and "007" becomes "07",
                    // which Integer.valueOf reads as 7. A lone "0" is kept and fails the
                    // at-least-1 check.
                    if (per_num.startsWith("0", 0) && per_num.length() > 1) {
                        per_num = data.getStringExtra("input").substring(1);
                    }
                    // Counts from 1 to 1000 are shown and, in mode 2, sent. Input that is out of
                    // range or empty only shows a toast and keeps the old text.
                    if (!CommonUtil.isNull(per_num)) {
                        if (Integer.valueOf(per_num) > 0) {
                            if (Integer.valueOf(per_num) < 1001) {
                                tv_num.setText(per_num);
                                if (type == 2)
                                    publish_zhaogong_edit(4, per_num);
                            } else CommonUtil.myToastA(mContext, "限制1000人");
                        } else CommonUtil.myToastA(mContext, "人数至少为1");
                    } else CommonUtil.myToastA(mContext, "人数不为空");
                    break;
                // Sets the wage text and, in mode 2, sends input_id as code 6; the salary field
                // itself is not changed here.
                case 6:
                    tv_salary.setText(data.getStringExtra("input"));
                    if (type == 2)
                        publish_zhaogong_edit(6, data.getStringExtra("input_id"));
                    break;
                case 8:
                    String gongling = data.getStringExtra("input");
                    // Same single-zero strip as the head count: "05" becomes "5".
                    if (gongling.startsWith("0", 0) && gongling.length() > 1) {
                        gongling = data.getStringExtra("input").substring(1);
                    }
                    // Seniority from 1 to 80 is accepted. Empty input keeps the old text in view,
                    // but in mode 2 it still sends an empty value under code 8.
                    if (!CommonUtil.isNull(gongling)) {
                        if (Integer.valueOf(gongling) > 0) {
                            if (Integer.valueOf(gongling) < 81) {
                                tv_seniority.setText(gongling);
                                if (type == 2)
                                    publish_zhaogong_edit(8, gongling);
                            } else CommonUtil.myToastA(mContext, "工龄小于81");
                        } else CommonUtil.myToastA(mContext, "工龄至少为1");
                    } else if (type == 2)
                        publish_zhaogong_edit(8, gongling);
                    break;
                // Description, contact and phone are shown as returned and, in mode 2, sent with
                // no checks.
                case 9:
                    tv_work_content.setText(data.getStringExtra("input"));
                    if (type == 2)
                        publish_zhaogong_edit(9, data.getStringExtra("input"));
                    break;
                case 10:
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2)
                        publish_zhaogong_edit(10, data.getStringExtra("input"));
                    break;
                case 11:
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2)
                        publish_zhaogong_edit(11, data.getStringExtra("input"));
                    break;
            }
        }
    }

    /**
     * Ids of the ticked welfare items. Each WelfareAdapter callback replaces the whole list, and
     * next() sends it comma-joined.
     */
    private List<String> fare_select_id = new ArrayList<>();

    /**
     * Opens the welfare checklist built from welfareEntity.getList(). The adapter calls back with
     * the names and ids of the current ticks, and the dialog stays open between ticks.
     */
    private void welfareDialog() {
        if (list_welfare.size() < 1) {
            getWelfare();
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_welfare, null);
        lv_welfare = (ListView) contentView.findViewById(R.id.lv_welfare);
        welfareAdapter = new WelfareAdapter(mContext, R.layout.lv_welfare_cb_item, welfareEntity.getList(), new WelfareAdapter.WelFareCallback() {
            @Override
            public void getData(List<String> list_fare_select, List<String> list_fare_select_id) {
                // The names list prints as "[A, B]"; removing every "[" and the first "]" gives
                // "A, B". In mode 2 the ids are joined the same way and sent under code 7 on each
                // callback.
                tv_welfare.setText(list_fare_select.toString().replace("[", "").replaceFirst("]", ""));
                if (type == 2)
                    publish_zhaogong_edit(7, list_fare_select_id.toString().replace("[", "").replaceFirst("]", ""));
                fare_select_id = list_fare_select_id;
            }
        });
        lv_welfare.setAdapter(welfareAdapter);
        show_bottom_dialog(contentView);
    }
}
