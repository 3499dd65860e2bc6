/*
 * Password change screen: the phone field enables the code button only at exactly 11 characters.
 * Tapping it requests a code, and a 200 reply starts a 60-second countdown. A background thread
 * sends ticks to countDownHandler, which updates the button on the main thread. Submit checks the
 * fields, then calls edit_password. On a 200 reply it stores the MD5 of the new password, logs
 * into the chat client with a password derived from it, and closes the screen.
 */
package com.tellerio.wuyou.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Holds the verification code the user types; submit refuses to send an empty one.
     */
    @ViewInject(R.id.et_code)
    private EditText et_code;
    /**
     * Confirmation field; submit requires its text to equal et_new_password exactly, compared as
     * strings.
     */
    @ViewInject(R.id.et_password_ag)
    private EditText et_password_ag;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_new_password)
    private EditText et_new_password;
    /**
     * Acts as the get-code button. The phone watcher sets its enabled flag, and the countdown sets
     * its clickable flag, so either one can stop it from responding.
     */
    @ViewInject(R.id.tv_code)
    private TextView tv_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length 11 enables the button. Typing the 11th character enables it, and
                // deleting one disables it again. Only the length is checked, not whether the
                // characters are digits.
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

    @Event({R.id.iv_back, R.id.btn_submit, R.id.tv_code,R.id.iv_look,R.id.iv_look_1})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_code:
                code();
                break;
            case R.id.iv_look:
                // Compares the whole input type with the visible-password combination. Any other
                // type, including the one the field starts with, switches to visible, so the first
                // tap always reveals the text.
                if (et_new_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.iv_look_1:
                if (et_password_ag.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_password_ag.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_password_ag.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
        }
    }




    /**
     * 获取验证码
     */
    private void code() {
        // Sends the phone text as typed with no length check here; the button can only be tapped
        // while the field holds 11 characters.
        mNetWork.code(et_phone.getText().toString(), 1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("code", result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // Only status 200 starts the countdown. The server message is shown as a toast for
                // every reply that parses, whatever its status.
                if (httpMsg.getStatus() == 200) {
                    startThread();
                }
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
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
     * 倒计时线程
     */
    private void startThread() {
        // Sets the clickable flag rather than the enabled flag, so editing the phone field during
        // the countdown cannot make the button tappable; only message 1002 restores it.
        tv_code.setClickable(false);
        tv_code.setBackgroundResource(R.drawable.tv_get_code_gray);
        new Thread() {
            @Override
            public void run() {
                // Sends 60 ticks one second apart with values 60 down to 1, then 1002. For
                // example, the label first reads 重新获取(60s), reads 重新获取(1s) last, and then returns
                // to 获取验证码.
                for (int i = 60; i > 0; i--) {
                    try {
                        // The count travels as a String in msg.obj because the handler casts obj
                        // to String.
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
     * Created while the activity is constructed on the main thread, so messages from the countdown
     * thread are handled on the UI thread, where the views may be changed.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String response = (String) msg.obj;
                    tv_code.setText("重新获取(" + response + "s)");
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
     * 修改密码
     */
    private void submit() {
        // Checks run in this order and stop at the first failure, so only one toast shows: both
        // passwords filled, passwords equal, phone filled, code filled.
        if (CommonUtil.isNull(et_new_password.getText().toString()) || CommonUtil.isNull(et_password_ag.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入新密码");
        } else if (!et_new_password.getText().toString().equals(et_password_ag.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请确认新密码");
        } else if (CommonUtil.isNull(et_phone.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入手机号");
        } else if (CommonUtil.isNull(et_code.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入验证码");
        } else {
            // Argument order is code, new password, phone, matching the parameters of
            // edit_password.
            edit_password(et_code.getText().toString(), et_new_password.getText().toString(),et_phone.getText().toString());
        }

    }

    /**
     * 密码修改接口
     *
     * @param code         验证码
     * @param new_password 新密码
     * @param mobile       手机号
     */
    private void edit_password(String code, String new_password, String mobile) {
        mNetWork.edit_password(DataInfo.TOKEN,code, new_password, mobile, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                if (httpMsg.getStatus() == 200){
                    // Reads the password field again when the reply arrives and stores its MD5
                    // under the key password.
                    SharedPreferenceUtil.getInstance(mActivity).putString("password", MD5.md5(et_new_password.getText().toString()));
                    // Logs into the chat client with the session token as user name, then closes
                    // the screen without waiting for the login callback.
                    ease_login(DataInfo.TOKEN);
                    finish();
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
     * 环信登录
     * @param token
     */
    private void ease_login(String token){
        LogUtil.e("开始登录");
        // The chat password is the MD5 of the MD5 of the new password joined with the fixed text
        // userKey, so it follows every account password change.
        String password = MD5.md5(MD5.md5(et_new_password.getText().toString())+"userKey");
        EMClient.getInstance().login(token, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtil.e("登录聊天服务器成功");
                // Conversations are loaded only after a successful login, so the local chat list
                // reflects the logged-in account.
                EMClient.getInstance().chatManager().loadAllConversations();
            }
            @Override
            public void onProgress(int progress, String status) { }
            @Override
            public void onError(int code, String message) { }
        });
    }
}
