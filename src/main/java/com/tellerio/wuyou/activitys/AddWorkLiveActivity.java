/*
 * Lets the user add or edit one work-history entry. The intent extra intent_type chooses the mode:
 * 1 adds, and 2 edits the entry named by the extra id. In add mode the fields are filled through
 * child screens and a year-month wheel dialog, then the save button checks them and posts them all
 * at once via mWorkerNet.addWork_live. In edit mode the save button is hidden, getWorkLive loads
 * the entry and mHandler copies it into the views, and each accepted change is sent at once by
 * edit_work_live with a numeric field code. The fields type, id, isStart, twid and paddress carry
 * state between the click handler, the date dialog and onActivityResult.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossMonthPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossYearPicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.WorkLive;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加工作经历
 */
@ContentView(R.layout.activity_add_work_live)
public class AddWorkLiveActivity extends BaseActivity {

    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_team_num)
    private TextView tv_team_num;
    @ViewInject(R.id.tv_work_twid)
    private TextView tv_work_twid;
    @ViewInject(R.id.tv_project_name)
    private TextView tv_project_name;
    @ViewInject(R.id.tv_work_content)
    private TextView tv_work_content;
    @ViewInject(R.id.tv_work_addr)
    private TextView tv_work_addr;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    @ViewInject(R.id.tv_start)
    private TextView tv_start;

    /**
     * Server id of the entry being edited, read from the intent only when type is 2; passed to
     * both the load call and every edit_work_live call.
     */
    private String id;
    /**
     * Last parsed load response; written by getWorkLive before message 1001 is sent, and read by
     * mHandler when it fills the views.
     */
    private WorkLive workLive;
    /**
     * Set by the click on tv_start or tv_end just before yearDialog opens, so the dialog's OK
     * handler knows which date it is choosing.
     */
    private boolean isStart;
    /**
     * 1 means add and 2 means edit; any other value, including the default 0, changes neither the
     * title nor the save button.
     */
    private int type;

    private Dialog dialog;

    /**
     * Message 1001 is the only one handled, and it is sent only after a load response with status
     * 200, so workLive is set when this runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                tv_work_addr.setText(workLive.getInfo().getAddress());
                if (!CommonUtil.isNull(workLive.getInfo().getBegindate())) {
                    // Dates are stored as seconds in text, so appending "000" turns them into
                    // milliseconds before formatting; for example "1500000000" becomes
                    // 1500000000000. Empty dates leave the view blank.
                    tv_start.setText(CommonUtil.longToTime(Long.parseLong(workLive.getInfo().getBegindate() + "000"), 2));
                }
                if (!CommonUtil.isNull(workLive.getInfo().getEnddate())) {
                    tv_end.setText(CommonUtil.longToTime(Long.parseLong(workLive.getInfo().getEnddate() + "000"), 2));
                }
                tv_team_num.setText(workLive.getInfo().getTotalpeople());
                tv_work_twid.setText(workLive.getInfo().getTwid());
                tv_project_name.setText(workLive.getInfo().getUnitname());
                tv_work_content.setText(workLive.getInfo().getDescription());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        App.getInstance().addActivity(mActivity);

        // A missing extra gives 0, which matches neither branch below.
        type = getIntent().getIntExtra("intent_type", 0);
        if (type == 1) {
            // DataInfo.ROLE picks the wording: role 1 gets the work-history titles and role 2 the
            // project-history titles. Other roles keep the layout's title.
            switch (DataInfo.ROLE) {
                case 1:
                    tv_title.setText(getResources().getText(R.string.add_work_live));
                    break;
                case 2:
                    tv_title.setText(getResources().getText(R.string.add_project_live));
                    break;
            }
            btn_save.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            switch (DataInfo.ROLE) {
                case 1:
                    tv_title.setText(getResources().getText(R.string.change_work_live));
                    break;
                case 2:
                    tv_title.setText(getResources().getText(R.string.change_project_live));
                    break;
            }
            id = getIntent().getStringExtra("id");
            // In edit mode each change is saved as it is made, so no save button is needed.
            btn_save.setVisibility(View.GONE);
            // The progress dialog must be shown before getWorkLive, because every callback of that
            // request dismisses it.
            dialog = DialogUtil.showProgressDialog(mActivity, "", "加载工作经历", null);
            getWorkLive();
        }
    }

    /**
     * 添加我的工作经历
     *
     * @param token
     * @param begindate
     * @param enddate
     * @param address
     * @param unitname
     * @param description
     */
    private void addWork_live(String token, String address, String begindate, String enddate,
                              String unitname, String description,
                              String twid, String totalpeople) {
        // Checks run in screen order and stop at the first empty field, so the user sees one
        // message at a time. Address, end date, content and team size may be empty.
        if (CommonUtil.isNull(begindate)) {
            CommonUtil.myToastA(mActivity, "请选择工作时间");
        } else if (CommonUtil.isNull(twid)) {
            CommonUtil.myToastA(mActivity, "请选择所含工种");
        } else if (CommonUtil.isNull(unitname)) {
            CommonUtil.myToastA(mActivity, "请输入项目名称");
        } else {
            // Only a status of 200 in the reply closes the screen. The server's message is shown
            // as a toast either way.
            mWorkerNet.addWork_live(token, address, begindate, enddate, unitname, description, twid, totalpeople, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                    CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                    if (httpMsg.getStatus() == 200) {
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failure is reported only when the device has no network; other errors show
                    // nothing.
                    if (!CommonUtil.isNetworkAvailable(mActivity)) {
                        CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 工作经历
     */
    private void getWorkLive() {
        // Loads the entry named by id. The result goes to the main thread through mHandler rather
        // than being applied here.
        mWorkerNet.getWork_live_info(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);
                // The parsed object is kept in the field so mHandler can read it when message 1001
                // arrives.
                workLive = gson.fromJson(result, WorkLive.class);
                if (workLive.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                }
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
     * 修改我的工作经历
     *
     * @param id
     * @param info_id
     */
    private void edit_work_live(String id, int info_id, String input) {
        // Sends one changed field of entry id to the server. info_id names the field: 1 address
        // id, 2 start seconds, 3 end seconds, 4 team size, 5 trade ids, 6 project name, 7 content.
        // The reply is only logged.
        mWorkerNet.edit_work_live(id, info_id, input, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with the other requests, only a missing network is reported to the user.
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id.iv_back, R.id.tv_start, R.id.tv_end, R.id.btn_save, R.id.mRL_work_addr, R.id.mRL_team_num,
            R.id.mRL_work_type, R.id.mRL_project_name, R.id.mRL_work_content})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                // isStart is set before yearDialog so the OK handler writes to the right view and
                // runs the right order check.
                isStart = true;
                yearDialog();
                break;
            case R.id.tv_end:
                isStart = false;
                yearDialog();
                break;
            case R.id.btn_save:
                // The start date is required here, before any conversion. Both dates are sent as
                // seconds parsed from their "yyyy-MM" text.
                if (!CommonUtil.isNull(tv_start.getText().toString())) {
                    long start = CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM");
                    if (!CommonUtil.isNull(tv_end.getText().toString())) {
                        long end = CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM");
                        addWork_live(DataInfo.TOKEN, paddress, String.valueOf(start), String.valueOf(end),
                                tv_project_name.getText().toString(), tv_work_content.getText().toString(), twid,
                                tv_team_num.getText().toString());
                    } else {
                        // With no end date an empty string is sent in its place.
                        addWork_live(DataInfo.TOKEN, paddress, String.valueOf(start), "",
                                tv_project_name.getText().toString(), tv_work_content.getText().toString(),
                                twid,
                                tv_team_num.getText().toString());
                    }
                } else {
                    CommonUtil.myToastA(mActivity, "请选择工作时间");
                }

                break;
            //工作地点
            case R.id.mRL_work_addr:
                // All child screens use request code 100. Each one gets an input_type that
                // onActivityResult reads back to decide which field to update.
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class)
                        .putExtra("input_content", tv_work_addr.getText().toString())
                        .putExtra("input_title", "工作地点")
                        .putExtra("input_type", 1), 100);
                break;
            //队伍人数
            case R.id.mRL_team_num:
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_team_num.getText().toString())
                        .putExtra("input_title", "队伍人数")
                        .putExtra("edit_type", 2)
                        .putExtra("input_type", 4), 100);
                break;
            //所含工种
            case R.id.mRL_work_type:
                startActivityForResult(new Intent(mActivity, TradesActivity.class)
                        .putExtra("input_content", tv_work_twid.getText().toString())
                        .putExtra("input_title", "所含工种")
                        .putExtra("input_type", 5)
                        .putExtra("input_status", 2), 100);
                break;
            //项目名称
            case R.id.mRL_project_name:
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_project_name.getText().toString())
                        .putExtra("input_title", "项目名称")
                        .putExtra("input_type", 6), 100);
                break;
            //工作内容
            case R.id.mRL_work_content:
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_work_content.getText().toString())
                        .putExtra("input_title", "工作内容")
                        .putExtra("input_type", 7), 100);
                break;
        }
    }

    /**
     * 选择年月弹窗
     */
    private void yearDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_month, null);
        show_bottom_dialog(contentView);
        CrossYearPicker yearPicker = (CrossYearPicker) contentView.findViewById(R.id.wheel_str_year);
        CrossMonthPicker monthPicker = (CrossMonthPicker) contentView.findViewById(R.id.wheel_str_month);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // Both wheels' values start at the current year and month. Format style 2 is the one also
        // parsed later with "yyyy-MM", and the text from index 5 on is taken as the month.
        select_year = CommonUtil.longToTime(System.currentTimeMillis(), 1);
        select_month = CommonUtil.longToTime(System.currentTimeMillis(), 2).substring(5);
        yearPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // select_year and select_month start at the current year and month, which the
                // wheels show when the dialog opens, and change when a wheel fires a selection.
                select_year = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        monthPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                select_month = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen year and month are joined as "yyyy-MM" text and turned into seconds,
                // to compare with the current time and to send in edit mode.
                long select_secs = CommonUtil.getSecondsFromDate(select_year + "-" + select_month, "yyyy-MM");
                // now_secs is System.currentTimeMillis() divided by 1000, which is seconds.
                long now_secs = System.currentTimeMillis() / 1000;
                // A month later than now is refused, and the dialog stays open so the user can
                // pick again.
                if (select_secs > now_secs) {
                    CommonUtil.myToastA(mActivity, "不能大于当前时间");
                } else {
                    if (isStart) {
                        if (!CommonUtil.isNull(tv_end.getText().toString())) {
                            // A start later than the current end date is refused. An equal month
                            // is allowed, since only "end earlier than selection" triggers the
                            // toast.
                            if (CommonUtil.getSecondsFromDate(tv_end.getText().toString(), "yyyy-MM") < CommonUtil.getSecondsFromDate(select_year + "-" + select_month, "yyyy-MM")) {
                                CommonUtil.myToastA(mActivity, "开始时间要小于结束时间");
                            } else {
                                tv_start.setText(select_year + "-" + select_month);
                                if (type == 2) {
                                    // In edit mode the new start is saved at once under field code
                                    // 2.
                                    edit_work_live(id, 2, String.valueOf(select_secs));
                                }
                            }
                        } else {
                            tv_start.setText(select_year + "-" + select_month);
                            if (type == 2) {
                                edit_work_live(id, 2, String.valueOf(select_secs));
                            }
                        }
                    } else {
                        if (!CommonUtil.isNull(tv_start.getText().toString())) {
                            // The mirror check for the end date: an end earlier than the current
                            // start is refused, and an equal month passes.
                            if (CommonUtil.getSecondsFromDate(tv_start.getText().toString(), "yyyy-MM") > CommonUtil.getSecondsFromDate(select_year + "-" + select_month, "yyyy-MM")) {
                                CommonUtil.myToastA(mActivity, "结束时间要大于开始时间");
                            } else {
                                tv_end.setText(select_year + "-" + select_month);
                                if (type == 2) {
                                    // In edit mode the new end is saved at once under field code
                                    // 3.
                                    edit_work_live(id, 3, String.valueOf(select_secs));
                                }
                            }
                        } else {
                            tv_end.setText(select_year + "-" + select_month);
                            if (type == 2) {
                                edit_work_live(id, 3, String.valueOf(select_secs));
                            }
                        }
                    }
                    // Reached whenever the month is not in the future, so the dialog also closes
                    // after an order-check toast, leaving the old date in place.
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Current wheel values, shared by the wheel listeners and the OK handler of the open dialog.
     */
    String select_year = "";
    String select_month = "";
    /**
     * Ids from the trade and address child screens. The views show the readable text, while these
     * ids are what add mode sends.
     */
    private String twid = "";
    private String paddress = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from a request-100 child screen is handled; cancelled or other
        // results leave the fields unchanged.
        if (requestCode == 100 && resultCode == 200) {
            // The child screen returns the input_type it was started with, and that value picks
            // the field to update. The default 0 matches no case.
            switch (data.getIntExtra("input_type", 0)) {
                case 1:
                    // For the address, the text from "input" is shown, while "input_id" is both
                    // kept in paddress and sent in edit mode.
                    tv_work_addr.setText(data.getStringExtra("input"));
                    paddress = data.getStringExtra("input_id");
                    if (type == 2) {
                        edit_work_live(id, 1, data.getStringExtra("input_id"));
                    }
                    break;
                case 4:
                    // Team size, project name and content send their text as is, under codes 4, 6
                    // and 7.
                    tv_team_num.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        edit_work_live(id, 4, data.getStringExtra("input"));
                    }
                    break;
                case 5:
                    // For trades, the shown label comes from "input", while "input_id" goes into
                    // twid and to the server under code 5.
                    tv_work_twid.setText(data.getStringExtra("input"));
                    twid = data.getStringExtra("input_id");
                    if (type == 2) {
                        edit_work_live(id, 5, data.getStringExtra("input_id"));
                    }
                    break;
                case 6:
                    tv_project_name.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        edit_work_live(id, 6, data.getStringExtra("input"));
                    }
                    break;
                case 7:
                    tv_work_content.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        edit_work_live(id, 7, data.getStringExtra("input"));
                    }
                    break;
            }
        }
    }
}
