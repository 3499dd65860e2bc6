/*
 * Switches the logged-in account to another role for the same phone number. On open, the role in
 * DataInfo.ROLE is highlighted; tapping a role clears all highlights, marks the tapped one and
 * calls change with the new and current identities. A successful change saves the new token and
 * authentication level, stops the location service and chat session, wipes and rewrites the saved
 * preferences, logs in to chat again and opens the home screen. initCheckbox must run before a
 * role is marked, since marking sets only one layout and relies on the others being reset.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Login;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.service.FujinService;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 切换账号
 */

@ContentView(R.layout.activity_change_acount)
public class ChangeAcountActivity extends BaseActivity {

    @ViewInject(R.id.mLL_worker)
    private LinearLayout mLL_worker;
    @ViewInject(R.id.mLL_worker_head)
    private LinearLayout mLL_worker_head;
    @ViewInject(R.id.mLL_employer)
    private LinearLayout mLL_employer;
    @ViewInject(R.id.mLL_supplier)
    private LinearLayout mLL_supplier;

    @ViewInject(R.id.tv_woker)
    private TextView tv_woker;
    @ViewInject(R.id.tv_gongtou)
    private TextView tv_gongtou;
    @ViewInject(R.id.tv_yezhu)
    private TextView tv_yezhu;
    @ViewInject(R.id.tv_supplier)
    private TextView tv_supplier;

