/*
 * Shows one project's details. The project id comes from the launching intent, and the detail is
 * fetched over the network. The JSON reply is parsed into a FindProjectDetail, and on status 200
 * message 1001 is posted to a handler that fills the poster header, the badges and the project
 * fields. The fetch runs in onCreate and again in every onResume. Taps all go through one click
 * method, where most actions wait until the detail and its info have loaded. The projectDetail, id
 * and dialog fields are shared between the callbacks, the handler and the click method.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindProjectDetail;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_project_detail)
public class FindProjectDetailActivity extends BaseActivity {
    @ViewInject(R.id.riv_head)
    private ImageView riv_head;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_jijia)
    private TextView tv_jijia;
    @ViewInject(R.id.tv_role_name)
    private TextView tv_role_name;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.iv_auth)
    private ImageView iv_auth;
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;
    @ViewInject(R.id.iv_ketubbah)
    private ImageView iv_ketubbah;
    @ViewInject(R.id.tv_ketubbah)
    private TextView tv_ketubbah;

    @ViewInject(R.id.tv_project_name)
    private TextView tv_project_name;
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_project_leixing)
    private TextView tv_project_leixing;
    @ViewInject(R.id.tv_project_budget)
    private TextView tv_project_budget;
    @ViewInject(R.id.tv_project_duration)
    private TextView tv_project_duration;
    @ViewInject(R.id.tv_project_description)
    private TextView tv_project_description;


    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;

    /**
     * This panel starts in whatever state the layout gives it. It is switched only by btn_contact,
     * between GONE and VISIBLE, with an in or out animation.
     */
    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;
    /**
     * The label is set to sign-up text in onCreate. After a sign-up reply with status 200 the
     * button is greyed and disabled for the rest of this screen's life, and a re-fetch does not
     * enable it again.
     */
    @ViewInject(R.id.btn_join)
    private Button btn_join;

    /**
     * This is null until the first reply is parsed. Each fetch replaces it, whatever the reply's
     * status.
     */
    private FindProjectDetail projectDetail;//项目详情

    /**
     * This is read once from the "intent_id" extra and reused by every fetch, including those
     * started from onResume.
     */
    private String id;//项目Id

    /**
     * Message 1001 is sent only after a parsed reply has status 200, so projectDetail is non-null
     * whenever this branch runs. It repaints every field on each fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {

                // The avatar placeholder or loading options depend on the poster's identity code.
                x.image().bind(riv_head, projectDetail.getInfo().getIcon(), ImgDispose.getAvatarOptions(Integer.valueOf(projectDetail.getInfo().getIdentity())));

                if (!CommonUtil.isNull(projectDetail.getInfo().getLng()) && !CommonUtil.isNull(projectDetail.getInfo().getLat())) {
                    // This runs only when both of the user's coordinates are empty. It writes "0"
                    // into the shared DataInfo values, so later readers also see "0".
                    if (CommonUtil.isNull(DataInfo.LNG) && CommonUtil.isNull(DataInfo.LAT)) {
                        DataInfo.LNG = "0";
                        DataInfo.LAT = "0";
                    }
                    // Arguments are passed as the user's longitude and latitude, then the
                    // project's longitude and latitude. The formatted result is shown as is.
                    String mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT), Double.parseDouble(projectDetail.getInfo().getLng()), Double.parseDouble(projectDetail.getInfo().getLat()));
                    tv_distance.setText(mi);
                } else {
                    // When the project has no coordinates, the distance is measured to the point
                    // (0, 0). An empty DataInfo.LNG or LAT is taken as 0 here.
                    String mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), 0, 0);
                    tv_distance.setText(mi);
                }

                // Authentication code 1 shows the grey badge and code 2 the green one. Any other
                // value leaves the badge as the layout defines it.
                switch (Integer.valueOf(projectDetail.getInfo().getAuthentication())) {
                    case 1:
                        //未认证
                        iv_auth.setImageResource(R.mipmap.icon_ren_gray);
                        tv_auth.setText(getResources().getText(R.string.auth_no));
                        tv_auth.setTextColor(getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        //已认证
                        iv_auth.setImageResource(R.mipmap.icon_ren_green);
                        tv_auth.setText(getResources().getText(R.string.auth_yes));
                        tv_auth.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        break;
                }

                // The deposit badge follows the same scheme: 1 is grey and unpaid, 2 is green and
                // paid, and other codes change nothing.
                switch (Integer.valueOf(projectDetail.getInfo().getKetubbah())) {
                    case 1:
                        //未交押金
                        iv_ketubbah.setImageResource(R.mipmap.icon_bao_gray);
                        tv_ketubbah.setText(getResources().getText(R.string.pay_bao_no));
                        tv_ketubbah.setTextColor(getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        //已交押金
                        iv_ketubbah.setImageResource(R.mipmap.icon_bao_green);
                        tv_ketubbah.setText(getResources().getText(R.string.pay_bao_yes));
                        tv_ketubbah.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        break;
                }

                // Identity codes 1 to 4 each pick a role label and a background. Other codes leave
                // the role view untouched.
                switch (Integer.valueOf(projectDetail.getInfo().getIdentity())) {
                    case 1:
                        tv_role_name.setText(getResources().getText(R.string.worker));
                        tv_role_name.setBackgroundResource(R.drawable.worker_bg);
                        break;
                    case 2:
                        tv_role_name.setText(getResources().getText(R.string.gongtou));
                        tv_role_name.setBackgroundResource(R.drawable.gongtou_bg);
                        break;
                    case 3:
                        tv_role_name.setText(getResources().getText(R.string.owner));
                        tv_role_name.setBackgroundResource(R.drawable.yezhu_bg);
                        break;
                    case 4:
                        tv_role_name.setText(getResources().getText(R.string.supplier));
                        tv_role_name.setBackgroundResource(R.drawable.suplier_bg);
                        break;
                    default:
                        break;
                }

                // A label of a single "." counts as no label, just as an empty one does, and the
                // grade view is then hidden.
                if (!CommonUtil.isNull(projectDetail.getInfo().getLabel()) && !projectDetail.getInfo().getLabel().equals(".")) {
                    tv_grade.setText(projectDetail.getInfo().getLabel());
                } else {
                    tv_grade.setVisibility(View.GONE);
                }
                tv_jijia.setText(projectDetail.getInfo().getPricing_method_name());

                tv_project_name.setText(projectDetail.getInfo().getProjecttype());
                tv_project_addr.setText(projectDetail.getInfo().getProjectlocation());
                tv_project_leixing.setText(projectDetail.getInfo().getProjecttype());
                tv_project_budget.setText(projectDetail.getInfo().getProjectbudget());
                tv_project_description.setText(projectDetail.getInfo().getProjectprofiles());

                tv_link_person.setText(projectDetail.getInfo().getContacts());
                if (!CommonUtil.isNull(projectDetail.getInfo().getContactnumber())) {
                    // Only the first three and last four digits are kept. For example
                    // "12345678901" becomes "123****8901".
                    tv_link_phone.setText(projectDetail.getInfo().getContactnumber().substring(0, 3) + "****" + projectDetail.getInfo().getContactnumber().substring(projectDetail.getInfo().getContactnumber().length() - 4, projectDetail.getInfo().getContactnumber().length()));
                }
                tv_origin.setText(projectDetail.getInfo().getBirthplace());
                // The opening time arrives in seconds. Appending "000" to the string turns it into
                // milliseconds, so "1500000000" becomes 1500000000000, which is then formatted
                // with style 5.
                tv_start_date.setText(CommonUtil.longToTime(Long.parseLong(projectDetail.getInfo().getOpeninghour() + "000"), 5));

                if (!CommonUtil.isNull(projectDetail.getInfo().getDuration())) {
                    // A duration value is shown with a unit string appended. An empty one shows
                    // the pending text instead.
                    tv_project_duration.setText(projectDetail.getInfo().getDuration() + getResources().getText(R.string.tian).toString());
                }else {
                    tv_project_duration.setText(getText(R.string.pending));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the shared footer's click handling and registers this screen in the App
        // instance's activity list.
        getFooterAction().click_footer(mActivity);
        App.getInstance().addActivity(mActivity);
        btn_join.setText(getText(R.string.sign_up));
        id = getIntent().getStringExtra("intent_id");
        // The progress dialog is stored in the shared field, so the callbacks of the first fetch
        // dismiss it.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);
        find_project_detail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched again on every return to this screen, and on first show as well,
        // right after onCreate's fetch. Each status-200 reply repaints all fields.
        find_project_detail();
    }

    /**
     * Both the fetch callbacks and the sign-up callbacks dismiss whichever dialog was assigned
     * here last.
     */
    private Dialog dialog;

    /**
     * Every listed view id is routed to this one handler, which branches on the view id.
     */
    @Event({R.id.iv_back,
            R.id.btn_contact,
            R.id.btn_join,
            R.id.iv_collect,
            R.id.btn_chat,
            R.id.mLL_sms,
            R.id.riv_head,
            R.id.iv_share,
            R.id.tv_distance,
            R.id.mLL_phone})
    private void click(View v) {
        // Back and the contact toggle work before any data arrives. Every other tap is ignored
        // until projectDetail and its info are present.
        if (v.getId() != R.id.iv_back && v.getId() != R.id.btn_contact && (projectDetail == null || projectDetail.getInfo() == null)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.riv_head:
                // This case checks for null. The phone, sms, share, distance and chat cases rely
                // on the check before the switch, which ignores a tap before the detail has
                // loaded.
                if (projectDetail != null && projectDetail.getInfo() != null) {
                    startActivity(new Intent(mActivity, PersonDetailActivity.class).putExtra("uid", projectDetail.getInfo().getUid()).putExtra("identity", projectDetail.getInfo().getIdentity()));
                }
                break;
            case R.id.btn_contact:
                // A visibility of INVISIBLE matches neither branch, so a tap then does nothing.
                if (mLL_contact.getVisibility() == View.GONE) {
                    mLL_contact.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_in_anim);
                    mLL_contact.setAnimation(animation);
                } else if (mLL_contact.getVisibility() == View.VISIBLE) {
                    mLL_contact.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_out_anim);
                    mLL_contact.setAnimation(animation);
                }
                break;
            case R.id.mLL_phone:
                // The same empty-number check guards both the call and the SMS action. Without a
                // number, a toast is shown instead.
                if (!CommonUtil.isNull(projectDetail.getInfo().getContactnumber())) {
                    callPhone(projectDetail.getInfo().getContactnumber());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.mLL_sms:
                if (!CommonUtil.isNull(projectDetail.getInfo().getContactnumber())) {
                    sendSms(projectDetail.getInfo().getContactnumber());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.iv_collect:
                if (projectDetail.getInfo() != null) {
                    // Favourites use target type 4, the same type passed to the chat screen.
                    collect(DataInfo.TOKEN, projectDetail.getInfo().getId(), 4);
                }
                break;
            case R.id.iv_share:
                // The share link is the project page with the project id appended. It is shared
                // with a fixed message text.
                UmengCommon.share(mActivity, "http://wuyou-app.example/api.php/AppView/engineering_details?id=" + projectDetail.getInfo().getId(), "\u597d\u53cb\u63a8\u8350\u4e00\u4e2a\u9879\u76ee\u7ed9\u4f60\uff0c\u5feb\u6765\u627e\u5de5\u8054\u76dfapp\u770b\u770b\uff01");
                break;
            case R.id.tv_distance:
                // The location screen opens only when the project has both coordinates. It gets
                // them as doubles, with type 2.
                if (!CommonUtil.isNull(projectDetail.getInfo().getLat()) && !CommonUtil.isNull(projectDetail.getInfo().getLng())) {
                    startActivity(new Intent(mActivity, LocationActivity.class).putExtra("location", mActivity.getResources().getText(R.string.location)).putExtra("latitude", Double.parseDouble(projectDetail.getInfo().getLat())).putExtra("longitude", Double.parseDouble(projectDetail.getInfo().getLng())).putExtra("type", 2));
                }
                break;
            case R.id.btn_chat:
                LogUtil.e(projectDetail.getInfo().getUid());
                // The chat screen gets the poster's uid, the project id, type 4 and the project's
                // mark.
                startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", projectDetail.getInfo().getUid()).putExtra("projectId", projectDetail.getInfo().getId()).putExtra("type", 4).putExtra("mark", projectDetail.getInfo().getMark()));
                break;
            case R.id.btn_join:
                if (projectDetail != null) {
                    // Replaces the shared dialog field. The sign-up callback dismisses this new
                    // dialog when the request finishes.
                    dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_baoming).toString(), null);
                    // The logged-in token is sent as the sender, the poster's uid as the receiver,
                    // and the project id.
                    singUp(DataInfo.TOKEN, projectDetail.getInfo().getUid(), projectDetail.getInfo().getId());
                }
                break;
        }
    }

    /**
     * 项目详情
     */
    private void find_project_detail() {
        // Every callback path dismisses the dialog. On success it is dismissed once in onSuccess
        // and again in onFinished.
        mNetWork.find_project_detail(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // projectDetail is replaced before the status check. A non-200 reply therefore
                // leaves the old views on screen, while clicks then read this reply's info.
                projectDetail = gson.fromJson(result, FindProjectDetail.class);
                if (projectDetail.getStatus() == 200) {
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
     * 项目报名
     */
    private void singUp(String forid, String toid, String projectid) {
        // The sign-up request always passes type 2 along with the sender, the receiver and the
        // project id.
        mNetWork.signUp(forid, toid, projectid, 2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                HttpMsg msg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, msg.getMsg());
                // On status 200 the receiver is sent a pass-through message, and the join button
                // is disabled so this screen cannot sign up twice. The reply's message is shown as
                // a toast whatever the status.
                if (msg.getStatus() == 200) {
                    pushCmd(toid);//透传消息
                    btn_join.setBackgroundResource(R.drawable.btn_login_gray);
                    btn_join.setEnabled(false);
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
                // onError and onCancelled do nothing, so on a failed or cancelled request the
                // dialog is closed only here.
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
