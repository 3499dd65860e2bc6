/*
 * Builds the form for publishing a project listing, in one of two modes read from the fragment
 * arguments. A new listing starts from the user's stored contact and area and is sent as one
 * request on submit. An existing listing is loaded by id, shown in the views through a Handler
 * message, and then saved one field at a time as each value changes. Each row opens an input
 * screen whose result comes back through onActivityResult, a list dialog, or a date wheel. Every
 * path writes the visible text and, where the server needs an id, a matching field such as
 * trade_id, work_addr, projectbudget, jijia or start_date.
 */
package com.tellerio.wuyou.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布找工程
 */
@ContentView(R.layout.fragment_pproject)
public class PProjectFragment extends BaseFragment {

    /**
     * Read once in onViewCreated, and every single-field save checks it for 2. Any value other
     * than 1 or 2 fills nothing at start and is handled like a new listing when submit is tapped.
     */
    private int type; //type=1 新建工程 2=编辑工程

    /**
     * Used only in edit mode, as the key for both the load request and every single-field update.
     */
    private String id; // 指定工程ID

    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date; //工程开工日期

    @ViewInject(R.id.tv_jijia) //计价方式
    private TextView tv_jijia;

    @ViewInject(R.id.tv_project_budget) //工程预算
    private TextView tv_project_budget;

    @ViewInject(R.id.tv_project_description) //工程描述
    private TextView tv_project_description;

    @ViewInject(R.id.tv_link_person) //联系人
    private TextView tv_link_person;

    @ViewInject(R.id.tv_link_phone) //联系电话
    private TextView tv_link_phone;

    @ViewInject(R.id.tv_project_type) //工程类型
    private TextView tv_project_type;

    @ViewInject(R.id.tv_project_addr) //项目地址
    private TextView tv_project_addr;

    /**
     * Set by the load request's success callback before message 1001 is sent, so the handler can
     * read it directly.
     */
    private PublishGTFindGongtou findGongtou;

    /**
     * These hold the values sent to the server, separate from the names shown in the views, and
     * all three start empty. submit rejects an empty projectbudget, but sends an empty jijia or
     * start_date as it is.
     */
    private String projectbudget = "", jijia = "", start_date = "";
    // projectbudget 造价预估 57=没选择
    // jijia 计价方式
    // start_date 开工日期时间戳

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1001 is the only one handled. It copies the loaded listing into the views
            // and restores trade_id, so the project-type screen later opens with the saved type.
            if (msg.what == 1001) // 编辑工程
            {
                tv_project_type.setText(findGongtou.getInfo().getProjecttype()); //工程类型
                trade_id = findGongtou.getInfo().getProjecttype_id(); //工程类型 id
                tv_project_addr.setText(findGongtou.getInfo().getProjectlocation()); //项目地址
                if (!CommonUtil.isNull(findGongtou.getInfo().getOpeninghour())) {
                    // openinghour is held in seconds, and appending "000" as text turns it into
                    // milliseconds before parsing, e.g. "123" becomes 123000.
                    tv_start_date.setText(CommonUtil.longToTime(Long.parseLong(findGongtou.getInfo().getOpeninghour() + "000"), 5)); //开工日期

                }
                tv_jijia.setText(findGongtou.getInfo().getPricing_method_name()); //计价方式
                tv_project_budget.setText(findGongtou.getInfo().getProjectbudget()); //报价预估
                tv_project_description.setText(findGongtou.getInfo().getProjectprofiles()); //工程描述

                tv_link_person.setText(findGongtou.getInfo().getContacts()); //联系人
                tv_link_phone.setText(findGongtou.getInfo().getContactnumber()); // 联系电话

            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must supply arguments. A missing intent_type_3 reads as 0 under Bundle.getInt.
        type = getArguments().getInt("intent_type_3"); //type=1 新建工程 2=编辑工程
        id = getArguments().getString("intent_id_3"); // projectid 工程ID

        getSalary(7);
        getSalary(9);

        if (type == 1) { //新建工程
            //获取用户资料带来的联系人，联系电话，地址
            tv_link_person.setText(DataInfo.CONTACT_PERSON);
            tv_link_phone.setText(DataInfo.CONTACT_PHONE);
            tv_project_addr.setText(DataInfo.SERVICE_AREA);
            // work_addr carries the area id that submit sends, while the text view only shows the
            // area name.
            work_addr = DataInfo.SERVICE_AREA_ID;
        } else if (type == 2) { //加载工程内容
            // The progress dialog is dismissed in the success and error callbacks of the edit request.
            dialog = DialogUtil.showProgressDialog(mContext, "", "获取找工程信息", null);
            // The loaded listing reaches the views through mHandler, not from the callback
            // directly.
            publish_find_gongtou_edit();
        }

    }


