/*
 * Runs a form for publishing a material-need entry, or for changing an entry that has already been
 * published. The fragment arguments set type and id, and type 2 switches the form to edit mode. In
 * edit mode material_need_pu_edit() loads the entry and posts message 1001 to mHandler, which
 * fills the views and the five photo slots. After that, each field change in edit mode is sent at
 * once as its own field-coded request. For any other type, values are collected in views and
 * fields, and submit() checks them and sends one publish request. Field values return from editor
 * activities through onActivityResult on request code 100; type and date come from bottom dialogs,
 * and photos come from SelectPhotoHelper.
 */
package com.tellerio.wuyou.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishMaterialNeed;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.GoodsCategoryActivity;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.widget.BounceScrollView;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frag_material_need)
public class MaterialNeedFragment extends BaseFragment {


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

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_goods_category)
    private TextView tv_goods_category;
    @ViewInject(R.id.tv_goods_format)
    private TextView tv_goods_format;
    @ViewInject(R.id.tv_goods_num)
    private TextView tv_goods_num;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_goods_discription)
    private TextView tv_goods_discription;
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_start)
    private EditText tv_start;
    @ViewInject(R.id.tv_end)
    private EditText tv_end;
    @ViewInject(R.id.bsv_material)
    private BounceScrollView bsv_material;
    @ViewInject(R.id.tv_goods_mold)
    private TextView tv_goods_mold;
    @ViewInject(R.id.tv_goods_num_danwei)
    private TextView tv_goods_num_danwei;


    /**
     * Holds the parsed reply of the edit-mode load and is set only in the load callback; mHandler
     * reads it when it handles message 1001.
     */
    private PublishMaterialNeed publishMaterialNeed;
    private RadioButton rb_buy, rb_zuling, rb_ershou, rb_all;
    private String select_date;

    private String id;
    /**
     * Type code chosen in the type dialog: 1, 2 or 3 for the three kinds, or 0 for the "all"
     * button, which is also the default. submit() sends it as is.
     */
    int mode = 0;
    private int type = 0;//传过来的参数，编辑已发布内容为2
    /**
     * Set only when the category activity returns a result; while it is still empty, submit()
     * stops with the category toast.
     */
    private String goods_category_id = "";
    private ImageOptions imageOptions;
    /**
     * Both prices are kept as raw text by the TextWatchers in onViewCreated, not read back from
     * the EditTexts, so they always match the current field text.
     */
    private String lowestPrice = "";
    private String highestPrice = "";
    /**
     * Quantity parsed from tv_goods_num. It keeps its last value, starting at 0, so an empty
     * quantity field fails the numb < 1 check in submit().
     */
    int numb;

    /**
     * One stored value per photo slot. The slots are joined in fixed order, so each position in
     * the comma string maps to one ImageView.
     */
    private String upload1 = "", upload2 = "", upload3 = "", upload4 = "", upload5 = "";
    /**
     * Comma-joined upload string built in selectUploadPhoto. It stays null until the first photo
     * is picked, and submit() passes it unchanged.
     */
    private String upload;

    /**
     * Applies a loaded entry to the views. It is reached only through sendEmptyMessage(1001) after
     * a load reply with status 200, so publishMaterialNeed is set by the time it runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The image options are rebuilt on every message, before the what check. They crop,
            // stretch to fill the slot and show the upload icon while loading or on failure.
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setCrop(true);
            builder.setImageScaleType(ImageView.ScaleType.FIT_XY);
            builder.setLoadingDrawableId(R.mipmap.icon_upload_no);
            builder.setFailureDrawableId(R.mipmap.icon_upload_no);
            imageOptions = builder.build();

            if (msg.what == 1001) {
                // The stored mode is a numeric string. "1", "2" and "3" map to the three type
                // labels; "0" matches no case, so the label keeps its layout text.
                switch (Integer.valueOf(publishMaterialNeed.getInfo().getMode())) {
                    case 1:
                        tv_goods_mold.setText(mContext.getResources().getText(R.string.buy));
                        break;
                    case 2:
                        tv_goods_mold.setText(mContext.getResources().getText(R.string.zuling));
                        break;
                    case 3:
                        tv_goods_mold.setText(mContext.getResources().getText(R.string.ershou));
                        break;
                }
                tv_goods_name.setText(publishMaterialNeed.getInfo().getWarename());
                tv_goods_category.setText(publishMaterialNeed.getInfo().getCategory_name());
                tv_goods_format.setText(publishMaterialNeed.getInfo().getProduct_specifications());
                tv_goods_num.setText(publishMaterialNeed.getInfo().getNumb());
                // The server time is in seconds. Appending "000" to the text turns it into
                // milliseconds for longToTime; for example, 12 becomes "12000", which is 12000 ms.
                tv_date.setText(CommonUtil.longToTime(Long.parseLong(publishMaterialNeed.getInfo().getUsagetime() + "000"), 5));
                tv_goods_discription.setText(publishMaterialNeed.getInfo().getDescription());
                tv_link_person.setText(publishMaterialNeed.getInfo().getLinkmen());
                tv_link_phone.setText(publishMaterialNeed.getInfo().getPhone());
                tv_start.setText(publishMaterialNeed.getInfo().getLowestprice());
                tv_end.setText(publishMaterialNeed.getInfo().getHighestprice());
                tv_goods_num_danwei.setText(publishMaterialNeed.getInfo().getUnit());

                // The stored uploads are one comma-joined string. The number of pieces decides how
                // many slots are filled, and each filled slot reveals the next empty one so
                // another photo can be added. More than five pieces matches no case and binds
                // nothing.
                // With no stored uploads, only the first slot is shown with the placeholder icon.
                if (CommonUtil.isNull(publishMaterialNeed.getInfo().getOtheruploads())) {
                    iv_upload_1.setImageResource(R.mipmap.icon_upload_no);
                } else {
                    // split drops trailing empty strings. A saved "a.jpg,,,," therefore splits
                    // into one piece and fills one slot, while ",b.jpg,,," gives two pieces, the
                    // first of them empty.
                    String[] uploads = publishMaterialNeed.getInfo().getOtheruploads().split(",");
                    switch (uploads.length) {
                        case 1:
                            upload1 = uploads[0];
                            x.image().bind(iv_upload_1, uploads[0], imageOptions);
                            iv_upload_2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            upload1 = uploads[0];
                            x.image().bind(iv_upload_1, uploads[0], imageOptions);
                            iv_upload_2.setVisibility(View.VISIBLE);

                            upload2 = uploads[1];
                            x.image().bind(iv_upload_2, uploads[1], imageOptions);
                            iv_upload_3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            upload1 = uploads[0];
                            x.image().bind(iv_upload_1, uploads[0], imageOptions);
                            iv_upload_2.setVisibility(View.VISIBLE);

                            upload2 = uploads[1];
                            x.image().bind(iv_upload_2, uploads[1], imageOptions);
                            iv_upload_3.setVisibility(View.VISIBLE);

                            upload3 = uploads[2];
                            x.image().bind(iv_upload_3, uploads[2], imageOptions);
                            iv_upload_4.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            upload1 = uploads[0];
                            x.image().bind(iv_upload_1, uploads[0], imageOptions);
                            iv_upload_2.setVisibility(View.VISIBLE);

                            upload2 = uploads[1];
                            x.image().bind(iv_upload_2, uploads[1], imageOptions);
                            iv_upload_3.setVisibility(View.VISIBLE);

                            upload3 = uploads[2];
                            x.image().bind(iv_upload_3, uploads[2], imageOptions);
                            iv_upload_4.setVisibility(View.VISIBLE);

                            upload4 = uploads[3];
                            x.image().bind(iv_upload_4, uploads[3], imageOptions);
                            iv_upload_5.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            upload1 = uploads[0];
                            x.image().bind(iv_upload_1, uploads[0], imageOptions);
                            iv_upload_2.setVisibility(View.VISIBLE);

                            upload2 = uploads[1];
                            x.image().bind(iv_upload_2, uploads[1], imageOptions);
                            iv_upload_3.setVisibility(View.VISIBLE);

                            upload3 = uploads[2];
                            x.image().bind(iv_upload_3, uploads[2], imageOptions);
                            iv_upload_4.setVisibility(View.VISIBLE);

                            upload4 = uploads[3];
                            x.image().bind(iv_upload_4, uploads[3], imageOptions);
                            iv_upload_5.setVisibility(View.VISIBLE);

                            upload5 = uploads[4];
                            x.image().bind(iv_upload_5, uploads[4], imageOptions);
                            break;
                    }
                }
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt returns 0 for a missing key. The "_3" keys are read first, and the "_4"
        // keys are used only when that gives 0.
        type = getArguments().getInt("intent_type_3");
        id = getArguments().getString("intent_id_3");
        // New entries start with today's date and the contact person and phone held in DataInfo;
        // an edit-mode load replaces them later.
        tv_date.setText(CommonUtil.longToTime(System.currentTimeMillis(), 5));
        tv_link_person.setText(DataInfo.CONTACT_PERSON);
        tv_link_phone.setText(DataInfo.CONTACT_PHONE);
        if (type == 0) {
            type = getArguments().getInt("intent_type_4");
            id = getArguments().getString("intent_id_4");
        }
        // Only type 2 loads an existing entry. Type 1 and any other value leave the form in its
        // new-entry state.
        if (type != 1) {
            if (type == 2) {
                material_need_pu_edit();

            }
        }

        // Every keystroke copies the lowest-price text into lowestPrice, which both submit paths
        // read.
        tv_start.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lowestPrice = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_end.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                highestPrice = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A touch on the scroll area takes focus from both price fields and hides the keyboard.
        bsv_material.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_start.clearFocus();
                tv_end.clearFocus();
                CommonUtil.hideInputMethod(mContext, bsv_material);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
    }

    /**
     * Checks the form in a fixed order: name, category, use time, quantity, then unit. The first
     * failing check shows its toast and nothing is sent; when all pass, one publish request is
     * made.
     */
    private void submit() {
        String warename = tv_goods_name.getText().toString();
        String guige = tv_goods_format.getText().toString();
        // numb is set here only when the quantity text is not empty, so an empty field keeps the
        // value from before.
        if (!CommonUtil.isNull(tv_goods_num.getText().toString())) {
            numb = Integer.valueOf(tv_goods_num.getText().toString());
        }
        String description = tv_goods_discription.getText().toString();
        // The date text is turned back into seconds with the yyyy-MM-dd pattern, the same unit the
        // server uses for usagetime.
        String usagetime = String.valueOf(CommonUtil.getSecondsFromDate(tv_date.getText().toString(), "yyyy-MM-dd"));
        String linkmen = tv_link_person.getText().toString();
        String phone = tv_link_phone.getText().toString();
        if (CommonUtil.isNull(warename)) {
            CommonUtil.myToastA(mContext, "请输入商品名称");
        } else {
            if (CommonUtil.isNull(goods_category_id)) {
                CommonUtil.myToastA(mContext, "请选择商品类别");
            } else {
                if (CommonUtil.isNull(usagetime)) {
                    CommonUtil.myToastA(mContext, "请选择使用时间");
                } else {
                    if (numb < 1) {
                        CommonUtil.myToastA(mContext, "商品数量至少为1");
                    } else {
                        if (CommonUtil.isNull(tv_goods_num_danwei.getText().toString())) {
                            CommonUtil.myToastA(mContext, "请输入数量单位");
                        } else {
                            // The price order is fixed only when both prices are filled. With one
                            // or both empty, the values are sent as typed.
                            if (!CommonUtil.isNull(lowestPrice) && !CommonUtil.isNull(highestPrice)) {
                                // When the lowest is larger, the two are swapped in the call. For
                                // example, lowest "80" and highest "50" are sent as lowest 50 and
                                // highest 80.
                                if (Integer.valueOf(lowestPrice) > Integer.valueOf(highestPrice)) {
                                    material_need_pu(warename, mode, goods_category_id, guige,
                                            numb, description, usagetime, linkmen, phone, upload, highestPrice, lowestPrice, tv_goods_num_danwei.getText().toString());
                                } else {
                                    material_need_pu(warename, mode, goods_category_id, guige,
                                            numb, description, usagetime, linkmen, phone, upload, lowestPrice, highestPrice, tv_goods_num_danwei.getText().toString());
                                }

                            } else {
                                material_need_pu(warename, mode, goods_category_id, guige,
                                        numb, description, usagetime, linkmen, phone, upload, lowestPrice, highestPrice, tv_goods_num_danwei.getText().toString());
                            }

                        }
                    }
                }
            }
        }
    }

    //发布
    private void material_need_pu(String warename, int mode, String productcategory,
                                  String guige, int numb, String description,
                                  String usagetime, String linkmen, String phone, String otheruploads, String lowestPrice, String highestPrice, String unit) {
        // The server message is shown as a toast whatever the status; only status 200 closes the
        // host activity. Errors and cancellations do nothing.
        mNetWork.publish_material_need(DataInfo.TOKEN, DataInfo.ROLE, mode, warename, productcategory, guige,
                numb, description, usagetime, linkmen, phone, otheruploads, lowestPrice, highestPrice, unit,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mContext, httpMsg.getMsg());
                        if (httpMsg.getStatus() == 200) {
                            getActivity().finish();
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

    //编辑
    private void material_need_pu_edit() {
        // Loads the entry with this id. Only a reply with status 200 goes on to mHandler to fill
        // the form; any other reply, an error or a cancel leaves the form as it was created.
        mNetWork.publish_material_need_edit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                publishMaterialNeed = gson.fromJson(result, PublishMaterialNeed.class);
                if (publishMaterialNeed.getStatus() == 200) {
                    mHandler.sendEmptyMessage(1001);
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

    /**
     * Sends one changed field of an entry being edited, marked by a numeric field code. The codes
     * used in this class are: 1 type, 2 name, 3 category id, 4 format, 5 quantity, 6 use date, 7
     * description, 8 contact person, 9 phone, 10 lowest price, 11 highest price, 12 unit, 13
     * uploads. The reply is logged; a failed or refused request shows a toast.
     */
    private void material_need_pu_edit(int type, String content) {
        mNetWork.publish_material_need_edit(id, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                // Only status 200 counts as success and shows nothing; any other status, like
                // onError, shows the failure toast.
                if (gson.fromJson(result, HttpMsg.class).getStatus() != 200) {
                    CommonUtil.myToastA(mContext, "修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mContext, "修改失败");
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
     * Shared by all five photo slots. The tapped view is passed to SelectPhotoHelper and comes
     * back in the callback, so the same v picks the slot to fill.
     */
    @Event(value = {R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5})
    private void selectUploadPhoto(final View v) {
        SelectPhotoHelper.getPhoto(getActivity(), v, new SelectPhotoHelper.OnGetPhotoListener() {

            @Override
            public void onGetPhoto(Bitmap photo, String str) {
                // Slots are matched by identity. Filling slots 1 to 4 also shows the next slot, so
                // photos are added one at a time; slot 5 shows nothing more.
                if (v == iv_upload_1) {
                    iv_upload_1.setImageBitmap(photo);
                    iv_upload_2.setVisibility(View.VISIBLE);
                    upload1 = str;
                    // The string is always rebuilt from all five slots, empty ones included. With
                    // only slot 1 set to "a.jpg" it becomes "a.jpg,,,,".
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_2) {
                    iv_upload_2.setImageBitmap(photo);
                    iv_upload_3.setVisibility(View.VISIBLE);

                    upload2 = str;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_3) {
                    iv_upload_3.setImageBitmap(photo);
                    iv_upload_4.setVisibility(View.VISIBLE);

                    upload3 = str;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_4) {
                    iv_upload_4.setImageBitmap(photo);
                    iv_upload_5.setVisibility(View.VISIBLE);

                    upload4 = str;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_5) {
                    iv_upload_5.setImageBitmap(photo);
                    upload5 = str;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                }
                // In edit mode the full five-slot string is sent as field 13 after every pick,
                // replacing the stored uploads.
                if (type == 2) {
                    material_need_pu_edit(13, upload);
                }
            }
        });

    }

    /**
     * Handles the submit button and every row that opens an editor or dialog. Each editor is
     * started with request code 100, and its input_type tells onActivityResult which field came
     * back.
     */
    @Event(value = {R.id.btn_submit, R.id.mRL_goods_name, R.id.mRL_goods_category, R.id.mRL_goods_format,
            R.id.mRL_goods_discription, R.id.tv_goods_discription, R.id.mRL_link_person, R.id.mRL_link_phone,
            R.id.mRL_goods_mold, R.id.mRL_goods_num, R.id.mRL_goods_num_danwei, R.id.mRL_use_date})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // In edit mode every field except the prices has already been sent when it
                // changed, so submit only sends prices 10 and 11 and closes the activity. finish()
                // comes before the requests in code order.
                if (type == 2) {
                    getActivity().finish();
                    // The price order is fixed the same way as in submit(): both filled and lowest
                    // larger means the two values are swapped before sending.
                    if (!CommonUtil.isNull(lowestPrice) && !CommonUtil.isNull(highestPrice)) {
                        if (Integer.valueOf(lowestPrice) > Integer.valueOf(highestPrice)) {
                            material_need_pu_edit(10, String.valueOf(highestPrice));
                            material_need_pu_edit(11, String.valueOf(lowestPrice));
                        } else {
                            material_need_pu_edit(10, String.valueOf(lowestPrice));
                            material_need_pu_edit(11, String.valueOf(highestPrice));
                        }

                    } else {
                        material_need_pu_edit(10, String.valueOf(lowestPrice));
                        material_need_pu_edit(11, String.valueOf(highestPrice));
                    }
                } else {
                    submit();
                }
                break;
            case R.id.mRL_goods_name:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_name.getText().toString())
                        .putExtra("input_title", "商品名称")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 2), 100);
                break;
            case R.id.mRL_goods_category:
                startActivityForResult(new Intent(mContext, GoodsCategoryActivity.class)
                        .putExtra("input_content", tv_goods_category.getText().toString())
                        .putExtra("input_title", "商品类别")
                        .putExtra("input_id", goods_category_id)
                        .putExtra("input_type", 3), 100);
                break;
            case R.id.mRL_goods_format:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_format.getText().toString())
                        .putExtra("input_title", "商品规格")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 4), 100);
                break;
            case R.id.mRL_goods_discription:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_discription.getText().toString())
                        .putExtra("input_title", "商品描述")
                        .putExtra("input_length", 500)
                        .putExtra("input_type", 7), 100);
                break;
            // Tapping the description text itself opens the same editor as tapping its row.
            case R.id.tv_goods_discription:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_discription.getText().toString())
                        .putExtra("input_title", "商品描述")
                        .putExtra("input_length", 500)
                        .putExtra("input_type", 7), 100);
                break;
            case R.id.mRL_link_person:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_person.getText().toString())
                        .putExtra("input_title", "联系人")
                        .putExtra("input_length", 10)
                        .putExtra("input_type", 8), 100);
                break;
            case R.id.mRL_link_phone:
                // The phone editor gets edit_type 101 and no input_length, unlike the other text
                // editors.
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_link_phone.getText().toString())
                        .putExtra("input_title", "联系电话")
                        .putExtra("edit_type", 101)
                        .putExtra("input_type", 9), 100);
                break;
            case R.id.mRL_goods_mold:
                leixing();
                break;
            case R.id.mRL_goods_num:
                // Quantity opens with edit_type 2 and a length of 4. Its result is checked for
                // zero and a leading zero in onActivityResult.
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_num.getText().toString())
                        .putExtra("input_title", "商品数量")
                        .putExtra("input_length", 4)
                        .putExtra("edit_type", 2)
                        .putExtra("input_type", 5), 100);
                break;
            case R.id.mRL_goods_num_danwei:
                startActivityForResult(new Intent(mContext, InputActivity.class)
                        .putExtra("input_content", tv_goods_num_danwei.getText().toString())
                        .putExtra("input_title", "数量单位")
                        .putExtra("input_length", 5)
                        .putExtra("input_type", 12), 100);
                break;
            case R.id.mRL_use_date:
                dateAllDialog();
                break;
        }
    }

    /**
     * Builds a new type dialog on each open and points the four RadioButton fields at its buttons,
     * so listener_leixing reads the labels of the dialog that is showing.
     */
    private void leixing() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_leixing, null);
        rb_buy = (RadioButton) contentView.findViewById(R.id.rb_buy);
        rb_zuling = (RadioButton) contentView.findViewById(R.id.rb_zuling);
        rb_ershou = (RadioButton) contentView.findViewById(R.id.rb_ershou);
        rb_all = (RadioButton) contentView.findViewById(R.id.rb_all);
        rb_buy.setOnClickListener(listener_leixing);
        rb_zuling.setOnClickListener(listener_leixing);
        rb_ershou.setOnClickListener(listener_leixing);
        rb_all.setOnClickListener(listener_leixing);

        show_bottom_dialog(contentView);
    }


    /**
     * Copies the tapped button's label into tv_goods_mold and sets mode to 1, 2, 3 or 0. In edit
     * mode it sends field 1 with that code as text.
     */
    private View.OnClickListener listener_leixing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_buy:
                    tv_goods_mold.setText(rb_buy.getText().toString());
                    mode = 1;
                    if (type == 2) {
                        material_need_pu_edit(1, "1");
                    }
                    break;
                case R.id.rb_zuling:
                    tv_goods_mold.setText(rb_zuling.getText().toString());
                    mode = 2;
                    if (type == 2) {
                        material_need_pu_edit(1, "2");
                    }
                    break;
                case R.id.rb_ershou:
                    tv_goods_mold.setText(rb_ershou.getText().toString());
                    mode = 3;
                    if (type == 2) {
                        material_need_pu_edit(1, "3");
                    }
                    break;
                case R.id.rb_all:
                    tv_goods_mold.setText(rb_all.getText().toString());
                    mode = 0;
                    if (type == 2) {
                        material_need_pu_edit(1, "0");
                    }
                    break;
            }
            // alertDialog is dismissed after any tap, including a view id that matches no case.
            alertDialog.dismiss();
        }
    };


    /**
     * show_bottom_dialog runs before the views are looked up. select_date is reset to today on
     * each open, so pressing OK without scrolling uses today's date.
     */
    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int itemIndex, String itemData) {
                // select_date starts at today's date, which the wheel shows, and then changes
                // when the wheel reports a new selection.
                select_date = itemData;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    long select_secs = CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd");
                    // now_secs is the current time minus one day (86,400,000 ms), in seconds. A
                    // chosen day is rejected only when its seconds value is earlier than that
                    // point.
                    long now_secs = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;
                    // The two conditions together mean now_secs is strictly greater than
                    // select_secs. Such dates are rejected, while an equal value is accepted.
                    // Only an accepted date closes the dialog.
                    if (now_secs >= select_secs && now_secs!=select_secs) {
                        CommonUtil.myToastA(mContext, getText(R.string.select_date_big).toString());
                    } else {
                        tv_date.setText(select_date);
                        // The stored use time is sent as seconds from the same yyyy-MM-dd parse
                        // that submit() uses.
                        if (type == 2) {
                            material_need_pu_edit(6, String.valueOf(CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd")));
                        }
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Results from InputActivity and GoodsCategoryActivity come back here; input_type picks the
     * field, and input holds the new text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity has already handed the result to SelectPhotoHelper. The editor results
        // below are handled only on request code 100 with result code 200.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 2: // 名称
                    tv_goods_name.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(2, data.getStringExtra("input"));
                    }
                    break;
                case 3: //类别选择
                    tv_goods_category.setText(data.getStringExtra("input"));
                    // For categories the label shows input, while input_id is kept for submit and
                    // sent as field 3 in edit mode.
                    goods_category_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        material_need_pu_edit(3, data.getStringExtra("input_id"));
                    }
                    break;
                case 4: //规格
                    tv_goods_format.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(4, data.getStringExtra("input"));
                    }
                    break;
                case 5: //数量
                    String num = data.getStringExtra("input");
                    // Only one leading zero is removed: "05" becomes "5", and "007" becomes "07",
                    // which still parses as 7. A lone "0" is kept.
                    if (num.startsWith("0", 0) && num.length() > 1) {
                        num = data.getStringExtra("input").substring(1);
                    }
                    if (!CommonUtil.isNull(num)) {
                        // numb is updated before the range check, so "0" sets numb to 0 and shows
                        // the toast but leaves tv_goods_num unchanged, and a later submit() parses
                        // that text again.
                        numb = Integer.valueOf(num);
                        if (Integer.valueOf(num) > 0) {
                            tv_goods_num.setText(num);
                            if (type == 2) {
                                material_need_pu_edit(5, num);
                            }
                        } else {
                            CommonUtil.myToastA(mContext, "商品数量至少为1");
                        }

                    } else {
                        CommonUtil.myToastA(mContext, "商品数量不为空");
                    }
                    break;
                case 7: //描述
                    tv_goods_discription.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(7, data.getStringExtra("input"));
                    }
                    break;
                case 8:  //联系人
                    tv_link_person.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(8, data.getStringExtra("input"));
                    }
                    break;
                case 9:  //联系方式
                    tv_link_phone.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(9, data.getStringExtra("input"));
                    }
                    break;
                case 12:  //数量单位
                    tv_goods_num_danwei.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        material_need_pu_edit(12, data.getStringExtra("input"));
                    }
                    break;
            }
        }
    }

}
