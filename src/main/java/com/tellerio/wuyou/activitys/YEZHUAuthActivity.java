/*
 * Collects and shows identity-verification data, either personal (ID card photos, name, sex, birth
 * date, origin, ID number) or company (licence photo, name, licence number, registration date, two
 * addresses), plus up to five extra photos. Text fields are edited in InputActivity or
 * ServeAreaActivity and come back through onActivityResult. Dates and sex come from bottom
 * dialogs, and photos come from SelectPhotoHelper callbacks. Each change is stored in a field of
 * this class, and many are also pushed to the server at once through authManager1 or authManager2,
 * keyed by a numeric field code. The static DataInfo.AUTHENTY gates editing and decides on start
 * whether saved data is fetched through getValidate and shown through mHandler.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PersonInfoTwo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.views.RoundAngleImageView;

import java.util.Arrays;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ygdwauth_manager)
public class YEZHUAuthActivity extends BaseActivity {

    /**
     * Five extra-photo slots. Slot N+1 is made visible only once slot N holds a photo, whether
     * picked in click_1 or restored in setOther.
     */
    @ViewInject(R.id.iv_upload_1)
    private ImageView iv_upload_1;
    @ViewInject(R.id.iv_upload_2)
    private ImageView iv_upload_2;
    @ViewInject(R.id.iv_upload_3)
    private ImageView iv_upload_3;
    @ViewInject(R.id.iv_upload_4)
    private ImageView iv_upload_4;
    @ViewInject(R.id.iv_upload_5)
    private ImageView iv_upload_5;

    //两种认证切换
    @ViewInject(R.id.rb_person)
    private RadioButton rb_person;

    @ViewInject(R.id.mLL_person)
    private LinearLayout mLL_person;
    @ViewInject(R.id.mLL_company)
    private LinearLayout mLL_company;

    /**
     * upload1 to upload5 hold the URLs of the five slots, and upload is their comma-joined form,
     * sent as code 7 and with submit. Java string concatenation turns an unset slot into the text
     * "null", so with only slot 1 set to "a" the result is "a,null,null,null,null".
     */
    private String upload, upload1, upload2, upload3, upload4, upload5;
    //个人认证
    //身份证照片
    @ViewInject(R.id.iv_card_1)
    private ImageView iv_card_1;
    @ViewInject(R.id.iv_card_2)
    private ImageView iv_card_2;
    /**
     * Front and back ID photo URLs, set by the picker or copied from DataInfo.IDCARD1/2 in
     * setData1.
     */
    private String idCard1, idCard2;
    //身份证号
    @ViewInject(R.id.tv_IdCard_num)
    private TextView tv_IdCard_num;
    //姓名
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    //性别
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    //生日
    @ViewInject(R.id.tv_birth_date)
    private TextView tv_birth_date;
    //籍贯
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;

    //公司认证
    //营业执照
    @ViewInject(R.id.raiv_licence)
    private RoundAngleImageView raiv_licence;
    //公司名称
    @ViewInject(R.id.tv_user_name)
    private TextView tv_company_name;
    //执照号码
    @ViewInject(R.id.tv_licence_num)
    private TextView tv_licence;
    //注册时间
    @ViewInject(R.id.tv_register_date)
    private TextView tv_date;
    //注册地址
    @ViewInject(R.id.tv_register_addr)
    private TextView tv_register_addr;
    //办公地址
    @ViewInject(R.id.tv_work_addr)
    private TextView tv_work_addr;
    //详细地址
    @ViewInject(R.id.tv_detail_addr)
    private TextView tv_detail_addr;

    /**
     * Progress dialog for getValidate, dismissed in each of its callbacks.
     */
    private Dialog dialog;

    @ViewInject(R.id.rg_auth)
    private RadioGroup rg_auth;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * "1" means personal and "2" means company. It is set by the radio group, or by the server's
     * classification in mHandler, and decides which form shows, which submit path runs and which
     * authManager method receives edits.
     */
    private String classification = "1";

    private PersonInfoTwo personInfo;

    /**
     * Company values to submit. They start as "", and submitCompany requires each of them except
     * detail_address. register_addr and address hold area ids, not the names shown on screen.
     */
    private String icon = "";
    private String username = "";
    private String licencenum = "";
    private String establishdate = "";
    private String register_addr = "";
    private  String address = "";
    private String detail_address = "";

    /**
     * date holds the birth date as a seconds string. select_date is the wheel's current
     * "yyyy-MM-dd" text, shared by both date dialogs. origin holds an area id.
     */
    private String date;
    private String select_date;
    private String origin;
    /**
     * Read from the "auth_type" extra, with 0 as the default. Only the value 2 makes most single
     * edits go straight to the server.
     */
    private int type;
    /**
     * Starts at 1, the value tv_man sets, so a personal submit with no sex picked sends 1.
     */
    private int sex = 1;
    private String name;
    private String idcardnum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the activity list kept by App.
        App.getInstance().addActivity(mActivity);
        type = getIntent().getIntExtra("auth_type", 0);

        // AUTHENTY 1 starts an empty personal form. Values 2 and 3 fetch the saved data and hide
        // both the type switch and the submit button, and the click handlers then refuse edits.
        // Value 4 fetches the data but keeps submit available. Any other value does nothing here.
        if (DataInfo.AUTHENTY == 1) {
            // Selects the personal tab; classification already defaults to "1".
            rb_person.setChecked(true);
        } else if (DataInfo.AUTHENTY == 2 || DataInfo.AUTHENTY == 3) {
            getValidate();
            rg_auth.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);

        } else if (DataInfo.AUTHENTY == 4) {
            getValidate();
            rg_auth.setVisibility(View.GONE);
        }
    }

    /**
     * The Handler is built with no looper argument, so it binds to the thread that constructs the
     * activity, and handleMessage runs on that thread. getValidate posts 1001 here once a reply
     * parses with status 200.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // personInfo is assigned in getValidate just before 1001 is sent. A reply
                    // without info leaves the form as it is.
                    if (personInfo.getInfo() == null) {
                        return;
                    }
                    // The server's classification replaces the local one, so later submits and
                    // field edits follow the saved type. Any value other than "1" shows the
                    // company form.
                    classification = personInfo.getInfo().getClassification();
                    if (classification.equals("1")) {//个人认证
                        setData1();
                        mLL_person.setVisibility(View.VISIBLE);
                        mLL_company.setVisibility(View.GONE);
                    } else {//公司认证
                        mLL_person.setVisibility(View.GONE);
                        mLL_company.setVisibility(View.VISIBLE);
                        setData2();

                    }
                    break;
            }
        }
    };

    /**
     * Switching tabs only flips classification and visibility. Values entered on the other tab
     * stay in their fields.
     */
    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rg_auth)
    private void onCheckedChange(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_person:
                classification = "1";
                mLL_person.setVisibility(View.VISIBLE);
                mLL_company.setVisibility(View.GONE);
                break;
            case R.id.rb_company:
                classification = "2";
                mLL_person.setVisibility(View.GONE);
                mLL_company.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Event(value = {R.id.iv_back, R.id.btn_submit, R.id.raiv_licence, R.id.mRL_user_name,
            R.id.mRL_licence_num, R.id.mRL_register_date, R.id.mRL_register_addr,
            R.id.mRL_detail_addr, R.id.mRL_work_addr
    })
    private void click(View v) {
        // Taps are acted on only when AUTHENTY is 1 or 4. For any other value, every listed view,
        // the back icon included, only shows no_change_auth.
        if (DataInfo.AUTHENTY == 4 || DataInfo.AUTHENTY == 1) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_submit://提交
                    if (DataInfo.AUTHENTY == 2 || DataInfo.AUTHENTY == 3) {
                        finish();
                        return;
                    }
                    // The submit path follows classification, which mHandler may have taken from
                    // the server.
                    if (classification.equals("1")) {
                        submitPersonal();
                    } else {
                        submitCompany();
                    }
                    break;
                case R.id.raiv_licence://营业执照
                    // The picker returns the photo and its URL. The URL goes into icon, which
                    // submitCompany requires, and with type 2 it is also sent as company code 1.
                    SelectPhotoHelper.getPhoto(mActivity, raiv_licence, new SelectPhotoHelper.OnGetPhotoListener() {
                        @Override
                        public void onGetPhoto(Bitmap photo, String url) {
                            raiv_licence.setImageBitmap(photo);
                            icon = url;
                            if (type == 2) {
                                authManager2(1, url);
                            }
                        }
                    });
                    break;
                case R.id.mRL_user_name://公司名称
                    // Each editor uses request code 100 and gets an input_type that comes back
                    // with the result, and onActivityResult uses it to pick the field. The company
                    // name uses input_type 2, the same as the personal name, so classification
                    // tells the two apart on return.
                    startActivityForResult((new Intent(mActivity, InputActivity.class)
                            .putExtra("input_content", tv_company_name.getText().toString())
                            .putExtra("input_title", "单位名称")
                            .putExtra("input_length", 20)
                            .putExtra("input_type", 2)), 100);
                    break;

                case R.id.mRL_licence_num://执照号码
                    startActivityForResult((new Intent(mActivity, InputActivity.class)
                            .putExtra("input_content", tv_licence.getText().toString())
                            .putExtra("input_title", "执照号码")
                            .putExtra("input_length", 13)
                            .putExtra("edit_type", 2)
                            .putExtra("input_type", 3)), 100);
                    break;
                // dateAllDialog collects the registration date, and its OK icon stores the date in
                // establishdate.
                case R.id.mRL_register_date://注册日期

                    dateAllDialog();
                    break;
                case R.id.mRL_register_addr://注册地址
                    // ServeAreaActivity returns a display name in "input" and an id in "input_id",
                    // and only the id is stored. input_type 100 is shared with origin on the
                    // personal tab.
                    startActivityForResult((new Intent(mActivity, ServeAreaActivity.class)
                                    .putExtra("input_content", tv_register_addr.getText().toString())
                                    .putExtra("input_title", "注册地址")
                                    .putExtra("input_type", 100)
                    ), 100);
                    break;
                case R.id.mRL_detail_addr://详细地址
                    startActivityForResult((new Intent(mActivity, InputActivity.class)
                            .putExtra("input_content", tv_detail_addr.getText().toString())
                            .putExtra("input_title", "详细地址")
                            .putExtra("input_length", 30)
                            .putExtra("input_type", 8)), 100);
                    break;
                case R.id.mRL_work_addr://办公地址
                    // input_type 6 comes back as the office address id and is sent as company code
                    // 6.
                    startActivityForResult((new Intent(mActivity, ServeAreaActivity.class)
                            .putExtra("input_content", tv_work_addr.getText().toString())
                            .putExtra("input_title", "办公地址")
                            .putExtra("input_type", 6)
                    ), 100);
                    break;

            }
        } else {
            CommonUtil.myToastA(mActivity, getString(R.string.no_change_auth));
        }
    }

    @Event(value = {R.id.iv_card_1, R.id.iv_card_2,
            R.id.mRL_name, R.id.mRL_IdCard_num, R.id.mRL_sex
            , R.id.mRL_birth_date, R.id.mRL_origin
    })
    private void click_2(View v) {
        // Applies the same AUTHENTY gate as click, here for the personal form.
        if (DataInfo.AUTHENTY == 4 || DataInfo.AUTHENTY == 1) {
            switch (v.getId()) {
                case R.id.iv_card_1://身份证正面
                    // The front photo URL goes into idCard1 and, with type 2, is sent as personal
                    // code 5. The back photo below is sent as code 6.
                    SelectPhotoHelper.getPhoto(mActivity, iv_card_1, new SelectPhotoHelper.OnGetPhotoListener() {
                        @Override
                        public void onGetPhoto(Bitmap photo, String url) {
                            iv_card_1.setImageBitmap(photo);
                            idCard1 = url;
                            if (type == 2) {
                                authManager1(5, url);
                            }
                            Log.e("url---->", url);
                        }
                    });
                    break;
                case R.id.iv_card_2://身份证反面
                    SelectPhotoHelper.getPhoto(mActivity, iv_card_2, new SelectPhotoHelper.OnGetPhotoListener() {
                        @Override
                        public void onGetPhoto(Bitmap photo, String url) {
                            iv_card_2.setImageBitmap(photo);
                            idCard2 = url;
                            if (type == 2) {
                                authManager1(6, url);
                            }

                        }
                    });

                    break;

                case R.id.mRL_IdCard_num://身份证号
                    // input_type 1000 returns the number into idcardnum, and with type 2 it is
                    // sent as personal code 8.
                    startActivityForResult((new Intent(mActivity, InputActivity.class)
                            .putExtra("input_content", tv_IdCard_num.getText().toString())
                            .putExtra("input_title", "身份证号")
                            .putExtra("input_length", 18)
                            .putExtra("input_type", 1000)), 100);
                    break;

                case R.id.mRL_name://姓名
                    startActivityForResult((new Intent(mActivity, InputActivity.class)
                            .putExtra("input_content", tv_name.getText().toString())
                            .putExtra("input_title", "姓名")
                            .putExtra("input_length", 10)
                            .putExtra("input_type", 2)), 100);
                    break;
                case R.id.mRL_sex://性别
                    dialog_sex();
                    break;
                case R.id.mRL_birth_date://出生日期
                    birth_date_dialog();
                    break;

                case R.id.mRL_origin://籍贯
                    // Origin is stored as the area id and sent as personal code 4; only the name
                    // is shown.
                    startActivityForResult((new Intent(mActivity, ServeAreaActivity.class)
                            .putExtra("input_content", tv_origin.getText().toString())
                            .putExtra("input_title", "籍贯")
                            .putExtra("input_type", 100)), 100);
                    break;
            }
        } else {
            CommonUtil.myToastA(mActivity, getString(R.string.no_change_auth));
        }
    }

    /**
     * 上传多种照片
     */
    @Event(value = {R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3
            , R.id.iv_upload_4, R.id.iv_upload_5
    })
    private void click_1(final View v) {
        // Applies the same gate again. Each slot's callback stores its URL, reveals the next slot,
        // rebuilds upload and sends it as code 7 through the method for the current
        // classification, whatever the value of type.
        if (DataInfo.AUTHENTY == 4 || DataInfo.AUTHENTY == 1) {
            SelectPhotoHelper.getPhoto(mActivity, v, new SelectPhotoHelper.OnGetPhotoListener() {
                @Override
                public void onGetPhoto(Bitmap photo, String url) {
                    if (v == iv_upload_1) {
                        iv_upload_1.setImageBitmap(photo);
                        iv_upload_2.setVisibility(View.VISIBLE);
                        upload1 = url;
                        // Every branch joins all five slots. Picking "b" for slot 2 after "a" for
                        // slot 1 therefore sends "a,b,null,null,null".
                        upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                        if (classification.equals("1")) {
                            authManager1(7, upload);
                        } else {
                            authManager2(7, upload);
                        }

                    } else if (v == iv_upload_2) {
                        iv_upload_2.setImageBitmap(photo);
                        iv_upload_3.setVisibility(View.VISIBLE);
                        upload2 = url;

                        upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                        if (classification.equals("1")) {
                            authManager1(7, upload);
                        } else {
                            authManager2(7, upload);
                        }
                    } else if (v == iv_upload_3) {
                        iv_upload_3.setImageBitmap(photo);
                        iv_upload_4.setVisibility(View.VISIBLE);
                        upload3 = url;

                        upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                        if (classification.equals("1")) {
                            authManager1(7, upload);
                        } else {
                            authManager2(7, upload);
                        }
                    } else if (v == iv_upload_4) {
                        iv_upload_4.setImageBitmap(photo);
                        iv_upload_5.setVisibility(View.VISIBLE);
                        upload4 = url;

                        upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                        if (classification.equals("1")) {
                            authManager1(7, upload);
                        } else {
                            authManager2(7, upload);
                        }
                    } else if (v == iv_upload_5) {
                        iv_upload_5.setImageBitmap(photo);
                        upload5 = url;

                        upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                        if (classification.equals("1")) {
                            authManager1(7, upload);
                        } else {
                            authManager2(7, upload);
                        }
                    }
                }
            });
        } else {
            CommonUtil.myToastA(mActivity, getString(R.string.no_change_auth));
        }
    }

    /**
     * Opens the date wheel for the company registration date. Each wheel selection overwrites
     * select_date, and date_listener handles the close and OK icons.
     */
    private void dateAllDialog() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker date = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        date.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int index, String data) {
                select_date = data;

            }
        });

        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    /**
     * Handles both icons of the registration-date dialog. Each ends by dismissing alertDialog,
     * which this class inherits from the base activity.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // select_date starts at today's date, which the wheel shows, each time a date
                    // dialog opens, then holds the last wheel selection. It is parsed as
                    // "yyyy-MM-dd" and kept as seconds in establishdate.
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    tv_date.setText(select_date);
                    establishdate = String.valueOf(select_secs);
                    LogUtil.e(establishdate);
                    // The date is sent as company code 4 without checking type, unlike most other
                    // single-field sends.
                    authManager2(4, establishdate);
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows a bottom dialog with two choices; listener_sex applies the choice and closes the
     * dialog.
     */
    private void dialog_sex() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sex, null);
        TextView tv_man = (TextView) contentView.findViewById(R.id.tv_man);
        TextView tv_woman = (TextView) contentView.findViewById(R.id.tv_woman);

        show_bottom_dialog(contentView);
        tv_man.setOnClickListener(listener_sex);
        tv_woman.setOnClickListener(listener_sex);
    }

    private View.OnClickListener listener_sex = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_man:
                    tv_sex.setText(getResources().getText(R.string.man));
                    // 1 stands for tv_man and 2 for tv_woman. These are the same codes setData1
                    // reads back from the server and that personal code 2 sends.
                    sex = 1;
                    if (type == 2) {
                        authManager1(2, "1");
                    }

                    break;
                case R.id.tv_woman:
                    tv_sex.setText(getResources().getText(R.string.woman));
                    sex = 2;
                    if (type == 2) {
                        authManager1(2, "2");
                    }
                    break;
            }
            // The dialog is dismissed whichever choice was made.
            alertDialog.dismiss();
        }
    };

    /**
     * Uses the same layout and the same select_date as dateAllDialog, but fills the birth date;
     * listener handles its icons.
     */
    private void birth_date_dialog() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker date = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        date.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int index, String data) {
                select_date = data;
            }

        });
        iv_close.setOnClickListener(listener);
        iv_ok.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    long now_millis = new Date().getTime();
                    if (select_secs > now_millis) {
                        CommonUtil.myToastA(mActivity, "不能大于当前时间");
                        return;
                    }
                    // The date is shown as text but stored in date as seconds, the form that
                    // setData1 reads back and submitPersonal sends. With type 2 it also goes out
                    // as personal code 3.
                    tv_birth_date.setText(select_date);
                    date = String.valueOf(select_secs);
                    LogUtil.e(date);
                    if (type == 2) {
                        authManager1(3, date);
                    }
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Checks the fields in a fixed order and toasts only the first missing one. detail_address and
     * the extra photos are not required.
     */
    private void submitCompany() {
        if (CommonUtil.isNull(icon)) {
            CommonUtil.myToastA(mActivity, "请上传营业执照");
        } else if (CommonUtil.isNull(username)) {
            CommonUtil.myToastA(mActivity, "请输入单位名称");
        } else if (CommonUtil.isNull(licencenum)) {
            CommonUtil.myToastA(mActivity, "请输入执照号码");
        } else if (CommonUtil.isNull(establishdate)) {
            CommonUtil.myToastA(mActivity, "请选择注册时间");
        } else if (CommonUtil.isNull(register_addr)) {
            CommonUtil.myToastA(mActivity, "请选择注册地址");
        } else if (CommonUtil.isNull(address)) {
            CommonUtil.myToastA(mActivity, "请输入办公地址");
        } else {
            // register_addr is passed in the parameter named origin.
            validate(icon, username, licencenum, establishdate, register_addr, address, detail_address);
        }
    }

    /**
     * Posts the whole company form together with upload and classification. On any reply it shows
     * the server message and stores the returned authentication level in both DataInfo.AUTHENTY
     * and the "authenty" preference. Only status 200 closes the screen, and errors or cancels do
     * nothing.
     */
    private void validate(String icon, String username, String licencenum, String establishdate, String origin, String address, String detail_address) {

        mNetWork.validateOther(
                DataInfo.TOKEN, DataInfo.ROLE
                , icon, username, licencenum, establishdate
                , origin, address, detail_address, upload
                , classification, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        HttpMsg msg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mActivity, msg.getMsg());
                        DataInfo.AUTHENTY = Integer.valueOf(msg.getAuthentication());
                        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(msg.getAuthentication()));
                        if (msg.getStatus() == 200) {
                            finish();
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
     * The photo check passes when either ID side is present. The remaining fields are checked in
     * order, with one toast for the first gap. Sex is not checked because it defaults to 1.
     */
    private void submitPersonal() {
        if (CommonUtil.isNull(idCard1) && CommonUtil.isNull(idCard2)) {
            CommonUtil.myToastA(mActivity, "请上传身份证");
        } else if (CommonUtil.isNull(name)) {
            CommonUtil.myToastA(mActivity, "请输入姓名");
        } else if (CommonUtil.isNull(date)) {
            CommonUtil.myToastA(mActivity, "请选择出生日期");
        } else if (CommonUtil.isNull(origin)) {
            CommonUtil.myToastA(mActivity, "请选择籍贯");
        } else if (CommonUtil.isNull(idcardnum)) {
            CommonUtil.myToastA(mActivity, "请输入身份证号");
        } else {
            validate(idCard1, idCard2, name, sex, date, origin, idcardnum);
        }
    }

    /**
     * Personal counterpart of the company validate, told apart by the int sex parameter. It clears
     * the "auth_data" preference before sending, then handles the reply the same way.
     */
    private void validate(String idCard1, String idCard2, String username, int sex, String birth_date, String origin, String idcardnum) {
        SharedPreferenceUtil.getInstance(mActivity).delete_item("auth_data");
        mNetWork.validate(
                DataInfo.TOKEN, DataInfo.ROLE
                , idCard1, idCard2, idcardnum
                , username, sex, birth_date, origin, upload, classification, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        HttpMsg msg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mActivity, msg.getMsg());
                        DataInfo.AUTHENTY = Integer.valueOf(msg.getAuthentication());
                        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(msg.getAuthentication()));
                        if (msg.getStatus() == 200) {
                            finish();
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
     * 认证信息回显
     */
    private void getValidate() {
        // xUtils calls onFinished after the success, error or cancel callback, so the dialog is
        // dismissed twice; dismissing a dialog that is no longer showing has no effect.
        dialog = DialogUtil.showProgressDialog(mActivity, "", "获取认证信息", null);
        mNetWork.getAuthManager(DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);
                personInfo = gson.fromJson(result, PersonInfoTwo.class);
                CommonUtil.myToastA(mActivity, personInfo.getMsg());
                // The form is filled only on status 200; the message is toasted in every case.
                if (personInfo.getStatus() == 200) {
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
     * Sends one company field immediately, keyed by code: 1 licence photo, 2 name, 3 licence
     * number, 4 registration date in seconds, 5 registration address id, 6 office address id, 7
     * joined extra photos, 8 detail address. The parameter type is this field code and hides the
     * activity's type field. Only AUTHENTY 4 sends; 2 and 3 show a message, and any other value
     * does nothing, leaving the value for submit.
     */
    private void authManager2(int type, String content) {
        if (DataInfo.AUTHENTY == 2) {
            CommonUtil.myToastA(mActivity, getText(R.string.no_change_auth).toString());
        } else if (DataInfo.AUTHENTY == 3) {
            CommonUtil.myToastA(mActivity, getText(R.string.checking_auth).toString());
        } else if (DataInfo.AUTHENTY == 4) {
            // The reply is only logged.
            mNetWork.authManagerTwo(DataInfo.TOKEN, type, content, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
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
    }

    /**
     * Personal counterpart, with codes 1 name, 2 sex, 3 birth date in seconds, 4 origin id, 5
     * front photo, 6 back photo, 7 extra photos, 8 ID number. It clears "auth_data" on every call,
     * even when nothing is sent, and follows the same AUTHENTY rule.
     */
    private void authManager1(int type, String content) {
        SharedPreferenceUtil.getInstance(mActivity).delete_item("auth_data");
        if (DataInfo.AUTHENTY == 2) {
            CommonUtil.myToastA(mActivity, getText(R.string.no_change_auth).toString());
        } else if (DataInfo.AUTHENTY == 3) {
            CommonUtil.myToastA(mActivity, getText(R.string.checking_auth).toString());
        } else if (DataInfo.AUTHENTY == 4) {

            mNetWork.authManager(DataInfo.TOKEN, type, content, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);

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
    }

    /**
     * Fills the company form from the fetched info. The server's username replaces
     * DataInfo.USERNAME only when present, so an empty one leaves the earlier global in place. The
     * server's authentication level is copied into DataInfo.AUTHENTY and the "authenty"
     * preference.
     */
    private void setData2() {
        if (!CommonUtil.isNull(personInfo.getInfo().getUsername())) {
            DataInfo.USERNAME = personInfo.getInfo().getUsername();
        }
        if (CommonUtil.isNull(personInfo.getInfo().getLicence())) {
            raiv_licence.setImageResource(R.mipmap.icon_upload);
        } else {
            x.image().bind(raiv_licence, personInfo.getInfo().getLicence());
        }

        DataInfo.AUTHENTY = Integer.valueOf(personInfo.getInfo().getAuthentication());
        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(personInfo.getInfo().getAuthentication()));
        tv_company_name.setText(DataInfo.USERNAME);
        tv_licence.setText(personInfo.getInfo().getLicencenum());
        // The server keeps the date as seconds. Appending "000" turns "1500000000" into
        // 1500000000000 milliseconds for longToTime, and the text has to be numeric for parseLong
        // to succeed.
        tv_date.setText(CommonUtil.longToTime(Long.parseLong(personInfo.getInfo().getEstablishdate() + "000"), 5));
        tv_register_addr.setText(personInfo.getInfo().getRegistered_address());
        tv_work_addr.setText(personInfo.getInfo().getAddress());
        tv_detail_addr.setText(personInfo.getInfo().getDetail_address());
        // The shown values are also what submitCompany sends again. The two addresses come back as
        // names, not the ids that are sent, so they have to be picked again.
        icon = personInfo.getInfo().getLicence();
        username = DataInfo.USERNAME;
        licencenum = personInfo.getInfo().getLicencenum();
        establishdate = personInfo.getInfo().getEstablishdate();
        detail_address = personInfo.getInfo().getDetail_address();
        setOther();
    }

    /**
     * Personal counterpart of setData2. The ID photo URLs and the username replace their DataInfo
     * globals only when present. The photos then load from those globals and fall back to the
     * upload icon when a global is empty.
     */
    private void setData1() {
        if (!CommonUtil.isNull(personInfo.getInfo().getIdcardiconf())) {
            DataInfo.IDCARD1 = personInfo.getInfo().getIdcardiconf();
        }
        if (!CommonUtil.isNull(personInfo.getInfo().getIdcardiconb())) {
            DataInfo.IDCARD2 = personInfo.getInfo().getIdcardiconb();
        }
        if (!CommonUtil.isNull(personInfo.getInfo().getUsername())) {
            DataInfo.USERNAME = personInfo.getInfo().getUsername();
        }
        DataInfo.AUTHENTY = Integer.valueOf(personInfo.getInfo().getAuthentication());
        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(personInfo.getInfo().getAuthentication()));
        //身份证照片回显
        if (CommonUtil.isNull(DataInfo.IDCARD1)) {
            iv_card_1.setImageResource(R.mipmap.icon_upload);
        } else {
            x.image().bind(iv_card_1, DataInfo.IDCARD1);
        }
        if (CommonUtil.isNull(DataInfo.IDCARD2)) {
            iv_card_2.setImageResource(R.mipmap.icon_upload);
        } else {
            x.image().bind(iv_card_2, DataInfo.IDCARD2);
        }
        tv_IdCard_num.setText(personInfo.getInfo().getIdcardnum());
        tv_name.setText(DataInfo.USERNAME);
        // The shown values are also what submitPersonal sends again. Origin comes back as a name,
        // not the id that is sent, so it has to be picked again.
        idCard1 = DataInfo.IDCARD1;
        idCard2 = DataInfo.IDCARD2;
        name = DataInfo.USERNAME;
        idcardnum = personInfo.getInfo().getIdcardnum();
        date = personInfo.getInfo().getDateofbirth();
        // Sex arrives as text. A value other than 1 or 2 is still stored in sex but leaves tv_sex
        // unchanged.
        sex = Integer.valueOf(personInfo.getInfo().getSex());
        switch (sex) {
            case 1:
                tv_sex.setText(R.string.man);
                break;
            case 2:
                tv_sex.setText(R.string.woman);
                break;
        }
        // The birth date is shown only when present, using the same seconds-to-milliseconds step
        // as setData2.
        if (!CommonUtil.isNull(personInfo.getInfo().getDateofbirth())) {
            tv_birth_date.setText(CommonUtil.longToTime(Long.parseLong(personInfo.getInfo().getDateofbirth() + "000"), 5));
        }

        tv_origin.setText(personInfo.getInfo().getOrigin());
        setOther();
    }

    /**
     * Restores the extra-photo slots from the server's comma list for either form. It fills
     * upload1 to upload5, so a later photo pick rebuilds upload with the restored URLs.
     */
    private void setOther() {
        if (CommonUtil.isNull(personInfo.getInfo().getMultiupload())) {
            iv_upload_1.setImageResource(R.mipmap.icon_upload_no);
        } else {
            // padded to five entries; missing ones read as empty
            String[] uploads = Arrays.copyOf(personInfo.getInfo().getMultiupload().split(","), 5);
            // copyOf drops any entries past the fifth.
            if (CommonUtil.isNull(uploads[0])) {
                iv_upload_1.setImageResource(R.mipmap.icon_upload_no);
            } else {
                upload1 = uploads[0];
                x.image().bind(iv_upload_1, uploads[0]);
                iv_upload_2.setVisibility(View.VISIBLE);
            }
            if (CommonUtil.isNull(uploads[1])) {
                iv_upload_2.setImageResource(R.mipmap.icon_upload_no);
            } else {
                upload2 = uploads[1];
                x.image().bind(iv_upload_2, uploads[1]);
                iv_upload_3.setVisibility(View.VISIBLE);
            }
            if (CommonUtil.isNull(uploads[2])) {
                iv_upload_3.setImageResource(R.mipmap.icon_upload_no);
            } else {
                upload3 = uploads[2];
                x.image().bind(iv_upload_3, uploads[2]);
                iv_upload_4.setVisibility(View.VISIBLE);
            }

            if (CommonUtil.isNull(uploads[3])) {
                iv_upload_4.setImageResource(R.mipmap.icon_upload_no);
            } else {
                upload4 = uploads[3];
                x.image().bind(iv_upload_4, uploads[3]);
                iv_upload_5.setVisibility(View.VISIBLE);
            }
            if (CommonUtil.isNull(uploads[4])) {
                iv_upload_5.setImageResource(R.mipmap.icon_upload_no);
            } else {
                upload5 = uploads[4];
                x.image().bind(iv_upload_5, uploads[4]);
            }
        }

    }

    /**
     * Every result goes to SelectPhotoHelper first. After that, only request 100 with result code
     * 200, the editors' reply, is read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            // input_type alone cannot tell the forms apart, because 2 and 100 appear on both, so
            // the current classification picks the switch.
            if (classification.equals("1")) {
                switch (data.getIntExtra("input_type", 0)) {
                    case 2:
                        name = data.getStringExtra("input");
                        if (type == 2) {
                            authManager1(1, data.getStringExtra("input"));
                        }
                        tv_name.setText(data.getStringExtra("input"));
                        break;
                    case 100:
                        // Area pickers return the id in "input_id", which is stored and sent, and
                        // the name in "input", which is only shown.
                        origin = data.getStringExtra("input_id");
                        if (type == 2) {
                            authManager1(4, data.getStringExtra("input_id"));
                        }
                        tv_origin.setText(data.getStringExtra("input"));
                        break;
                    case 1000:
                        idcardnum = data.getStringExtra("input");
                        if (type == 2) {
                            authManager1(8, data.getStringExtra("input"));
                        }
                        tv_IdCard_num.setText(data.getStringExtra("input"));
                        break;

                }
            } else if (classification.equals("2")) {
                switch (data.getIntExtra("input_type", 0)) {
                    case 2:
                        // Company codes differ from the personal ones: input_type 2 sends company
                        // code 2 here, and input_type 100 sends code 5.
                        username = data.getStringExtra("input");
                        if (type == 2) {
                            authManager2(2, data.getStringExtra("input"));
                        }
                        tv_company_name.setText(data.getStringExtra("input"));
                        break;
                    case 3:
                        licencenum = data.getStringExtra("input");
                        if (type == 2) {
                            authManager2(3, data.getStringExtra("input"));
                        }
                        tv_licence.setText(data.getStringExtra("input"));
                        break;
                    case 6:
                        address = data.getStringExtra("input_id");
                        if (type == 2) {
                            authManager2(6, data.getStringExtra("input_id"));
                        }
                        tv_work_addr.setText(data.getStringExtra("input"));
                        break;
                    case 8:
                        detail_address = data.getStringExtra("input");
                        if (type == 2) {
                            authManager2(8, data.getStringExtra("input"));
                        }
                        tv_detail_addr.setText(data.getStringExtra("input"));
                        break;
                    case 100:
                        register_addr = data.getStringExtra("input_id");
                        if (type == 2) {
                            authManager2(5, data.getStringExtra("input_id"));
                        }
                        tv_register_addr.setText(data.getStringExtra("input"));
                        break;
                }
            }


        }
    }
}
