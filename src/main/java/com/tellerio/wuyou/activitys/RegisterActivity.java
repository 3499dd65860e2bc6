/*
 * Registration screen: the user picks one of four roles, requests an SMS code for an 11-digit
 * phone number and submits phone, role, code and password to the server. The chosen role lives in
 * the static DataInfo.IDENTITY, which setRole reads on start, click_1 writes on each role tap and
 * register sends. A successful code request starts a background 60-second countdown that posts to
 * countDownHandler; the handler updates the code button on the UI thread and registers an SMS
 * observer once, which onDestroy removes. A successful registration saves the returned token and
 * profile fields, starts FujinService, calls ease_login and opens the next screen.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.Login;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.service.FujinService;
import com.tellerio.wuyou.sms.SmsContent;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 注册
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_password_ag)
    private EditText et_password_ag;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;

    /**
     * The four role icons and, below, their labels; setRole and click_1 keep at most one
     * icon/label pair highlighted.
     */
    @ViewInject(R.id.cb_worker)
    private ImageView cb_worker;
    @ViewInject(R.id.cb_worker_head)
    private ImageView cb_worker_head;
    @ViewInject(R.id.cb_employer)
    private ImageView cb_employer;
    @ViewInject(R.id.cb_supplier)
    private ImageView cb_supplier;

    @ViewInject(R.id.tv_woker)
    private TextView tv_woker;
    @ViewInject(R.id.tv_gongtou)
    private TextView tv_gongtou;
    @ViewInject(R.id.tv_supplier)
    private TextView tv_supplier;
    @ViewInject(R.id.tv_yezhu)
    private TextView tv_yezhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // smsContent is only created on the first countdown tick, so it stays null if no code was
        // ever requested and no observer needs removing.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        super.onDestroy();
    }

    private void initView() {
        setRole();
        //手机号满11位才可获取验证码
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 enables the code button; 10 or 12 characters both
                // grey it out again.
                if (s.length() == 11) {
                    tv_code.setEnabled(true);
                    tv_code.setBackgroundResource(R.drawable.tv_get_code);
                } else {
                    tv_code.setEnabled(false);
                    tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //设置默认身份
    private void setRole() {
        // All four pairs are reset first so only the matching case is highlighted; an IDENTITY
        // outside 1–4 leaves every role unhighlighted.
        initCheckbox();
        switch (DataInfo.IDENTITY) {
            case 1:
                cb_worker.setImageResource(R.mipmap.cb_worker_pressed);
                tv_woker.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 2:
                cb_worker_head.setImageResource(R.mipmap.cb_gongtou_pressed);
                tv_gongtou.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 3:
                cb_employer.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                tv_yezhu.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 4:
                cb_supplier.setImageResource(R.mipmap.cb_supplier_pressed);
                tv_supplier.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            default:
                break;
        }
    }

    @Event({R.id.mLL_login, R.id.btn_save, R.id.tv_code, R.id.agreement, R.id.iv_look, R.id.iv_look_1})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.mLL_login:
                finish();
                break;
            case R.id.btn_save:
                register();
                break;
            case R.id.tv_code:
                code();
                break;
            case R.id.iv_look: //密码
                // The visible state is set to the bare VISIBLE_PASSWORD value and this test
                // matches only that exact value, so any other input type, including the hidden
                // TYPE_CLASS_TEXT | VARIATION_PASSWORD one, counts as hidden and the tap reveals
                // the text.
                if (et_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.iv_look_1: //密码
                if (et_password_ag.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_password_ag.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    et_password_ag.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.agreement:
                // Opens the agreement page in WebViewActivity, which receives its address through
                // the "webUrl" extra.
                startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("webUrl", "http://app.example/api.php/AppView/agreement"));
                break;
        }
    }

    /**
     * Each role tap clears all four pairs, highlights the tapped one and writes DataInfo.IDENTITY;
     * because that field is static, the choice outlives this screen and is what register sends.
     * The save button reads "提交" for role 1 and "保存" for the other three.
     */
    @Event({R.id.cb_worker, R.id.cb_worker_head, R.id.cb_employer, R.id.cb_supplier})
    private void click_1(View view) {
        initCheckbox();
        switch (view.getId()) {
            case R.id.cb_worker:
                cb_worker.setImageResource(R.mipmap.cb_worker_pressed);
                DataInfo.IDENTITY = 1;
                tv_woker.setBackgroundResource(R.drawable.tv_role_bg_main);
                btn_save.setText("提交");
                break;
            case R.id.cb_worker_head:
                cb_worker_head.setImageResource(R.mipmap.cb_gongtou_pressed);
                DataInfo.IDENTITY = 2;
                tv_gongtou.setBackgroundResource(R.drawable.tv_role_bg_main);
                btn_save.setText("保存");
                break;
            case R.id.cb_employer:
                cb_employer.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                DataInfo.IDENTITY = 3;
                tv_yezhu.setBackgroundResource(R.drawable.tv_role_bg_main);
                btn_save.setText("保存");
                break;
            case R.id.cb_supplier:
                cb_supplier.setImageResource(R.mipmap.cb_supplier_pressed);
                DataInfo.IDENTITY = 4;
                tv_supplier.setBackgroundResource(R.drawable.tv_role_bg_main);
                btn_save.setText("保存");
                break;
        }
    }

    //是否同意协议
    @Event(value = {R.id.cb_agree}, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The agreement box gates the save button: unchecked disables and greys it, so register
        // cannot be reached from that button until the box is checked.
        switch (buttonView.getId()) {
            case R.id.cb_agree:
                if (isChecked) {
                    btn_save.setClickable(true);
                    btn_save.setEnabled(true);
                    btn_save.setBackgroundResource(R.drawable.btn_login_bg);
                } else {
                    btn_save.setClickable(false);
                    btn_save.setEnabled(false);
                    btn_save.setBackgroundResource(R.drawable.btn_login_gray);
                }
                break;
        }
    }

    /**
     * Passing 0 to setBackgroundResource removes each label's background, undoing the highlight.
     */
    private void initCheckbox() {
        cb_worker.setImageResource(R.mipmap.cb_worker);
        cb_worker_head.setImageResource(R.mipmap.cb_gongtou);
        cb_employer.setImageResource(R.mipmap.cb_yonggongfang);
        cb_supplier.setImageResource(R.mipmap.cb_supplier);

        tv_woker.setBackgroundResource(0);
        tv_gongtou.setBackgroundResource(0);
        tv_yezhu.setBackgroundResource(0);
        tv_supplier.setBackgroundResource(0);
    }

    //获取验证码
    private void code() {
        // Sends the phone text as typed, with 1 as the second argument. Only a status of 200
        // starts the countdown, but the server message is toasted on every successful response;
        // the empty error and cancel callbacks show nothing and leave the button clickable.
        mNetWork.code(et_phone.getText().toString(), 1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("code", result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                if (httpMsg.getStatus() == 200) {
                    startThread();
                }
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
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

    //注册
    private void register() {
        // Checks run in order: phone non-empty and exactly 11 characters, then code non-empty,
        // then passwords. The passwords are compared only when the first is non-empty, so an empty
        // first password passes whatever the repeat field holds and is sent as is.
        if (CommonUtil.isNull(et_phone.getText().toString()) || et_phone.getText().toString().length() != 11) {
            CommonUtil.myToastA(mActivity, "请正确输入手机号");
        } else if (CommonUtil.isNull(et_code.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入验证码");
        } else if (!CommonUtil.isNull(et_password.getText().toString())
                && !et_password.getText().toString().equals(et_password_ag.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入相同密码");
        } else {
            mNetWork.register(mActivity, et_phone.getText().toString(),
                    DataInfo.IDENTITY, et_code.getText().toString(), et_password.getText().toString(),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("register", result);
                            Login login = gson.fromJson(result, Login.class);
                            // The message is toasted before the status check, so the user sees it
                            // on failure as well as success.
                            CommonUtil.myToastA(mActivity, login.getMsg());
                            if (login.getStatus() == 200) {
                            // An empty authentication value defaults to 1; otherwise
                            // Integer.valueOf parses it, and text that is not a plain integer
                            // throws NumberFormatException here.
                            if (CommonUtil.isNull(login.getAuthentication())) {
                                DataInfo.AUTHENTY = 1;
                                SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", 1);
                            } else {
                                DataInfo.AUTHENTY = Integer.valueOf(login.getAuthentication());
                                SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(login.getAuthentication()));
                            }
                            // The token goes both to preferences and to DataInfo.TOKEN, which
                            // later requests such as SelfIntroduceActivity's read directly.
                            SharedPreferenceUtil.getInstance(mActivity).putString("token", login.getToken());
                            DataInfo.TOKEN = login.getToken();
                                // The is_location flag is stored before FujinService is started.
                                SharedPreferenceUtil.getInstance(mActivity).putBoolean("is_location", true);
                                startService(new Intent(mActivity, FujinService.class));
                                SharedPreferenceUtil.getInstance(mActivity).putString("mobile",
                                        et_phone.getText().toString());
                                // The stored identity is the role chosen on this screen, not one
                                // returned by the server.
                                SharedPreferenceUtil.getInstance(mActivity).putInt("identity", DataInfo.IDENTITY);
                                SharedPreferenceUtil.getInstance(mActivity).putString("label", login.getLabel());
                                SharedPreferenceUtil.getInstance(mActivity).putString("jifen", login.getJifen());
                                SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", login.getNickname());
                                SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", login.getPhone());
                                SharedPreferenceUtil.getInstance(mActivity).putString("service_area", login.getServicearea());
                                SharedPreferenceUtil.getInstance(mActivity).putString("service_area_id", login.getServiceareaId());
                                SharedPreferenceUtil.getInstance(mActivity).putString("twid", login.getTwid());
                                SharedPreferenceUtil.getInstance(mActivity).putString("twidId", login.getTwidId());
                                //登录环信聊天和消息系统,登录Token，登录密码
                                ease_login(login.getToken(), login.getPassword());

                                // Only role 1 without a twid goes to TradesActivity with
                                // input_type 500 and input_status 2; every other success opens
                                // HomeActivity and is the only path that shows the login-success
                                // toast.
                                if (DataInfo.IDENTITY == 1) {
                                    if (!CommonUtil.isNull(login.getTwid())) {
                                        CommonUtil.myToastA(mActivity, getText(R.string.login_success).toString());
                                        startActivity(new Intent(mActivity, HomeActivity.class));
                                    } else {
                                        //没有所属工会，跳转到意向工会
                                        startActivity(new Intent(mActivity,
                                                TradesActivity.class)
                                                .putExtra("input_type", 500)
                                                .putExtra("input_status", 2));
                                    }
                                } else {
                                    CommonUtil.myToastA(mActivity, getText(R.string.login_success).toString());
                                    startActivity(new Intent(mActivity, HomeActivity.class));
                                }
                                // The screen finishes on every successful path, so back does not
                                // return to the registration form.
                                finish();

                            }
                        }

                        // Network errors and cancellation are silent; the form stays as filled in.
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

    private SmsContent smsContent;

    /**
     * Created with the no-argument constructor, this Handler is tied to the looper of the thread
     * that builds the activity, the main thread, so handleMessage may touch views even though the
     * countdown posts from a worker thread. What 1001 carries the remaining seconds as a String;
     * 1002 ends the countdown.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // obj is the text built as i + "" in startThread, for example "60" on the
                    // first tick.
                    String second = (String) msg.obj;
                    tv_code.setText("重新获取(" + second + "s)");
                    //读取短信中的验证码
                    //注册短信变化监听
                    if (smsContent == null) {
                        // et_code is handed to SmsContent as the field to fill; the null check
                        // means one observer serves every tick and every later countdown.
                        smsContent = new SmsContent(mActivity, new Handler(), et_code);
                        mActivity.getContentResolver().registerContentObserver(
                                Uri.parse("content://sms/"), true, smsContent);
                    }
                    break;
                case 1002:
                    // Restores the label and clickability only; the enabled state stays whatever
                    // the phone watcher last set.
                    tv_code.setText("获取验证码");
                    tv_code.setClickable(true);
                    tv_code.setBackgroundResource(R.drawable.tv_get_code);
                    break;
            }
        }
    };

    /**
     * The button becomes unclickable at once so further taps do nothing during the countdown. The
     * worker posts 60, 59, …, 1 one second apart and then 1002: "60" shows immediately, "1" after
     * about 59 s, and the reset after about 60 s.
     */
    private void startThread() {
        tv_code.setClickable(false);
        tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
        new Thread() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    try {
                        countDownHandler.obtainMessage(1001, i + "").sendToTarget();
                        // An interrupt only cuts that one sleep short; the loop carries on with
                        // the next tick.
                        sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                countDownHandler.sendEmptyMessage(1002);
            }
        }.start();
    }

}
