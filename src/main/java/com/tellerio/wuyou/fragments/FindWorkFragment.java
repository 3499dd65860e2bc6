/*
 * Lets a user publish or edit a find-work listing with work type, service area, arrival date,
 * contact person, phone and team description. The fragment arguments choose the mode. Mode 1
 * prefills the form from DataInfo values and sends everything at once through submit. Mode 2 hides
 * the submit button, loads the record by id and shows it through the handler, then pushes each
 * changed field to the server on its own under a numeric field code. Field values come back from
 * picker activities through onActivityResult, keyed by input_type, or from the bottom date dialog,
 * whose confirm button writes dutytime.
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
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishFindProject;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.activitys.ProjectTypeActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_find_work)
public class FindWorkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Mode read from the intent_type_3 argument: 1 creates a new listing and 2 edits the record
     * named by id; any other value skips both set-ups.
     */
    private int type;
    /**
     * Record id from intent_id_3, used only by the mode 2 load and the per-field edits, which both
     * run only when type is 2.
     */
    private String id;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_arive_date)
    private TextView tv_arive_date;
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_team_description)
    private TextView tv_team_description;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    /**
     * Filled by the load response before message 1001 is sent; the handler reads it, so it stays
     * null until a load succeeds.
     */
    private PublishFindProject findProject;
    /**
     * Progress dialog for the mode 2 load; it is only assigned in mode 2.
     */
    private Dialog dialog;

    /**
     * Carries the loaded record onto the looper of the thread that built the fragment, so the view
     * updates run through that looper's queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    tv_work_type.setText(findProject.getInfo().getTwid());
                    tv_project_addr.setText(findProject.getInfo().getArea());
                    // Dutytime is epoch seconds, and appending three zeros turns it into
                    // milliseconds for longToTime, so 1700000000 becomes 1700000000000. Format
                    // code 5 is the same one used for today's date elsewhere in this form.
                    tv_arive_date.setText(CommonUtil.longToTime(Long.parseLong(findProject.getInfo().getDutytime() + "000"), 5));
                    tv_link_person.setText(findProject.getInfo().getContacts());
                    tv_link_phone.setText(findProject.getInfo().getContactnumber());
                    tv_team_description.setText(findProject.getInfo().getTeamintroduction());
                    break;
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null; a missing int key reads as 0, which matches neither mode.
        type = getArguments().getInt("intent_type_3");
        id = getArguments().getString("intent_id_3");
        if (type == 1) {
            // Dutytime is not set here, so unless a date is confirmed in the picker, submit sends
            // an empty dutytime even though today's date is shown.
            tv_arive_date.setText(CommonUtil.longToTime(System.currentTimeMillis(), 5));
            tv_link_person.setText(DataInfo.CONTACT_PERSON);
            tv_link_phone.setText(DataInfo.CONTACT_PHONE);
            tv_project_addr.setText(DataInfo.SERVICE_AREA);
            tv_work_type.setText(DataInfo.TWID);
            // Submit checks and sends the ids, not the shown names, so both are copied alongside
            // the text.
            trade_id = DataInfo.TWIDID;
            servicearea = DataInfo.SERVICE_AREA_ID;
        } else if (type == 2) {
            btn_submit.setVisibility(View.GONE);
            // The progress dialog is dismissed when the load succeeds, fails or is cancelled.
            dialog = DialogUtil.showProgressDialog(mContext, "", "获取找工程信息", null);
            publish_find_project_edit();
        }

    }


    /**
     * Checks the work type first and then the service area, toasting for the first empty id.
     * Contact, phone and description go as shown even if empty, and crew is always an empty
     * string.
     */
    private void submit() {
        if (CommonUtil.isNull(trade_id)) {
            CommonUtil.myToastA(mContext, "请选择工程类型");
        } else if (CommonUtil.isNull(servicearea)) {
            CommonUtil.myToastA(mContext, "请选择服务区域");
        } else {
            publish_find_project(trade_id, "", servicearea, dutytime, tv_link_person.getText().toString(), tv_link_phone.getText().toString(), tv_team_description.getText().toString());
        }

    }


    private void publish_find_project(String twid, String crew, String servicearea, String dutytime, String contacts, String contactnumber, String teamintroduction) {
        // Token and role come from DataInfo. The server's msg is toasted whatever the status, and
        // only status 200 closes the host activity; network errors and cancellation show nothing.
        mNetWork.publish_find_project(DataInfo.TOKEN, DataInfo.ROLE, twid, crew, servicearea, dutytime, contacts, contactnumber, teamintroduction, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mContext, httpMsg.getMsg());
                if (httpMsg.getStatus() == 200) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void publish_find_project_edit() {
        mNetWork.publish_find_project_edit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing so the dialog closes even when the response reports a
                // failure status.
                dialog.dismiss();
                findProject = gson.fromJson(result, PublishFindProject.class);
                if (findProject.getStatus() == 200) {
                    // A non-200 status leaves the form empty with no message.
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                CommonUtil.myToastA(mContext, "获取找工程信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends one changed field of the record named by id. A failed or refused request shows a
     * toast.
     */
    private void publish_find_project_edit(int type, String content) {
        // The field code picks what content holds: 1 work type id, 3 service area id, 4 dutytime
        // in epoch seconds, 5 contact, 6 phone, 7 team description. The shown text has already
        // changed before this call and is not rolled back on failure.
        mNetWork.publish_find_project_edit(id, type, content, new Callback.CommonCallback<String>() {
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Starts at today's date, which the wheel shows, whenever the dialog opens, then is set by
     * wheel selection events.
     */
    private String select_date;

    /**
     * Epoch seconds as a string, written only by the date dialog's confirm button and passed to
     * submit unchanged.
     */
    private String dutytime = "";


    private View.OnClickListener date_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closing discards select_date without touching the shown date or dutytime.
                case R.id.iv_close:
                    alertDialog.dismiss();

                    break;
                case R.id.iv_ok:
                    tv_arive_date.setText(select_date);
                    // The picked date is stored as epoch seconds, as the loaded value at the
                    // 1001 message is read.
                    dutytime = String.valueOf(CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd"));
                    // In mode 2 the new date is pushed at once under field code 4.
                    if (type == 2) {
                        publish_find_project_edit(4, dutytime);
                    }
                    alertDialog.dismiss();
                    break;

            }

        }
    };
    /**
     * Selected work type and service area ids; an empty value means nothing is chosen, which
     * submit rejects. Mode 1 seeds them from DataInfo, and picker results replace them.
     */
    private String trade_id = "";
    private String servicearea = "";

    /**
     * 日期选择弹窗
     */
    private void dateAllDialog() {

        // A fresh view and wheel listener are built each time the arrive-date row is tapped.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);

        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);

        // The confirm button parses this string with the yyyy-MM-dd pattern, so format code 5 and
        // the wheel's data strings need to follow that pattern.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {

            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Data is the wheel's text for the chosen date and is stored as it is; the index
                // is not used.
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // Both icons share date_listener, which tells them apart by view id.
        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);

    }


    /**
     * Required by the View.OnClickListener interface; clicks reach the click method through the
     * Event annotation instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * xUtils binds these view ids to this method. Every launch uses request code 100 and puts an
     * input_type that onActivityResult reads to pick the field to update.
     */
    @Event({R.id.btn_submit, R.id.mRL_work_type, R.id.mRL_project_addr, R.id.mRL_arrive_date, R.id.mRL_link_person, R.id.mRL_link_phone, R.id.mRL_team_description, R.id.mLL_addr})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.mRL_work_type:
                // The type picker gets the current id and input_status 1 along with the shown
                // name.
                startActivityForResult(new Intent(mContext, ProjectTypeActivity.class).putExtra("input_content", tv_work_type.getText().toString()).putExtra("input_title", "工程类型").putExtra("input_type", 1).putExtra("input_id", trade_id).putExtra("input_status", 1), 100);
                break;
            case R.id.mRL_link_person:
                startActivityForResult(new Intent(mContext, InputActivity.class).putExtra("input_content", tv_link_person.getText().toString()).putExtra("input_title", "联系人").putExtra("input_type", 5), 100);
                break;
            case R.id.mRL_link_phone:
                startActivityForResult(new Intent(mContext, InputActivity.class).putExtra("input_content", tv_link_phone.getText().toString()).putExtra("input_title", "联系方式").putExtra("edit_type", 3).putExtra("input_type", 6), 100);
                break;
            case R.id.mRL_project_addr:
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class).putExtra("input_content", tv_project_addr.getText().toString()).putExtra("input_title", "服务区域").putExtra("input_type", 3), 100);
                break;
            case R.id.mRL_arrive_date:
                dateAllDialog();
                break;
            case R.id.mRL_team_description:
                startActivityForResult(new Intent(mContext, InputActivity.class).putExtra("input_content", tv_team_description.getText().toString()).putExtra("input_title", "队伍介绍").putExtra("input_type", 7), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 counts, a custom code rather than RESULT_OK,
        // so a cancelled picker changes nothing.
        if (requestCode == 100 && resultCode == 200) {
            // Unknown input_type values, including the default 0, fall through every case and are
            // ignored.
            switch (data.getIntExtra("input_type", 0)) {
                case 1:
                    tv_work_type.setText(data.getStringExtra("input"));
                    // Types 1 and 3 keep the returned id for submit and, in edit mode, send that
                    // id rather than the display text; types 5 to 7 send the text itself.
                    trade_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        publish_find_project_edit(1, data.getStringExtra("input_id"));
                    }
                    break;
                case 3:
                    tv_project_addr.setText(data.getStringExtra("input"));
                    servicearea = data.getStringExtra("input_id");
                    if (type == 2) {
                        publish_find_project_edit(3, data.getStringExtra("input_id"));
                    }
                    break;
                case 5:
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_project_edit(5, data.getStringExtra("input"));
                    }
                    break;
                case 6:
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_project_edit(6, data.getStringExtra("input"));
                    }
                    break;
                case 7:
                    tv_team_description.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_project_edit(7, data.getStringExtra("input"));
                    }
                    break;

            }
        }
    }
}
