/*
 * Screen for publishing a goods listing or, when started with the extra type set to 2, for editing
 * the existing listing named by the id extra. In add mode each choice is held in fields (category
 * id, price range, sale mode, delivery flag, image and video URLs) and sent all together by submit
 * through publish. In edit mode the submit button is hidden, getData loads the stored listing into
 * infoEntity, and the handler fills the views from it. After that, each change is sent at once by
 * goodsEdit with a numeric field code. Text fields are edited in InputActivity or
 * GoodsCategoryActivity under request code 100, and video comes from SendVideoActivity under
 * request code 11; both results return through onActivityResult.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishGoods;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加商品
 */
@ContentView(R.layout.activity_add_goods)
public class AddGoodsActivity extends BaseActivity {

    @ViewInject(R.id.progress_bar)
    private ProgressBar progress_bar;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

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
    @ViewInject(R.id.tv_start)
    private EditText tv_start;
    @ViewInject(R.id.tv_end)
    private EditText tv_end;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;
    @ViewInject(R.id.tv_songhuo)
    private TextView tv_songhuo;
    @ViewInject(R.id.tv_goods_discription)
    private TextView tv_goods_discription;
    /**
     * Shows the video thumbnail; tapping it opens ShowVideoActivity through click.
     */
    @ViewInject(R.id.iv_video_show)
    private ImageView iv_video_show;
    /**
     * Hidden video preview area, made visible (and tv_video_hint hidden) once a video is loaded or
     * picked.
     */
    @ViewInject(R.id.mLL_video_show)
    private LinearLayout mLL_video_show;
    @ViewInject(R.id.tv_video_hint)
    TextView tv_video_hint;

