/*
 * Shows one worker's detail page. onCreate reads the "id" extra, shows a progress dialog and
 * requests the detail. On a 200 response the first info entry is stored in infoEntity, the
 * experience list is bound, and handler message 1001 fills the remaining views. The click handler
 * routes taps to calling, SMS, chat, inviting, sharing, the map, more experience and the profile;
 * all of these except back, the contact toggle and the scroll-view tap wait until infoEntity is
 * set. Three inner adapters render the experience rows, the welfare strip and the video grid.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindWorkerDetail;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.views.LinearLayoutForListView;
import com.tellerio.wuyou.views.MyGridView;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_worker_d)
public class FindWorkerDActivity extends BaseActivity {

    @ViewInject(R.id.iv_auth)
    private ImageView iv_auth;
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;
    @ViewInject(R.id.tv_role_name)
    private TextView tv_role_name;
    @ViewInject(R.id.tv_work_year)
    private TextView tv_work_year;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_twid)
    private TextView tv_twid;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_service_area)
    private TextView tv_service_area;
    @ViewInject(R.id.tv_xueli)
    private TextView tv_xueli;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_arive_date)
    private TextView tv_arive_date;
    @ViewInject(R.id.tv_self_description)
    private TextView tv_self_description;
    @ViewInject(R.id.iv_ketubbah)
    private ImageView iv_ketubbah;
    @ViewInject(R.id.tv_ketubbah)
    private TextView tv_ketubbah;
    @ViewInject(R.id.riv_head)
    private ImageView riv_head;

    @ViewInject(R.id.btn_join)
    private Button btn_join;
    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;
    @ViewInject(R.id.mLL_work_live)
    private LinearLayoutForListView mLL_work_live;
    @ViewInject(R.id.hlistView)
    private HListView hListView;
    @ViewInject(R.id.mGridView)
    MyGridView mGridView;
    /**
     * Progress dialog opened in onCreate and dismissed in every callback path of the detail
     * request.
     */
    private Dialog dialog;
    /**
     * Taken from the "id" intent extra and sent as the key of the detail request. It is shadowed
     * by the parameter of invite.
     */
    private String id;
    private FindWorkerDetail workerDetail;
    private WorkLiveAdapter adapter;
    /**
     * Stays null until the detail request succeeds. The click cases check it so that taps made
     * during loading are ignored.
     */
    private FindWorkerDetail.InfoEntity infoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        App.getInstance().addActivity(mActivity);
        // The button label is set in code, so the layout's own text is replaced on every start.
        btn_join.setText(getText(R.string.invite));
        id = getIntent().getStringExtra("id");
        // The dialog is created before the request starts, so the callbacks always have a dialog
        // to dismiss.
        dialog = DialogUtil.showProgressDialog(mActivity, "",
                getText(R.string.load_detail).toString(), null);
        find_worker_detail();
    }

    /**
     * xUtils attaches click listeners for every listed id and routes them to this method by
     * reflection, which is why it can stay private. A view id that is left off this list never
     * reaches the switch.
     */
    @Event({R.id.iv_back,
            R.id.btn_contact,
            R.id.mLL_phone,
            R.id.riv_head,
            R.id.mLL_sms,
            R.id.btn_chat,
            R.id.iv_collect,
            R.id.mLL_more_live,
            R.id.tv_distance,
            R.id.btn_join,
            R.id.mSV_worker,
            R.id.iv_share})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back://后退
                finish();
                break;
            case R.id.btn_contact://联系人按钮
                // The animation is set before the visibility change so that the panel slides in or
                // out instead of appearing or vanishing at once.
                if (mLL_contact.getVisibility() == View.GONE) {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(
                            mActivity, R.anim.settingswindow_in_anim));
                    mLL_contact.setVisibility(View.VISIBLE);
                } else {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(
                            mActivity, R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            case R.id.mLL_phone://拨打电话
                // Like riv_head, chat and invite, this does nothing until the detail has loaded.
                // The same is true for sms, share, distance and more_live.
                if (infoEntity == null) break;
                if (!CommonUtil.isNull(infoEntity.getPhone()))
                    callPhone(infoEntity.getPhone());
                else
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                break;
            case R.id.riv_head:
                if (infoEntity != null) {
                    startActivity(new Intent(mActivity, PersonDetailActivity.class).putExtra("uid", infoEntity.getUid()).putExtra("identity", infoEntity.getIdentity()));
                }
                break;
            case R.id.mLL_sms://立即短信
                if (infoEntity == null) break;
                if (!CommonUtil.isNull(infoEntity.getPhone()))
                    sendSms(infoEntity.getPhone());
                else
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                break;
            case R.id.iv_collect:
                // Passes the planning id from getId(), not the worker's uid.
                if (infoEntity != null) collect(DataInfo.TOKEN, infoEntity.getId(), 3);
                break;
            case R.id.iv_share://分享
                // The shared link carries both the worker's uid and the planning id, so the web
                // page can open this exact listing.
                if (infoEntity != null) UmengCommon.share(mActivity, "http://app.example/api.php/AppView/worker_details?id=" + infoEntity.getUid() + "&planning_id=" + infoEntity.getId(), "好友推荐了一个很不错的工人给你，快来找工联盟app看看吧！");
                break;
            case R.id.tv_distance:
                // Both coordinates are checked for emptiness before parseDouble. A worker with no
                // position therefore never opens the map.
                if (infoEntity != null && !CommonUtil.isNull(infoEntity.getLat()) && !CommonUtil.isNull(infoEntity.getLng()))
                    startActivity(new Intent(mActivity, LocationActivity.class).putExtra("location", mActivity.getResources().getText(R.string.location)).putExtra("latitude", Double.parseDouble(infoEntity.getLat())).putExtra("longitude", Double.parseDouble(infoEntity.getLng())).putExtra("type", 2));
                break;
            case R.id.mLL_more_live:
                // The worker's uid travels under the "token" key. WorkLiveActivity reads it there.
                if (infoEntity != null) startActivity(new Intent(mActivity, WorkLiveActivity.class).putExtra("role", 2).putExtra("token", infoEntity.getUid()).putExtra("type", 2));
                break;
            // Tapping the scroll body only closes the contact panel. It never opens it, unlike
            // btn_contact.
            case R.id.mSV_worker:
                if (mLL_contact.getVisibility() == View.VISIBLE) {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(
                            mActivity, R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_chat://进入聊天
                // Chat is keyed by the worker's uid plus the planning id and mark, with type 1.
                if (infoEntity != null)
                    startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", infoEntity.getUid()).putExtra("projectId", infoEntity.getId()).putExtra("type", 1).putExtra("mark",infoEntity.getMark()));
                break;
            case R.id.btn_join://邀约
                if (infoEntity != null)
                    invite(infoEntity.getId(), infoEntity.getMark());
                break;
        }
    }

    /**
     * 邀约
     */
    private void invite(String id, String mark) {
        // The id parameter shadows the field of the same name; the caller passes
        // infoEntity.getId(), the planning id. The server message is toasted whatever the status.
        // Only a 200 status triggers the push and greys out and disables the button, which is the
        // same state the handler shows when getIsYaoyue() is 1. Errors and cancellations are
        // silent.
        mNetWork.invite(DataInfo.TOKEN, infoEntity.getUid(), id, mark, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                if (httpMsg.getStatus() == 200) {
                    pushCmd(infoEntity.getUid());//立即推送消息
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

            }
        });
    }

    /**
     * 获取工人详情
     */
    private void find_worker_detail() {
        // Sends the intent id with the user token. The dialog is dismissed in onSuccess, onError,
        // onCancelled and onFinished alike, so it closes on every outcome.
        mNetWork.find_worker_detail(id, DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);
                workerDetail = gson.fromJson(result, FindWorkerDetail.class);
                if (workerDetail.getStatus() == 200) {
                    // Only the first entry of info is used, and a 200 status with an empty list
                    // throws here.
                    infoEntity = workerDetail.getInfo().get(0);
                    // The views are filled only when the handler processes message 1001, after
                    // this callback returns. The experience adapter below, however, is attached at
                    // once.
                    mHandler.sendEmptyMessage(1001);
                    adapter = new WorkLiveAdapter(mActivity, R.layout.detail_project_live_item, infoEntity.getWorker_exp());
                    mLL_work_live.setAdapter(adapter);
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
     * 刷新UI
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                x.image().bind(riv_head, infoEntity.getIcon(), ImgDispose.getAvatarOptions(1));
                tv_user_name.setText(infoEntity.getNickname());
                tv_link_person.setText(infoEntity.getUsername());
                tv_origin.setText(infoEntity.getOrigin());
                //设置距离
                String mi = null;
                // The worker's position counts only when both strings are non-empty and neither is
                // the literal "0". For example, lat "0" with lng "116.3" goes to the else branch.
                // getDistance takes longitude before latitude for each point.
                if (!CommonUtil.isNull(infoEntity.getLng()) && !CommonUtil.isNull(infoEntity.getLat()) && !infoEntity.getLat().equals("0") && !infoEntity.getLng().equals("0")) {
                    mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), Double.parseDouble(infoEntity.getLng()), Double.parseDouble(infoEntity.getLat()));
                    tv_distance.setText(mi);
                } else {
                    // With no usable worker position, the distance is still worked out, against
                    // point (0,0). An empty DataInfo.LNG or LAT is taken as 0.
                    mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), 0, 0);
                    tv_distance.setText(mi);
                }
                //设置认证
                switch (Integer.valueOf(infoEntity.getAuthentication())) {
                    case 1:
                        iv_auth.setImageResource(R.mipmap.icon_ren_gray);
                        tv_auth.setText(getResources().getText(R.string.auth_no));
                        tv_auth.setTextColor(getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        iv_auth.setImageResource(R.mipmap.icon_ren_green);
                        tv_auth.setText(getResources().getText(R.string.auth_yes));
                        tv_auth.setTextColor(getResources().getColor(R.color.green));
                        break;
                }
                //设置保单
                switch (Integer.valueOf(infoEntity.getKetubbah())) {
                    case 1:
                        iv_ketubbah.setImageResource(R.mipmap.icon_bao_gray);
                        tv_ketubbah.setText(getResources().getText(R.string.pay_bao_no));
                        tv_ketubbah.setTextColor(getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        iv_ketubbah.setImageResource(R.mipmap.icon_bao_green);
                        tv_ketubbah.setText(getResources().getText(R.string.pay_bao_yes));
                        tv_ketubbah.setTextColor(getResources().getColor(R.color.green));
                        break;
                }
                //设置角色
                switch (Integer.valueOf(infoEntity.getIdentity())) {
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
                }
                tv_twid.setText(infoEntity.getTwid());
                // An empty payroll hides the salary view instead of showing blank text.
                if (!CommonUtil.isNull(infoEntity.getPayroll()))
                    tv_salary.setText(infoEntity.getPayroll());
                else
                    tv_salary.setVisibility(View.GONE);

                WelfareAdapter welfareAdapter = new WelfareAdapter(mActivity, R.layout.welfare_hlist_item, infoEntity.getWelfare());
                hListView.setAdapter(welfareAdapter);
                //设置抵达日期
                if (!CommonUtil.isNull(infoEntity.getBegindate()))
                    tv_arive_date.setText(CommonUtil.longToTime(Long.parseLong(infoEntity.getBegindate() + "000"), 5));
                tv_service_area.setText(infoEntity.getServicearea());
                tv_xueli.setText(infoEntity.getXueli());
                if (!CommonUtil.isNull(infoEntity.getPhone())) {
                    // Keeps the first three and last four characters, so "12345678901" shows as
                    // "123****8901".
                    tv_phone.setText(infoEntity.getPhone().substring(0, 3) + "****" + infoEntity.getPhone().substring(infoEntity.getPhone().length() - 4, infoEntity.getPhone().length()));
                }
                tv_work_year.setText(infoEntity.getWorkyear());
                tv_self_description.setText(infoEntity.getDescription());
                // A worker who has already been invited gets the same disabled grey button that a
                // successful invite produces.
                if (infoEntity.getIsYaoyue() == 1) {
                    btn_join.setBackgroundResource(R.drawable.btn_login_gray);
                    btn_join.setEnabled(false);
                }
                // A label of "." is treated like an empty one and hides the grade view.
                if (!CommonUtil.isNull(infoEntity.getLabel()) && !infoEntity.getLabel().equals("."))
                    tv_grade.setText(infoEntity.getLabel());
                else
                    tv_grade.setVisibility(View.GONE);
                // The grid's rows come from the video list. The photo list supplies the thumbnail
                // for each position.
                mGridView.setAdapter(new VideoAdapter(mActivity, R.layout.worker_detail_grid_list_item, infoEntity.getVideo_list(), infoEntity.getPhone_list()));
            }
        }
    };

    /**
     * 工作经验适配器
     */
    private class WorkLiveAdapter extends BaseAdapter<FindWorkerDetail.InfoEntity.WorkerExpEntity> {

        public WorkLiveAdapter(Context context, int layoutResId, List<FindWorkerDetail.InfoEntity.WorkerExpEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, FindWorkerDetail.InfoEntity.WorkerExpEntity item) {
            helper.setText(R.id.tv_project_leixing, item.getTwid());//所属工种
            // An empty unit name hides the name view instead of leaving a blank line.
            if (!CommonUtil.isNull(item.getUnitname().toString())) {
                helper.setText(R.id.tv_name, item.getUnitname().toString());
                helper.setVisible(R.id.tv_name, true);
            } else {
                helper.setVisible(R.id.tv_name, false);
            }
            helper.setText(R.id.tv_leixing, "所含工种：");//所含工种
            helper.setText(R.id.tv_date, "工作时间：");//工作时间
            helper.setText(R.id.tv_jieshao, "工作介绍：");//工作介绍
            String start = "";
            // Dates arrive in seconds and get "000" appended to become milliseconds, then
            // formatted with style 1003. An empty start yields "", giving a period such as
            // "-2019".
            if (!CommonUtil.isNull(item.getBegindate().toString()))
                start = CommonUtil.longToTime(Long.parseLong(item.getBegindate() + "000"), 1003);
            String end = "";
            // A null or empty end date shows "至今" ("to date"), so an ongoing job reads as
            // start-至今.
            if (item.getEnddate() != null && !CommonUtil.isNull(item.getEnddate().toString()))
                end = CommonUtil.longToTime(Long.parseLong(item.getEnddate().toString() + "000"), 1003);
            else
                end = "至今";
            helper.setText(R.id.tv_project_time, start + "-" + end);
            // An empty description falls back to the R.string.wu text.
            if (CommonUtil.isNull(item.getDescription())) {
                helper.setText(R.id.tv_introduce, context.getResources().getText(R.string.wu));
            } else {
                helper.setText(R.id.tv_introduce, item.getDescription());
            }
            // The divider is hidden on the last row only, so no separator appears after the final
            // entry.
            if (helper.getPosition() == data.size() - 1)
                helper.setVisible(R.id.line, false);
        }
    }

    /**
     * 福利待遇适配器
     */
    public static class WelfareAdapter extends BaseAdapter<FindWorkerDetail.InfoEntity.WelfareEntity> {

        public WelfareAdapter(Context context, int layoutResId, List<FindWorkerDetail.InfoEntity.WelfareEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, FindWorkerDetail.InfoEntity.WelfareEntity item) {
            helper.setText(R.id.tv_welfare, item.getDname());
            x.image().bind((ImageView) helper.getView(R.id.iv_welfare), item.getIcon());
        }
    }

    private class VideoAdapter extends BaseAdapter<String> {
        /**
         * Thumbnail URLs matched by position with the video paths in data. This list must have an
         * entry for every position of data.
         */
        private List<String> images;

        public VideoAdapter(Context context, int layoutResId, List<String> data, List<String> images) {
            super(context, layoutResId, data);
            this.images = images;
        }

        @Override
        protected void convert(QAAdapterHelper helper, final String item) {
            // The thumbnail comes from images at the same position, not from the video path item
            // itself.
            x.image().bind((ImageView) helper.getView(R.id.iv_video_show), images.get(helper.getPosition()));
            helper.setOnClickListener(R.id.iv_video_show, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty video path leaves the thumbnail visible but makes the tap do
                    // nothing. Otherwise the path is handed to ShowVideoActivity as "remotepath".
                    if (!CommonUtil.isNull(item)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ShowVideoActivity.class);
                        intent.putExtra("remotepath", item);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
