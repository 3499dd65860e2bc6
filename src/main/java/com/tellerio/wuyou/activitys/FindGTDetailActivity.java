package com.tellerio.wuyou.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindGongtouL;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.views.LinearLayoutForListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_gtdetail)
public class FindGTDetailActivity extends BaseActivity {

    @ViewInject(R.id.btn_join)
    private Button btn_join;

    /**
     * 联系方式
     */
    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;

    @ViewInject(R.id.riv_head)
    private ImageView riv_head;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.iv_auth)
    private ImageView iv_auth;
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;
    @ViewInject(R.id.iv_ketubbah)
    private ImageView iv_ketubbah;
    @ViewInject(R.id.tv_ketubbah)
    private TextView tv_ketubbah;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_service_project)
    private TextView tv_service_project;
    @ViewInject(R.id.mLL_service_project)
    private LinearLayout mLL_service_project;
    @ViewInject(R.id.mLL_twid)
    private LinearLayout mLL_twid;
    @ViewInject(R.id.tv_twid)
    private TextView tv_twid;
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_work_year)
    private TextView tv_work_year;
    @ViewInject(R.id.lv_project_live)
    private LinearLayoutForListView lv_project_live;
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_role_name)
    private TextView tv_role_name;

    @ViewInject(R.id.tv_team_description)
    private TextView tv_team_description;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;

    private FindGongtouL findGongtouL;
    private FindGongtouL.InfoEntity entity;

    private Dialog dialog;
    private String id;

    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                x.image().bind(riv_head, entity.getIcon(), ImgDispose.getAvatarOptions(2));
                tv_user_name.setText(entity.getNickname());
                tv_origin.setText(entity.getOrigin());

                switch (Integer.valueOf(entity.getAuthentication())) {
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

                switch (Integer.valueOf(entity.getKetubbah())) {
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
                switch (Integer.valueOf(entity.getIdentity())) {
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

                if (!CommonUtil.isNull(entity.getLng()) && !CommonUtil.isNull(entity.getLat())) {
                    if (CommonUtil.isNull(DataInfo.LNG) && CommonUtil.isNull(DataInfo.LAT)) {
                        DataInfo.LNG = "0";
                        DataInfo.LAT = "0";
                    }
                    String mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG),
                            Double.parseDouble(DataInfo.LAT),
                            Double.parseDouble(entity.getLng()),
                            Double.parseDouble(entity.getLat()));
                    tv_distance.setText(mi);
                } else {
                    String mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG),
                            CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT),
                            0.0,
                            0.0);
                    tv_distance.setText(mi);
                }

                if (DataInfo.ROLE > 1) {
                    tv_service_project.setText(entity.getGongchengleixing());
                } else {
                    mLL_service_project.setVisibility(View.GONE);
                    mLL_twid.setVisibility(View.VISIBLE);
                    tv_twid.setText(entity.getTradescollection());
                }
                tv_project_addr.setText(entity.getFuwuquyu());
                tv_work_year.setText(entity.getWorkyear());
                tv_link_person.setText(entity.getUsername());
                if (!CommonUtil.isNull(entity.getPhone()))
                    tv_phone.setText((entity.getPhone().substring(0,3)) + "****" + entity.getPhone().substring(entity.getPhone().length() - 4, entity.getPhone().length()));
                tv_team_description.setText(entity.getDescription());

                if (CommonUtil.isNull(entity.getLabel()) || entity.getLabel().equals(".")) {
                    tv_grade.setVisibility(View.GONE);
                } else {
                    tv_grade.setText(entity.getLabel());
                }

                lv_project_live.setAdapter(new ProjectLiveAdapter(mActivity, R.layout.detail_project_live_item, entity.getWorker_exp()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        App.getInstance().addActivity(mActivity);

        id = getIntent().getStringExtra("id");

        btn_join.setVisibility(View.GONE);

        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);

        find_gongtou_detail();
    }

    private void find_gongtou_detail() {
        mNetWork.find_gongtou_detail_1(id, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);

                findGongtouL = gson.fromJson(result, FindGongtouL.class);

                if (findGongtouL.getStatus() == 200) {
                    entity = findGongtouL.getInfo().get(0);
                    mHandler.sendEmptyMessage(1001);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                CommonUtil.myToastA(mActivity, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id.iv_back, R.id.riv_head, R.id.mLL_sms, R.id.btn_contact
            , R.id.iv_collect, R.id.iv_share, R.id.tv_distance, R.id.mLL_more_live, R.id.btn_chat, R.id.mLL_phone})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.riv_head:
                if (entity != null)
                    startActivity(new Intent(mActivity, PersonDetailActivity.class)
                            .putExtra("uid", entity.getUid())
                            .putExtra("identity", entity.getIdentity()));
                break;
            case R.id.mLL_phone:
                if (entity == null) break;
                if (!CommonUtil.isNull(entity.getPhone())) {
                    callPhone(entity.getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.mLL_sms:
                if (entity == null) break;
                if (!CommonUtil.isNull(entity.getPhone())) {
                    sendSms(entity.getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.btn_contact:
                if (entity == null) break;
                if (mLL_contact.getVisibility() == View.GONE) {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_in_anim));
                    mLL_contact.setVisibility(View.VISIBLE);
                    contact(entity.getUid(), entity.getIdentity());
                } else {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_collect:
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    break;
                }
                if (entity != null)
                    collect(DataInfo.TOKEN, entity.getId(), 2);
                break;
            case R.id.iv_share:
                if (entity == null) break;
                UmengCommon.share(mActivity, "http://share.example/api.php/AppView/foreman_details?id=" + entity.getUid(), "好友推荐了一个很不错的工头给你，快来找工联盟app看看吧！");
                break;
            case R.id.tv_distance:
                if (entity == null) break;
                if (!CommonUtil.isNull(entity.getLat()) && !CommonUtil.isNull(entity.getLng())) {
                    startActivity(new Intent(mActivity, LocationActivity.class)
                            .putExtra("location", mActivity.getResources().getText(R.string.location))
                            .putExtra("latitude", Double.parseDouble(entity.getLat()))
                            .putExtra("longitude", Double.parseDouble(entity.getLng()))
                            .putExtra("type", 2));
                }
                break;
            case R.id.mLL_more_live:
                if (entity == null) break;
                startActivity(new Intent(mActivity, WorkLiveActivity.class)
                        .putExtra("role", 2)
                        .putExtra("token", entity.getUid())
                        .putExtra("type", 2));
                break;
            case R.id.btn_chat:
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    break;
                }
                if (entity == null) break;
                if (!entity.getUid().equals(DataInfo.TOKEN)) {
                    if (!CommonUtil.isNull(entity.getId())) {
                        startActivity(new Intent(mActivity, ChatActivity.class)
                                .putExtra("userId", entity.getUid())
                                .putExtra("projectId", entity.getId()));
                    } else {
                        startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", entity.getUid()));
                    }
                } else {
                    CommonUtil.myToastA(mActivity, "此乃本人");
                }
                break;
        }
    }

    private class ProjectLiveAdapter extends BaseAdapter<FindGongtouL.InfoEntity.ListEntity> {

        public ProjectLiveAdapter(Context context, int layoutResId, List<FindGongtouL.InfoEntity.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, FindGongtouL.InfoEntity.ListEntity item) {
            helper.setText(R.id.tv_name, item.getUnitname());
            helper.setText(R.id.tv_project_leixing, item.getTwid());
            if (!CommonUtil.isNull(item.getBegindate()) && !CommonUtil.isNull(item.getEnddate())) {
                helper.setText(R.id.tv_project_time,
                        CommonUtil.longToTime(Long.parseLong(item.getBegindate() + "000"), 1003) + "-"
                                + CommonUtil.longToTime(Long.parseLong(item.getEnddate() + "000"), 1003));
            }

            if (CommonUtil.isNull(item.getDescription()))
                helper.setText(R.id.tv_introduce, context.getResources().getText(R.string.wu));
            else
                helper.setText(R.id.tv_introduce, item.getDescription());

            if (helper.getPosition() == (data.size() - 1))
                helper.setVisible(R.id.line, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
