/*
 * Runs the sign-in screen. The user picks one of four roles, chooses between a verification-code
 * form and a password form, and submits the phone number, the MD5-hashed password and the code to
 * the login request. The chosen role is kept in the static DataInfo.IDENTITY, which onCreate, the
 * role taps and onRestart all write or read; login_type records which form is showing. Requesting
 * a code starts a 60-second background countdown that reports to countDownHandler on the main
 * thread and registers an SMS observer on its first tick. A status-200 reply is copied into
 * DataInfo and shared preferences before the next screen opens and this one finishes.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;   //手机号
    @ViewInject(R.id.et_password)
    private EditText et_password;  //密码
    @ViewInject(R.id.et_code)
    private EditText et_code;    //验证码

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
    @ViewInject(R.id.tv_yezhu)
    private TextView tv_yezhu;
    @ViewInject(R.id.tv_supplier)
    private TextView tv_supplier;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;   //重新获取验证码
    @ViewInject(R.id.tv_code_login)
    private TextView tv_code_login;    //验证码登录
    @ViewInject(R.id.tv_language)
    private TextView tv_language;    //切换语言

    @ViewInject(R.id.mLL_code)
    private CardView mLL_code;
    @ViewInject(R.id.mLL_password)
    private CardView mLL_password;

    /**
     * 1 means the verification-code form and 2 means the password form. It is changed only by the
     * tv_code_login toggle and is sent as-is with the login request.
     */
    private int login_type = 2;    //登录类型 验证码登录或密码登录

    private Dialog dialog;

    private SmsContent smsContent;

    /**
     * Set to the most recently created instance in onCreate, and set back to null in onDestroy.
     */
    public static LoginActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;

        // The screen always opens with the first role selected. The icon, the label background and
        // DataInfo.IDENTITY = 1 are set together so the display and the value that gets sent
        // match.
        cb_worker.setImageResource(R.mipmap.cb_worker_pressed);
        tv_woker.setBackgroundResource(R.drawable.tv_role_bg_main);
        DataInfo.IDENTITY = 1;

        // The label shows Chinese only for the exact value "zh"; any other stored value shows
        // English.
        String language = SharedPreferenceUtil.getInstance(mActivity).getString("language");
        et_phone.addTextChangedListener(this);

        if (language.equals("zh")) {
            tv_language.setText(R.string.chinese);
        } else {
            tv_language.setText(R.string.english);
        }

        // Starts five loads through inherited helpers as soon as the screen is created, before any
        // login.
        getArea();
        getTrades();
        getProjectType();
        getBanzu();
        getCategory();
    }

    /**
     * 清空手机号 获取验证码 显示密码
     * 切换语言 切换登录方式 登录 注册
     */
    @Event({R.id.iv_close, R.id.tv_code, R.id.iv_look, R.id.tv_language,
            R.id.tv_code_login, R.id.btn_login, R.id.mLL_register})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                et_phone.setText("");
                break;
            case R.id.tv_code:
                code();
                break;
            case R.id.iv_look:
                // Each tap flips the password field between the two input-type values, so two taps
                // return it to where it started.
                if (et_password.getInputType() == 144) {
                    et_password.setInputType(129);
                } else {
                    et_password.setInputType(144);
                }
                break;
            case R.id.tv_language:
                String lang = SharedPreferenceUtil.getInstance(mActivity).getString("language");
                // Only "en" switches to Chinese; any other value, including "zh", switches to
                // English. The screen then finishes and starts a fresh copy of itself so that it
                // is rebuilt after the switch.
                if (lang.equals("en")) {
                    switchLanguage("zh");
                    tv_language.setText(R.string.chinese);
                } else {
                    switchLanguage("en");
                    tv_language.setText(R.string.english);
                }
                finish();
                Intent it = new Intent(mActivity, LoginActivity.class);
                startActivity(it);
                break;
            case R.id.tv_code_login:
                // The mode is worked out from the button's current text. Tapping "快捷注册/登录" shows
                // the code form and sets login_type 1; tapping "密码登录" shows the password form and
                // sets login_type 2. Any other text leaves both forms and login_type unchanged.
                if (tv_code_login.getText().toString().equals("快捷注册/登录")) {
                    mLL_code.setVisibility(View.VISIBLE);
                    mLL_password.setVisibility(View.GONE);
                    tv_code_login.setText("密码登录");
                    login_type = 1;
                } else if (tv_code_login.getText().toString().equals("密码登录")) {
                    mLL_code.setVisibility(View.GONE);
                    mLL_password.setVisibility(View.VISIBLE);
                    tv_code_login.setText("快捷注册/登录");
                    login_type = 2;
                }

                break;
            case R.id.btn_login:
                login();
                break;

            case R.id.mLL_register:    // 注册
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 选择角色
     */
    @Event({R.id.cb_worker, R.id.cb_worker_head, R.id.cb_employer, R.id.cb_supplier})
    private void click_1(View v) {
        // All four roles are cleared first, so exactly one icon and label stay highlighted after
        // any tap.
        initCheckbox();
        switch (v.getId()) {
            case R.id.cb_worker:    //选择成员角色
                cb_worker.setImageResource(R.mipmap.cb_worker_pressed);
                DataInfo.IDENTITY = 1;
                tv_woker.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case R.id.cb_worker_head:    //选择班组角色
                cb_worker_head.setImageResource(R.mipmap.cb_gongtou_pressed);
                DataInfo.IDENTITY = 2;
                tv_gongtou.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case R.id.cb_employer:    //选择业主角色
                cb_employer.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                DataInfo.IDENTITY = 3;
                tv_yezhu.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case R.id.cb_supplier:    //选择供应商角色
                cb_supplier.setImageResource(R.mipmap.cb_supplier_pressed);
                DataInfo.IDENTITY = 4;
                tv_supplier.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the role selection from the static DataInfo.IDENTITY when the screen comes back,
        // so the highlight shows the current value rather than the last tap.
        setRole();
    }

    private void setRole() {
        initCheckbox();
        // Only the values 1 to 4 are handled. Any other value leaves every role unselected after
        // initCheckbox.
        switch (DataInfo.IDENTITY) {
            case 1:    //选择成员角色
                cb_worker.setImageResource(R.mipmap.cb_worker_pressed);
                tv_woker.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 2:    //选择班组角色
                cb_worker_head.setImageResource(R.mipmap.cb_gongtou_pressed);
                tv_gongtou.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 3:    //选择业主角色
                cb_employer.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                tv_yezhu.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
            case 4:    //选择供应商角色
                cb_supplier.setImageResource(R.mipmap.cb_supplier_pressed);
                tv_supplier.setBackgroundResource(R.drawable.tv_role_bg_main);
                break;
        }
    }

    private void code() {
        // The phone text is sent without a length check here. The button can only be tapped once
        // the text watchers have made it clickable for an 11-character input.
        mNetWork.code(et_phone.getText().toString(), 2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("code", result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // The countdown starts only on status 200, but the server's message is shown as a
                // toast whatever the status is.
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

    private void startThread() {
        // Disables and greys out the button straight away, so it cannot be tapped again while the
        // countdown is running.
        tv_code.setClickable(false);
        tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
        new Thread() {
            @Override
            public void run() {
                // Posts one message per second with i going from 60 down to 1, so the label reads
                // "重新获取(60s)" first and "重新获取(1s)" last. About 60 seconds later, message 1002
                // restores the button.
                for (int i = 60; i > 0; i--) {
                    try {
                        countDownHandler.obtainMessage(1001, i + "").sendToTarget();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                countDownHandler.sendEmptyMessage(1002);
            }
        }.start();
    }

    /**
     * Created with no Looper argument while the activity is being built, so handleMessage runs on
     * the main thread. That is what lets the countdown thread update tv_code through it.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String time = (String) msg.obj;
                    tv_code.setText("重新获取(" + time + "s)");

                    // 拦截短信
                    if (smsContent == null) {
                        smsContent = new SmsContent(LoginActivity.this, new Handler(), et_code);
                        mActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
                    }

                    break;
                case 1002:
                    tv_code.setText("获取验证码");
                    tv_code.setClickable(true);
                    tv_code.setBackgroundResource(R.drawable.tv_get_code);
                    break;
            }
        }
    };

    /**
     * Resets all four roles to their unselected icons. A resource id of 0 removes each label's
     * background.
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

    /**
     * 登录方法
     */
    private void login() {
        // The phone number must not be empty and must be exactly 11 characters. For example, a
        // 10-digit entry shows a toast and no request is sent.
        if (CommonUtil.isNull(et_phone.getText().toString()) || et_phone.getText().toString().length() != 11) {
            CommonUtil.myToastA(mActivity, "请输入正确的手机号");
            return;

        }

        dialog = DialogUtil.showProgressDialog(mActivity, "", "登录中...", null);
        // The password and the code are both always sent, MD5-hashed password included, whatever
        // the form; login_type tells the request which one applies. DataInfo.LAT and LNG are sent
        // along with them.
        mNetWork.login(mActivity, et_phone.getText().toString(), MD5.md5(et_password.getText().toString()),
                login_type, DataInfo.IDENTITY, et_code.getText().toString(), DataInfo.LAT, DataInfo.LNG,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        Login login = gson.fromJson(result, Login.class);
                        Log.e("login", "status: " + login.getStatus());
                        if (login.getStatus() == 200) {
                        // An empty authentication value is stored as 1. Any other value is parsed
                        // with Integer.valueOf, so a non-numeric string would throw here.
                        if (CommonUtil.isNull(login.getAuthentication())) {
                            DataInfo.AUTHENTY = 1;
                            SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", 1);
                        } else {
                            DataInfo.AUTHENTY = Integer.valueOf(login.getAuthentication());
                            SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", Integer.valueOf(login.getAuthentication()));
                        }
                        SharedPreferenceUtil.getInstance(mActivity).putString("token", login.getToken());
                        DataInfo.TOKEN = login.getToken();
                            // The token, the flags and the profile fields are saved before any
                            // navigation, so the next screen can read them from preferences.
                            SharedPreferenceUtil.getInstance(mActivity).putBoolean("is_location", true);
                            startService(new Intent(mActivity, FujinService.class));  //开启定位服务

                            SharedPreferenceUtil.getInstance(mActivity).putString("mobile", et_phone.getText().toString());
                            // In code login the saved password is the one the server returns. In
                            // password login it is the local MD5 of the typed password, for
                            // example the hash of "123456", not the plain text.
                            switch (login_type) {
                                case 1:
                                    SharedPreferenceUtil.getInstance(mActivity).putString("password", login.getPassword());
                                    ease_login(login.getToken(), login.getPassword());
                                    break;
                                case 2:
                                    SharedPreferenceUtil.getInstance(mActivity).putString("password", MD5.md5(et_password.getText().toString()));
                                    ease_login(login.getToken(), MD5.md5(et_password.getText().toString()));
                                    break;
                            }

                            ease_login(login.getToken(), login.getPassword());
                            SharedPreferenceUtil.getInstance(mActivity).putInt("identity", DataInfo.IDENTITY);
                            SharedPreferenceUtil.getInstance(mActivity).putString("label", login.getLabel());
                            SharedPreferenceUtil.getInstance(mActivity).putString("jifen", login.getJifen());

                            SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", login.getNickname());
                            SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", login.getPhone());
                            SharedPreferenceUtil.getInstance(mActivity).putString("service_area", login.getServicearea());
                            SharedPreferenceUtil.getInstance(mActivity).putString("service_area_id", login.getServiceareaId());

                            SharedPreferenceUtil.getInstance(mActivity).putString("twid", login.getTwid());
                            SharedPreferenceUtil.getInstance(mActivity).putString("twidId", login.getTwidId());

                            // Role 1 goes to the home screen only if the reply has a twid. Without
                            // one it opens TradesActivity with input_type 500 and input_status 2
                            // instead. Every other role goes straight to the home screen.
                            if (DataInfo.IDENTITY == 1) {
                                if (!CommonUtil.isNull(login.getTwid())) {
                                    CommonUtil.myToastA(mActivity, getText(R.string.login_success).toString());
                                    startActivity(new Intent(mActivity, HomeActivity.class));
                                } else {
                                    startActivity(new Intent(mActivity, TradesActivity.class).putExtra("input_type", 500).putExtra("input_status", 2));
                                }
                            } else {
                                CommonUtil.myToastA(mActivity, getText(R.string.login_success).toString());
                                startActivity(new Intent(mActivity, HomeActivity.class));
                            }

                            finish();
                        } else if (login.getStatus() == -101) {
                            CommonUtil.myToastA(mActivity, login.getMsg());
                            startActivity(new Intent(mActivity, HomeActivity.class));
                            finish();
                        } else if (login.getStatus() == 201) {
                            CommonUtil.myToastA(mActivity, login.getMsg());
                        } else if (login.getStatus() == -100) {
                            CommonUtil.myToastA(mActivity, login.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A toast appears only when the device reports no network. Other failures
                        // are silent apart from onFinished dismissing the dialog.
                        if (!CommonUtil.isNetworkAvailable(mActivity)) {
                            CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        CommonUtil.myToastA(mActivity, cex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer exists only if a code countdown has ticked at least once, so the null check
        // avoids unregistering one that was never registered.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        activityInstance = null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Enables the code button only while the code form is visible and the input is exactly 11
        // characters long.
        if (mLL_code.getVisibility() == View.VISIBLE) {
            if (charSequence.length() == 11) {
                //手机号码正确
                tv_code.setClickable(true);
                tv_code.setBackgroundResource(R.drawable.tv_get_code);
            } else {
                //手机号码错误
                tv_code.setClickable(false);
                tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
            }

        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after onTextChanged on every edit and checks only the length, so its clickable
        // state is the one that stays, even when the code form is hidden.
        if (editable.length() == 11) {
            //手机号码正确
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.tv_get_code);
        } else {
            //手机号码错误
            tv_code.setClickable(false);
            tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
        }
    }

}
