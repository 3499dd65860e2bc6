/*
 * Shows the profile of one user in one of four roles and lets the viewer open their ratings, chat
 * with them or block them. onCreate reads the uid and identity extras, adjusts the layout for the
 * role, opens a progress dialog and starts the detail request. On success the parsed IconDetail is
 * stored in iconDetail, the block row is shown and setData fills the views and both adapters.
 * Click handlers read iconDetail, so before the request succeeds only back navigation does
 * anything. Blocking asks the server first and adds the user to the Hyphenate blacklist only after
 * that succeeds.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.IconDetail;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.views.LinearLayoutForListView;
import com.tellerio.wuyou.views.MyGridView;
import com.tellerio.wuyou.webviews.WebViewActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_person_detail)
public class PersonDetailActivity extends BaseActivity {
    @ViewInject(R.id.riv_head)
    private ImageView riv_head;
    @ViewInject(R.id.tv_role_name)
    private TextView tv_role_name;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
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
    @ViewInject(R.id.tv_work_status)
    private TextView tv_work_status;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;
    @ViewInject(R.id.tv_project_type)
    private TextView tv_project_type;
    @ViewInject(R.id.tv_project_live)
    private TextView tv_project_live;
    @ViewInject(R.id.tv_project_addr)
    private TextView tv_project_addr;
    @ViewInject(R.id.tv_work_year)
    private TextView tv_work_year;
    @ViewInject(R.id.tv_xueli)
    private TextView tv_xueli;
    @ViewInject(R.id.tv_pingjia_num)
    private TextView tv_pingjia_num;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.lv_pingjia)
    private LinearLayoutForListView mListView;
    @ViewInject(R.id.mGridView)
    MyGridView mGridView;
    @ViewInject(R.id.mLL_video)
    LinearLayout mLL_video;

    @ViewInject(R.id.btn_contact)
    private Button btn_contact;
    @ViewInject(R.id.btn_join)
    private Button btn_join;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.mLL_origin)
    private LinearLayout mLL_origin;
    @ViewInject(R.id.mLL_work_status)
    private LinearLayout mLL_work_status;
    @ViewInject(R.id.mLL_work_type)
    private LinearLayout mLL_work_type;
    @ViewInject(R.id.mLL_project_type)
    private LinearLayout mLL_project_type;
    @ViewInject(R.id.mLL_info)
    private LinearLayout mLL_info;
    @ViewInject(R.id.mLL_info_1)
    private LinearLayout mLL_info_1;
    @ViewInject(R.id.tv_chengli_time)
    private TextView tv_chengli_time;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;

    @ViewInject(R.id.mLL_pullBlack)
    private LinearLayout mLL_pullBlack;
    @ViewInject(R.id.include)
    private View include;
    /**
     * Role code taken from the intent extra. It chooses the layout in initIdentity and is sent
     * with both the detail request and the block request.
     */
    private String identity;
    /**
     * Stays null until getDetail succeeds. Every click case except back checks it before use, and
     * setData reads it without a check, so setData may only run after it is assigned.
     */
    private IconDetail iconDetail;
    /**
     * Progress dialog for the detail request. Every callback of that request dismisses it.
     */
    private Dialog dialog;
    /**
     * Id of the profile being shown, read from the "uid" extra and passed to the detail request.
     */
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the extras are read, using only the activity itself.
        getFooterAction().click_footer(mActivity);
        // Both buttons start hidden, and nothing in this class makes them visible again.
        btn_contact.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);

        uid = getIntent().getStringExtra("uid");
        // The included view is hidden when the requested uid equals DataInfo.TOKEN, the same value
        // this class sends as the viewer's own id in the block and evaluation requests.
        if (uid.equals(DataInfo.TOKEN)) {
            include.setVisibility(View.GONE);
        }
        identity = getIntent().getStringExtra("identity");
        initIdentity();
        // The dialog must exist before getDetail is called, because the callbacks of that request
        // dismiss it.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);
        getDetail();
    }

    private void initIdentity() {
        if (!CommonUtil.isNull(identity)) {
            // The identity string is parsed as a number. Codes 1 to 4 each set the title, the role
            // badge and the role's rows. Any other code leaves the layout as inflated.
            switch (Integer.valueOf(identity)) {
                case 1:
                    //工人
                    tv_title.setText(getResources().getText(R.string.worker));
                    tv_role_name.setText(getResources().getText(R.string.worker));
                    tv_role_name.setBackgroundResource(R.drawable.worker_bg);
                    mLL_video.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //工头
                    tv_title.setText(getResources().getText(R.string.gongtou));
                    tv_role_name.setText(getResources().getText(R.string.gongtou));
                    tv_role_name.setBackgroundResource(R.drawable.gongtou_bg);
                    // A foreman hides the work status and work type rows and shows the project
                    // type row instead.
                    mLL_work_status.setVisibility(View.GONE);
                    mLL_work_type.setVisibility(View.GONE);
                    mLL_project_type.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //用工方
                    tv_title.setText(getResources().getText(R.string.owner));
                    tv_role_name.setText(getResources().getText(R.string.owner));
                    tv_role_name.setBackgroundResource(R.drawable.yezhu_bg);
                    // Codes 3 and 4 get the same layout: the origin row and the general info block
                    // are swapped for mLL_info_1, which setData fills with the founding time and
                    // phone.
                    mLL_origin.setVisibility(View.GONE);
                    mLL_info.setVisibility(View.GONE);
                    mLL_info_1.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    //供应方
                    tv_title.setText(getResources().getText(R.string.supplier));
                    tv_role_name.setText(getResources().getText(R.string.supplier));
                    tv_role_name.setBackgroundResource(R.drawable.suplier_bg);
                    mLL_origin.setVisibility(View.GONE);
                    mLL_info.setVisibility(View.GONE);
                    mLL_info_1.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * xUtils binds these view ids to this method. btn_contact has no case of its own, so a click
     * on it reaches default and does nothing.
     */
    @Event({R.id.iv_back, R.id.mLL_more_live, R.id.tv_pingjia, R.id.mLL_pullBlack, R.id.btn_contact, R.id.btn_chat})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_more_live:
                // This case and the tv_pingjia case open the same evaluation web page. The query
                // joins DataInfo.TOKEN as the viewer and the loaded profile's uid as the user
                // being rated.
                if (iconDetail != null && iconDetail.getInfo() != null)
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webUrl",
                            "http://labor.example/api.php/AppView/evaluate?uid=" + DataInfo.TOKEN + "&evaluate_uid=" + iconDetail.getInfo().getUid()));
                break;
            case R.id.tv_pingjia:
                if (iconDetail != null && iconDetail.getInfo() != null)
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webUrl",
                            "http://labor.example/api.php/AppView/evaluate?uid=" + DataInfo.TOKEN + "&evaluate_uid=" + iconDetail.getInfo().getUid()));
                break;
            case R.id.mLL_pullBlack:
                // The row is made visible only after the detail loads, but the guard still covers
                // a click that arrives before then.
                if (iconDetail == null) break;
                // When the loaded detail has a uid, a block request is sent for it. Without a uid
                // the row is hidden, because there is nothing to block.
                if (iconDetail.getInfo() != null && !CommonUtil.isNull(iconDetail.getInfo().getUid()))
                    pullBlack(iconDetail.getInfo().getUid(), identity);
                else
                    mLL_pullBlack.setVisibility(View.GONE);
                break;
            case R.id.btn_chat://聊天
                if (iconDetail != null && iconDetail.getInfo() != null)
                    startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", iconDetail.getInfo().getUid()));
                break;
            default:
                break;
        }
    }

    private void pullBlack(final String pullBlack_id, String identity) {
        // Sends the viewer's token, the target uid and the role code. The server decides whether
        // the block succeeds.
        mNetWork.pullBlack(DataInfo.TOKEN, pullBlack_id, identity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // The server's message is shown whatever the status, so failures are reported to
                // the user by the same toast.
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                // Only status 200 continues to the chat-side block, so the Hyphenate blacklist is
                // never changed when the server rejects the request.
                if (httpMsg.getStatus() == 200) {
                    //在环信端拉黑此人
                    try {
                        EMClient.getInstance().contactManager().addUserToBlackList(pullBlack_id, false);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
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

    private void getDetail() {
        // Requests the profile detail for the role and uid, passing 2 as the third argument.
        mNetWork.iconDetail(identity, uid, 2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed here and again in onFinished. xUtils calls onFinished after success,
                // error or cancel, so the dialog closes on every path.
                dialog.dismiss();
                LogUtil.e(result);
                iconDetail = gson.fromJson(result, IconDetail.class);
                // The block row appears only once a detail object exists, which keeps the click
                // handler from acting on an empty profile.
                mLL_pullBlack.setVisibility(View.VISIBLE);
                setData();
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

    private void setData() {
        // The options make the avatar circular and center-cropped. Setting the placeholders from
        // the same builder keeps them circular too.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setCircular(true);
        builder.setCrop(true);
        builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        //保证 默认的图片也为圆形的
        if (!CommonUtil.isNull(iconDetail.getInfo().getIcon())) {
            // The placeholder is chosen from the identity in the response, not from the intent
            // extra. A code outside 1 to 4 leaves the builder with no loading or failure image.
            switch (Integer.valueOf(iconDetail.getInfo().getIdentity())) {
                case 1:
                    //工人
                    builder.setLoadingDrawableId(R.mipmap.cb_worker_pressed);
                    builder.setFailureDrawableId(R.mipmap.cb_worker_pressed);
                    break;
                case 2:
                    //工头
                    builder.setLoadingDrawableId(R.mipmap.cb_gongtou_pressed);
                    builder.setFailureDrawableId(R.mipmap.cb_gongtou_pressed);
                    break;
                case 3:
                    //用工
                    builder.setLoadingDrawableId(R.mipmap.cb_yonggongfang_pressed);
                    builder.setFailureDrawableId(R.mipmap.cb_yonggongfang_pressed);
                    break;
                case 4:
                    //供应商
                    builder.setLoadingDrawableId(R.mipmap.cb_supplier_pressed);
                    builder.setFailureDrawableId(R.mipmap.cb_supplier_pressed);
                    break;
            }
        }
        ImageOptions imageOptions = builder.build();
        if (!CommonUtil.isNull(iconDetail.getInfo().getIcon())) {
            x.image().bind(riv_head, iconDetail.getInfo().getIcon(), imageOptions);
        } else {
            if (!CommonUtil.isNull(iconDetail.getInfo().getIdentity())) {
                switch (Integer.valueOf(iconDetail.getInfo().getIdentity())) {
                    case 1:
                        riv_head.setImageResource(R.mipmap.cb_worker_pressed);
                        break;
                    case 2:
                        riv_head.setImageResource(R.mipmap.cb_gongtou_pressed);
                        break;
                    case 3:
                        riv_head.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                        break;
                    case 4:
                        riv_head.setImageResource(R.mipmap.cb_supplier_pressed);
                        break;
                    default:
                        break;
                }
            }
        }
        // A label of "." counts as no label, so tv_grade stays in its inflated state.
        if (!CommonUtil.isNull(iconDetail.getInfo().getLabel()) && !iconDetail.getInfo().getLabel().equals(".")) {
            tv_grade.setText(iconDetail.getInfo().getLabel());
            tv_grade.setVisibility(View.VISIBLE);
        }
        if (!CommonUtil.isNull(iconDetail.getInfo().getAuthentication())) {
            // Code 1 shows the grey not-authenticated state and code 2 shows the green
            // authenticated state. Any other value leaves the views as inflated. The guarantee
            // block below follows the same pattern.
            switch (Integer.valueOf(iconDetail.getInfo().getAuthentication())) {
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
                default:
                    break;
            }
        }
        if (!CommonUtil.isNull(iconDetail.getInfo().getKetubbah())) {
            switch (Integer.valueOf(iconDetail.getInfo().getKetubbah())) {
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
                default:
                    break;
            }
        }
        if (!CommonUtil.isNull(iconDetail.getInfo().getNickname())) {
            tv_title.setText(iconDetail.getInfo().getNickname());
        }
        // The name is applied after the nickname, so it wins when both are present. For example,
        // nickname "Li" and name "Li Wei" give the title "Li Wei", while a missing name leaves
        // "Li".
        if (!CommonUtil.isNull(iconDetail.getInfo().getName())) {
            tv_title.setText(iconDetail.getInfo().getName());
        }
        tv_user_name.setText(iconDetail.getInfo().getNickname());
        tv_origin.setText(iconDetail.getInfo().getOrigin());
        tv_work_status.setText(iconDetail.getInfo().getWstatus());
        // The work type, project type and project live rows all show the same twid value.
        // initIdentity decides which of these rows is visible.
        tv_work_type.setText(iconDetail.getInfo().getTwid());
        tv_project_type.setText(iconDetail.getInfo().getTwid());
        tv_project_live.setText(iconDetail.getInfo().getTwid());
        tv_project_addr.setText(iconDetail.getInfo().getServicearea());
        tv_work_year.setText(iconDetail.getInfo().getWorkyear());
        tv_xueli.setText(iconDetail.getInfo().getXueli());
        // Joins the overall rating label with the comment count in full-width parentheses. For
        // example, a count of 5 appends "（5）".
        tv_pingjia_num.setText(getResources().getText(R.string.zonghe_pj) + "（" + iconDetail.getInfo().getPl_num() + "）");
        PingjiaAdapter pingjiaAdapter = new PingjiaAdapter(mActivity, R.layout.show_pingjia_list_item, iconDetail.getInfo().getPl());
        mListView.setAdapter(pingjiaAdapter);
        // For employers and suppliers, the user name row shows the name instead of the nickname,
        // and the phone is shown as well.
        if (iconDetail.getInfo().getIdentity().equals("3") || iconDetail.getInfo().getIdentity().equals("4")) {
            tv_user_name.setText(iconDetail.getInfo().getName());
            tv_link_phone.setText(iconDetail.getInfo().getPhone());
            // Appending "000" turns the seconds value into milliseconds before formatting with
            // style 5. For example, "120" becomes 120000.
            if (!CommonUtil.isNull(iconDetail.getInfo().getEstablishdate()))
                tv_chengli_time.setText(CommonUtil.longToTime(Long.parseLong(iconDetail.getInfo().getEstablishdate() + "000"), 5));
        }
        // The grid receives two parallel lists: video_list holds the click targets and phone_list
        // holds the thumbnails at the same positions.
        mGridView.setAdapter(new VideoAdapter(mActivity, R.layout.worker_detail_grid_list_item, iconDetail.getInfo().getVideo_list(), iconDetail.getInfo().getPhone_list()));
    }

    /**
     * Binds each rating's author, text and time into one row of the rating list.
     */
    private class PingjiaAdapter extends BaseAdapter<IconDetail.InfoEntity.PlEntity> {
        public PingjiaAdapter(Context context, int layoutResId, List<IconDetail.InfoEntity.PlEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, IconDetail.InfoEntity.PlEntity item) {
            helper.setText(R.id.tv_name, "" + item.getPl_name());
            helper.setText(R.id.tv_content, item.getPl_content());
            if (!CommonUtil.isNull(item.getPl_time()))
                helper.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(item.getPl_time() + "000"), 5));
            // data is the list passed to the base adapter. The divider is hidden only on the last
            // row, so no line is drawn below the final rating.
            if (helper.getPosition() == data.size() - 1) {
                helper.setVisible(R.id.line, false);
            }
        }
    }

    /**
     * Each item is a video path. The image shown for that item is taken from images at the same
     * position.
     */
    private class VideoAdapter extends BaseAdapter<String> {
        /**
         * Thumbnail URLs. They are read by row position, so this list must be at least as long as
         * the video list.
         */
        private List<String> images;

        public VideoAdapter(Context context, int layoutResId, List<String> data, List<String> images) {
            super(context, layoutResId, data);
            this.images = images;
        }

        @Override
        protected void convert(QAAdapterHelper helper, String item) {
            // The thumbnail comes from images, not from the item. The video path is used only when
            // the thumbnail is clicked.
            x.image().bind(((ImageView) helper.getView(R.id.iv_video_show)), images.get(helper.getPosition()));
            helper.setOnClickListener(R.id.iv_video_show, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty path makes the click do nothing. Otherwise ShowVideoActivity is
                    // opened with the path in the "remotepath" extra.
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
