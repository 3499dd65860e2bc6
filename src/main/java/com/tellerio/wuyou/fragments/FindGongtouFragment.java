/*
 * Hosts a form for publishing a request to find a foreman, or for editing one already published,
 * chosen by the integer under "intent_type_2" in the arguments. In mode 1 the contacts and service
 * area start from DataInfo, and nothing reaches the server until submit() validates the form and
 * posts it in one request. In mode 2 the record named by "intent_id_2" is loaded and handed to
 * mHandler to fill the views. From then on, each field the user changes is sent on its own through
 * the two-argument publish_find_gongtou_edit, so the submit button only closes the activity. Text
 * fields are edited in other activities that report back through onActivityResult, while the rate,
 * pricing method and start date are picked in bottom dialogs.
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
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishGTFindGongtou;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.activitys.ProjectTypeActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_publish_find_gongtou)
public class FindGongtouFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;//工头籍贯
    @ViewInject(R.id.tv_project_type)
    private TextView tv_project_type;//工程类型
    @ViewInject(R.id.tv_jijia)
    private TextView tv_jijia;//计价
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;//工程地址
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;//开工日期
    @ViewInject(R.id.tv_project_duration)
    private TextView tv_project_duration;//预计工期
    @ViewInject(R.id.tv_project_budget)
    private TextView tv_project_budget;//抽金比例
    @ViewInject(R.id.tv_project_description)
    private TextView tv_project_description;//工程描述
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;//联系人
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;//联系人电话


    /**
     * Every branch that calls the server per field checks for 2. Any other value behaves like 1,
     * apart from the prefill in onViewCreated.
     */
    private int type;//1 已有地址   2 修改
    private Dialog dialog;
    /**
     * Record id from "intent_id_2". Only the load and the per-field edit calls use it, so it may
     * stay null in mode 1.
     */
    private String id;
    /**
     * Written by the load callback before message 1001 is posted, and read only in the handler.
     */
    private PublishGTFindGongtou findGongtou;

    /**
     * Id of the rate picked in click_choujin, not its label. It stays empty if nothing is picked,
     * and submit() then posts it empty.
     */
    private String projectbudget = "";
    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1001 copies the
     * loaded record into the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                tv_origin.setText(findGongtou.getInfo().getBirthplace());
                tv_project_type.setText(findGongtou.getInfo().getProjecttype());
                // trade_id is restored so that the type check in submit() and the preselection
                // passed to ProjectTypeActivity both see the loaded type.
                trade_id = findGongtou.getInfo().getProjecttype_id();
                tv_jijia.setText(findGongtou.getInfo().getPricing_method_name());
                tv_project_addr.setText(findGongtou.getInfo().getProjectlocation());
                if (!CommonUtil.isNull(findGongtou.getInfo().getOpeninghour())) {
                    // The server gives openinghour in seconds, and appending "000" as text turns
                    // it into milliseconds, e.g. "1700000000" becomes 1700000000000. Format 5 is
                    // the same one the date dialog uses for its first value.
                    tv_start_date.setText(CommonUtil.longToTime(Long.parseLong(findGongtou.getInfo().getOpeninghour() + "000"), 5));
                }
                tv_project_duration.setText(findGongtou.getInfo().getDuration());
                tv_project_budget.setText(findGongtou.getInfo().getProjectbudget());
                tv_project_description.setText(findGongtou.getInfo().getProjectprofiles());
                tv_link_person.setText(findGongtou.getInfo().getContacts());
                tv_link_phone.setText(findGongtou.getInfo().getContactnumber());
            }
        }
    };

    /**
     * Pricing method id set by click_jijia and sent with the publish request; in mode 2 it is also
     * sent at once with code 11.
     */
    private String jijia = "";

    private String start_date = ""; //开工日期时间戳
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle must be set before the view is created. A missing "intent_type_2"
        // reads as 0, which neither prefills nor loads.
        type = getArguments().getInt("intent_type_2");
        id = getArguments().getString("intent_id_2");
        getSalary(7);
        getSalary(9);
        // In mode 1 the project address starts as the stored service area, and its id fills
        // work_addr, which alone is enough to pass the location check in submit().
        if (type == 1) {
            tv_link_person.setText(DataInfo.CONTACT_PERSON);
            tv_link_phone.setText(DataInfo.CONTACT_PHONE);
            tv_project_addr.setText(DataInfo.SERVICE_AREA);
            work_addr = DataInfo.SERVICE_AREA_ID;
        } else if (type == 2) {
            // The progress dialog is closed when loading succeeds, fails or is cancelled.
            dialog = DialogUtil.showProgressDialog(mContext, "", "获取找工程信息", null);
            publish_find_gongtou_edit();
        }
    }

    private void submit() {
        String person = tv_link_person.getText().toString();
        String phone = tv_link_phone.getText().toString();

        // At least one of origin and work_addr must hold an id; if both are empty a toast is shown
        // and nothing is sent. For example, origin "" with work_addr taken from DataInfo passes.
        if (CommonUtil.isNull(origin) && CommonUtil.isNull(work_addr)) {
            CommonUtil.myToastA(mContext, "请选择籍贯地点其中一项");
        } else if (CommonUtil.isNull(trade_id)) {
            CommonUtil.myToastA(mContext, "请选择工程类型");
        } else {
            // The project name is always sent empty. Duration, description and contacts are read
            // from the visible text, while the other values come from the id fields; start_date is
            // empty if no date was confirmed.
            publish_find_gongtou(origin,trade_id,"",work_addr,start_date,tv_project_duration.getText().toString(),projectbudget,tv_project_description.getText().toString(),person,phone);
        }
    }
    
    /**
     * 发布信息
     */
    private void publish_find_gongtou(String birthplace, String projecttype, String projectname, String projectlocation, String openinghour,
                                      String duration, String projectbudget, String projectprofiles, String contacts, String contactnumber) {

        // Besides the form values, jijia and the constant 3 are passed after the contact number.
        // Only onSuccess reacts: it shows the server's message for any status and closes the
        // hosting activity only on status 200.
        mNetWork.publish_find_gongtou_1(DataInfo.TOKEN, DataInfo.ROLE, birthplace, projecttype, projectname, projectlocation, openinghour, duration, projectbudget, projectprofiles, contacts, contactnumber, jijia, 3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mContext, httpMsg.getMsg());
                if (httpMsg.getStatus() == 200) {
                    getActivity().finish();//成功返回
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
     * 获取找工程信息
     */
    private void publish_find_gongtou_edit() {

        // One-argument overload that fetches the whole record by id. Only status 200 posts message
        // 1001, so any other status closes the dialog and leaves the form unfilled without a
        // message.
        mNetWork.publish_find_gongtou_edit_1(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog closes even if the parse throws.
                dialog.dismiss();
                findGongtou = gson.fromJson(result, PublishGTFindGongtou.class);
                if (findGongtou.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                CommonUtil.myToastA(mContext, "获取找工程信息失败");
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
     * 修改信息
     *
     * @param type     1 籍贯    2 工程类型  4 工程地址  5 开工时间  6 预计工期   7 抽金比例  8 工程描述  9 联系人  10 联系人电话  11 计价方式
     */
    private void publish_find_gongtou_edit(int type, String content) {
        // Sends one field under its code from the list above, the same codes the pickers and
        // onActivityResult use. A success stays silent; only a non-200 status or a transport error
        // shows a toast. The view already shows the new value even when the server rejects it.
        mNetWork.publish_find_gongtou_edit_1(id, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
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


    @Event({R.id.btn_submit, R.id.mRL_origin, R.id.tv_project_description, R.id.mRL_link_person, R.id.mRL_link_phone,
            R.id.mRL_project_addr, R.id.mRL_project_type, R.id.mRL_start_date, R.id.mRL_project_duration, R.id.mRL_jijia,
            R.id.mRL_project_budget, R.id.mRL_project_description})
    private void click(View v) {
        // Every launched activity uses request code 100. The "input_type" extra is what
        // onActivityResult switches on to know which field came back, so a new field needs a
        // matching case there.
        switch (v.getId()) {
            case R.id.mRL_origin://籍贯地址
                // Origin uses input_type 100, which onActivityResult maps to edit code 1.
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_project_addr.getText().toString())
                        .putExtra("input_title", "工头籍贯")
                        .putExtra("input_type", 100), 100);
                break;

            case R.id.tv_project_description://工程介绍
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_project_description.getText().toString())
                        .putExtra("input_title", "工程介绍")
                        .putExtra("input_length", 500)
                        .putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_link_person://联系人
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_person.getText().toString())
                        .putExtra("input_title", "联系人")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 9), 100);
                break;
            case R.id.mRL_link_phone://联系电话
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_phone.getText().toString())
                        .putExtra("input_title", "联系电话")
                        .putExtra("edit_type", 101)
                        .putExtra("input_type", 10), 100);
                break;
            case R.id.mRL_project_addr://工程地址
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_project_addr.getText().toString())
                        .putExtra("input_title", "工程地点")
                        .putExtra("input_type", 4), 100);
                break;
            case R.id.mRL_project_type://工程类型
                startActivityForResult(new Intent(mContext, ProjectTypeActivity.class)
                        .putExtra("input_content", tv_project_type.getText().toString())
                        .putExtra("input_title", "工程类型")
                        .putExtra("input_type", 2)
                        .putExtra("input_id", trade_id)
                        .putExtra("input_status", 1), 100);
                break;
            case R.id.mRL_start_date://开工日期
                // The start date is picked in a bottom dialog here rather than through
                // onActivityResult, and date_listener stores it.
                dateAllDialog();

                break;
            case R.id.mRL_project_duration://预计工期
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_project_duration.getText().toString())
                        .putExtra("input_title", "工期")
                        .putExtra("input_length", 4)
                        .putExtra("edit_type", 2)
                        .putExtra("input_type", 6), 100);
                break;
            case R.id.mRL_jijia://计价方式
                click_jijia();
                break;
            case R.id.mRL_project_budget://抽金比例
                click_choujin();
                break;
            case R.id.mRL_project_description://工程描述
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_project_description.getText().toString())
                        .putExtra("input_title", "工程介绍")
                        .putExtra("input_length", 500)
                        .putExtra("input_type", 8), 100);
                break;
            case R.id.btn_submit:
                // In mode 2 each change has already been sent, so the button only closes the
                // activity.
                if (type == 2) {
                    getActivity().finish();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 抽金比例
     */
    private void click_choujin() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.choujin);
        // The adapter reports the chosen row through the callback. A position below 0 is ignored
        // and keeps the dialog open.
        mListView.setAdapter(new SalarMonthyAdapter(mContext, R.layout.textview_item, list_choujin, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_project_budget.setText(list_choujin.get(potion).getDname());
                    // The row id, not its label, is what submit() and edit code 7 send.
                    projectbudget = list_choujin.get(potion).getId();
                    if (type == 2) {
                        publish_find_gongtou_edit(7, list_choujin.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        }));
        show_bottom_dialog(contentView);
    }

    /**
     * 计价方式
     */
    private void click_jijia() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.jijia_type);
        // Same flow as the rate picker, but over list_jijia and with edit code 11; jijia keeps the
        // id for submit().
        mListView.setAdapter(new SalarMonthyAdapter(mContext, R.layout.textview_item, list_jijia, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    tv_jijia.setText(list_jijia.get(potion).getDname());
                    jijia = list_jijia.get(potion).getId();
                    if (type == 2) {
                        publish_find_gongtou_edit(11, list_jijia.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        }));
        show_bottom_dialog(contentView);

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Project type id. submit() refuses to send while it is empty, and it is passed back to
     * ProjectTypeActivity as input_id.
     */
    private String trade_id = "";
    /**
     * Date text from the wheel, in the form later parsed as "yyyy-MM-dd".
     */
    private String select_date;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 is handled; anything else, including a back
        // press, is ignored. data must be non-null when both codes match.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 100:
                    // "input" carries the label for display, and "input_id" carries the id that is
                    // stored and sent.
                    tv_origin.setText(data.getStringExtra("input"));
                    origin = data.getStringExtra("input_id");
                    if (type == 2) {
                        publish_find_gongtou_edit(1, data.getStringExtra("input_id"));
                    }
                    break;
                case 2://工程类型
                    tv_project_type.setText(data.getStringExtra("input"));
                    trade_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        publish_find_gongtou_edit(2, data.getStringExtra("input_id"));
                    }
                    break;
                case 4://工程地址
                    tv_project_addr.setText(data.getStringExtra("input"));
                    work_addr = data.getStringExtra("input_id");
                    if (type == 2) {
                        publish_find_gongtou_edit(4, data.getStringExtra("input_id"));
                    }
                    break;
                case 6://工期
                    String duration = data.getStringExtra("input");
                    // Drops one leading zero when more text follows: "05" becomes "5" and "0"
                    // stays, but "005" only becomes "05". A null "input" throws here.
                    if (duration.startsWith("0", 0) && duration.length() > 1) {
                        duration = data.getStringExtra("input").substring(1);
                    }
                    tv_project_duration.setText(duration);
                    if (type == 2) {
                        publish_find_gongtou_edit(6, duration);
                    }
                    break;
                case 7://抽金比例
                    tv_project_budget.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        // For codes 7 to 10 the returned text itself is sent as the field content.
                        publish_find_gongtou_edit(7, data.getStringExtra("input"));
                    }
                    break;
                case 8://工程介绍
                    tv_project_description.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_gongtou_edit(8, data.getStringExtra("input"));
                    }
                    break;
                case 9://联系人
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_gongtou_edit(9, data.getStringExtra("input"));
                    }
                    break;
                case 10://联系电话
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        publish_find_gongtou_edit(10, data.getStringExtra("input"));
                    }
                    break;
            }
        }
    }

    /**
     * The dialog is shown before its views are looked up, which works because they live in
     * contentView either way. select_date is reset each time the dialog opens, so an earlier
     * scroll does not carry over.
     */
    private void dateAllDialog() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);

        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);

        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // data is the wheel's date text, which date_listener parses as "yyyy-MM-dd".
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
     * Shared by both icons of the date dialog: close discards the choice, while ok checks it
     * against now_secs before storing it.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // select_date starts at today's date, which the wheel shows, and is then set by
                    // the wheel listener.
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    // Yesterday at this moment, in seconds, e.g. now 1700086400000 ms gives
                    // 1700000000. The comparison below treats select_secs in the same unit, so a
                    // chosen date must be later than this point.
                    long now_secs = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;

                    // Together the two tests mean now_secs > select_secs, so a select_secs equal
                    // to or after now_secs is accepted. For example, with now_secs 1700000000,
                    // 1699999999 is refused and 1700000000 passes.
                    if (now_secs >= select_secs && now_secs != select_secs) {
                        CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                    } else {
                        tv_start_date.setText(select_date);
                        // Stored as whole seconds in text, the same unit the handler reads back
                        // from openinghour. Both submit() and edit code 5 use it.
                        start_date = String.valueOf(CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd"));

                        if (type == 2) {
                            publish_find_gongtou_edit(5, start_date);
                        }
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Ids sent as the birthplace and the project location. They are declared last but set at
     * construction, before onViewCreated may fill work_addr from DataInfo.
     */
    private String origin = "";
    private String work_addr = "";
}