    @Event(value = {2131624150, 2131624731, 2131624716, 2131624732, 2131624733, 2131624735, 2131624736,
            2131624712, 2131624713, 2131624096, 2131624734})
    private void click(View view) {

        // In edit mode the submit button only closes the activity, because each change has already
        // gone out in its own update request. New listings go through the checks in submit().
        switch (view.getId()) {
            case R.id.btn_submit: //提交  含有 取消按钮
                if (type == 2) {
                    getActivity().finish();
                } else {
                    submit();
                }
                break;
            case R.id.mRL_link_person: //联系人
                // Every row screen is started with request code 100, so onActivityResult tells
                // them apart by the result's input_type. These match the input_type values sent
                // here: 9 for contact, 10 for phone, 4 for address, 2 for type and 8 for
                // description.
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_person.getText().toString()) //历史数据
                        .putExtra("input_title", "联系人")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 9), 100);
                break;
            case R.id.mRL_link_phone: //联系电话
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_phone.getText().toString()) //历史数据
                        .putExtra("input_title", "联系电话")
                        .putExtra("edit_type", 101)
                        .putExtra("input_type", 10), 100);
                break;
            case R.id.mRL_project_addr: //工程地点
                startActivityForResult(new Intent(mContext, ServeAreaActivity.class)
                        .putExtra("input_content", tv_project_addr.getText().toString()) //历史数据
                        .putExtra("input_title", "工程地点")
                        .putExtra("input_type", 4), 100);
                break;
            case R.id.mRL_project_type: //工程类型
                // Passes the current trade_id, which stays empty until a type is chosen or loaded.
                startActivityForResult(new Intent(mContext, ProjectTypeActivity.class)
                        .putExtra("input_content", tv_project_type.getText().toString()) //历史数据
                        .putExtra("input_title", "工程类型")
                        .putExtra("input_type", 2)
                        .putExtra("input_id", trade_id) //工程类型id
                        .putExtra("input_status", 1), 100);
                break;
            case R.id.mRL_start_date: //开工日期
                dateAllDialog();
                break;
            case R.id.mRL_jijia: //计价方式
                click_jijia();
                break;
            case R.id.mRL_project_budget: //造价预估
                click_choujin();
                break;
            case R.id.mRL_project_description: //工程描述
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_project_description.getText().toString())
                        .putExtra("input_title", "工程介绍")
                        .putExtra("input_length", 500)
                        .putExtra("input_type", 8), 100);
                break;
            default:
                break;
        }
    }

    /**
     * trade_id and work_addr are filled from each screen's input_id. origin is passed as the
     * birthplace argument on submit.
     */
    private String trade_id = "", origin = "", work_addr = "";
    // trade_id 工程类型 id
    //  origin 籍贯

    // 点击事件-- 提交
    private void submit() {
        String contacts = tv_link_person.getText().toString(); //联系人
        String contactnumber = tv_link_phone.getText().toString(); //联系电话

        // The type is checked before the budget, so only the first missing choice is reported.
        // Address, date, pricing method and the contact fields are not checked before sending.
        if (CommonUtil.isNull(trade_id)) {
            CommonUtil.myToastA(mContext, "请选择工程类型");
        } else if (CommonUtil.isNull(projectbudget) || projectbudget.equals("57")) {
            CommonUtil.myToastA(mContext, "请选择造价估算");
        } else {
            // projectname is always sent as an empty string.
            publish_find_gongtou(origin, trade_id, "", work_addr,
                    start_date, projectbudget,
                    tv_project_description.getText().toString(),
                    contacts, contactnumber);
        }
    }

    /**
     * 新增-找工程信息
     *
     * @param birthplace     籍贯
     * @param projecttype    工程类型
     * @param projectname    工程名称
     * @param projectlocation 工程地点
     * @param openinghour    开工日期
     * @param projectbudget  造价预估
     * @param projectprofiles 工程描述
     * @param contacts        联系人
     * @param contactnumber   联系电话
     */
    private void publish_find_gongtou(String birthplace, String projecttype,
                                      String projectname, String projectlocation,
                                      String openinghour, String projectbudget,
                                      String projectprofiles, String contacts,
                                      String contactnumber) {
        // Sends the whole listing in one request, adding the token and role from DataInfo, then an
        // empty string, jijia and the constant 4 around the given fields. The server message is
        // toasted whatever the status, and only status 200 closes the activity. Network errors
        // produce no message here.
        mNetWork.publish_find_gongtou_1(DataInfo.TOKEN, DataInfo.ROLE, birthplace, projecttype,
                projectname, projectlocation, openinghour, "",
                projectbudget, projectprofiles, contacts, contactnumber,
                jijia, 4, new Callback.CommonCallback<String>() {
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

    /**
     * Progress dialog for the edit-mode load. It is created in onViewCreated just before the
     * request starts.
     */
    private Dialog dialog;

    // 找工程信息-编辑
    private void publish_find_gongtou_edit() {
        mNetWork.publish_find_gongtou_edit_1(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                findGongtou = gson.fromJson(result, PublishGTFindGongtou.class);
                // A response whose status is not 200 leaves the form blank and shows no toast.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 找工程信息-编辑 更新-api
    private void publish_find_gongtou_edit(int type, String content) {
        // Saves one field of the listing, where type is a field code and content is the new value.
        // The callers here use 2 for type, 4 for address, 5 for start date, 7 for budget, 8 for
        // description, 9 for contact, 10 for phone and 11 for pricing method. The view is already
        // updated before this runs, so a failure only shows a toast and the screen keeps the
        // unsaved value.
        mNetWork.publish_find_gongtou_edit_1(id, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mContext, "保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    // 点击事件-- 造价预估
    private void click_choujin() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.project_zaojia);
        mListView.setAdapter(new SalarMonthyAdapter(mContext, R.layout.textview_item,
                list_choujin, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // A negative position is ignored and leaves the dialog open. A valid pick shows
                // the row's name, keeps its id in projectbudget, and in edit mode saves that id at
                // once under field code 7.
                if (potion > -1) {
                    tv_project_budget.setText(list_choujin.get(potion).getDname()); //造价预估
                    projectbudget = list_choujin.get(potion).getId();
                    if (type == 2) //更新
                    {
                        publish_find_gongtou_edit(7, list_choujin.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        }));
        show_bottom_dialog(view);
    }

    // 点击事件-- 计价方式
    private void click_jijia() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.jijia_type);
        mListView.setAdapter(new SalarMonthyAdapter(mContext, R.layout.textview_item,
                list_jijia, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // Same pattern as the budget dialog: the row id goes into jijia and, in edit mode,
                // is saved under field code 11.
                if (potion > -1) {
                    tv_jijia.setText(list_jijia.get(potion).getDname()); //计价方式
                    jijia = list_jijia.get(potion).getId();
                    if (type == 2) //更新
                    {
                        publish_find_gongtou_edit(11, list_jijia.get(potion).getId());
                    }
                    alertDialog.dismiss();
                }
            }
        }));
        show_bottom_dialog(view);
    }


    /**
     * 日期选择框
     */
    private String select_date;// 选择的 日期 yyyy-MM-dd

    private void dateAllDialog() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(view);

        CrossDatePicker wheel_data = (CrossDatePicker) view.findViewById(R.id.wheel_str_date); //日期 方式1
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close); // 关闭
        ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok); // 确认
        // Seeds today's date so that confirming without scrolling passes the check below. Whatever
        // longToTime(..., 5) produces must parse with the yyyy-MM-dd pattern used on confirm.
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

        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    /**
     * Shared by the close and confirm buttons of the date dialog, told apart by view id.
     */
    private android.view.View.OnClickListener date_listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // Accepts the picked date if its seconds are not below the current time minus
                    // 86400 seconds. Example: with now at 200000 s the limit is 113600, so a date
                    // worth 150000 is taken and one worth 100000 is rejected with a toast while
                    // the dialog stays open.
                    long date_inp = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    long date_now2 = (new Date().getTime() - 3600 * 24 * 1000) / 1000;  //前一天时间戳(秒)
                    if (date_now2 < date_inp || date_now2 == date_inp) {
                        tv_start_date.setText(select_date);
                        // start_date keeps the seconds as a decimal string, the same seconds form
                        // that the load path reads back from openinghour.
                        start_date = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd")+"";
                        if(type == 2) //编辑
                        {
                            publish_find_gongtou_edit(5,start_date);
                        }
                        alertDialog.dismiss();
                    } else {
                        CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 is handled, and any other result changes
        // nothing. The result's input_type picks the row, and its input text is shown; for type
        // and address, input_id is also kept for submit. In edit mode each case saves right away
        // under a field code equal to its input_type.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 2: //工程类型
                    tv_project_type.setText(data.getStringExtra("input")); //工程类型
                    trade_id = data.getStringExtra("input_id");
                    if (type == 2) //编辑
                    {
                        publish_find_gongtou_edit(2, data.getStringExtra("input_id"));
                    }

                    break;
                case 4: //工程地点
                    tv_project_addr.setText(data.getStringExtra("input")); //工程地点
                    work_addr = data.getStringExtra("input_id");
                    if (type == 2) //编辑
                    {
                        publish_find_gongtou_edit(4, data.getStringExtra("input_id"));
                    }

                    break;
                case 8: //工程描述
                    tv_project_description.setText(data.getStringExtra("input")); //工程描述
                    if (type == 2) //编辑
                    {
                        publish_find_gongtou_edit(8, data.getStringExtra("input"));
                    }
                    break;
                case 9: //联系人
                    tv_link_person.setText(data.getStringExtra("input")); //联系人
                    if (type == 2) //编辑
                    {
                        publish_find_gongtou_edit(9, data.getStringExtra("input"));
                    }
                    break;
                case 10://联系电话
                    tv_link_phone.setText(data.getStringExtra("input")); //联系电话
                    if (type == 2) //编辑
                    {
                        publish_find_gongtou_edit(10, data.getStringExtra("input"));
                    }
                    break;

            }
        }
    }
}
