/*
 * Full-screen splash that waits three seconds and then opens HomeActivity, passing on the chatType
 * and userId extras from its own launch intent. If no mobile number is stored, the identity
 * preference is set to 1 first. The splash then finishes itself, so Back does not return to it.
 */
package com.tellerio.wuyou.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

public class StartActivity extends Activity {

    private Activity mActivity;
    //手机号
    private String phone;
    //密码
    private String password;
    //用户身份
    private int role;
    //聊天类型
    private int chatType;
    //用户id
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        mActivity = this;

        phone = SharedPreferenceUtil.getInstance(mActivity).getString("mobile");
        password = SharedPreferenceUtil.getInstance(mActivity).getString("password");
        role = SharedPreferenceUtil.getInstance(mActivity).getInt("identity");
        // chatType falls back to 0 when the extra is absent; userId is null in that case.
        chatType = getIntent().getIntExtra("chatType", 0);
        userId = getIntent().getStringExtra("userId");

        // The Handler posts to the thread that created it, here the main thread, and the runnable
        // runs after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the stored mobile is checked here; an empty or missing value marks the user
                // with identity 1.
                if (CommonUtil.isNull(phone)) {
                    SharedPreferenceUtil.getInstance(mActivity).putInt("identity", 1);
                }
                startActivity(new Intent(mActivity, HomeActivity.class)
                        .putExtra("chatType", chatType)
                        .putExtra("userId", userId));
                finish();
            }
        }, 3000);

    }
}
