/*
 * Shows the signed-in user's personal-centre page for one of four roles held in DataInfo.ROLE. It
 * picks one of four included panels and fills that panel's avatar, name, points, tag and two
 * certification rows. onActivityCreated hides every panel, reveals the one for the role, then
 * calls getData, the one-time guide and resume, in that order. getData prefers profile JSON cached
 * in SharedPreferences and falls back to getInfor's network request. Roles 1 and 2 hand the parsed
 * info to infoHandler as message 1001, while roles 3 and 4 write their views directly.
 * setBottomShow colours the certification rows on every path, and click routes each item of every
 * panel to its activity.
 */
package com.tellerio.wuyou.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.PersonCenter;
import com.tellerio.wuyou.Entity.PersonInfoTwo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.AuthManagerActivity;
import com.tellerio.wuyou.activitys.BlackListActivity;
import com.tellerio.wuyou.activitys.CollectActivity;
import com.tellerio.wuyou.activitys.FanqianActivity;
import com.tellerio.wuyou.activitys.GTLPublishActivity;
import com.tellerio.wuyou.activitys.HelpActivity;
import com.tellerio.wuyou.activitys.MyQRCodeActivity;
import com.tellerio.wuyou.activitys.MyTeamActivity;
import com.tellerio.wuyou.activitys.PersonInfoActivity;
import com.tellerio.wuyou.activitys.SelfIntroduceActivity;
import com.tellerio.wuyou.activitys.SettingActivity;
import com.tellerio.wuyou.activitys.SupplierLPublishActivity;
import com.tellerio.wuyou.activitys.WLPublishActivity;
import com.tellerio.wuyou.activitys.WorkLiveActivity;
import com.tellerio.wuyou.activitys.WorkVideoActivity;
import com.tellerio.wuyou.activitys.YEZHUAuthActivity;
import com.tellerio.wuyou.activitys.YZLPublishActivity;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.index_my)
public class MyFragment extends BaseFragment {

    /**
     * Four panels, one per role value; initInclude hides all of them and onActivityCreated shows
     * at most one.
     */
    @ViewInject(R.id.include1)
    private View include1;
    @ViewInject(R.id.include2)
    private View include2;
    @ViewInject(R.id.include3)
    private View include3;
    @ViewInject(R.id.include4)
    private View include4;

