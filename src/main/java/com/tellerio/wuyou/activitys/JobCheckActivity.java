/*
 * Collects a job form made of name, company, position, entry date, a reason and up to five proof
 * photos, then sends it with apply_job. Name, company and position come back from InputActivity
 * under request code 100, the date comes from a bottom wheel dialog, and the reason comes from a
 * three-option dialog. Photos arrive through SelectPhotoHelper callbacks that fill one slot and
 * reveal the next. entry_time and upload are set only by those callbacks, and submit reads them
 * together with the labels, rejecting the first empty value with a toast.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_check)
public class JobCheckActivity extends BaseActivity {

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_company_name)
    private TextView tv_company_name;
    @ViewInject(R.id.tv_gangwei)
    private TextView tv_gangwei;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_cause)
    private TextView tv_cause;
    @ViewInject(R.id.iv_upload_1)
    private ImageView iv_upload_1;
    @ViewInject(R.id.iv_upload_2)
    private ImageView iv_upload_2;
    @ViewInject(R.id.iv_upload_3)
    private ImageView iv_upload_3;
    @ViewInject(R.id.iv_upload_4)
    private ImageView iv_upload_4;
    @ViewInject(R.id.iv_upload_5)
    private ImageView iv_upload_5;

    /**
     * entry_time holds the chosen date as seconds in text form and is set only when the date
     * dialog is confirmed. name is written on a name result, but submit reads tv_name instead.
     */
    String entry_time,name;
    private String select_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * upload1 to upload5 hold one URL per photo slot, and upload is all five joined with commas,
     * rebuilt after each pick. Unset slots are null, so string concatenation writes the word null
     * for them: with only slot 1 picked as "a", upload is "a,null,null,null,null".
     */
    private String upload1,upload2,upload3,upload4,upload5,upload;

    /**
     * The three text rows share request code 100 and each sends a different input_type (1 name, 2
     * company, 3 position). onActivityResult reads input_type from the result intent to decide
     * which label receives the text.
     */
    @Event({R.id.iv_back,R.id.mLL_name,R.id.btn_submit,R.id.mLL_company_name,R.id.mLL_gangwei,R.id.mLL_time,R.id.mLL_cause})
    private void click(View v){
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_name:
                startActivityForResult(new Intent(mActivity,InputActivity.class)
                        .putExtra("input_content",tv_name.getText().toString())
                        .putExtra("input_title","姓名")
                        .putExtra("input_length",10)
                        .putExtra("input_type",1),100);
                break;
            case R.id.btn_submit:
                submit();
                break;

                //选择公司
            case R.id.mLL_company_name:
                startActivityForResult(new Intent(mActivity,InputActivity.class)
                        .putExtra("input_content",tv_company_name.getText().toString())
                        .putExtra("input_title","企业名称")
                        .putExtra("input_length",20)
                        .putExtra("input_type",2),100);
                break;

                //选择岗位名称
            case R.id.mLL_gangwei:
                startActivityForResult(new Intent(mActivity,InputActivity.class)
                        .putExtra("input_content",tv_gangwei.getText().toString())
                        .putExtra("input_title","岗位名称")
                        .putExtra("input_length",15)
                        .putExtra("input_type",3),100);
                break;

                //选择日期
            case R.id.mLL_time:
                dateAllDialog();
                break;
            case R.id.mLL_cause:
                dialogCause();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从相机或图库选择图片成功后获取图片
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 200 fills a label, and any other result leaves the
        // form unchanged. A missing input_type reads as 0 and matches no case.
        if (requestCode == 100 && resultCode == 200){
            switch (data.getIntExtra("input_type",0)){
                case 1:
                    name = data.getStringExtra("input");
                    tv_name.setText(data.getStringExtra("input"));
                    break;
                case 2:
                    tv_company_name.setText(data.getStringExtra("input"));
                    break;
                case 3:
                    tv_gangwei.setText(data.getStringExtra("input"));
                    break;
            }
        }
    }

    /**
     * v is final so that the callback can compare it by identity with each slot and know which one
     * was tapped.
     */
    @Event({R.id.iv_upload_1,R.id.iv_upload_2,R.id.iv_upload_3,R.id.iv_upload_4,R.id.iv_upload_5})
    private void click_1(final View v){
        SelectPhotoHelper.getPhoto(mActivity, v, new SelectPhotoHelper.OnGetPhotoListener() {
            @Override
            public void onGetPhoto(Bitmap photo, String url) {
                if (v == iv_upload_1){
                    iv_upload_1.setImageBitmap(photo);
                    // Picking a photo for slot n makes slot n+1 visible, so the slots open one at
                    // a time. Slot 5 has no successor.
                    iv_upload_2.setVisibility(View.VISIBLE);
                    upload1 = url;
                    upload = upload1 + "," + upload2 + "," + upload3+","+upload4+","+upload5;
                }else if (v == iv_upload_2){
                    iv_upload_2.setImageBitmap(photo);
                    iv_upload_3.setVisibility(View.VISIBLE);
                    upload2 = url;
                    upload = upload1 + "," + upload2 + "," + upload3+","+upload4+","+upload5;
                }else if (v == iv_upload_3){
                    iv_upload_3.setImageBitmap(photo);
                    iv_upload_4.setVisibility(View.VISIBLE);
                    upload3 = url;
                    upload = upload1 + "," + upload2 + "," + upload3+","+upload4+","+upload5;
                }else if (v == iv_upload_4){
                    iv_upload_4.setImageBitmap(photo);
                    iv_upload_5.setVisibility(View.VISIBLE);
                    upload4 = url;
                    upload = upload1 + "," + upload2 + "," + upload3+","+upload4+","+upload5;
                }else if (v == iv_upload_5){
                    iv_upload_5.setImageBitmap(photo);
                    upload5 = url;
                    upload = upload1 + "," + upload2 + "," + upload3+","+upload4+","+upload5;
                }
            }
        });
    }

    /**
     * Opens a bottom sheet holding a date wheel. The sheet's close and confirm icons share
     * date_listener, which dismisses alertDialog.
     */
    private void dateAllDialog(){
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);

        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);


        // select_date starts at today's date, which the wheel shows, and then changes when the
        // wheel reports a selection. The confirm button uses whatever value was last reported.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String data) {
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);

    }

    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closing keeps the previous tv_time and entry_time, even if the wheel was moved.
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // The wheel value is parsed as yyyy-MM-dd, so the label shows the date text
                    // while the server gets seconds.
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    tv_time.setText(select_date);
                    entry_time = String.valueOf(select_secs);
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    //选择返钱原因
    private void dialogCause(){
        // Each of the three options dismisses the sheet and copies its own layout text into
        // tv_cause, so the displayed wording is exactly what gets submitted.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_enter_cause, null);
        show_bottom_dialog(contentView);
        TextView tv_enter_1 = (TextView) contentView.findViewById(R.id.tv_enter_1);
        TextView tv_enter_2 = (TextView) contentView.findViewById(R.id.tv_enter_2);
        TextView tv_enter_3 = (TextView) contentView.findViewById(R.id.tv_enter_3);

        tv_enter_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                tv_cause.setText(tv_enter_1.getText().toString());
            }
        });

        tv_enter_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                tv_cause.setText(tv_enter_2.getText().toString());
            }
        });

        tv_enter_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                tv_cause.setText(tv_enter_3.getText().toString());
            }
        });
    }

    //提交申请
    private void submit(){
        // Checks run in form order and only the first failure is toasted. The date test uses
        // entry_time rather than tv_time, so only a confirmed date counts. upload stays null until
        // the first photo is picked.
        if (CommonUtil.isNull(tv_name.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入姓名");
        } else if (CommonUtil.isNull(tv_company_name.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入企业名称");
        } else if (CommonUtil.isNull(tv_gangwei.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请输入岗位名称");
        } else if (CommonUtil.isNull(entry_time)) {
            CommonUtil.myToastA(mActivity, "请选择入职时间");
        } else if (CommonUtil.isNull(tv_cause.getText().toString())) {
            CommonUtil.myToastA(mActivity, "请选择返钱原因");
        }else if (CommonUtil.isNull(upload)){
            CommonUtil.myToastA(mActivity,"请添加凭证图片");
        }else {
            // Labels are read again at send time, so edits made after the checks are still
            // included.
            mMoneyNet.apply_job(DataInfo.TOKEN,tv_name.getText().toString(),tv_company_name.getText().toString(),tv_gangwei.getText().toString(),
                    entry_time, tv_cause.getText().toString(), upload, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    // The reply is parsed as an HttpMsg and its message is always shown. The
                    // screen closes only when the status is 200, and otherwise stays open with the
                    // values intact.
                    HttpMsg httpMsg = gson.fromJson(result,HttpMsg.class);
                    CommonUtil.myToastA(mActivity,httpMsg.getMsg());
                    if (httpMsg.getStatus() == 200){
                        finish();
                    }
                }

                // Network errors and cancellation have empty handlers, so the form just stays as
                // it was.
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


    }
}
