/*
 * Lets the user create a free plan (date range, service area, planned matters and other notes) or
 * edit an existing one when the launching intent carries type 2 and a plan id. In create mode the
 * fields are only collected on screen and are sent together by publish when the save button is
 * tapped. In edit mode the save button is hidden and getData fills the fields from the server.
 * Each accepted change in edit mode is then sent at once through edit with a numeric field code.
 * Dates are picked in one shared bottom dialog, and isStart chooses whether it fills the start or
 * the end. Text fields come back from child input screens through onActivityResult with request
 * code 100.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.Planning;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_free_plan)
public class AddFreePlanActivity extends BaseActivity {

    @ViewInject(R.id.tv_plan_addr)
    private TextView tv_plan_addr;
    @ViewInject(R.id.tv_plan_event)
    private TextView tv_plan_event;
    @ViewInject(R.id.tv_plan_other)
    private TextView tv_plan_other;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    @ViewInject(R.id.tv_start)
    private TextView tv_start;

    /**
     * Last value reported by the date wheel; set to today's date, which the wheel shows, each
     * time the picker opens.
     */
    private String select_date;
    /**
     * Chooses which field the shared date dialog writes: true for start, false for end; click sets
     * it just before each dateAllDialog call.
     */
    private boolean isStart;
    /**
     * Area id sent to the server, not the displayed name; it starts as the default area id in
     * onCreate and is replaced by the input_id returned from the area screen.
     */
    private String servicearea = "";

    /**
     * Plan id from the intent, used by getData and edit to address the plan being edited.
     */
    private String id;
    /**
     * Screen mode from the intent: 2 means edit, and any other value, including the default 0,
     * means create.
     */
    private int type;

    /**
     * Loading dialog, shown only in edit mode while getData runs.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);

        //2为编辑已有计划
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");

        // Start defaults to today, formatted by the same longToTime style 5 call that
        // dateAllDialog uses for the wheel's initial value.
        tv_start.setText(CommonUtil.longToTime(System.currentTimeMillis(), 5));
        // The address shows the default area name while servicearea holds its id; both are
        // replaced together when the area screen returns.
        tv_plan_addr.setText(DataInfo.SERVICE_AREA);
        servicearea = DataInfo.SERVICE_AREA_ID;
        if(type==2) {
            btn_save.setVisibility(View.GONE);
            // The progress dialog is created before getData starts so that its callbacks can
            // dismiss it.
            dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_data).toString(), null);
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from screens launched with request 100 that report result code 200 are
        // handled; the input_type extra echoes the type sent in click and picks the field to
        // update.
        if (requestCode == 100 && resultCode == 200) {
            // Input types and edit field codes differ: type 3 (area) sends code 3 with the area
            // id, type 4 (event) sends code 5, and type 5 (other) sends code 4 with the entered
            // text.
            switch (data.getIntExtra("input_type", 0)) {
                case 3:
                    tv_plan_addr.setText(data.getStringExtra("input"));
                    servicearea = data.getStringExtra("input_id");
                    if(type==2) edit(3,data.getStringExtra("input_id"));
                    break;
                case 4:
                    tv_plan_event.setText(data.getStringExtra("input"));
                    if(type==2) edit(5,data.getStringExtra("input"));
                    break;
                case 5:
                    tv_plan_other.setText(data.getStringExtra("input"));
                    if(type==2) edit(4,data.getStringExtra("input"));
                    break;
            }
        }
    }


    @Event({R.id.iv_back, R.id.tv_start, R.id.tv_end, R.id.mLL_plan_addr, R.id.mRL_plan_event, R.id.mRL_plan_other, R.id.btn_save})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                isStart = true;
                dateAllDialog();
                break;
            case R.id.tv_end:
                isStart = false;
                // The end date can be picked only once the start field has text, because the
                // dialog's OK handler compares the end against the start.
                if (!CommonUtil.isNull(tv_start.getText().toString()))
                    dateAllDialog();
                else
                    CommonUtil.myToastA(mActivity, getText(R.string.select_start_date).toString());
                break;
            case R.id.mLL_plan_addr:
                // Each input screen gets the current text, a title and an input_type that comes
                // back in onActivityResult; the two text screens also get an input_length of 50.
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class)
                        .putExtra("input_content", tv_plan_addr.getText().toString())
                        .putExtra("input_title", getText(R.string.planning_addr).toString())
                        .putExtra("input_type", 3)
                        , 100);
                break;
            case R.id.mRL_plan_event:
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_plan_event.getText().toString())
                        .putExtra("input_title", getText(R.string.planning_event).toString())
                        .putExtra("input_length", 50)
                        .putExtra("input_type", 4)
                        , 100);
                break;
            case R.id.mRL_plan_other:
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_plan_other.getText().toString())
                        .putExtra("input_title", getText(R.string.planning_other).toString())
                        .putExtra("input_length", 50)
                        .putExtra("input_type", 5)
                        , 100);
                break;
            case R.id.btn_save:
                publish();
                break;
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // Both dates are turned into epoch seconds from their yyyy-MM-dd text; a result of 0 is
        // treated below as a date that was not chosen.
        String start_date = String.valueOf(CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM-dd"));
        String end_date = String.valueOf(CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM-dd"));
        String add_other = tv_plan_other.getText().toString();
        String add_event = tv_plan_event.getText().toString();
        // Checks run in order (dates first, then the area id), and only the first failing one
        // shows a toast.
        if (start_date.equals("0") || end_date.equals("0")) {
            CommonUtil.myToastA(mActivity, "请选择预约时间");
        } else if (CommonUtil.isNull(servicearea)) {
            CommonUtil.myToastA(mActivity, "请选择期望地点");
        } else {
            addPlanning(start_date,end_date,servicearea,add_other,add_event);
        }
    }


    /**
     * 计划提交
     */
    private void addPlanning(String begindate, String enddate, String servicearea, String other, String program_matters) {
        // On success the server message is shown as a toast, and the screen closes only on status
        // 200; network errors and cancellation give no feedback.
        mWorkerNet.addPlanning(DataInfo.TOKEN, begindate, enddate, servicearea, other, program_matters, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                if (httpMsg.getStatus() == 200)
                    finish();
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
     * 根据ID获取计划详情
     */
    private void getData() {
        // The two-argument addPlanningEdit loads the plan by id, while the three-argument overload
        // used in edit sends a single change.
        mWorkerNet.addPlanningEdit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed here and again in onFinished, which also covers the error and cancel
                // paths.
                dialog.dismiss();
                LogUtil.e(result);
                Planning planning = gson.fromJson(result, Planning.class);
                if (planning.getInfo() != null) {
                    if (!CommonUtil.isNull(planning.getInfo().getBegindate()))
                        tv_start.setText(CommonUtil.longToTime(Long.parseLong(planning.getInfo().getBegindate() + "000"), 5));
                    if (!CommonUtil.isNull(planning.getInfo().getEnddate()))
                        tv_end.setText(CommonUtil.longToTime(Long.parseLong(planning.getInfo().getEnddate() + "000"), 5));
                    tv_plan_addr.setText(planning.getInfo().getServicearea());
                    tv_plan_event.setText(planning.getInfo().getProgram_matters());
                    tv_plan_other.setText(planning.getInfo().getOther());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mActivity, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改
     *
     */
    private void edit(int type,String content) {
        // Sends one changed field of the plan by id, using the codes the callers pass: 1 start
        // seconds, 2 end seconds, 3 area id, 4 other notes, 5 planned matters. The parameter type
        // shadows the screen-mode field. Success is silent; only failure shows a toast.
        mWorkerNet.addPlanningEdit(id,type,content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mActivity, "修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void dateAllDialog() {
        // Inflated without a parent because it becomes the content of the bottom dialog shown
        // next.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        show_bottom_dialog(inflate);
        CrossDatePicker datePicker = (CrossDatePicker) inflate.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) inflate.findViewById(R.id.iv_ok);

        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Each settled wheel position overwrites select_date, so OK uses the last position
                // the wheel stopped on.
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
     * Shared by the close and OK buttons of every date dialog; OK validates select_date and writes
     * it to the field chosen by isStart, closing the dialog only when the date is accepted.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    //大于减一天的时间戳
                    long min_date = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;
                    LogUtil.e(min_date + "");
                    if (isStart) {
                        long date1 = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                        LogUtil.e(date1 + "");
                        if (date1 < min_date) {
                            CommonUtil.myToastA(mActivity, getText(R.string.select_date_big).toString());
                        } else {
                            // A start date is accepted when no end is set or when it falls on or
                            // before the end; equal days pass, which gives a one-day plan.
                            if (CommonUtil.isNull(tv_end.getText().toString()) || (!CommonUtil.isNull(tv_end.getText().toString()) && date1 <= CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM-dd"))) {
                                tv_start.setText(select_date);
                                // In edit mode the new start goes to the server at once as code 1
                                // with its epoch seconds.
                                if(type==2) edit(1,String.valueOf(date1));
                                alertDialog.dismiss();
                            } else {
                                CommonUtil.myToastA(mActivity, getText(R.string.select_small_end_date).toString());
                            }

                        }
                    } else {
                        long date2 = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                        if (date2 < min_date) {
                            CommonUtil.myToastA(mActivity, getText(R.string.select_date_big).toString());
                        } else {
                            // The end must not be before the start, but the same day is allowed.
                            if (date2 < CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM-dd")) {
                                CommonUtil.myToastA(mActivity, getText(R.string.select_big_start_date).toString());
                            } else {
                                tv_end.setText(select_date);
                                // In edit mode the new end goes to the server at once as code 2
                                // with its epoch seconds.
                                if(type==2) edit(2,String.valueOf(date2));
                                alertDialog.dismiss();
                            }
                        }

                    }
                    break;
            }
        }
    };
}
