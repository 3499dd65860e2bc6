/*
 * Runs the identity authentication screen, where the user fills in ID card photos, ID number,
 * name, sex, birth date, origin and up to five extra photos. In states 2, 3 and 4, onCreate loads
 * the saved record through getValidate. Its reply reaches setData through mHandler, which fills
 * both the views and the fields that submit sends. When the screen is opened with auth_type 2,
 * each edited field is sent at once through authManager; otherwise the values are collected and
 * sent together by submit and validate. The shared DataInfo.AUTHENTY state decides whether edits
 * are allowed, and each successful reply overwrites it and persists it under authenty.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.tellerio.wuyou.Entity.PersonInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_auth_manager)
public class AuthManagerActivity extends BaseActivity {
    @ViewInject(R.id.iv_card_1)
    private ImageView iv_card_1;
    @ViewInject(R.id.iv_card_2)
    private ImageView iv_card_2;
    @ViewInject(R.id.tv_IdCard_num)
    private TextView tv_IdCard_num;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_birth_date)
    private TextView tv_birth_date;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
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

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    /**
     * Mode read from the auth_type extra, 0 when it is absent; only the value 2 makes each edit go
     * straight to authManager.
     */
    private int type;
    /**
     * Last parsed reply from getValidate; mHandler, setData and setOther read its info block, so
     * they may only run after a successful fetch.
     */
    private PersonInfo personInfo;
    private String idCard1, idCard2;//身份证正面和反面图片路径
    private Dialog dialog;
    /**
     * upload1 to upload5 hold the picture path of each extra-photo slot; an empty string marks an
     * unused slot and still takes its place in the joined list.
     */
    private String name, upload1 = "", upload2 = "", upload3 = "", upload4 = "", upload5 = "";
    /**
     * Birth date as a count of seconds in text form, the form that both the server reply and the
     * date picker produce.
     */
    private String date;
    /**
     * Date text currently shown by the picker, read when the user confirms.
     */
    private String select_date;
    /**
     * Origin id to send, taken from the input_id extra; the view shows the name instead.
     */
    private String origin;
    /**
     * Built with no looper, so it posts to the thread that creates the activity, the main thread;
     * getValidate sends message 1001 here to fill the views from the reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // An empty info block leaves the screen untouched. Non-empty card paths and
                    // name replace the shared DataInfo values, while empty ones keep what was
                    // already there, so setData may show older values.
                    if (null != personInfo.getInfo()) {
                        if (!CommonUtil.isNull(personInfo.getInfo().getIdcardiconf())) {
                            DataInfo.IDCARD1 = personInfo.getInfo().getIdcardiconf();
                        }
                        if (!CommonUtil.isNull(personInfo.getInfo().getIdcardiconb())) {
                            DataInfo.IDCARD2 = personInfo.getInfo().getIdcardiconb();
                        }
                        if (!CommonUtil.isNull(personInfo.getInfo().getUsername())) {
                            DataInfo.USERNAME = personInfo.getInfo().getUsername();
                        }
                        setData();
                    }
                    break;
            }
        }
    };
    /**
     * Shared by both choices of the sex dialog; the chosen code 1 or 2 goes into sex and, in mode
     * 2, is sent at once to authManager as field number 2.
     */
    private View.OnClickListener listener_sex = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_man:
                    tv_sex.setText(getResources().getText(R.string.man));
                    sex = 1;
                    if (type == 2) {
                        authManager(2, "1");
                    }
                    break;
                case R.id.tv_woman:
                    tv_sex.setText(getResources().getText(R.string.woman));
                    sex = 2;
                    if (type == 2) {
                        authManager(2, "2");
                    }
                    break;
            }
            // Both choices close alertDialog, a field inherited from the base class.
            alertDialog.dismiss();
        }
    };
    /**
     * Sex code, 1 or 2; it starts at 1, which is why submit never stops for it.
     */
    private int sex = 1;
    /**
     * Comma-joined list of all five slots, rebuilt on each extra-photo pick; it stays empty until
     * one is picked, and validate sends it as it stands.
     */
    private String upload = "";
    private String idcardnum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("auth_type", 0);
        App.getInstance().addActivity(mActivity);
        // States 2 and 3 show the saved record read-only with no submit button; state 4 loads it
        // and keeps the button. Any other state starts with empty fields and loads nothing.
        if (DataInfo.AUTHENTY == 3 || DataInfo.AUTHENTY == 2) {
            getValidate();
            btn_submit.setVisibility(View.GONE);
        } else if (DataInfo.AUTHENTY == 4) {
            getValidate();
        }
    }

    /*认证*/
    private void submit() {
        // This check stops only when both card paths are empty, so one side is enough to pass it.
        if (CommonUtil.isNull(idCard1) && CommonUtil.isNull(idCard2)) {
            CommonUtil.myToastA(mActivity, "请上传身份证");
            return;
        }
        if (CommonUtil.isNull(name)) {
            CommonUtil.myToastA(mActivity, "请输入姓名");
            return;
        }
        if (CommonUtil.isNull(date)) {
            CommonUtil.myToastA(mActivity, "请选择出生日期");
            return;
        }
        if (CommonUtil.isNull(origin)) {
            CommonUtil.myToastA(mActivity, "请选择籍贯");
            return;
        }
        if (CommonUtil.isNull(idcardnum)) {
            CommonUtil.myToastA(mActivity, "请输入身份证号");
            return;
        }
        // Values come from the fields, which setData or the edit handlers fill.
        validate(idCard1, idCard2, name, sex, date, origin, idcardnum);
    }

    private void validate(String idCard1, String idCard2, String username, int sex,
                          String birth_date, String origin, String idcardnum) {
        // Drops the reply cached by getValidate, since the cached copy would no longer match what
        // is being sent.
        SharedPreferenceUtil.getInstance(mActivity).delete_item("auth_data");
        mNetWork.validate(DataInfo.TOKEN, DataInfo.ROLE, idCard1, idCard2,
                idcardnum, username, sex, birth_date, origin, upload, "",
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        HttpMsg msg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mActivity, msg.getMsg());
                        // The reply's authentication value becomes the new shared state and is
                        // persisted under authenty, whatever the status turns out to be.
                        DataInfo.AUTHENTY = Integer.valueOf(msg.getAuthentication());
                        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty",
                                Integer.valueOf(msg.getAuthentication()));

                        // Only status 200 closes the screen; any other status leaves it open after
                        // the toast.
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

    /*获取认证信息*/
    private void getValidate() {
        // The progress dialog is dismissed in every callback, onFinished included, so dismiss runs
        // a second time after success or failure.
        dialog = DialogUtil.showProgressDialog(mActivity, "", "获取认证信息", null);
        mNetWork.getAuthManager(DataInfo.TOKEN, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);
                personInfo = gson.fromJson(result, PersonInfo.class);
                CommonUtil.myToastA(mActivity, personInfo.getMsg());
                if (personInfo.getStatus() == 200) {
                    // AUTHENTY here is still the value from before setData. The raw reply is
                    // cached under auth_data only in state 2; validate and authManager delete that
                    // entry before they send changes.
                    if (DataInfo.AUTHENTY == 2) {
                        SharedPreferenceUtil.getInstance(mActivity).putString("auth_data", result);
                    }

                    // Views are filled through mHandler with message 1001 rather than directly in
                    // this callback.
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
     * Sends a single field update. The type number picks the field: 1 name, 3 birth date, 4
     * origin, 5 front card, 6 back card, 7 upload list, 8 ID number. The cached reply is cleared
     * even when state 2 blocks the update.
     */
    private void authManager(int type, String content) {
        // The parameter type is the field number and hides the activity's type field inside this
        // method. Results are only logged; failures are ignored and nothing on screen is rolled
        // back.
        SharedPreferenceUtil.getInstance(mActivity).delete_item("auth_data");
        if (DataInfo.AUTHENTY == 2) {
            CommonUtil.myToastA(mActivity, getText(R.string.no_change_auth).toString());
            return;
        }
        mNetWork.authManager(DataInfo.TOKEN, type, content, new CommonCallback<String>() {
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

    private void setData() {
        // The state from the reply replaces the shared one and is persisted, so the later edit
        // checks in click and click_1 use it.
        DataInfo.AUTHENTY = Integer.valueOf(personInfo.getInfo().getAuthentication());
        SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(personInfo.getInfo().getAuthentication()));
        // An empty card path shows the upload placeholder instead of loading an image.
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
        // The shown values are also what submit sends again. Origin comes back as a name, not the
        // id that is sent, so it has to be picked again.
        idCard1 = DataInfo.IDCARD1;
        idCard2 = DataInfo.IDCARD2;
        name = DataInfo.USERNAME;
        idcardnum = personInfo.getInfo().getIdcardnum();
        date = personInfo.getInfo().getDateofbirth();
        // Sex arrives as text; codes other than 1 and 2 are stored in sex but leave the label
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
        if (!CommonUtil.isNull(personInfo.getInfo().getDateofbirth())) {
            // The reply gives the birth date in seconds; appending three zeros turns it into
            // milliseconds, for example 946684800 becomes 946684800000, before it is formatted
            // with pattern 5.
            tv_birth_date.setText(CommonUtil.longToTime(Long.parseLong(personInfo.getInfo().getDateofbirth() + "000"), 5));
        }
        tv_origin.setText(personInfo.getInfo().getOrigin());
        setOther();
    }

    private void setOther() {
        // When CommonUtil.isNull reports the list as missing, an empty array is used instead of
        // splitting it.
        String[] uploads = CommonUtil.isNull(personInfo.getInfo().getMultiupload())
                ? new String[0] : personInfo.getInfo().getMultiupload().split(",");
        // Each filled slot shows its image and reveals the next one, so two entries leave slots 1
        // to 3 visible, with slot 3 waiting for a pick. String.split drops trailing empty parts,
        // so a saved list such as "a,,c,," gives three entries and slot 2 gets an empty path. More
        // than five entries match no branch, and nothing is shown.
        if (CommonUtil.isNull(personInfo.getInfo().getMultiupload())) {
            iv_upload_1.setImageResource(R.mipmap.icon_upload_no);
        } else if (uploads.length == 1) {
            upload1 = uploads[0];
            x.image().bind(iv_upload_1, uploads[0]);
            iv_upload_2.setVisibility(View.VISIBLE);
        } else if (uploads.length == 2) {
            upload1 = uploads[0];
            x.image().bind(iv_upload_1, uploads[0]);
            iv_upload_2.setVisibility(View.VISIBLE);
            upload2 = uploads[1];
            x.image().bind(iv_upload_2, uploads[1]);
            iv_upload_3.setVisibility(View.VISIBLE);
        } else if (uploads.length == 3) {
            upload1 = uploads[0];
            x.image().bind(iv_upload_1, uploads[0]);
            iv_upload_2.setVisibility(View.VISIBLE);
            upload2 = uploads[1];
            x.image().bind(iv_upload_2, uploads[1]);
            iv_upload_3.setVisibility(View.VISIBLE);
            upload3 = uploads[2];
            x.image().bind(iv_upload_3, uploads[2]);
            iv_upload_4.setVisibility(View.VISIBLE);
        } else if (uploads.length == 4) {
            upload1 = uploads[0];
            x.image().bind(iv_upload_1, uploads[0]);
            iv_upload_2.setVisibility(View.VISIBLE);
            upload2 = uploads[1];
            x.image().bind(iv_upload_2, uploads[1]);
            iv_upload_3.setVisibility(View.VISIBLE);
            upload3 = uploads[2];
            x.image().bind(iv_upload_3, uploads[2]);
            iv_upload_4.setVisibility(View.VISIBLE);
            upload4 = uploads[3];
            x.image().bind(iv_upload_4, uploads[3]);
            iv_upload_5.setVisibility(View.VISIBLE);
        } else if (uploads.length == 5) {
            upload1 = uploads[0];
            x.image().bind(iv_upload_1, uploads[0]);
            iv_upload_2.setVisibility(View.VISIBLE);
            upload2 = uploads[1];
            x.image().bind(iv_upload_2, uploads[1]);
            iv_upload_3.setVisibility(View.VISIBLE);
            upload3 = uploads[2];
            x.image().bind(iv_upload_3, uploads[2]);
            iv_upload_4.setVisibility(View.VISIBLE);
            upload4 = uploads[3];
            x.image().bind(iv_upload_4, uploads[3]);
            iv_upload_5.setVisibility(View.VISIBLE);
            upload5 = uploads[4];
            x.image().bind(iv_upload_5, uploads[4]);
        }
    }

    @Event({R.id.iv_back, R.id.iv_card_1, R.id.iv_card_2, R.id.btn_submit,
            R.id.mRL_birth_date, R.id.mRL_IdCard_num, R.id.mRL_name, R.id.mRL_origin, R.id.mRL_sex})
    private void click(View v) {
        // Edits are accepted only while the authentication state is 4 or 1. Any other state shows
        // the no-change toast before the clicked view is handled, except for back and submit.
        if (v.getId() != R.id.iv_back && v.getId() != R.id.btn_submit
                && DataInfo.AUTHENTY != 4 && DataInfo.AUTHENTY != 1) {
            CommonUtil.myToastA(mActivity, getString(R.string.no_change_auth));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_submit:

                // The button is hidden only by onCreate, so it can still be pressed when setData
                // later turns the state into 2 or 3; in that case it just closes the screen.
                if (DataInfo.AUTHENTY == 3 || DataInfo.AUTHENTY == 2) {
                    finish();
                } else {
                    submit();
                }
                break;
            case R.id.iv_card_1:
                //选择身份证正面
                SelectPhotoHelper.getPhoto(mActivity, iv_card_1, new SelectPhotoHelper.OnGetPhotoListener() {
                    @Override
                    public void onGetPhoto(Bitmap photo, String url) {
                        // The picked path replaces the front-side path that submit sends; in mode
                        // 2 it also goes out at once as field 5.
                        iv_card_1.setImageBitmap(photo);
                        idCard1 = url;
                        if (type == 2) {
                            authManager(5, url);
                        }
                    }
                });
                break;
            case R.id.iv_card_2:
                //选择身份证反面
                SelectPhotoHelper.getPhoto(mActivity, iv_card_2, new SelectPhotoHelper.OnGetPhotoListener() {
                    @Override
                    public void onGetPhoto(Bitmap photo, String url) {
                        // Same as the front side, but stored in idCard2 and sent as field 6.
                        iv_card_2.setImageBitmap(photo);
                        idCard2 = url;
                        if (type == 2) {
                            authManager(6, url);
                        }
                    }
                });
                break;
            // InputActivity gets the current text, a title, a length limit of 18 and the tag 1000;
            // onActivityResult expects that tag back in the result's input_type extra, under
            // request code 100.
            case R.id.mRL_IdCard_num:
                //身份证号
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_IdCard_num.getText().toString())
                        .putExtra("input_title", "身份证号")
                        .putExtra("input_length", 18)

                        .putExtra("input_type", 1000), 100);
                break;
            // Name uses tag 2 and a length limit of 20.
            case R.id.mRL_name:
                //姓名
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                        .putExtra("input_content", tv_name.getText().toString())
                        .putExtra("input_title", "姓名")
                        .putExtra("input_length", 20)
                        .putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_sex:
                //性别
                dialog_sex();
                break;
            case R.id.mRL_birth_date:
                dateAllDialog();
                break;
            // Origin is picked in ServeAreaActivity with tag 100; its result carries both a
            // display name and an id.
            case R.id.mRL_origin:
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class)
                        .putExtra("input_content", tv_origin.getText().toString())
                        .putExtra("input_title", "籍贯")
                        .putExtra("input_type", 100), 100);

                break;
        }
    }

    @Event({R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5})
    private void click_1(final View v) {
        // Extra photos follow the same edit rule as click, with no exceptions for any view.
        if (DataInfo.AUTHENTY != 4 && DataInfo.AUTHENTY != 1) {
            CommonUtil.myToastA(mActivity, getString(R.string.no_change_auth));
            return;
        }
        SelectPhotoHelper.getPhoto(mActivity, v, new SelectPhotoHelper.OnGetPhotoListener() {
            @Override
            public void onGetPhoto(Bitmap photo, String url) {
                // v is one of the five slots. Each branch fills its slot, reveals the next one and
                // rebuilds upload from all five; for example, picks for slots 1 and 3 only give
                // "a,,c,,".
                if (v == iv_upload_1) {
                    iv_upload_1.setImageBitmap(photo);
                    iv_upload_2.setVisibility(View.VISIBLE);

                    upload1 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                    if (type == 2) {
                        authManager(7, upload);
                    }
                } else if (v == iv_upload_2) {
                    iv_upload_2.setImageBitmap(photo);
                    iv_upload_3.setVisibility(View.VISIBLE);

                    upload2 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                    if (type == 2) {
                        if (type == 2) {
                            authManager(7, upload);
                        }
                    }
                } else if (v == iv_upload_3) {
                    iv_upload_3.setImageBitmap(photo);
                    iv_upload_4.setVisibility(View.VISIBLE);
                    upload3 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                    if (type == 2) {
                        authManager(7, upload);
                    }
                } else if (v == iv_upload_4) {
                    iv_upload_4.setImageBitmap(photo);
                    iv_upload_5.setVisibility(View.VISIBLE);
                    upload4 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                    if (type == 2) {
                        authManager(7, upload);
                    }
                } else if (v == iv_upload_5) {
                    // Slot 5 is the last one, so there is no further slot to reveal.
                    iv_upload_5.setImageBitmap(photo);
                    upload5 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                    if (type == 2) {
                        authManager(7, upload);
                    }
                }
            }
        });
    }

    /*性别*/
    private void dialog_sex() {
        // The listeners are attached after show_bottom_dialog, and the choice is applied by
        // listener_sex.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sex, null);
        TextView tv_man = (TextView) contentView.findViewById(R.id.tv_man);
        TextView tv_woman = (TextView) contentView.findViewById(R.id.tv_woman);
        show_bottom_dialog(contentView);
        tv_man.setOnClickListener(listener_sex);
        tv_woman.setOnClickListener(listener_sex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to SelectPhotoHelper before the input results are checked,
        // whatever its request code.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Input screens report success with result code 200 under request code 100; any other
        // result is ignored here, and so is its data.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 2:
                    // Name is stored before the label changes; in mode 2 it is sent as field 1.
                    name = data.getStringExtra("input");
                    if (type == 2) {
                        authManager(1, data.getStringExtra("input"));
                    }
                    tv_name.setText(data.getStringExtra("input"));
                    break;
                case 100:
                    // The id is kept for sending while the name is shown; in mode 2 the id goes
                    // out as field 4.
                    origin = data.getStringExtra("input_id");
                    if (type == 2) {
                        authManager(4, data.getStringExtra("input_id"));
                    }
                    tv_origin.setText(data.getStringExtra("input"));
                    break;
                case 1000:
                    // ID number is stored and, in mode 2, sent as field 8.
                    idcardnum = data.getStringExtra("input");
                    if (type == 2) {
                        authManager(8, data.getStringExtra("input"));
                    }
                    tv_IdCard_num.setText(data.getStringExtra("input"));
                    break;
            }
        }
    }

    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // The default is today's date in format 5, and the ok handler parses it with yyyy-MM-dd,
        // so format 5 must produce text in that form.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Holds the last wheel selection. If the wheel is never moved, this keeps
                // today's date, which the wheel shows when the dialog opens.
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // The picked day is turned into a count of seconds using the yyyy-MM-dd
                    // pattern.
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    long now_millis = new Date().getTime();
                    if (select_secs > now_millis) {
                        CommonUtil.myToastA(mActivity, "不能大于当前时间");
                        return;
                    }
                    tv_birth_date.setText(select_date);
                    // The birth date is kept as seconds in text form, for example
                    // "946684800" for a picked day.
                    date = String.valueOf(select_secs);
                    LogUtil.e(date);
                    if (type == 2) {
                        // In mode 2 the seconds text goes out as field 3; the dialog closes only
                        // after a date passes the check above.
                        authManager(3, date);
                    }
                    alertDialog.dismiss();
                    break;
            }
        }
    };

}
