/*
 * Shows and edits the user's profile, and picks one of three layout panels by DataInfo.ROLE.
 * onCreate chooses the panel and calls request. request reads the profile JSON from
 * SharedPreferences, or fetches it in initData when nothing is cached. A Handler message 1001 then
 * fills the views through setData and setData1 (roles 1 and 2, PersonInfo) or setData2 (roles 3
 * and 4, PersonInfoTwo). Edits come from click handlers, bottom dialogs and InputActivity results
 * handled in onActivityResult. Each edit updates the views at once and sends one field through
 * person_info_edit or person_info_edit_two, which first delete the cached JSON for that role.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossYearPicker;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.PersonInfo;
import com.tellerio.wuyou.Entity.PersonInfoTwo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_center)
public class PersonInfoActivity extends BaseActivity {

    /**
     * These are alternative panels. onCreate makes exactly one of them visible for roles 1 to 4,
     * with include3 serving both 3 and 4, and leaves all three untouched for any other role.
     * click_1 reads include2's visibility to decide whether a head tap may pick a photo.
     */
    @ViewInject(R.id.include1)
    private View include1;
    @ViewInject(R.id.include2)
    private View include2;
    @ViewInject(R.id.include3)
    private View include3;
    /**
     * These views are filled by setData from PersonInfo. The handlers in click and click_1 read
     * their current text and pass it to the input screens as the starting value.
     */
    @ViewInject(R.id.raiv_head)
    private CircleImageView raiv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_year)
    private TextView tv_year;
    @ViewInject(R.id.tv_wstatus)
    private TextView tv_wstatus;
    @ViewInject(R.id.tv_skill_rank)
    private TextView tv_skill_rank;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_QQ)
    private TextView tv_QQ;
    @ViewInject(R.id.tv_wechat)
    private TextView tv_wechat;
    @ViewInject(R.id.tv_email)
    private TextView tv_email;
    @ViewInject(R.id.tv_education)
    private TextView tv_education;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;

    /**
     * tv_area is filled by setData. The _1 views below mirror the same fields and are filled by
     * setData1, so both sets get identical values on load. onActivityResult updates both copies
     * wherever a _1 twin exists.
     */
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_area_1)
    private TextView tv_area_1;
    @ViewInject(R.id.tv_name_1)
    private TextView tv_name_1;
    @ViewInject(R.id.raiv_head_1)
    private CircleImageView raiv_head_1;
    @ViewInject(R.id.tv_year_1)
    private TextView tv_year_1;
    @ViewInject(R.id.tv_phone_1)
    private TextView tv_phone_1;
    @ViewInject(R.id.tv_QQ_1)
    private TextView tv_QQ_1;
    @ViewInject(R.id.tv_wechat_1)
    private TextView tv_wechat_1;
    @ViewInject(R.id.tv_email_1)
    private TextView tv_email_1;
    @ViewInject(R.id.tv_work_type_1)
    private TextView tv_work_type_1;

    /**
     * These views are filled by setData2 from PersonInfoTwo for roles 3 and 4, and are edited
     * through click_2.
     */
    @ViewInject(R.id.tv_service_area)
    private TextView tv_service_area;
    @ViewInject(R.id.raiv_head_2)
    private CircleImageView raiv_head_2;
    @ViewInject(R.id.tv_name_2)
    private TextView tv_name_2;
    @ViewInject(R.id.tv_company_intr)
    private TextView tv_company_intr;
    @ViewInject(R.id.tv_phone_2)
    private TextView tv_phone_2;
    @ViewInject(R.id.tv_QQ_2)
    private TextView tv_QQ_2;
    @ViewInject(R.id.tv_wechat_2)
    private TextView tv_wechat_2;
    @ViewInject(R.id.tv_email_2)
    private TextView tv_email_2;

    /**
     * This is the heading of the introduction row. onCreate sets its text for role 3 or role 4, so
     * the same include3 panel serves both roles.
     */
    @ViewInject(R.id.tv_company_intr_name)
    private TextView tv_company_intr_name;

    /**
     * Progress dialog that initData shows while the profile request runs. It is dismissed in
     * onSuccess, onError and onFinished.
     */
    private Dialog dialog;
    /**
     * Profile for roles 1 and 2, parsed from cached or fetched JSON. infoHandler reads it, so it
     * must be assigned before message 1001 is sent, which request and initData both do.
     */
    private PersonInfo personInfo;
    /**
     * Profile for roles 3 and 4. Every person_info_edit_two reply replaces it as well.
     */
    private PersonInfoTwo personInfoTwo;
    /**
     * Created with the no-argument constructor while the activity is being built, so handleMessage
     * runs on that thread's Looper. Message 1001 is sent only after a status-200 parse. The
     * getInfo null check skips filling both panels when the body has no info object.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (personInfo.getInfo() != null) {
                    setData();
                    setData1();
                }
            }
        }
    };

    /**
     * Counterpart of infoHandler for roles 3 and 4. On message 1001 it fills the include3 views
     * from personInfoTwo.
     */
    private Handler infoTwoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                setData2();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFooterAction().click_footer(mActivity);

        App.getInstance().addActivity(mActivity);

        // Inherited loaders run for every role, independent of the profile load that follows.
        getSalary(6);
        getArea();
        getTrades();
        getProjectType();
        getBanzu();
        getCategory();

        // Roles 3 and 4 both show include3 and differ only in the heading: 公司介绍 (company
        // introduction) for role 3 and 店铺介绍 (shop introduction) for role 4.
        switch (DataInfo.ROLE) {
            case 1:
                include1.setVisibility(View.VISIBLE);
                include2.setVisibility(View.GONE);
                include3.setVisibility(View.GONE);
                break;
            case 2:
                include1.setVisibility(View.GONE);
                include2.setVisibility(View.VISIBLE);
                include3.setVisibility(View.GONE);
                break;
            case 3:
                include1.setVisibility(View.GONE);
                include2.setVisibility(View.GONE);
                include3.setVisibility(View.VISIBLE);
                tv_company_intr_name.setText("公司介绍");
                break;
            case 4:
                include1.setVisibility(View.GONE);
                include2.setVisibility(View.GONE);
                include3.setVisibility(View.VISIBLE);
                tv_company_intr_name.setText("店铺介绍");
                break;
        }
        // Runs after the panel is chosen. setData and setData1 write to their views whether or not
        // those panels are visible.
        request();

        DataInfo.HOME_GUIDE = 0;
    }

    /**
     * Loads the profile cache-first. A non-empty JSON string under person_info (roles 1 and 2) or
     * person_info_two (roles 3 and 4) is parsed and shown only when its status is 200. A cached
     * body with any other status shows nothing and does not start a fetch; only an empty cache
     * entry leads to initData. Roles outside 1 to 4 load nothing. Because the edit methods delete
     * these keys, the first load after any edit goes to the server.
     */
    private void request() {
        if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
            if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mActivity).getString("person_info"))) {
                // gson is inherited. personInfo is replaced before the message is queued, so
                // handleMessage sees the new object.
                personInfo = gson.fromJson(SharedPreferenceUtil.getInstance(mActivity).getString("person_info"), PersonInfo.class);
                if (personInfo.getStatus() == 200) {
                    infoHandler.sendEmptyMessage(1001);
                }
            } else {
                initData();
            }
        } else if (DataInfo.ROLE == 3 || DataInfo.ROLE == 4) {
            if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mActivity).getString("person_info_two"))) {
                personInfoTwo = gson.fromJson(SharedPreferenceUtil.getInstance(mActivity).getString("person_info_two"), PersonInfoTwo.class);
                if (personInfoTwo.getStatus() == 200) {
                    infoTwoHandler.sendEmptyMessage(1001);
                }
            } else {
                initData();
            }
        }
    }

    /**
     * Fetches the profile for the current role with DataInfo.TOKEN behind a progress dialog. On a
     * status-200 reply it stores the raw JSON string, not the parsed object, under the role's
     * cache key, so request can parse it the same way next time. It then sends message 1001 to
     * fill the views.
     */
    private void initData() {
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_data).toString(), null);
        if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
            mNetWork.person_info(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The dialog is dismissed in every completion callback that has a body.
                    // Further dismiss calls on an already dismissed Dialog have no effect.
                    dialog.dismiss();

                    /** 服务器数据更新后在这里接收数据解析**/
                    LogUtil.e(s);
                    Log.e("person_info", s);
                    personInfo = gson.fromJson(s, PersonInfo.class);
                    // A non-200 reply leaves the cache untouched and the views empty.
                    if (personInfo.getStatus() == 200) {
                        SharedPreferenceUtil.getInstance(mActivity).putString("person_info", s);
                        infoHandler.sendEmptyMessage(1001);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // This branch shows no message on error, while the roles 3 and 4 branch below
                    // shows a toast.
                    dialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        } else if (DataInfo.ROLE == 3 || DataInfo.ROLE == 4) {
            mNetWork.person_info_two(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    dialog.dismiss();

                    /** 服务器数据更新后在这里接收数据解析**/
                    personInfoTwo = gson.fromJson(s, PersonInfoTwo.class);
                    if (personInfoTwo.getStatus() == 200) {
                        SharedPreferenceUtil.getInstance(mActivity).putString("person_info_two", s);
                        infoTwoHandler.sendEmptyMessage(1001);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dialog.dismiss();
                    // The toast says the server cannot be reached and asks the user to pull down
                    // to refresh.
                    CommonUtil.myToastA(mActivity, "连接不到服务器，请下拉刷新");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Fills the first panel from personInfo.getInfo(); infoHandler checks that getInfo is not null
     * before calling. An empty icon URL falls back to a bundled default image; otherwise xUtils
     * loads the URL with avatar options chosen by role. The nickname and phone are also stored as
     * contact_person and contact_phone.
     */
    private void setData() {
        if (CommonUtil.isNull(personInfo.getInfo().getIcon()))
            raiv_head.setImageResource(R.mipmap.cb_worker_pressed);
        else x.image().bind(raiv_head, personInfo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));

        tv_year.setText(personInfo.getInfo().getWorkyear());
        tv_name.setText(personInfo.getInfo().getNickname());
        tv_wstatus.setText(personInfo.getInfo().getWstatus());
        tv_skill_rank.setText(personInfo.getInfo().getGrade());
        tv_phone.setText(personInfo.getInfo().getPhone());
        tv_QQ.setText(personInfo.getInfo().getQq());
        tv_wechat.setText(personInfo.getInfo().getWechat());
        tv_email.setText(personInfo.getInfo().getEmail());
        tv_education.setText(personInfo.getInfo().getEducation());
        tv_school.setText(personInfo.getInfo().getSchoolname());
        // The work type shows getTwid as returned. Later edits take the matching id from the
        // twidId preference, not from this object.
        tv_work_type.setText(personInfo.getInfo().getTwid());
        tv_area.setText(personInfo.getInfo().getServicearea());

        // setData1 writes the same two keys with the same values right after this, because
        // infoHandler calls both methods.
        SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", personInfo.getInfo().getNickname());
        SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", personInfo.getInfo().getPhone());
    }

    /**
     * Same source data as setData, but written to the _1 views with a different default avatar.
     * Only nickname, year, contacts, work type and area appear here.
     */
    private void setData1() {
        if (CommonUtil.isNull(personInfo.getInfo().getIcon()))
            raiv_head_1.setImageResource(R.mipmap.cb_gongtou_pressed);
        else x.image().bind(raiv_head_1, personInfo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));

        tv_year_1.setText(personInfo.getInfo().getWorkyear());
        tv_name_1.setText(personInfo.getInfo().getNickname());
        tv_phone_1.setText(personInfo.getInfo().getPhone());
        tv_QQ_1.setText(personInfo.getInfo().getQq());
        tv_wechat_1.setText(personInfo.getInfo().getWechat());
        tv_email_1.setText(personInfo.getInfo().getEmail());
        tv_work_type_1.setText(personInfo.getInfo().getTwid());
        tv_area_1.setText(personInfo.getInfo().getServicearea());

        SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", personInfo.getInfo().getNickname());
        SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", personInfo.getInfo().getPhone());
    }

    /**
     * Fills the include3 views from personInfoTwo. With no icon, the default image depends on
     * whether the role is 3 or 4; any other role keeps the current image. Name and phone are
     * stored as contact_person and contact_phone.
     */
    private void setData2() {
        if (CommonUtil.isNull(personInfoTwo.getInfo().getIcon())) {
            if (DataInfo.ROLE == 3) {
                raiv_head_2.setImageResource(R.mipmap.cb_yonggongfang_pressed);
            }
            if (DataInfo.ROLE == 4) {
                raiv_head_2.setImageResource(R.mipmap.cb_supplier_pressed);
            }
        } else x.image().bind(raiv_head_2, personInfoTwo.getInfo().getIcon(), ImgDispose.getAvatarOptions(DataInfo.ROLE));

        tv_name_2.setText(personInfoTwo.getInfo().getName());
        tv_company_intr.setText(personInfoTwo.getInfo().getStoreintroduction());
        tv_phone_2.setText(personInfoTwo.getInfo().getPhone());
        tv_QQ_2.setText(personInfoTwo.getInfo().getQq());
        tv_wechat_2.setText(personInfoTwo.getInfo().getWechat());
        tv_email_2.setText(personInfoTwo.getInfo().getEmail());
        tv_service_area.setText(personInfoTwo.getInfo().getServicearea());

        SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", personInfoTwo.getInfo().getName());
        SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", personInfoTwo.getInfo().getPhone());
    }

    /**
     * Handles taps in the first panel. Text rows open InputActivity, ServeAreaActivity or
     * TradesActivity with request code 100. Each passes the current text, a title, an optional
     * maximum length or edit_type, and an input_type code that comes back in the result.
     * onActivityResult uses that code to pick the views to update and the edit type to send. Work
     * year, education, work situation and skill rank open bottom dialogs instead.
     */
    @Event({R.id.iv_back, R.id.mRL_head, R.id.mRL_nickname, R.id.mRL_area,
            R.id.mRL_work_year, R.id.mRL_work_type, R.id.mRL_school, R.id.mRL_phone,
            R.id.mRL_QQ, R.id.mRL_wechat, R.id.mRL_email, R.id.mRL_education,
            R.id.mRL_skill_rank, R.id.mRL_work_situation})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mRL_head:
                // Picks a photo into raiv_head. On success it shows the image at once and sends
                // edit type 1 with the local file path.
                SelectPhotoHelper.getPhoto(mActivity, raiv_head, 2, new SelectPhotoHelper.OnGetPhotoListener() {
                    @Override
                    public void onGetPhoto(Bitmap bitmap, String sPhotoPath) {
                        raiv_head.setImageBitmap(bitmap);
                        person_info_edit(DataInfo.TOKEN, 1, sPhotoPath);

                        SharedPreferenceUtil.getInstance(mActivity).delete_item("person_info");
                    }
                });
                break;
            case R.id.mRL_nickname:
                // input_type 2 returns through the nickname case of onActivityResult for roles 1
                // and 2.
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_name.getText().toString()).putExtra("input_title", "昵称").putExtra("input_length", 10).putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_work_year:
                yearDialog();
                break;
            case R.id.mRL_education:
                educateDialog();
                break;
            case R.id.mRL_school:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_school.getText().toString()).putExtra("input_title", "学校/机构").putExtra("input_length", 20).putExtra("input_type", 12), 100);
                break;
            case R.id.mRL_work_situation:
                wstatusDialog();
                break;
            case R.id.mRL_skill_rank:
                dialog_grade();
                break;
            case R.id.mRL_area:
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class).putExtra("input_content", tv_area.getText().toString()).putExtra("input_title", "服务区域").putExtra("input_type", 13), 100);
                break;
            case R.id.mRL_work_type:
                // The id string for the current selection comes from the twidId preference, which
                // onActivityResult case 6 writes, and is passed as input_id.
                startActivityForResult(new Intent(mActivity, TradesActivity.class).putExtra("input_content", tv_work_type.getText().toString()).putExtra("input_title", "熟悉工种").putExtra("input_type", 6).putExtra("input_id", SharedPreferenceUtil.getInstance(mActivity).getString("twidId")).putExtra("input_status", 2), 100);
                break;
            case R.id.mRL_phone:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_phone.getText().toString()).putExtra("input_title", "手机号").putExtra("edit_type", 101).putExtra("input_type", 7), 100);
                break;
            case R.id.mRL_QQ:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_QQ.getText().toString()).putExtra("input_title", "QQ号").putExtra("input_length", 15).putExtra("edit_type", InputType.TYPE_CLASS_NUMBER).putExtra("input_type", 10), 100);
                break;
            case R.id.mRL_wechat:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_wechat.getText().toString()).putExtra("input_title", "微信号").putExtra("input_length", 30).putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_email:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_email.getText().toString()).putExtra("input_title", "邮箱号").putExtra("input_length", 30).putExtra("edit_type", InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS).putExtra("input_type", 9), 100);
                break;
        }
    }

    /**
     * Handles taps in the _1 panel. It reads starting text from first-panel views such as tv_name
     * and tv_phone, which hold the same values because both panels are filled and updated
     * together. It uses the same input_type codes, so results land in the same onActivityResult
     * cases. Work type opens BanzuActivity instead of TradesActivity but still returns through
     * case 6.
     */
    @Event({R.id.mRL_head_1, R.id.mRL_nickname_1, R.id.mRL_work_year_1,
            R.id.mRL_work_type_1, R.id.mRL_area_1, R.id.mRL_phone_1,
            R.id.mRL_QQ_1, R.id.mRL_wechat_1, R.id.mRL_email_1})
    private void click_1(View v) {
        switch (v.getId()) {
            case R.id.mRL_head_1:
                // A photo is picked only while include2 is visible, which onCreate arranges only
                // for role 2.
                if (include2.getVisibility() == View.VISIBLE) {
                    SelectPhotoHelper.getPhoto(mActivity, raiv_head_1, 2, new SelectPhotoHelper.OnGetPhotoListener() {
                        @Override
                        public void onGetPhoto(Bitmap bitmap, String sPhotoPath) {
                            raiv_head_1.setImageBitmap(bitmap);
                            person_info_edit(DataInfo.TOKEN, 1, sPhotoPath);

                        }
                    });
                }
                break;
            case R.id.mRL_nickname_1:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_name.getText().toString()).putExtra("input_title", "昵称").putExtra("input_length", 10).putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_work_year_1:
                yearDialog();
                break;
            case R.id.mRL_work_type_1:
                startActivityForResult(new Intent(mActivity, BanzuActivity.class).putExtra("input_content", tv_work_type.getText().toString()).putExtra("input_title", getString(R.string.banzu_type)).putExtra("input_type", 6).putExtra("input_id", SharedPreferenceUtil.getInstance(mActivity).getString("twidId")).putExtra("input_status", 2), 100);
                break;
            case R.id.mRL_area_1:
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class).putExtra("input_content", tv_area.getText().toString()).putExtra("input_title", "服务区域").putExtra("input_type", 13), 100);
                break;
            case R.id.mRL_phone_1:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_phone.getText().toString()).putExtra("input_title", "手机号").putExtra("edit_type", 101).putExtra("input_type", 7), 100);
                break;
            case R.id.mRL_QQ_1:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_QQ.getText().toString()).putExtra("input_title", "QQ号").putExtra("input_length", 15).putExtra("edit_type", InputType.TYPE_CLASS_NUMBER).putExtra("input_type", 10), 100);
                break;
            case R.id.mRL_wechat_1:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_wechat.getText().toString()).putExtra("input_title", "微信号").putExtra("input_length", 30).putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_email_1:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_email.getText().toString()).putExtra("input_title", "邮箱号").putExtra("input_length", 30).putExtra("edit_type", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).putExtra("input_type", 9), 100);
                break;
        }
    }

    /**
     * Handles taps in the include3 panel for roles 3 and 4. Its input_type codes have their own
     * numbering: 2 name, 3 introduction, 4 phone, 5 QQ, 6 wechat, 7 email, 8 service area. These
     * reuse numbers the first panel gives to other fields, and onActivityResult tells them apart
     * by ROLE.
     */
    @Event({R.id.mRL_head_2, R.id.mRL_nickname_2, R.id.mRL_service_area,
            R.id.mRL_company_intr, R.id.mRL_phone_2, R.id.mRL_QQ_2,
            R.id.mRL_wechat_2, R.id.mRL_email_2})
    private void click_2(View v) {
        switch (v.getId()) {
            case R.id.mRL_head_2:
                SelectPhotoHelper.getPhoto(mActivity, raiv_head_2, 2, new SelectPhotoHelper.OnGetPhotoListener() {
                    @Override
                    public void onGetPhoto(Bitmap bitmap, String sPhotoPath) {
                        raiv_head_2.setImageBitmap(bitmap);
                        person_info_edit_two(DataInfo.TOKEN, 1, sPhotoPath);
                    }
                });
                break;
            case R.id.mRL_nickname_2:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_name_2.getText().toString()).putExtra("input_title", "昵称").putExtra("input_length", 10).putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_service_area:
                // Service area returns through case 8, which sends input_id rather than the
                // display text.
                startActivityForResult(new Intent(mActivity, ServeAreaActivity.class).putExtra("input_content", tv_service_area.getText().toString()).putExtra("input_title", "服务区域").putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_company_intr:
                // The introduction allows up to 200 characters and returns through case 3.
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_company_intr.getText().toString()).putExtra("input_title", "公司介绍").putExtra("input_length", 200).putExtra("input_type", 3), 100);
                break;
            case R.id.mRL_phone_2:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_phone_2.getText().toString()).putExtra("input_title", "手机号").putExtra("edit_type", 101).putExtra("input_type", 4), 100);
                break;
            case R.id.mRL_QQ_2:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_QQ_2.getText().toString()).putExtra("input_title", "QQ号").putExtra("input_length", 15).putExtra("edit_type", InputType.TYPE_CLASS_NUMBER).putExtra("input_type", 5), 100);
                break;
            case R.id.mRL_wechat_2:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_wechat_2.getText().toString()).putExtra("input_title", "微信号").putExtra("input_length", 30).putExtra("input_type", 6), 100);
                break;
            case R.id.mRL_email_2:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_email_2.getText().toString()).putExtra("input_title", "邮箱号").putExtra("input_length", 30).putExtra("edit_type", InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS).putExtra("input_type", 7), 100);
                break;
        }
    }

    /**
     * Every result is first forwarded to SelectPhotoHelper, whatever its request code. Profile
     * edits are accepted only for request code 100 with the custom result code 200, and the
     * returned input_type then selects the field. The same code means different fields by role:
     * input_type 7 updates the phone for roles 1 and 2 but the email for roles 3 and 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == 200) {
            if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
                // A missing input_type defaults to 0, which matches no case and changes nothing.
                switch (data.getIntExtra("input_type", 0)) {
                    case 2:
                        tv_name.setText(data.getStringExtra("input"));
                        tv_name_1.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 2, data.getStringExtra("input"));

                        // Keeps the stored contact name in step with the edited nickname.
                        SharedPreferenceUtil.getInstance(mActivity).putString("contact_person", data.getStringExtra("input"));
                        break;
                    case 5:
                        tv_skill_rank.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 5, data.getStringExtra("input"));
                        break;
                    case 6:
                        tv_work_type.setText(data.getStringExtra("input"));
                        tv_work_type_1.setText(data.getStringExtra("input"));
                        // The views show the returned text, but the server receives input_id. The
                        // twidId preference written below becomes input_id on the next work-type
                        // picker launch.
                        person_info_edit(DataInfo.TOKEN, 6, data.getStringExtra("input_id"));

                        SharedPreferenceUtil.getInstance(mActivity).putString("twid", data.getStringExtra("input"));
                        SharedPreferenceUtil.getInstance(mActivity).putString("twidId", data.getStringExtra("input_id"));
                        break;
                    case 7:
                        tv_phone.setText(data.getStringExtra("input"));
                        tv_phone_1.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 7, data.getStringExtra("input"));

                        // Keeps the stored contact phone in step with the edited number.
                        SharedPreferenceUtil.getInstance(mActivity).putString("contact_phone", data.getStringExtra("input"));
                        break;
                    case 8:
                        tv_wechat.setText(data.getStringExtra("input"));
                        tv_wechat_1.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 8, data.getStringExtra("input"));
                        break;
                    case 9:
                        tv_email.setText(data.getStringExtra("input"));
                        tv_email_1.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 9, data.getStringExtra("input"));
                        break;
                    case 10:
                        tv_QQ.setText(data.getStringExtra("input"));
                        tv_QQ_1.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 10, data.getStringExtra("input"));
                        break;
                    case 12:
                        // School, like skill rank in case 5, exists only in the first panel, so no
                        // _1 view changes.
                        tv_school.setText(data.getStringExtra("input"));
                        person_info_edit(DataInfo.TOKEN, 12, data.getStringExtra("input"));
                        break;
                    case 13:
                        tv_area.setText(data.getStringExtra("input"));
                        tv_area_1.setText(data.getStringExtra("input"));
                        // Area sends the returned input_id, not the display text shown in both
                        // views.
                        person_info_edit(DataInfo.TOKEN, 13, data.getStringExtra("input_id"));
                        break;
                }
            } else if (DataInfo.ROLE == 3 || DataInfo.ROLE == 4) {
                // Codes here follow click_2's numbering and go to person_info_edit_two.
                switch (data.getIntExtra("input_type", 0)) {
                    case 2:
                        tv_name_2.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 2, data.getStringExtra("input"));
                        break;
                    case 3:
                        tv_company_intr.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 3, data.getStringExtra("input"));
                        break;
                    case 4:
                        tv_phone_2.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 4, data.getStringExtra("input"));
                        break;
                    case 5:
                        tv_QQ_2.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 5, data.getStringExtra("input"));
                        break;
                    case 6:
                        tv_wechat_2.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 6, data.getStringExtra("input"));
                        break;
                    case 7:
                        tv_email_2.setText(data.getStringExtra("input"));
                        person_info_edit_two(DataInfo.TOKEN, 7, data.getStringExtra("input"));
                        break;
                    case 8:
                        tv_service_area.setText(data.getStringExtra("input"));
                        // Service area sends input_id, like area does for roles 1 and 2.
                        person_info_edit_two(DataInfo.TOKEN, 8, data.getStringExtra("input_id"));
                        break;
                }
            }
        }
    }

    /**
     * Bottom dialog of six education levels. Checking a radio button immediately sets tv_education
     * and sends edit type 11 with that level's string resource text, then closes the dialog; there
     * is no confirm step. The listener reads alertDialog when it fires, not when it is registered.
     */
    private void educateDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_education, null);
        RadioGroup rg_educate = (RadioGroup) contentView.findViewById(R.id.rg_educate);
        rg_educate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_educate_1:
                        tv_education.setText(getResources().getText(R.string.chuzhong).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.chuzhong).toString());
                        break;
                    case R.id.rb_educate_2:
                        tv_education.setText(getResources().getText(R.string.gaozhong).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.gaozhong).toString());
                        break;
                    case R.id.rb_educate_3:
                        tv_education.setText(getResources().getText(R.string.zhongzhuan).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.zhongzhuan).toString());
                        break;
                    case R.id.rb_educate_4:
                        tv_education.setText(getResources().getText(R.string.dazhuan).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.dazhuan).toString());
                        break;
                    case R.id.rb_educate_5:
                        tv_education.setText(getResources().getText(R.string.benke).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.benke).toString());
                        break;
                    case R.id.rb_educate_6:
                        tv_education.setText(getResources().getText(R.string.yanjiusheng).toString());
                        person_info_edit(DataInfo.TOKEN, 11, getText(R.string.yanjiusheng).toString());
                        break;
                }
                // Runs for any checked id, including one that matches no case.
                alertDialog.dismiss();
            }
        });

        show_bottom_dialog(contentView);
    }

    /**
     * Offers three ways to describe the skill rank. Each choice closes the dialog and opens
     * InputActivity with a different title but the same input_type 5. Every path therefore ends in
     * onActivityResult case 5, which sets tv_skill_rank and sends edit type 5.
     */
    private void dialog_grade() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_grade, null);
        RadioGroup rg_grade = (RadioGroup) contentView.findViewById(R.id.rg_grade);
        // The listener is attached after the dialog is shown. It reads alertDialog only when a
        // button is checked.
        show_bottom_dialog(contentView);

        rg_grade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                alertDialog.dismiss();
                switch (checkedId) {
                    case R.id.rb_grade_1:
                        startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_skill_rank.getText().toString()).putExtra("input_title", "证书名称").putExtra("input_length", 15).putExtra("input_type", 5), 100);
                        break;
                    case R.id.rb_grade_2:
                        startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_skill_rank.getText().toString()).putExtra("input_title", "等级").putExtra("input_length", 15).putExtra("input_type", 5), 100);
                        break;
                    case R.id.rb_grade_3:
                        startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_skill_rank.getText().toString()).putExtra("input_title", "工种").putExtra("input_length", 15).putExtra("input_type", 5), 100);
                        break;
                }
            }
        });
    }

    /**
     * Lists the entries of the inherited list_wstatus through SalarMonthyAdapter. The adapter
     * reports the tapped position, and positions of -1 or less are ignored. A valid position sends
     * edit type 4 with the entry's id, shows its getDname text in tv_wstatus and closes the
     * dialog.
     */
    private void wstatusDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListView);

        mListView.setAdapter(new SalarMonthyAdapter(mActivity, R.layout.textview_item, list_wstatus, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int position) {
                if (position > -1) {
                    if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
                        person_info_edit(DataInfo.TOKEN, 4, list_wstatus.get(position).getId());
                    } else if (DataInfo.ROLE == 1 || DataInfo.ROLE == 2) {
                        person_info_edit_two(DataInfo.TOKEN, 4, list_wstatus.get(position).getId());
                    }

                    tv_wstatus.setText(list_wstatus.get(position).getDname());
                    alertDialog.dismiss();
                }
            }
        }));

        show_bottom_dialog(contentView);
    }

    /**
     * Sends one field edit for roles 1 and 2. Being static, it uses App.context and the NetWork
     * singleton instead of the activity's fields. It deletes the cached person_info JSON before
     * the request, so even a failed edit makes the next request() fetch from the server. type
     * selects the field: 1 head path, 2 nickname, 3 year, 4 work situation id, 5 grade, 6 work
     * type id, 7 phone, 8 wechat, 9 email, 10 QQ, 11 education, 12 school, 13 area id.
     */
    public static void person_info_edit(String token, int type, String content) {
        SharedPreferenceUtil.getInstance(App.context).delete_item("person_info");

        NetWork.getInstance(App.context).person_info_edit(token, DataInfo.ROLE, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e("person_info_edit", s);
                // The reply is parsed and its status logged. No view or cache changes here, so the
                // screen keeps the locally set value whatever the server answers.
                PersonInfo personInfo = new Gson().fromJson(s, PersonInfo.class);
                LogUtil.e("" + personInfo.getStatus());

                if (personInfo.getStatus() == 200) {

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Counterpart for roles 3 and 4. It deletes person_info_two first, then sends the edit through
     * the activity's mNetWork. type follows the include3 numbering: 1 head path, 2 name, 3
     * introduction, 4 phone, 5 QQ, 6 wechat, 7 email, 8 service area id.
     */
    private void person_info_edit_two(String token, int type, String content) {
        SharedPreferenceUtil.getInstance(mActivity).delete_item("person_info_two");

        mNetWork.person_info_edit_two(token, DataInfo.ROLE, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(s);
                // The reply replaces personInfoTwo, but the views are not refreshed from it.
                personInfoTwo = gson.fromJson(s, PersonInfoTwo.class);

                if (personInfoTwo.getStatus() == 200) {

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Year chosen in yearDialog, shared by the wheel listener and the OK button. It keeps the
     * wheel's label exactly as given, so a 年 suffix is shown and sent unchanged; only the
     * comparison strips it.
     */
    String select_year = "";

    /**
     * Bottom dialog with a year wheel for the work year. Its heading text changes only for roles 1
     * and 2; other roles keep the layout's text. OK writes the year to both tv_year and tv_year_1
     * and sends edit type 3, while close dismisses without saving.
     */
    private void yearDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_year, null);
        CrossYearPicker yearPicker = (CrossYearPicker) contentView.findViewById(R.id.wheel_str_year);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_work_year = (TextView) contentView.findViewById(R.id.tv_work_year);
        if (DataInfo.ROLE == 1) {
            tv_work_year.setText("参加工作年份");
        } else if (DataInfo.ROLE == 2) {
            tv_work_year.setText("工作年份");
        }
        show_bottom_dialog(contentView);

        // Reset on every open, so a year picked in an earlier dialog is not reused.
        select_year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                // s is the wheel's label for the selected item and is stored as it is.
                select_year = s;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select_year starts at the current year, which the wheel shows, and is then
                // filled by onWheelSelected. The "年" suffix is stripped
                // first, so a value such as "2030年" is parsed as 2030 and compared with the
                // current calendar year. A later year shows a toast and keeps the dialog open.
                if (Integer.valueOf(select_year.replace("年", "")) > Calendar.getInstance().get(Calendar.YEAR)) {
                    CommonUtil.myToastA(mActivity, "不能大于当前年份");
                } else {
                    tv_year.setText(select_year);
                    tv_year_1.setText(select_year);
                    person_info_edit(DataInfo.TOKEN, 3, select_year);
                    alertDialog.dismiss();
                }
            }
        });
    }
}
