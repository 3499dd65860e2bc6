/*
 * Shows one work listing, fetched by the "id" extra from the launching Intent, and lets the user
 * call, text, chat with, collect, share or sign up with its publisher. onCreate shows a progress
 * dialog and calls zhaohuo_detail. That callback parses the JSON into zhaohuoDetail and, on status
 * 200, posts message 1001 to mHandler, which copies the first list entry into entity and fills
 * every view from it. The @Event click method reads entity, so most of its actions do nothing
 * until the detail has loaded. Sign-up goes through singUp, which on success disables the join
 * button to match the already-signed state.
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
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ZhaohuoDetail;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.webviews.WebViewActivity;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhaohuo_detail)
public class ZhaohuoDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_auth)
    private ImageView iv_auth;
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_role_name)
    private TextView tv_role_name;
    @ViewInject(R.id.iv_ketubbah)
    private ImageView iv_ketubbah;
    @ViewInject(R.id.tv_ketubbah)
    private TextView tv_ketubbah;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.hlistView)
    private HListView hlistView;
    @ViewInject(R.id.tv_start_date)//开工日期
    private TextView tv_start_date;
    @ViewInject(R.id.tv_project_addr)//项目地址
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_link_phone)//联系电话
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_mold)
    private TextView tv_mold;
    @ViewInject(R.id.tv_link_person)//联系人
    private TextView tv_link_person;
    @ViewInject(R.id.tv_return)//返钱金额
    private TextView tv_return;
    @ViewInject(R.id.tv_twid_num)
    private TextView tv_twid_num;
    @ViewInject(R.id.tv_project_description)//项目描述
    private TextView tv_project_description;

    @ViewInject(R.id.btn_join)
    private Button btn_join;

    @ViewInject(R.id.riv_head)
    private ImageView riv_head;

    @ViewInject(R.id.iv_salary)
    private ImageView iv_salary;

    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;

    @ViewInject(R.id.mLL_fanqian)
    private LinearLayout mLL_fanqian;

    /**
     * One progress dialog at a time: the detail load and each btn_join tap each put a new dialog
     * here, and their callbacks dismiss whichever dialog is stored when they run.
     */
    private Dialog dialog;
    /**
     * Listing id sent with the token to load the detail; getStringExtra leaves it null if the
     * extra was not passed.
     */
    private String id = "";
    /**
     * First entry of the loaded list; null until handleMessage has run, which is why the click
     * cases test it before use.
     */
    private ZhaohuoDetail.ListEntity entity;
    /**
     * Written by the network callback and read by mHandler when message 1001 arrives.
     */
    private ZhaohuoDetail zhaohuoDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);//添加Activity
        getFooterAction().click_footer(mActivity);
        id = getIntent().getStringExtra("id");
        btn_join.setText(getText(R.string.sign_up));
        // Shown before the request starts so it covers the whole load; every callback of
        // zhaohuo_detail dismisses it.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);
        zhaohuo_detail();
    }

    /**
     * Loads the listing with the global token. Only a status of 200 leads to view binding; any
     * other status, an error or a cancel just closes the dialog and leaves the layout's default
     * views.
     */
    private void zhaohuo_detail(){
        mWorkerNet.zhaohuo_detail(id, DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                dialog.dismiss();
                // Views are not filled here: the parsed result is handed to mHandler, which does
                // the binding.
                zhaohuoDetail = gson.fromJson(result, ZhaohuoDetail.class);
                if (zhaohuoDetail.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            // xUtils calls onFinished after success, error or cancel, so the dialog is closed on
            // every path.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created in a field initialiser, so it is tied to the thread building the activity, the UI
     * thread, and handleMessage may touch views directly.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                // Only the first entry of the returned list is shown or used by the click actions.
                entity = zhaohuoDetail.getList().get(0);

                // The identity string picks the avatar options; an empty identity binds the icon
                // with default options.
                if(!CommonUtil.isNull(entity.getIdentity())) {
                    x.image().bind(riv_head, entity.getIcon(), ImgDispose.getAvatarOptions(Integer.valueOf(entity.getIdentity())));
                }else{
                    x.image().bind(riv_head, entity.getIcon());
                }

                if(!CommonUtil.isNull(entity.getLng()) && !CommonUtil.isNull(entity.getLat())) {
                    // Only when both stored coordinates are empty are they set to "0"; this writes
                    // the shared static DataInfo fields, so later reads of them also get "0".
                    if (CommonUtil.isNull(DataInfo.LNG) && CommonUtil.isNull(DataInfo.LAT)) {
                        DataInfo.LNG = "0";
                        DataInfo.LAT = "0";
                    }
                    // Arguments go longitude then latitude, device first and listing second; the
                    // returned string is shown as is.
                    String mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT), Double.parseDouble(entity.getLng()), Double.parseDouble(entity.getLat()));
                    tv_distance.setText(mi);
                }else{
                    // With no coordinates on the entry, the distance is measured to the point (0,
                    // 0). An empty stored coordinate is taken as 0 here.
                    String mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), 0,0);
                    tv_distance.setText(mi);
                }

                // 1 shows the gray icon with the not-verified text, 2 the green icon with the
                // verified text; any other value leaves the layout defaults.
                if(!CommonUtil.isNull(entity.getAuthentication())){
                    switch (Integer.valueOf(entity.getAuthentication())) {
                        case 1://未认证
                            iv_auth.setImageResource(R.mipmap.icon_ren_gray);
                            tv_auth.setText(getResources().getText(R.string.auth_no));
                            tv_auth.setTextColor(getResources().getColor(R.color.text_normal));
                            break;
                        case 2://认证
                            iv_auth.setImageResource(R.mipmap.icon_ren_green);
                            tv_auth.setText(getResources().getText(R.string.auth_yes));
                            tv_auth.setTextColor(getResources().getColor(R.color.green));
                            break;
                    }
                }
                // Same pattern as authentication: 1 gray with the not-insured text, 2 green with
                // the insured text, other values unchanged.
                if(!CommonUtil.isNull(entity.getKetubbah())){
                    switch (Integer.valueOf(entity.getKetubbah())) {
                        case 1://未保
                            iv_ketubbah.setImageResource(R.mipmap.icon_bao_gray);
                            tv_ketubbah.setText(getResources().getText(R.string.pay_bao_no));
                            tv_ketubbah.setTextColor(getResources().getColor(R.color.text_normal));
                            break;
                        case 2://已保
                            iv_ketubbah.setImageResource(R.mipmap.icon_bao_green);
                            tv_ketubbah.setText(getResources().getText(R.string.pay_bao_yes));
                            tv_ketubbah.setTextColor(getResources().getColor(R.color.green));
                            break;
                    }
                }
                // Identity 1 to 4 picks the role label and its background drawable; any other
                // value leaves tv_role_name as laid out.
                if(!CommonUtil.isNull(entity.getIdentity())){
                    switch (Integer.valueOf(entity.getIdentity())) {
                        case 1://工人
                            tv_role_name.setText(getResources().getText(R.string.worker));
                            tv_role_name.setBackgroundResource(R.drawable.worker_bg);
                            break;
                        case 2://工头
                            tv_role_name.setText(getResources().getText(R.string.gongtou));
                            tv_role_name.setBackgroundResource(R.drawable.gongtou_bg);
                            break;
                        case 3://业主
                            tv_role_name.setText(getResources().getText(R.string.owner));
                            tv_role_name.setBackgroundResource(R.drawable.yezhu_bg);
                            break;
                        case 4://供应商
                            tv_role_name.setText(getResources().getText(R.string.supplier));
                            tv_role_name.setBackgroundResource(R.drawable.suplier_bg);
                            break;
                    }
                }
                // An empty payroll hides both the salary text and its icon rather than showing a
                // blank row.
                if(!CommonUtil.isNull(entity.getPayroll())) {
                    tv_salary.setText(entity.getPayroll());
                    iv_salary.setImageResource(R.mipmap.iv_salary);
                }else{
                    tv_salary.setVisibility(View.GONE);
                    iv_salary.setVisibility(View.GONE);
                }
                // With no welfare list the horizontal list gets no adapter and stays empty.
                if(entity.getWelfare() != null){
                    WelfareAdapter welfareAdapter = new WelfareAdapter(mActivity, R.layout.welfare_hlist_item,entity.getWelfare());
                    hlistView.setAdapter(welfareAdapter);
                }
                tv_project_addr.setText(entity.getPaddress());
                tv_mold.setText(entity.getWclass());
                tv_twid_num.setText(entity.getTwidNum());
                tv_link_person.setText(entity.getLinkmen());
                if(!CommonUtil.isNull(entity.getPhone())){
                    // Keeps the first three and last four characters, e.g. "13812345678" gives
                    // "138" + "****" + "5678".
                    tv_link_phone.setText(entity.getPhone().substring(0, 3) + "****" +entity.getPhone().substring(entity.getPhone().length()-4,entity.getPhone().length()));
                }
                // Begindate holds seconds: "0" shows the long-term text, otherwise "000" is
                // appended to get milliseconds, e.g. "1500000000" becomes 1500000000000, formatted
                // with pattern 5 of longToTime.
                if(!CommonUtil.isNull(entity.getBegindate())) {
                    if(Integer.valueOf(entity.getBegindate()) == 0){
                        tv_start_date.setText(mActivity.getResources().getText(R.string.long_date).toString());
                    }else{
                        tv_start_date.setText(CommonUtil.longToTime(Long.parseLong(entity.getBegindate()+"000"), 5));
                    }
                }
                tv_project_description.setText(entity.getDescription());

                // 1 means already signed up, so the button is grayed and disabled; 2 enables it;
                // any other value leaves the button as laid out.
                switch (entity.getBaoming()) {
                    case 1://已报名
                        btn_join.setBackgroundResource(R.drawable.btn_login_gray);
                        btn_join.setEnabled(false);
                        break;
                    case 2://报名
                        btn_join.setBackgroundResource(R.drawable.btn_join);
                        btn_join.setEnabled(true);
                        break;
                }
                // The return-money row is shown only when an amount is present, and hidden
                // otherwise.
                if(!CommonUtil.isNull(entity.getReturn_money())) {
                    mLL_fanqian.setVisibility(View.VISIBLE);
                    tv_return.setText(entity.getReturn_money());
                }else{
                    mLL_fanqian.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * xUtils sends clicks on every listed id here; collect, chat and join first check the token
     * and open LoginActivity when it is empty.
     */
    @Event(value = {R.id.iv_back, R.id.iv_collect, R.id.iv_share, R.id.btn_join,R.id.tv_rule,
            R.id.riv_head,R.id.btn_chat,R.id.mLL_phone,R.id.btn_contact,R.id.mLL_sms,
            R.id.tv_distance,R.id.mLL_zhaohuo})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.mLL_phone://打电话
                // entity is null until the detail loads, so a tap before that point does nothing.
                // The riv_head, collect, chat and join cases check for null first.
                if(entity == null) break;
                if(!CommonUtil.isNull(entity.getPhone())) {
                    callPhone(entity.getPhone());
                }else{
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.riv_head:
                if(entity != null) {
                    startActivity(new Intent(mActivity, PersonDetailActivity.class).putExtra("uid", entity.getUid()).putExtra("identity",entity.getIdentity()));
                }
                break;
            case R.id.mLL_sms://发短信
                if(entity == null) break;
                if(!CommonUtil.isNull(entity.getPhone())) {
                    sendSms(entity.getPhone());
                }else{
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            // Does the same as mLL_phone: dials the listing's phone or shows the no-phone toast.
            case R.id.btn_contact://联系
                if(entity == null) break;
                if(!CommonUtil.isNull(entity.getPhone())) {
                    callPhone(entity.getPhone());
                }else{
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            // The return-money description is passed to WebViewActivity as its "webUrl" extra; an
            // empty value does nothing.
            case R.id.tv_rule://奖罚规则
                if(entity == null) break;
                if(!CommonUtil.isNull(entity.getReturn_money_description())) {
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webUrl", entity.getReturn_money_description()));
                }
                break;
            case R.id.iv_collect://收藏
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if(entity != null) {
                        // The listing id is collected with type 1; with entity still null the tap
                        // does nothing.
                        collect(DataInfo.TOKEN,entity.getId(), 1);
                    }
                }
                break;
            case R.id.iv_share://分享
                if(entity == null) break;
                // Shares a page for this listing's id together with a fixed invite message.
                UmengCommon.share(mActivity, "http://share.example/api.php/AppView/looking_work_details?id=" + entity.getId(), "好友推荐一个高薪好工作给你，快来找工联盟app看看吧！");
                break;
            case R.id.tv_distance://查看地图
                if(entity == null) break;
                if(!CommonUtil.isNull(entity.getLat()) && !CommonUtil.isNull(entity.getLng())) {
                    // Opens the map at the listing's coordinates with type 2; the tap does nothing
                    // if either coordinate is empty.
                    startActivity(new Intent(mActivity, LocationActivity.class)
                            .putExtra("location",mActivity.getResources().getText(R.string.location))
                            .putExtra("latitude",Double.parseDouble(entity.getLat()))
                            .putExtra("longitude",Double.parseDouble(entity.getLng()))
                            .putExtra("type",2));
                }
                break;
            case R.id.mLL_zhaohuo://关闭联系layout
                // Hides the contact panel with the slide-out animation, and only when it is
                // showing, so a second tap is a no-op.
                if(mLL_contact.getVisibility() == View.VISIBLE){
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_chat://聊天
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if(entity != null) {
                        LogUtil.e(entity.getId());
                        // The listing id is sent both as jobId and as projectId, with the
                        // publisher's uid as userId and type 3.
                        startActivity(new Intent(mActivity, ChatActivity.class)
                                .putExtra("userId", entity.getUid())
                                .putExtra("jobId", entity.getId())
                                .putExtra("projectId", entity.getId())
                                .putExtra("type", 3));
                    }
                }
                break;
            case R.id.btn_join://报名
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if(entity != null) {
                        // Replaces the stored dialog so the singUp callbacks dismiss this new one.
                        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_baoming).toString(), null);
                        // The user's token is passed as forid and the publisher's uid as toid,
                        // which is later the target of the push command.
                        singUp(DataInfo.TOKEN, entity.getUid(), entity.getId());
                    }
                }
                break;
        }
    }

    /**
     * Sends a sign-up request with type 1. The server message is toasted whatever the status; only
     * status 200 pushes a command to toid and disables btn_join, matching how handleMessage shows
     * a baoming value of 1. Every callback path closes the dialog.
     */
    private void singUp(String forid, final String toid, String projectid){
        mNetWork.signUp(forid, toid, projectid, 1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                if(httpMsg.getStatus() == 200){
                    // toid is final so that this anonymous callback can read it.
                    pushCmd(toid);//推送指令
                    btn_join.setBackgroundResource(R.drawable.btn_login_gray);
                    btn_join.setEnabled(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity; it builds one horizontal row per welfare
     * entry with its name and icon.
     */
    public static class  WelfareAdapter extends BaseAdapter<ZhaohuoDetail.ListEntity.WelfareEntity> {


        public WelfareAdapter(Context context, int layoutResId, List<ZhaohuoDetail.ListEntity.WelfareEntity> data){
            super(context,layoutResId,data);
        }
        @Override
        protected void convert(QAAdapterHelper helper, ZhaohuoDetail.ListEntity.WelfareEntity item) {
            try {
                if(!CommonUtil.isNull(item.getDname())){
                    helper.setText(R.id.tv_welfare,item.getDname());
                }
                if(!CommonUtil.isNull(item.getIcon())) {
                    x.image().bind((ImageView) helper.getView(R.id.iv_welfare),item.getIcon());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
