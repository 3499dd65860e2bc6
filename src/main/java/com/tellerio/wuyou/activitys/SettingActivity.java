/*
 * Settings screen that mirrors the sound, vibration and nearby-location preferences in three
 * switches and shows a red dot when the stored "version" flag is 1. Each switch tap flips the
 * switch in code and writes the new state back under the same key. The location switch also starts
 * FujinService after every change. Logging out signs out of the Hyphenate chat client. Only on
 * success does it then close the tracked activities, clear preferences, stop the service and open
 * the login screen.
 */
package com.tellerio.wuyou.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.service.FujinService;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.widget.EaseSwitchButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.swith_hide_loction)
    private EaseSwitchButton swith_hide_loction;
    @ViewInject(R.id.swith_shock)
    private EaseSwitchButton swith_shock;
    @ViewInject(R.id.swith_sound)
    private EaseSwitchButton swith_sound;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_dot)
    private TextView tv_dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        init();
    }

    /**
     * The switches start from the stored flags, so the screen shows the saved state rather than
     * the layout's default.
     */
    private void init() {
        //声音
        boolean isSound = SharedPreferenceUtil.getInstance(mActivity).getBoolean("sound");
        if (isSound) {
            swith_sound.openSwitch();
        } else {
            swith_sound.closeSwitch();
        }
        //震动
        boolean isShock = SharedPreferenceUtil.getInstance(mActivity).getBoolean("shock");
        if (isShock) {
            swith_shock.openSwitch();
        } else {
            swith_shock.closeSwitch();
        }
        //定位
        boolean isLocation = SharedPreferenceUtil.getInstance(mActivity).getBoolean("is_location");
        if (isLocation) {
            swith_hide_loction.openSwitch();
        } else {
            swith_hide_loction.closeSwitch();
        }
        //更新小红点
        int version = SharedPreferenceUtil.getInstance(mActivity).getInt("version");
        if (version == 1) {
            tv_dot.setVisibility(View.VISIBLE);
        } else {
            tv_dot.setVisibility(View.GONE);
        }


    }

    @Event({R.id.iv_back, R.id.mRL_update, R.id.mRL_about, R.id.mRL_password, R.id.mRL_phone, R.id.mRL_change_acount, R.id.swith_shock, R.id.swith_sound, R.id.swith_hide_loction, R.id.btn_logout})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.swith_sound:
                // The code, not the widget, flips the switch state, and the new value is written
                // to "sound" so that init restores it next time.
                if (swith_sound.isSwitchOpen()) {
                    swith_sound.closeSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("sound", false);
                } else {
                    swith_sound.openSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("sound", true);
                }
                break;
            case R.id.swith_shock:
                if (swith_shock.isSwitchOpen()) {
                    swith_shock.closeSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("shock", false);
                } else {
                    swith_shock.openSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("shock", true);
                }
                break;
            case R.id.swith_hide_loction:
                //隐藏附近位置
                if (swith_hide_loction.isSwitchOpen()) {
                    // Each branch shows a toast naming the new nearby visibility.
                    swith_hide_loction.closeSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("is_location", false);
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.hide_fujin).toString());
                } else {
                    swith_hide_loction.openSwitch();
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("is_location", true);
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.show_fujin).toString());
                }
                //定位服务
                startService(new Intent(mActivity, FujinService.class));
                break;
            case R.id.mRL_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.mRL_password:
                startActivity(new Intent(mActivity, ChangePasswordActivity.class));
                break;
            case R.id.mRL_change_acount:
                startActivity(new Intent(mActivity, ChangeAcountActivity.class));
                break;
            case R.id.mRL_phone:
                // Dials whatever number text tv_phone currently shows.
                callPhone(tv_phone.getText().toString());
                break;
            case R.id.mRL_update:
                // After the update call, the dot is hidden and "version" is reset to 0 so it stays
                // hidden.
                update(1);
                //更新小红点
                tv_dot.setVisibility(View.GONE);
                SharedPreferenceUtil.getInstance(mActivity).putInt("version", 0);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /*退出登录*/
    private void logout() {
        // Passing true asks the chat client to also unbind the device's push token while signing
        // out.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Every activity registered through App.addActivity, this one included, is
                // finished so none remain behind the login screen.
                for (Activity activity : App.getInstance().getActivitys()) {
                    activity.finish();
                }
                App.getInstance().notifiCancel();
                // Clears the same preference store that holds the switch flags read in init.
                SharedPreferenceUtil.getInstance(mActivity).delete();
                stopService(new Intent(mActivity, FujinService.class));
                startActivity(new Intent(mActivity, LoginActivity.class));
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