    /**
     * Sale mode code sent to the server: 0 all, 1 buy, 2 zuling, 3 ershou, as set by
     * listener_leixing; starts at 1.
     */
    private int moed = 1;
    /**
     * Delivery code: 1 shows R.string.fou and 2 shows R.string.shi, both in listener_songhuo and
     * in the handler; starts at 1.
     */
    private int songhuo = 1;
    /**
     * Read from the launching intent; 2 selects edit mode, and any other value (0 when the extra
     * is absent) selects add mode.
     */
    private int type;
    /**
     * upload1 to upload5 hold one URL per image slot; upload is rebuilt in click_1 as their comma
     * join of always five parts, where an unset slot becomes the text null through string
     * concatenation, e.g. only slot 1 set gives "u1,null,null,null,null".
     */
    private String upload, upload1, upload2, upload3, upload4, upload5;
    /**
     * Identifier of the listing being edited; both goodsEdit network calls are keyed by it.
     */
    String id;
    /**
     * Category id returned by GoodsCategoryActivity; submit refuses to publish while it is empty.
     */
    String goods_category_id="";
    /*视频地址*/
    private String video_str = "";
    /**
     * Server URL of the uploaded video thumbnail, sent with publish.
     */
    private String video_img = "";
    /**
     * Local path of the video picked in this session; the preview tap prefers it over the remote
     * video_str.
     */
    private String video_AbsolutePath="";
    /**
     * lowestPrice and highestPrice mirror the two price boxes through the watchers in editChange,
     * so submit reads these strings rather than the views.
     */
    private String lowestPrice = "";
    private String highestPrice = "";
    /**
     * Listing loaded by getData and read by the handler when message 1001 arrives.
     */
    PublishGoods.InfoEntity infoEntity;
    private ImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        editChange();
        // Edit mode saves field by field, so the submit button is hidden and the stored listing is
        // loaded instead.
        if (type == 2) {
            btn_submit.setVisibility(View.GONE);
            getData();
        }
    }


    /**
     * Copies each price box into lowestPrice or highestPrice on every text change. In edit mode
     * each change is also sent at once, field code 5 for the lowest price and 11 for the highest,
     * so typing 120 sends 1, then 12, then 120.
     */
    private void editChange() {
        tv_start.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lowestPrice = s.toString();
                if (type == 2) {
                    goodsEdit(5, lowestPrice);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tv_end.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                highestPrice = s.toString();
                if (type == 2) {
                    goodsEdit(11, highestPrice);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Checks the name, then the category, then the prices; the first failed check shows a toast
     * and nothing is published.
     */
    private void submit() {
        String cname = tv_goods_name.getText().toString();
        if (CommonUtil.isNull(cname)) {
            CommonUtil.myToastA(mActivity, "请输入商品名称");
        } else if (CommonUtil.isNull(goods_category_id)) {
            CommonUtil.myToastA(mActivity, "请选择商品类别");
        } else if (CommonUtil.isNull(lowestPrice) || CommonUtil.isNull(highestPrice)) {
            publish(cname, tv_goods_format.getText().toString(), lowestPrice, highestPrice, moed, songhuo, tv_goods_discription.getText().toString());


        } else {
            // Double.valueOf accepts whole and decimal numbers. Text that is not a number
            // throws NumberFormatException here.
            if (Double.valueOf(lowestPrice) > Double.valueOf(highestPrice)) {
                // A reversed range is swapped so the lower value goes first: start 50 and end 20
                // publish productprice 20 and productprice_end 50.
                publish(cname, tv_goods_format.getText().toString(), highestPrice, lowestPrice, moed, songhuo, tv_goods_discription.getText().toString());
            } else {
                publish(cname, tv_goods_format.getText().toString(), lowestPrice, highestPrice, moed, songhuo, tv_goods_discription.getText().toString());
            }
        }

    }

    /**
     * Sends the whole listing in one request, using upload, video_str and video_img exactly as
     * they stand when called, together with the sale mode and delivery codes passed in.
     */
    private void publish(String cname, String specifications, String productprice, String productprice_end, int moed, int whether_delivery, String description) {
        mSupplierNet.publish_goods(DataInfo.TOKEN, upload, cname, specifications, productprice, productprice_end, goods_category_id, moed, whether_delivery, description, video_str, video_img, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                // The screen closes only on status 200; otherwise the server message is shown as a
                // toast and the form stays open for another try.
                if (httpMsg.getStatus() == 200) {
                    finish();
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
     * Loads the stored listing with the id-only goodsEdit call, keeps it in infoEntity and hands
     * it to the handler as message 1001, where the views are filled.
     */
    private void getData() {
        mSupplierNet.goodsEdit(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublishGoods publishGoods = gson.fromJson(result, PublishGoods.class);
                infoEntity = publishGoods.getInfo();
                handler.sendEmptyMessage(1001);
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
     * Created without a looper argument, so handleMessage runs on the thread that builds the
     * activity. The image options are rebuilt on every message, before the what check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setCrop(true);
            builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            builder.setLoadingDrawableId(R.mipmap.icon_upload_no);
            builder.setFailureDrawableId(R.mipmap.icon_upload_no);
            imageOptions = builder.build();
            if (msg.what == 1001) {
                if (infoEntity != null) {
                    tv_goods_name.setText(infoEntity.getCname());
                    tv_goods_category.setText( infoEntity.getGoods_category());
                    tv_goods_format.setText(infoEntity.getSpecifications());
                    // Setting the price texts fires the watchers from editChange, so lowestPrice
                    // and highestPrice get filled; because type is 2 here, each loaded price is
                    // also sent back through goodsEdit.
                    tv_start.setText(infoEntity.getProductprice());
                    tv_end.setText(infoEntity.getProductprice_end());
                    // Integer.valueOf throws NumberFormatException if the stored sale mode is not
                    // a whole number; codes outside 0 to 3 leave tv_sale unchanged.
                    if (!CommonUtil.isNull(infoEntity.getMoed())) {
                        switch (Integer.valueOf(infoEntity.getMoed())) {
                            case 0:
                                tv_sale.setText(getResources().getText(R.string.all));
                                break;
                            case 1:
                                tv_sale.setText(getResources().getText(R.string.buy));
                                break;
                            case 2:
                                tv_sale.setText(getResources().getText(R.string.zuling));
                                break;
                            case 3:
                                tv_sale.setText(getResources().getText(R.string.ershou));
                                break;
                        }
                    }
                    // The loaded delivery code is also stored in songhuo, so the delivery dialog
                    // opens with the loaded choice checked.
                    if (!CommonUtil.isNull(infoEntity.getWhether_delivery())) {
                        songhuo = Integer.valueOf(infoEntity.getWhether_delivery());
                        switch (songhuo) {
                            case 1:
                                tv_songhuo.setText(R.string.fou);
                                break;
                            case 2:
                                tv_songhuo.setText(R.string.shi);
                                break;
                        }
                    }
                    tv_goods_discription.setText(infoEntity.getDescription());
                    video_str = infoEntity.getVideo();
                    // The stored thumbnail URL is bound without imageOptions, so it gets none of
                    // the crop or placeholder settings.
                    if (!CommonUtil.isNull(video_str)) {
                        mLL_video_show.setVisibility(View.VISIBLE);
                        tv_video_hint.setVisibility(View.GONE);
                        x.image().bind(iv_video_show, infoEntity.getVideo_img());
                    }
                    // split drops trailing empty strings, so a stored "a,b,,," yields two entries
                    // and takes the case 2 branch.
                    String[] uploads = String.valueOf(infoEntity.getIcon()).split(",");
                    if (CommonUtil.isNull(infoEntity.getIcon())) {
                        iv_upload_1.setImageResource(R.mipmap.icon_upload_no);
                    } else {
                        // Each case binds the first n URLs into slots 1 to n and makes slot n+1
                        // visible so another image can be added. With five entries, slots 3 to 5
                        // are shown only when their entry is non-empty, and counts above five
                        // match no case.
                        switch (uploads.length) {
                            case 5:
                                upload1 = uploads[0];
                                x.image().bind(iv_upload_1, uploads[0], imageOptions);
                                iv_upload_2.setVisibility(View.VISIBLE);
                                upload2 = uploads[1];
                                x.image().bind(iv_upload_2, uploads[1], imageOptions);
                                if (!CommonUtil.isNull(uploads[2])) {
                                    iv_upload_3.setVisibility(View.VISIBLE);
                                }
                                upload3 = uploads[2];
                                x.image().bind(iv_upload_3, uploads[2], imageOptions);
                                if (!CommonUtil.isNull(uploads[3])) {
                                    iv_upload_4.setVisibility(View.VISIBLE);
                                }
                                upload4 = uploads[3];
                                x.image().bind(iv_upload_4, uploads[3], imageOptions);
                                if (!CommonUtil.isNull(uploads[4])) {
                                    iv_upload_5.setVisibility(View.VISIBLE);
                                }
                                upload5 = uploads[4];
                                x.image().bind(iv_upload_5, uploads[4], imageOptions);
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
                            case 2:
                                upload1 = uploads[0];
                                x.image().bind(iv_upload_1, uploads[0], imageOptions);
                                iv_upload_2.setVisibility(View.VISIBLE);

                                upload2 = uploads[1];
                                x.image().bind(iv_upload_2, uploads[1], imageOptions);
                                iv_upload_3.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                upload1 = uploads[0];
                                x.image().bind(iv_upload_1, uploads[0], imageOptions);
                                iv_upload_2.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Sends one changed field of the listing being edited. The type parameter shadows the mode
     * field and carries the field code: 1 images, 2 name, 3 category id, 4 spec, 5 lowest price, 6
     * sale mode, 7 delivery, 8 description, 9 video URL, 10 thumbnail URL, 11 highest price. Only
     * a failed request is reported to the user.
     */
    private void goodsEdit(int type, String content) {
        mSupplierNet.goodsEdit(id, type, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtil.myToastA(mActivity, "修改失败");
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
     * Routes taps. The name, category, spec and description rows open an editor under request code
     * 100 with an input_type tag (1, 2, 3 or 7), and that tag comes back in the result to select
     * the field in onActivityResult.
     */
    @Event({R.id.iv_back, R.id.btn_submit,
            R.id.mRL_goods_name, R.id.mRL_goods_category, R.id.mRL_goods_format,
            R.id.mRL_sale_mode, R.id.mRL_songhuo, R.id.mRL_goods_discription,
            R.id.mLL_video, R.id.iv_video_show})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.mRL_goods_name:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_goods_name.getText().toString()).putExtra("input_title", "商品名称").putExtra("input_length", 12).putExtra("input_type", 1), 100);
                break;
            case R.id.mRL_goods_category:

                // The current category id is passed under input_id, and onActivityResult reads the
                // chosen id back from the same key.
                startActivityForResult(new Intent(mActivity, GoodsCategoryActivity.class).putExtra("input_content", tv_goods_category.getText().toString()).putExtra("input_title", "商品类别").putExtra("input_id", goods_category_id).putExtra("input_type", 2), 100);

                break;
            case R.id.mRL_goods_format:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_goods_format.getText().toString()).putExtra("input_title", "商品规格").putExtra("input_length", 12).putExtra("input_type", 3), 100);
                break;
            case R.id.mRL_sale_mode:
                leixing();
                break;
            case R.id.mRL_songhuo:
                songhuo();
                break;
            case R.id.mRL_goods_discription:
                startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_content", tv_goods_discription.getText().toString()).putExtra("input_title", "商品介绍").putExtra("input_length", 500).putExtra("input_type", 7), 100);
                break;
            case R.id.mLL_video:
                clickVideoTv();
                break;
            case R.id.iv_video_show:
                Intent intent = new Intent();
                intent.setClass(mActivity, ShowVideoActivity.class);
                // A locally picked video is played from its path ahead of the server URL; with
                // neither set, the method returns and nothing opens.
                if(!CommonUtil.isNull(video_AbsolutePath)){
                    intent.putExtra("localpath", video_AbsolutePath);
                }else if(!CommonUtil.isNull(video_str)){
                    intent.putExtra("remotepath", video_str);
                }else{
                    return;
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Request code 11 is the one onActivityResult checks before uploading the video and its
     * thumbnail.
     */
    private void clickVideoTv() {
        Intent intent = new Intent();
        intent.setClass(mActivity, SendVideoActivity.class);
        this.startActivityForResult(intent, 11);
    }

    /**
     * Radio buttons of the sale mode dialog, looked up again each time leixing inflates it.
     */
    private RadioButton rb_buy, rb_zuling, rb_ershou, rb_all;
    /**
     * Stores the picked sale mode in moed and tv_sale, sends it in edit mode as field 6, then
     * dismisses alertDialog.
     */
    private View.OnClickListener listener_leixing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_buy:
                    moed = 1;
                    tv_sale.setText(R.string.buy);
                    break;
                case R.id.rb_zuling:
                    moed = 2;
                    tv_sale.setText(R.string.zuling);
                    break;
                case R.id.rb_ershou:
                    moed = 3;
                    tv_sale.setText(R.string.ershou);
                    break;
                case R.id.rb_all:
                    moed = 0;
                    tv_sale.setText(R.string.all);
                    break;
            }
            if (type == 2) {
                goodsEdit(6, String.valueOf(moed));
            }
            alertDialog.dismiss();
        }
    };

    /**
     * Inflates the sale mode dialog and wires all four buttons to listener_leixing, which is also
     * passed to show_bottom_dialog; no button is pre-checked from moed.
     */
    private void leixing() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_leixing, null);
        rb_buy = (RadioButton) contentView.findViewById(R.id.rb_buy);
        rb_zuling = (RadioButton) contentView.findViewById(R.id.rb_zuling);
        rb_ershou = (RadioButton) contentView.findViewById(R.id.rb_ershou);
        rb_all = (RadioButton) contentView.findViewById(R.id.rb_all);
        rb_buy.setOnClickListener(listener_leixing);
        rb_zuling.setOnClickListener(listener_leixing);
        rb_ershou.setOnClickListener(listener_leixing);
        rb_all.setOnClickListener(listener_leixing);
        show_bottom_dialog(contentView, listener_leixing);
    }

    private RadioButton rb_yes, rb_no;
    /**
     * Stores the picked delivery choice (yes 2, no 1), sends it in edit mode as field 7, then
     * dismisses alertDialog.
     */
    View.OnClickListener listener_songhuo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_yes:
                    songhuo = 2;
                    tv_songhuo.setText(R.string.shi);
                    break;
                case R.id.rb_no:
                    songhuo = 1;
                    tv_songhuo.setText(R.string.fou);
                    break;
            }
            if (type == 2) {
                goodsEdit(7, String.valueOf(songhuo));
            }
            alertDialog.dismiss();
        }
    };

    /**
     * Pre-checks the radio button that matches songhuo before showing the dialog; a value other
     * than 1 or 2 leaves both unchecked.
     */
    private void songhuo() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_songhuo, null);
        rb_yes = (RadioButton) contentView.findViewById(R.id.rb_yes);
        rb_no = (RadioButton) contentView.findViewById(R.id.rb_no);
        switch (songhuo) {
            case 1:
                rb_no.setChecked(true);
                break;
            case 2:
                rb_yes.setChecked(true);
                break;
        }
        rb_yes.setOnClickListener(listener_songhuo);
        rb_no.setOnClickListener(listener_songhuo);
        show_bottom_dialog(contentView);
    }

    /**
     * All five image slots share this handler, and the tapped view decides which slot receives the
     * photo. Filling a slot reveals the next one, with slot 5 as the last. After each pick upload
     * is rebuilt from all five slot values and, in edit mode, sent whole as field 1.
     */
    @Event({R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5})
    private void click_1(View v) {
        SelectPhotoHelper.getPhoto(mActivity, v, new SelectPhotoHelper.OnGetPhotoListener() {
            @Override
            public void onGetPhoto(Bitmap photo, String url) {
                if (v == iv_upload_1) {
                    iv_upload_1.setImageBitmap(photo);
                    iv_upload_2.setVisibility(View.VISIBLE);
                    upload1 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_2) {
                    iv_upload_2.setImageBitmap(photo);
                    iv_upload_3.setVisibility(View.VISIBLE);
                    upload2 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_3) {
                    iv_upload_3.setImageBitmap(photo);
                    iv_upload_4.setVisibility(View.VISIBLE);
                    upload3 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_4) {
                    iv_upload_4.setImageBitmap(photo);
                    iv_upload_5.setVisibility(View.VISIBLE);
                    upload4 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                } else if (v == iv_upload_5) {
                    iv_upload_5.setImageBitmap(photo);
                    upload5 = url;
                    upload = upload1 + "," + upload2 + "," + upload3 + "," + upload4 + "," + upload5;
                }
                if (type == 2) {
                    goodsEdit(1, upload);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result is first passed to SelectPhotoHelper, so photo requests started from
        // click_1 are handled there; the video and editor results are then picked out by request
        // code.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Request 11 carries a picked video. The preview area is shown at once, and the progress
        // bar stays visible until the video upload succeeds.
        if (resultCode == RESULT_OK && requestCode == 11 && data != null) {
            progress_bar.setVisibility(View.VISIBLE);
            mLL_video_show.setVisibility(View.VISIBLE);
            tv_video_hint.setVisibility(View.GONE);
            String videoPath = data.getStringExtra("path");
            int videoSize = data.getIntExtra("size", 0);

            Log.i("videoPath", String.valueOf(videoPath));
            // An empty path stops here with a toast, before any upload starts.
            if (CommonUtil.isNull(videoPath)) {
                CommonUtil.myToastA(mActivity,"该资源损坏，无法上传");
                return;
            }
            File file = new File(videoPath);
            // Keeping the local path lets the preview tap play the file even before its upload has
            // returned a URL.
            video_AbsolutePath=videoPath;
            iv_video_show.setImageBitmap( ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Video.Thumbnails.MICRO_KIND));

            // The video and its thumbnail go up as two separate requests through the same
            // upload_video call. Either may finish first, and each stores only its own returned
            // URL.
            mNetWork.upload_video(file, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                    // The URL from the server reply becomes video_str; in edit mode it is sent as
                    // field 9.
                    video_str = httpMsg.getUrl();
                    if (type == 2) {
                        goodsEdit(9, String.valueOf(video_str));
                    }
                    progress_bar.setVisibility(View.GONE);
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
            // The micro thumbnail is made again from the path, saved to a file by
            // ImgDispose.SaveBitmap and uploaded; its URL becomes video_img, which is sent in edit
            // mode as field 10.
            mNetWork.upload_video(ImgDispose.SaveBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND)), new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                    video_img = httpMsg.getUrl();
                    if (type == 2) {
                        goodsEdit(10, String.valueOf(video_img));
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
        // The editor screens return the result code 200 rather than RESULT_OK and echo input_type,
        // which tells this switch which field was edited.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 1:
                    tv_goods_name.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        goodsEdit(2, data.getStringExtra("input"));
                    }
                    break;
                case 2:
                    tv_goods_category.setText(data.getStringExtra("input"));
                    // The category screen returns a display name under input and an id under
                    // input_id; only the id is kept for publish and sent in edit mode, as field 3.
                    goods_category_id = data.getStringExtra("input_id");
                    if (type == 2) {
                        goodsEdit(3, data.getStringExtra("input_id"));
                    }
                    break;
                case 3:
                    tv_goods_format.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        goodsEdit(4, data.getStringExtra("input"));
                    }
                    break;
                // The description comes back with tag 7 and is sent in edit mode as field code 8.
                case 7:
                    tv_goods_discription.setText(data.getStringExtra("input"));
                    if (type == 2) {
                        goodsEdit(8, data.getStringExtra("input"));
                    }
                    break;
            }

        }
    }


}