    /**
     * Views without a suffix are the ones setBottomShow updates for role 1, and infoHandler fills
     * them for roles 1 and 2; tv_wstatus is the only status text and is set only from infoHandler.
     */
    @ViewInject(R.id.raiv_head)
    private ImageView raiv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_wstatus)
    private TextView tv_wstatus;
    @ViewInject(R.id.tv_jifen)
    private TextView tv_jifen;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;//标签
    @ViewInject(R.id.iv_ren)
    private ImageView iv_ren;
    @ViewInject(R.id.iv_bao)
    private ImageView iv_bao;
    @ViewInject(R.id.tv_bottom_ren)
    private TextView tv_bottom_ren;
    @ViewInject(R.id.tv_bottom_bao)
    private TextView tv_bottom_bao;
    @ViewInject(R.id.tv_dot)
    private TextView tv_dot;

    /**
     * Views with suffix _1 are the ones setBottomShow updates for role 2; infoHandler also fills
     * their avatar, name, points and tag.
     */
    @ViewInject(R.id.raiv_head_1)
    private ImageView raiv_head_1;
    @ViewInject(R.id.tv_name_1)
    private TextView tv_name_1;
    @ViewInject(R.id.tv_jifen_1)
    private TextView tv_jifen_1;
    @ViewInject(R.id.tv_grade_1)
    private TextView tv_grade_1;//标签
    @ViewInject(R.id.iv_ren_1)
    private ImageView iv_ren_1;
    @ViewInject(R.id.iv_bao_1)
    private ImageView iv_bao_1;
    @ViewInject(R.id.tv_bottom_ren_1)
    private TextView tv_bottom_ren_1;
    @ViewInject(R.id.tv_bottom_bao_1)
    private TextView tv_bottom_bao_1;
    @ViewInject(R.id.tv_dot_1)
    private TextView tv_dot_1;

    /**
     * Views with suffix _2 get avatar, name, points and tag for roles 3 and 4, but this group has
     * no certification row, so setBottomShow never touches it.
     */
    @ViewInject(R.id.raiv_head_2)
    private ImageView raiv_head_2;
    @ViewInject(R.id.tv_name_2)
    private TextView tv_name_2;
    @ViewInject(R.id.tv_jifen_2)
    private TextView tv_jifen_2;
    @ViewInject(R.id.tv_grade_2)
    private TextView tv_grade_2;//标签
    @ViewInject(R.id.tv_dot_2)
    private TextView tv_dot_2;

    /**
     * Views with suffix _3 are filled for roles 3 and 4 like the _2 group, and their certification
     * row is the one setBottomShow updates for role 3.
     */
    @ViewInject(R.id.raiv_head_3)
    private ImageView raiv_head_3;
    @ViewInject(R.id.tv_name_3)
    private TextView tv_name_3;
    @ViewInject(R.id.tv_jifen_3)
    private TextView tv_jifen_3;
    @ViewInject(R.id.tv_grade_3)
    private TextView tv_grade_3;//标签
    @ViewInject(R.id.iv_ren_3)
    private ImageView iv_ren_3;
    @ViewInject(R.id.iv_bao_3)
    private ImageView iv_bao_3;
    @ViewInject(R.id.tv_bottom_ren_3)
    private TextView tv_bottom_ren_3;
    @ViewInject(R.id.tv_bottom_bao_3)
    private TextView tv_bottom_bao_3;
    @ViewInject(R.id.tv_dot_3)
    private TextView tv_dot_3;

    /**
     * Only certification-row views exist with suffix _4; setBottomShow updates them for role 4,
     * and nothing else in this class writes them.
     */
    @ViewInject(R.id.iv_ren_4)
    private ImageView iv_ren_4;
    @ViewInject(R.id.iv_bao_4)
    private ImageView iv_bao_4;
    @ViewInject(R.id.tv_bottom_ren_4)
    private TextView tv_bottom_ren_4;
    @ViewInject(R.id.tv_bottom_bao_4)
    private TextView tv_bottom_bao_4;

    /**
     * Both come from SharedPreferences in getData and are read later by the fill code. Because of
     * this, getData must run before infoHandler or a network callback uses them. jifen is prefixed
     * to the points string, e.g. "120" followed by R.string.points.
     */
    String label = "";
    String jifen = "";

    /**
     * Only ever dismissed, from the role 1/2 request's onCancelled, and only when non-null.
     */
    private Dialog dialog;
    /**
     * Numeric authentication state parsed from the latest profile. It keeps its previous value
     * when the profile's authentication string is empty.
     */
    private int auth;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hiding all four panels first means a role outside 1..4 leaves the page with no panel
        // shown, since no case below matches.
        initInclude();

        switch (DataInfo.ROLE){
            case 1:
                include1.setVisibility(View.VISIBLE);
                break;
            case 2:
                include2.setVisibility(View.VISIBLE);
                break;
            case 3:
                include3.setVisibility(View.VISIBLE);
                break;
            case 4:
                include4.setVisibility(View.VISIBLE);
                break;
        }

        // Views are filled here, but for the cached role 1/2 path the actual writes happen later,
        // when infoHandler processes the queued message after this method returns.
        getData();

        // The guide appears at most once. It needs the stored "my_guide" flag to be true, role 1
        // and DataInfo.HOME_GUIDE equal to 0. The flag is cleared right after showing so later
        // creations skip it.
        if (SharedPreferenceUtil.getInstance(mContext).getBoolean("my_guide")) {
            if (DataInfo.ROLE == 1 && DataInfo.HOME_GUIDE == 0) {
                guide();
                SharedPreferenceUtil.getInstance(mContext).putBoolean("my_guide", false);
            }
        }

        resume();
    }

    /**
     * Builds a full-screen image overlay from the vp_home_item layout. MATCH_PARENT in both
     * directions plus FIT_XY stretches guide_worker_my to fill the view regardless of its aspect
     * ratio.
     */
    private void guide() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vp_home_item, null);
        ImageView iv_lunbo = (ImageView) view.findViewById(R.id.iv_lunbo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);
        iv_lunbo.setLayoutParams(params);
        iv_lunbo.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_lunbo.setImageResource(R.mipmap.guide_worker_my);

        // Tapping anywhere on the image closes the overlay by dismissing the inherited alertDialog
        // field.
        iv_lunbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        show_dialog_max(view, getActivity());
    }

    /**
     * Cache-first loading. When the role's stored profile JSON is non-empty it is parsed and shown
     * without a request; only an empty entry triggers getInfor. For roles 1 and 2, a cached
     * payload whose status is not 200 posts nothing and does not fall back to the network.
     */
    private void getData() {
        label = SharedPreferenceUtil.getInstance(mContext).getString("label");
        jifen = SharedPreferenceUtil.getInstance(mContext).getString("jifen");

        if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {

            if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("person_info"))) {
                // The cached string is parsed with the same PersonCenter model as the network
                // response, so the stored value must keep that JSON shape.
                PersonCenter personCenter = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("person_info"),
                        PersonCenter.class);
                if (personCenter.getStatus() == 200) {
                    // Routing through infoHandler with what 1001 lets the cached and network paths
                    // share one fill routine for roles 1 and 2.
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = personCenter.getInfo();
                    infoHandler.sendMessage(msg);
                }
            } else {
                getInfor();
            }
        } else if (DataInfo.ROLE == 3 || DataInfo.ROLE == 4) {

            // Roles 3 and 4 fill both the _2 and _3 groups from the same profile, since only the
            // visible panel matters. Unlike the network path, this path takes the tag from the
            // stored label and leaves the points texts as they are.
            if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("person_info_two"))) {
                PersonInfoTwo personInfoTwo = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("person_info_two"),
                        PersonInfoTwo.class);
                // The authentication value must be a numeric string when non-empty, because
                // Integer.valueOf throws NumberFormatException otherwise.
                if (!CommonUtil.isNull(personInfoTwo.getInfo().getAuthentication())) {
                    auth = Integer.valueOf(personInfoTwo.getInfo().getAuthentication());
                }
                x.image().bind(raiv_head_2, personInfoTwo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                x.image().bind(raiv_head_3, personInfoTwo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                tv_name_2.setText(personInfoTwo.getInfo().getName());
                tv_name_3.setText(personInfoTwo.getInfo().getName());

                // An empty stored label hides the tag views with GONE rather than showing blank
                // text.
                if (!CommonUtil.isNull(label)) {
                    tv_grade_2.setText(label);
                    tv_grade_3.setText(label);
                } else {
                    tv_grade_2.setVisibility(View.GONE);
                    tv_grade_3.setVisibility(View.GONE);
                }

                setBottomShow(personInfoTwo.getInfo().getAuthentication(), personInfoTwo.getInfo().getKetubbah());
            } else {
                getInfor();
            }
        }
    }

    /**
     * Public so the page's red dots can be refreshed from outside as well as at the end of
     * onActivityCreated. A stored int "version" equal to 1 shows all four dots; any other value,
     * including the default when the key is absent, hides them.
     */
    public void resume(){
        if (SharedPreferenceUtil.getInstance(mContext).getInt("version") == 1){
            tv_dot.setVisibility(View.VISIBLE);
            tv_dot_1.setVisibility(View.VISIBLE);
            tv_dot_2.setVisibility(View.VISIBLE);
            tv_dot_3.setVisibility(View.VISIBLE);
        }else {
            tv_dot.setVisibility(View.GONE);
            tv_dot_1.setVisibility(View.GONE);
            tv_dot_2.setVisibility(View.GONE);
            tv_dot_3.setVisibility(View.GONE);
        }
    }

    /**
     * Handler created without an explicit Looper, so it binds to the thread that constructs the
     * fragment. Message 1001 updates the views there; messages with any other what value are
     * ignored.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1001) {

                // msg.obj must be a PersonCenter.InfoEntity, which both senders supply; a null
                // info skips every update.
                PersonCenter.InfoEntity info = (PersonCenter.InfoEntity) msg.obj;
                if (info != null) {
                    if (!CommonUtil.isNull(info.getAuthentication())) {
                        auth = Integer.valueOf(info.getAuthentication());
                    }

                    x.image().bind(raiv_head, info.getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                    x.image().bind(raiv_head_1, info.getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                    // An empty nickname shows a role-specific default name. Role 1 gets
                    // R.string.worker and role 2 gets R.string.gongtou, each written only to that
                    // role's name view. A non-empty nickname is written to both.
                    if (CommonUtil.isNull(info.getNickname())) {
                        switch (DataInfo.ROLE) {
                            case 1:
                                tv_name.setText(getResources().getText(R.string.worker));
                                break;
                            case 2:
                                tv_name_1.setText(getResources().getText(R.string.gongtou));
                                break;
                        }
                    } else {
                        tv_name.setText(info.getNickname());
                        tv_name_1.setText(info.getNickname());
                    }
                    tv_wstatus.setText(info.getWstatus());
                    // Points text is the stored jifen followed by the points string. With jifen
                    // empty, only the suffix shows.
                    tv_jifen.setText(jifen + getResources().getString(R.string.points));
                    tv_jifen_1.setText(jifen + getResources().getString(R.string.points));
                    if (!CommonUtil.isNull(label)) {
                        tv_grade.setText(label);
                        tv_grade_1.setText(label);
                    } else {
                        tv_grade.setVisibility(View.GONE);
                        tv_grade_1.setVisibility(View.GONE);
                    }

                    // Certification rows are coloured last, after the header, using the same
                    // authentication and ketubbah strings from this info.
                    setBottomShow(info.getAuthentication(), info.getKetubbah());
                }
            }
        }
    };


    /**
     * Network fallback used when no profile is cached. Roles 1 and 2 call personalCenter and roles
     * 3 and 4 call personalCenterTwo, each with the token and role; other roles send no request.
     * Results are parsed but not written back to SharedPreferences here.
     */
    private void getInfor() {
        if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
            mNetWork.personalCenter(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The raw response is logged at error level under the "personalCenter" tag for
                    // both request types.
                    Log.e("personalCenter", result);
                    PersonCenter personCenter = gson.fromJson(result, PersonCenter.class);
                    // Any status other than 200 is dropped silently, leaving the views at their
                    // layout defaults.
                    if (personCenter.getStatus() == 200) {
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = personCenter.getInfo();
                        infoHandler.sendMessage(msg);
                    }
                }

                // Errors are swallowed; the page keeps whatever it showed before the request.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        } else if (DataInfo.ROLE == 3 || DataInfo.ROLE == 4) {
            mNetWork.personalCenterTwo(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("personalCenter", result);
                    PersonInfoTwo personInfoTwo = gson.fromJson(result, PersonInfoTwo.class);
                    // In contrast to the cached path, the tag here comes from the response's own
                    // label, and the points texts for both groups are set from jifen.
                    if (personInfoTwo.getStatus() == 200) {
                        if (!CommonUtil.isNull(personInfoTwo.getInfo().getAuthentication())) {
                            auth = Integer.valueOf(personInfoTwo.getInfo().getAuthentication());
                        }
                        x.image().bind(raiv_head_2, personInfoTwo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                        x.image().bind(raiv_head_3, personInfoTwo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));
                        tv_name_2.setText(personInfoTwo.getInfo().getName());
                        tv_name_3.setText(personInfoTwo.getInfo().getName());
                        tv_jifen_2.setText(jifen + getResources().getString(R.string.points));
                        tv_jifen_3.setText(jifen + getResources().getString(R.string.points));
                        if (!CommonUtil.isNull(personInfoTwo.getInfo().getLabel())) {
                            tv_grade_2.setText(personInfoTwo.getInfo().getLabel());
                            tv_grade_3.setText(personInfoTwo.getInfo().getLabel());
                        } else {
                            tv_grade_2.setVisibility(View.GONE);
                            tv_grade_3.setVisibility(View.GONE);
                        }

                        setBottomShow(personInfoTwo.getInfo().getAuthentication(), personInfoTwo.getInfo().getKetubbah());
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
    }

    /**
     * Colours the two certification rows of the current role's panel. Each status string is
     * handled on its own: empty leaves that row unchanged, "2" gives the green icon, the yes text
     * and green colour, and any other number gives the gray icon, the no text and the text_normal
     * colour. Example: authentication "2" and ketubbah "1" with ROLE 3 turn iv_ren_3 green and
     * iv_bao_3 gray. Non-numeric strings throw NumberFormatException.
     */
    private void setBottomShow(String authentication, String ketubbah) {
        if (!CommonUtil.isNull(authentication)) {
            // Role selects which group is written: 1 uses the unsuffixed views, 2 the _1 views, 3
            // the _3 views and 4 the _4 views; any other role changes nothing.
            if (Integer.valueOf(authentication) == 2) {
                switch (DataInfo.ROLE) {
                    case 1:
                        iv_ren.setImageResource(R.mipmap.icon_ren_green);
                        tv_bottom_ren.setText(R.string.auth_yes);
                        tv_bottom_ren.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 2:
                        iv_ren_1.setImageResource(R.mipmap.icon_ren_green);
                        tv_bottom_ren_1.setText(R.string.auth_yes);
                        tv_bottom_ren_1.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 3:
                        iv_ren_3.setImageResource(R.mipmap.icon_ren_green);
                        tv_bottom_ren_3.setText(R.string.auth_yes);
                        tv_bottom_ren_3.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 4:
                        LogUtil.e("------------>");
                        iv_ren_4.setImageResource(R.mipmap.icon_ren_green);
                        tv_bottom_ren_4.setText(R.string.auth_yes);
                        tv_bottom_ren_4.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                }
            } else {
                switch (DataInfo.ROLE) {
                    case 1:
                        iv_ren.setImageResource(R.mipmap.icon_ren_gray);
                        tv_bottom_ren.setText(R.string.auth_no);
                        tv_bottom_ren.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        iv_ren_1.setImageResource(R.mipmap.icon_ren_gray);
                        tv_bottom_ren_1.setText(R.string.auth_no);
                        tv_bottom_ren_1.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 3:
                        iv_ren_3.setImageResource(R.mipmap.icon_ren_gray);
                        tv_bottom_ren_3.setText(R.string.auth_no);
                        tv_bottom_ren_3.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 4:
                        iv_ren_4.setImageResource(R.mipmap.icon_ren_gray);
                        tv_bottom_ren_4.setText(R.string.auth_no);
                        tv_bottom_ren_4.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                }
            }
        }
        // The ketubbah row follows the same rule as the authentication row, using the bao icons
        // and the pay_bao_yes or pay_bao_no texts.
        if (!CommonUtil.isNull(ketubbah)) {
            if (Integer.valueOf(ketubbah) == 2) {
                switch (DataInfo.ROLE) {
                    case 1:
                        iv_bao.setImageResource(R.mipmap.icon_bao_green);
                        tv_bottom_bao.setText(R.string.pay_bao_yes);
                        tv_bottom_bao.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 2:
                        iv_bao_1.setImageResource(R.mipmap.icon_bao_green);
                        tv_bottom_bao_1.setText(R.string.pay_bao_yes);
                        tv_bottom_bao_1.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 3:
                        iv_bao_3.setImageResource(R.mipmap.icon_bao_green);
                        tv_bottom_bao_3.setText(R.string.pay_bao_yes);
                        tv_bottom_bao_3.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    case 4:
                        iv_bao_4.setImageResource(R.mipmap.icon_bao_green);
                        tv_bottom_bao_4.setText(R.string.pay_bao_yes);
                        tv_bottom_bao_4.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                }
            } else {
                switch (DataInfo.ROLE) {
                    case 1:
                        iv_bao.setImageResource(R.mipmap.icon_bao_gray);
                        tv_bottom_bao.setText(R.string.pay_bao_no);
                        tv_bottom_bao.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 2:
                        iv_bao_1.setImageResource(R.mipmap.icon_bao_gray);
                        tv_bottom_bao_1.setText(R.string.pay_bao_no);
                        tv_bottom_bao_1.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 3:
                        iv_bao_3.setImageResource(R.mipmap.icon_bao_gray);
                        tv_bottom_bao_3.setText(R.string.pay_bao_no);
                        tv_bottom_bao_3.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                    case 4:
                        iv_bao_4.setImageResource(R.mipmap.icon_bao_gray);
                        tv_bottom_bao_4.setText(R.string.pay_bao_no);
                        tv_bottom_bao_4.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                        break;
                }
            }
        }
    }

    /**
     * Hides every panel with GONE so only the one shown afterwards takes layout space.
     */
    private void initInclude() {
        include1.setVisibility(View.GONE);
        include2.setVisibility(View.GONE);
        include3.setVisibility(View.GONE);
        include4.setVisibility(View.GONE);
    }

    /**
     * xUtils binds this method as the click listener for every listed id across the four panels'
     * id groups. An id missing from this list never reaches the switch, even if its view exists in
     * the layout.
     */
    @Event({R.id.raiv_head, R.id.tv_jifen, R.id.mLL_fanqian, R.id.mLL_person_introduce, R.id.mLL_auth, R.id.mLL_my_publish,
            R.id.mLL_work_video, R.id.mLL_my_like, R.id.mLL_introduce, R.id.mLL_work_jingli, R.id.mLL_my_team, R.id.mLL_my_blacklist,
            R.id.mLL_my_qrcode, R.id.mLL_setting, R.id.mLL_help_idea,
            R.id.raiv_head_1, R.id.mLL_person_introduce_1, R.id.tv_jifen_1, R.id.mLL_auth_1, R.id.mLL_my_publish_1,
            R.id.mLL_my_like_1, R.id.mLL_introduce_1, R.id.mLL_work_jingli_1, R.id.mLL_my_team_1, R.id.mLL_my_blacklist_1,
            R.id.mLL_my_qrcode_1, R.id.mLL_setting_1, R.id.mLL_help_idea_1,
            R.id.raiv_head_2, R.id.mLL_person_introduce_2, R.id.tv_jifen_2, R.id.mLL_auth_2, R.id.mLL_my_publish_2,
            R.id.mLL_my_like_2, R.id.mLL_introduce_2, R.id.mLL_my_team_2, R.id.mLL_my_blacklist_2,
            R.id.mLL_my_qrcode_2, R.id.mLL_setting_2, R.id.mLL_help_idea_2,
            R.id.raiv_head_3, R.id.mLL_person_introduce_3, R.id.tv_jifen_3, R.id.mLL_auth_3, R.id.mLL_my_publish_3,
            R.id.mLL_my_like_3, R.id.mLL_introduce_3, R.id.mLL_my_team_3, R.id.mLL_my_blacklist_3,
            R.id.mLL_my_qrcode_3, R.id.mLL_setting_3, R.id.mLL_help_idea_3

    })
    private void click(View v) {
        // Shared targets are the same for every group: avatar and personal intro open
        // PersonInfoActivity, and the points text opens WebViewActivity with the jifen_rule title
        // and webType 6. The groups differ in their auth, publish and introduce targets.
        switch (v.getId()) {
            case R.id.raiv_head:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.tv_jifen:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", getResources().getText(R.string.jifen_rule))
                        .putExtra("webType", 6));
                break;
            // Only the unsuffixed group has the fanqian and work video entries.
            case R.id.mLL_fanqian:
                startActivity(new Intent(mContext, FanqianActivity.class));
                break;
            case R.id.mLL_person_introduce:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.mLL_auth:
                // DataInfo.AUTHENTY equal to 1 passes auth_type 1; every other value, including 0,
                // passes auth_type 2.
                if (DataInfo.AUTHENTY == 1){
                    startActivity(new Intent(mContext, AuthManagerActivity.class).putExtra("auth_type", 1));
                }else {
                    startActivity(new Intent(mContext, AuthManagerActivity.class).putExtra("auth_type", 2));
                }
                break;
            case R.id.mLL_my_publish:
                startActivity(new Intent(mContext, WLPublishActivity.class));
                break;
            case R.id.mLL_work_video:
                startActivity(new Intent(mContext, WorkVideoActivity.class));
                break;
            case R.id.mLL_my_like:
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.mLL_introduce:
                // Intro type 1 with the self_description title. The _1 group keeps type 1 with
                // group_description, while the _2 and _3 groups use type 2 with unit_description.
                startActivity(new Intent(mContext, SelfIntroduceActivity.class)
                        .putExtra("title", getResources().getText(R.string.self_description)).putExtra("intro_type", 1));
                break;
            case R.id.mLL_work_jingli:
                // The work-experience screen receives an explicit role, 1 here and 2 in the _1
                // group, plus the current token. This means it does not depend on DataInfo.ROLE.
                startActivity(new Intent(mContext, WorkLiveActivity.class).putExtra("role", 1)
                        .putExtra("token", DataInfo.TOKEN));
                break;
            case R.id.mLL_my_team:
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            case R.id.mLL_my_blacklist:
                startActivity(new Intent(mContext, BlackListActivity.class));
                break;
            case R.id.mLL_my_qrcode:
                startActivity(new Intent(mContext, MyQRCodeActivity.class));
                break;
            case R.id.mLL_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.mLL_help_idea:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.raiv_head_1:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.mLL_person_introduce_1:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.tv_jifen_1:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", getResources().getText(R.string.jifen_rule))
                        .putExtra("webType", 6));
                break;
            case R.id.mLL_auth_1:
                if (DataInfo.AUTHENTY == 1){
                    startActivity(new Intent(mContext, AuthManagerActivity.class).putExtra("auth_type", 1));
                }else {
                    startActivity(new Intent(mContext, AuthManagerActivity.class).putExtra("auth_type", 2));
                }
                break;
            case R.id.mLL_my_publish_1:
                // Each group opens a different publish screen: WL for unsuffixed, GTL for _1, YZL
                // for _2 and SupplierL for _3.
                startActivity(new Intent(mContext, GTLPublishActivity.class));
                break;
            case R.id.mLL_my_like_1:
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.mLL_introduce_1:
                startActivity(new Intent(mContext, SelfIntroduceActivity.class)
                        .putExtra("title", getResources().getText(R.string.group_description)).putExtra("intro_type", 1));
                break;
            case R.id.mLL_work_jingli_1:
                startActivity(new Intent(mContext, WorkLiveActivity.class).putExtra("role", 2)
                        .putExtra("token", DataInfo.TOKEN));
                break;
            case R.id.mLL_my_team_1:
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            case R.id.mLL_my_blacklist_1:
                startActivity(new Intent(mContext, BlackListActivity.class));
                break;
            case R.id.mLL_my_qrcode_1:
                startActivity(new Intent(mContext, MyQRCodeActivity.class));
                break;
            case R.id.mLL_setting_1:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.mLL_help_idea_1:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.raiv_head_2:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.mLL_person_introduce_2:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.tv_jifen_2:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", getResources().getText(R.string.jifen_rule))
                        .putExtra("webType", 6));
                break;
            case R.id.mLL_auth_2:
                // The _2 and _3 groups open YEZHUAuthActivity instead of AuthManagerActivity, with
                // the same auth_type rule.
                if (DataInfo.AUTHENTY == 1){
                    startActivity(new Intent(mContext, YEZHUAuthActivity.class).putExtra("auth_type", 1));
                }else {
                    startActivity(new Intent(mContext, YEZHUAuthActivity.class).putExtra("auth_type", 2));
                }
                break;
            case R.id.mLL_my_publish_2:
                startActivity(new Intent(mContext, YZLPublishActivity.class));
                break;
            case R.id.mLL_my_like_2:
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.mLL_introduce_2:
                startActivity(new Intent(mContext, SelfIntroduceActivity.class)
                        .putExtra("title", getResources().getText(R.string.unit_description)).putExtra("intro_type", 2));
                break;
            case R.id.mLL_my_team_2:
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            case R.id.mLL_my_blacklist_2:
                startActivity(new Intent(mContext, BlackListActivity.class));
                break;
            case R.id.mLL_my_qrcode_2:
                startActivity(new Intent(mContext, MyQRCodeActivity.class));
                break;
            case R.id.mLL_setting_2:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.mLL_help_idea_2:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.raiv_head_3:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.mLL_person_introduce_3:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.tv_jifen_3:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", getResources().getText(R.string.jifen_rule))
                        .putExtra("webType", 6));
                break;
            case R.id.mLL_auth_3:
                if (DataInfo.AUTHENTY == 1){
                    startActivity(new Intent(mContext, YEZHUAuthActivity.class).putExtra("auth_type", 1));
                }else {
                    startActivity(new Intent(mContext, YEZHUAuthActivity.class).putExtra("auth_type", 2));
                }
                break;
            case R.id.mLL_my_publish_3:
                startActivity(new Intent(mContext, SupplierLPublishActivity.class));
                break;
            case R.id.mLL_my_like_3:
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.mLL_introduce_3:
                startActivity(new Intent(mContext, SelfIntroduceActivity.class)
                        .putExtra("title", getResources().getText(R.string.unit_description)).putExtra("intro_type", 2));
                break;
            case R.id.mLL_my_team_3:
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            case R.id.mLL_my_blacklist_3:
                startActivity(new Intent(mContext, BlackListActivity.class));
                break;
            case R.id.mLL_my_qrcode_3:
                startActivity(new Intent(mContext, MyQRCodeActivity.class));
                break;
            case R.id.mLL_setting_3:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.mLL_help_idea_3:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;

        }
    }
}