    /**
     * Read from saved preferences on open, sent with every role change, and written back after the
     * preferences are wiped.
     */
    private String phone;
    private Dialog dialog;
    private Login login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        phone = SharedPreferenceUtil.getInstance(mActivity).getString("mobile");
        initCheckbox();
        // Roles 1 to 4 match the four layouts; any other value leaves all four unselected after
        // initCheckbox.
        switch (DataInfo.ROLE) {
            case 1:
                mLL_worker.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_woker.setTextColor(this.getResources().getColor(R.color.white));
                break;
            case 2:
                mLL_worker_head.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_gongtou.setTextColor(this.getResources().getColor(R.color.white));
                break;
            case 3:
                mLL_employer.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_yezhu.setTextColor(this.getResources().getColor(R.color.white));
                break;
            case 4:
                mLL_supplier.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_supplier.setTextColor(this.getResources().getColor(R.color.white));
                break;
        }


    }


    /**
     * 切换登录角色
     *
     * @param phone    用户电话
     * @param identity 转身后的身份
     * @param identityB 当前的身份
     */
    private void change(String phone, final int identity, int identityB) {
        // Kept in a field so both the success and the error callback can dismiss it.
        dialog = DialogUtil.showProgressDialog(mActivity, "", this.getText(R.string.changeing).toString(), null);
        mNetWork.changeLogin(mActivity, phone, identity, identityB, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                dialog.dismiss();
                login = gson.fromJson(result, Login.class);


                // Only status 200 switches the session; any other status shows the server's
                // message and keeps the current account.
                if (login.getStatus() == 200) {
                DataInfo.TOKEN = login.getToken();

                // When CommonUtil.isNull reports the authentication value as missing, the level
                // defaults to 1; otherwise the string is parsed, and Integer.valueOf throws if it
                // is not a number.
                if (CommonUtil.isNull(login.getAuthentication())) {
                    DataInfo.AUTHENTY = 1;
                    SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", 1);
                }else{
                    DataInfo.AUTHENTY = Integer.valueOf(login.getAuthentication());
                }
                    // Logging out comes before the preferences are wiped and before the chat login
                    // below, so the old chat session and location service are stopped before the
                    // new account's details are saved.
                    logout();

                    // Deleting all stored preferences means only keys written after this line
                    // survive the switch, which is why authenty is written again from
                    // DataInfo.AUTHENTY.
                    SharedPreferenceUtil.getInstance(mActivity).delete();
                    SharedPreferenceUtil.getInstance(mActivity).putInt("authenty", DataInfo.AUTHENTY);
                    SharedPreferenceUtil.getInstance(mActivity).putString("token", login.getToken());
                    SharedPreferenceUtil.getInstance(mActivity).putBoolean("is_location", true);

                    // The location service is restarted after logout stopped it, now that the new
                    // token and is_location have been saved.
                    startService(new Intent(mActivity,FujinService.class));
                    SharedPreferenceUtil.getInstance(mActivity).putString("mobile", phone);
                    SharedPreferenceUtil.getInstance(mActivity).putString("password", login.getPassword());

                    // Chat login uses the token and password the server returned for the new role.
                    ease_login(login.getToken(), login.getPassword());

                    // identity is the role the user picked, not the previous one passed as
                    // identityB.
                    SharedPreferenceUtil.getInstance(mActivity).putInt("identity", identity);
                    SharedPreferenceUtil.getInstance(mActivity).putString("label", login.getLabel());
                    SharedPreferenceUtil.getInstance(mActivity).putString("jifen", login.getJifen());
                    SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", login.getNickname());//认证时的联系人
                    SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", login.getPhone());//认证时的联系方式
                    SharedPreferenceUtil.getInstance(mActivity).putString("service_area", login.getServicearea());//认证时的服务范围
                    SharedPreferenceUtil.getInstance(mActivity).putString("service_area_id", login.getServiceareaId());//认证时的服务范围
                    SharedPreferenceUtil.getInstance(mActivity).putString("twid", login.getTwid());//认证时的工种
                    SharedPreferenceUtil.getInstance(mActivity).putString("twidId", login.getTwidId());//认证时的工种

                    CommonUtil.myToastA(mActivity,login.getMsg());
                    // This activity finishes after starting the home screen, so going back does
                    // not return to the role picker.
                    startActivity(new Intent(mActivity, HomeActivity.class).putExtra("chatType", 2));
                    finish();
                }else {
                    CommonUtil.myToastA(mActivity,login.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the dialog closes and a cannot-reach-server message appears;
                // the highlight set by click stays on the tapped role.
                dialog.dismiss();
                CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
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
     * Stops the location service at once, then logs out of the Hyphenate chat client with true as
     * its first argument; the app's notifications are cancelled only when chat logout succeeds,
     * and chat failures are ignored.
     */
    private void logout() {
        stopService(new Intent(mActivity,FujinService.class));

        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.e("退出环信");
                App.getInstance().notifiCancel();
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Event({R.id.iv_back, R.id.mLL_worker, R.id.mLL_worker_head, R.id.mLL_employer, R.id.mLL_supplier})
    private void click(View v) {
        // Reset first so at most one role is highlighted; for the back button this just clears the
        // highlight before the screen closes.
        initCheckbox();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the role that is already current also sends a change request, since nothing
            // here compares it with DataInfo.ROLE.
            case R.id.mLL_worker:
                mLL_worker.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_woker.setTextColor(this.getResources().getColor(R.color.white));
                change(phone, 1, DataInfo.ROLE);
                break;
            case R.id.mLL_worker_head:
                mLL_worker_head.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_gongtou.setTextColor(this.getResources().getColor(R.color.white));
                change(phone, 2, DataInfo.ROLE);
                break;
            case R.id.mLL_employer:
                mLL_employer.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_yezhu.setTextColor(this.getResources().getColor(R.color.white));
                change(phone, 3, DataInfo.ROLE);
                break;
            case R.id.mLL_supplier:
                mLL_supplier.setBackgroundResource(R.drawable.change_role_bg_pressed);
                tv_supplier.setTextColor(this.getResources().getColor(R.color.white));
                change(phone, 4, DataInfo.ROLE);
                break;
        }

    }

    /**
     * 清除所有角色被选中的状态
     */
    private void initCheckbox() {
        // Puts all four role layouts and their labels back to the unselected background and text
        // color; callers then mark at most one.
        mLL_worker.setBackgroundResource(R.drawable.change_role_bg);
        mLL_worker_head.setBackgroundResource(R.drawable.change_role_bg);
        mLL_employer.setBackgroundResource(R.drawable.change_role_bg);
        mLL_supplier.setBackgroundResource(R.drawable.change_role_bg);
        tv_woker.setTextColor(this.getResources().getColor(R.color.text_dialog_bottom));
        tv_gongtou.setTextColor(this.getResources().getColor(R.color.text_dialog_bottom));
        tv_yezhu.setTextColor(this.getResources().getColor(R.color.text_dialog_bottom));
        tv_supplier.setTextColor(this.getResources().getColor(R.color.text_dialog_bottom));
    }
}
