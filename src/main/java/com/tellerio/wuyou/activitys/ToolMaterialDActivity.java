/*
 * Shows the detail page for one listing: a material or equipment entry, or a client need when
 * DataInfo.ROLE is 4 and the intent "type" is not 1. onCreate sets the title, registers a
 * reverse-geocode listener, shows a progress dialog and calls getDetail. getDetail fetches through
 * request() or request4() using the same type/role rule. A successful response stores the first
 * list entry in materialEntity and posts message 1001 to mHandler, which fills the views, builds
 * the picture carousel and its dots, and starts reverse geocoding into tv_address. Click handlers
 * and the shop-list adapter read materialEntity afterwards, and a Runnable on handler advances the
 * carousel every 5 seconds until onDestroy.
 */
package com.tellerio.wuyou.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tellerio.wuyou.Entity.Adv;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.ToolMaterialDetail;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.ViewPagerAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.views.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tool_material_d)
public class ToolMaterialDActivity extends BaseActivity {

    /**
     * Rebuilt each time setmViewPager runs, from the de-duplicated picture list.
     */
    private ViewPagerAdapter vpAdapter;
    /**
     * Carousel entries, one per distinct picture URL; its size is the count that
     * setImageBackground uses for the modulo.
     */
    private List<Adv.ListEntity> views;

    /**
     * Page indicator images created by initDots, with the same length as the picture list; index 0
     * starts highlighted.
     */
    private ImageView[] dots;
    /**
     * Used only for the carousel runnable; onDestroy removes every callback and message posted to
     * it.
     */
    private Handler handler = new Handler();

    /**
     * Progress dialog created in onCreate before the request starts, so that every network
     * callback can dismiss it; on success it is dismissed in onSuccess and again in onFinished.
     */
    private Dialog dialog;
    /**
     * Starts empty and is replaced by getList2() in request(); the request4() path leaves it
     * empty.
     */
    private List<ToolMaterialDetail.ListEntity2> list_shop = new ArrayList<>();//店铺列表
    /**
     * Stays null until a response with status 200 arrives, which is why the click handlers check
     * it for null before use.
     */
    private ToolMaterialDetail.ListEntity materialEntity;//详情
    private GeocodeSearch geocodeSearch;
    /**
     * Read from the intent extra "id" in onCreate, before getDetail passes it to either request.
     */
    private String id;
    /**
     * Defaults to empty, so tapping the video thumbnail does nothing until request() stores a URL;
     * request4() never sets it.
     */
    private String video_url = "";
    /**
     * Created only when the shop list is non-empty.
     */
    private GoodsAdapter adapter;

    //物料需求
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_goods_price)
    private TextView tv_goods_price;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;//等级标签
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.iv_video_show)
    private ImageView iv_video_show;
    @ViewInject(R.id.mLL_video)
    private LinearLayout mLL_video;

    /**
     * Shown or hidden by whether_delivery in the handler; setData4 hides it first, but the handler
     * can show it again when the value is 2.
     */
    @ViewInject(R.id.tv_songhuo)
    private TextView tv_songhuo;
    /**
     * Goods block; setData4 hides it and shows mLL_need_detail in its place.
     */
    @ViewInject(R.id.mLL_goods_detail)
    private LinearLayout mLL_goods_detail;
    @ViewInject(R.id.mLL_need_detail)
    private LinearLayout mLL_need_detail;


    @ViewInject(R.id.iv_auth)
    private ImageView iv_auth;
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;
    @ViewInject(R.id.iv_ketubbah)
    private ImageView iv_ketubbah;
    @ViewInject(R.id.tv_ketubbah)
    private TextView tv_ketubbah;

    //店铺
    @ViewInject(R.id.mMyListView)
    private LinearLayoutForListView mMyListView;
    /**
     * Hidden when the shop list is empty or on the client-need path.
     */
    @ViewInject(R.id.mLL_this_shop)
    private LinearLayout mLL_this_shop;

    //地址及轮播图
    @ViewInject(R.id.mLL_address)
    private LinearLayout mLL_address;
    /**
     * Filled by the reverse-geocode callback; its current text is what the address click passes to
     * LocationActivity.
     */
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    /**
     * Container for the indicator dots; initDots appends to it without removing existing children.
     */
    @ViewInject(R.id.ll)
    private LinearLayout linearLayout;
    @ViewInject(R.id.vp_home)
    private ViewPager vp_home;

    //物料商名称
    @ViewInject(R.id.tv_danwei_name)
    private TextView tv_danwei_name;

    //产品参数
    @ViewInject(R.id.tv_goods_guige)
    private TextView tv_goods_guige;
    @ViewInject(R.id.tv_goods_leibie)
    private TextView tv_goods_leibie;
    @ViewInject(R.id.tv_detail_describ)
    private TextView tv_detail_describ;

    //需求产品属性
    @ViewInject(R.id.tv_goods_leixing)
    private TextView tv_goods_leixing;
    @ViewInject(R.id.tv_goods_leibie_1)
    private TextView tv_goods_leibie_1;
    @ViewInject(R.id.tv_need_num)
    private TextView tv_need_num;
    @ViewInject(R.id.tv_use_time)
    private TextView tv_use_time;
    @ViewInject(R.id.tv_link_person)
    private TextView tv_link_person;
    @ViewInject(R.id.tv_link_phone)
    private TextView tv_link_phone;
    @ViewInject(R.id.tv_detail_describ_1)
    private TextView tv_detail_describ_1;

    //联系人
    @ViewInject(R.id.btn_join)
    private Button btn_join;
    /**
     * Contact panel that btn_contact toggles with slide animations.
     */
    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;
    @ViewInject(R.id.tv_person)
    private TextView tv_person;
    /**
     * Shows the phone number with its middle masked by setData.
     */
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    //title
    @ViewInject(R.id.tv_input_title)
    private TextView tv_input_title;

    /**
     * Self-reposting carousel step created by ImageRun; only handler runs it.
     */
    private Runnable runnable;

    /**
     * Created during field initialisation on the activity's thread, so handleMessage runs there
     * and may touch views. The request callbacks post 1001 here only after materialEntity is set,
     * which makes it non-null inside this method.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Only message 1001 is handled; any other what value is ignored.
            if (msg.what == 1001) {//初始化基本信息
                // Equipment (type 1) always uses setData whatever the role, matching getDetail,
                // which loads type 1 through request().
                if(getIntent().getIntExtra("type",0)==1){//设备信息
                    setData();
                }else{//物料
                    // Role 4 on a non-equipment item uses the client-need layout, matching the
                    // request4() fetch.
                    if(DataInfo.ROLE ==4){
                        setData4();
                    }else{
                        setData();
                    }
                }

                //轮播图
                List<String> list_pic = new ArrayList<String>();
                // Skips entries that CommonUtil.isNull rejects, and repeats; for example ["a", "",
                // "a", "b"] becomes ["a", "b"], giving 2 pages and 2 dots.
                for (String picUrl : materialEntity.getPic()) {
                    if (!CommonUtil.isNull(picUrl)) {
                        if (!list_pic.contains(picUrl)) {
                            list_pic.add(picUrl);
                        }
                    }
                }
                // The dots are created right after the pager in the same handler call, so they
                // exist before the page listener can fire on the first auto-advance 5 seconds
                // later.
                setmViewPager(list_pic);
                initDots(list_pic.size());

                //认证标签
                if(!CommonUtil.isNull(materialEntity.getAuthentication())){
                    // The string is parsed as an integer; 1 marks not authenticated and 2
                    // authenticated, and any other number leaves the layout's default icon and
                    // text.
                    switch (Integer.valueOf(materialEntity.getAuthentication())){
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
                }
                // Same scheme as authentication: 1 shows the gray icon with the "no" text, 2 shows
                // the green icon with the "yes" text, and other values change nothing.
                if(!CommonUtil.isNull(materialEntity.getKetubbah())){
                    switch (Integer.valueOf(materialEntity.getKetubbah())){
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
                }
                // 1 hides the delivery tag and 2 shows it; other values keep its current
                // visibility.
                if(!CommonUtil.isNull(materialEntity.getWhether_delivery())){
                    switch (Integer.valueOf(materialEntity.getWhether_delivery())){
                        case 1:
                            tv_songhuo.setVisibility(View.GONE);
                            break;
                        case 2:
                            tv_songhuo.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                //逆地理编码获取地址
                if (CommonUtil.isNull(materialEntity.getLng()) || CommonUtil.isNull(materialEntity.getLat())||materialEntity.getLng().equals("0")||materialEntity.getLat().equals("0")) {
                    // The address row is hidden when either coordinate is missing or is exactly
                    // the string "0"; in that case no geocode query is sent.
                    mLL_address.setVisibility(View.GONE);
                } else {
                    // LatLonPoint takes latitude first, so lat is parsed before lng here.
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(materialEntity.getLat()), Double.parseDouble(materialEntity.getLng()));
                    RegeocodeQuery query = new RegeocodeQuery(point, 10,
                            GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    // The result arrives in onRegeocodeSearched, registered in onCreate. On the
                    // client-need path setData4 has already hidden mLL_address, and the callback
                    // never shows it again.
                    geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        // The join button is not offered on this screen.
        btn_join.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");

        // The title follows the same type/role rule as getDetail and the handler; all three must
        // stay in step or the title, fetch and layout will disagree.
        if(getIntent().getIntExtra("type",0)==1){//设备信息
            tv_input_title.setText(getResources().getText(R.string.shebei));
        }else{
            if(DataInfo.ROLE==4){
                tv_input_title.setText(getResources().getText(R.string.client_need));
            }else{
                tv_input_title.setText(getResources().getText(R.string.material_need));
            }
        }

        // The listener is set before getDetail so it exists before the handler can issue a query.
        geocodeSearch = new GeocodeSearch(mActivity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            /**
             * 逆地理编码回调
             */
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                LogUtil.e(rCode + "");
                // Only code 1000 is handled; other codes leave the address row exactly as it was.
                if (rCode == 1000) {
                    // A success with no formatted address hides the row rather than leaving it
                    // empty.
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        LogUtil.e(result.getRegeocodeAddress().getFormatAddress());
                        tv_address.setText(result.getRegeocodeAddress().getFormatAddress());
                    } else {
                        mLL_address.setVisibility(View.GONE);
                    }
                }
            }

            // This screen never requests forward geocoding, so this callback has nothing to do.
            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }

        });
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);
        getDetail();
    }

    //设置基本信息
    private void setData(){
        // Fills the goods layout from materialEntity, so it may only run from the handler after a
        // successful response.
        tv_goods_name.setText(materialEntity.getCname());
        // Shows a price range, for example start 100 and end 200 give "￥100-200".
        tv_goods_price.setText("￥" + materialEntity.getProductprice() + "-" + materialEntity.getProductprice_end());
        tv_goods_guige.setText(materialEntity.getSpecifications());

        tv_goods_leibie.setText(materialEntity.getGoods_category());
        tv_detail_describ.setText(materialEntity.getDescription());
        tv_person.setText(materialEntity.getName());
        if (!CommonUtil.isNull(materialEntity.getPhone())) {
            // Keeps the first 3 and last 4 characters, for example "13812345678" becomes
            // "138****5678".
            tv_phone.setText(materialEntity.getPhone().substring(0, 3) + "****" + materialEntity.getPhone().substring(materialEntity.getPhone().length() - 4, materialEntity.getPhone().length()));
        }
        tv_danwei_name.setText(materialEntity.getUsername());
    }

    /**
     * Switches to the client-need layout: it hides the shop list, delivery tag, goods block and
     * address row, then shows and fills the need block.
     */
    private void setData4(){
        mLL_this_shop.setVisibility(View.GONE);//看店铺
        tv_songhuo.setVisibility(View.GONE);
        // The need's range uses the lowest and highest price fields instead of the product price
        // fields.
        tv_goods_price.setText("￥" + materialEntity.getLowestprice() + "-"+materialEntity.getHighestprice());
        mLL_goods_detail.setVisibility(View.GONE);
        mLL_need_detail.setVisibility(View.VISIBLE);
        mLL_address.setVisibility(View.GONE);

        // Distance is shown only when the item has both coordinates, neither is "0", and the
        // user's own location in DataInfo is known.
        if(CommonUtil.isNull(materialEntity.getLng())||CommonUtil.isNull(materialEntity.getLat())||materialEntity.getLng().equals("0")||materialEntity.getLat().equals("0")||CommonUtil.isNull(DataInfo.LNG)||CommonUtil.isNull(DataInfo.LAT)){
            tv_distance.setVisibility(View.GONE);
        }else{
            // Passes the item's longitude and latitude first and the user's second; the shop-list
            // adapter passes them the other way round.
            String mi = CommonUtil.getDistance(Double.parseDouble(materialEntity.getLng()), Double.parseDouble(materialEntity.getLat()), Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT));
            tv_distance.setText(mi);
            tv_distance.setVisibility(View.VISIBLE);
        }
        // The category text is taken from the category id field as is.
        tv_goods_leibie_1.setText(materialEntity.getGoods_category_id());
        if(!CommonUtil.isNull(materialEntity.getMode())) {
            // Mode 0 to 3 map to all, new, rental and second-hand; any other value leaves the text
            // unchanged.
            switch (Integer.valueOf(materialEntity.getMode())) {
                case 0:
                    tv_goods_leixing.setText("全部");
                    break;
                case 1:
                    tv_goods_leixing.setText("全新");
                    break;
                case 2:
                    tv_goods_leixing.setText("租赁");
                    break;
                case 3:
                    tv_goods_leixing.setText("二手");
                    break;

            }
        }
        tv_goods_name.setText(materialEntity.getWarename());
        tv_need_num.setText(materialEntity.getNumb());
        if(!CommonUtil.isNull(materialEntity.getUsagetime())) {
            // Appending "000" turns the seconds value into milliseconds, for example "1500000000"
            // becomes 1500000000000 before formatting.
            tv_use_time.setText(CommonUtil.longToTime(Long.parseLong(materialEntity.getUsagetime() + "000"), 5));
        }
        tv_link_person.setText(materialEntity.getLinkmen());
        // Unlike setData, this path shows the phone number unmasked.
        tv_link_phone.setText(materialEntity.getPhone());
        tv_detail_describ_1.setText(materialEntity.getDescription());
    }

    /**
     * Each id listed here is routed to this method, and the switch picks the action by view id.
     */
    @Event({R.id.iv_back, R.id.btn_contact, R.id.mLL_phone, R.id.mLL_address,R.id.iv_collect,R.id.iv_share,R.id.mLL_sms,R.id.iv_video_show,R.id.btn_chat})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_phone://电话
                // materialEntity is null until the detail loads, so the phone and SMS actions
                // check it first and otherwise show a toast.
                if (materialEntity != null && !CommonUtil.isNull(materialEntity.getPhone())) {
                    callPhone(materialEntity.getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.mLL_sms://短信
                if (materialEntity != null && !CommonUtil.isNull(materialEntity.getPhone())) {
                    sendSms(materialEntity.getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.mLL_address://地址
                // Passes whatever tv_address holds, which is still the layout text if geocoding
                // has not returned yet.
                startActivity(new Intent(mActivity, LocationActivity.class).putExtra("location", tv_address.getText().toString()).putExtra("type", 3));
                break;
            case R.id.iv_video_show://视频
                // Only opens the player when request() stored a video URL.
                if(!CommonUtil.isNull(video_url)){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ShowVideoActivity.class);
                    intent.putExtra("remotepath", video_url);
                    startActivity(intent);
                }
                break;
            case R.id.btn_chat://聊天
                // Users without a token are sent to login instead of chat.
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if (materialEntity != null) {
                        // The chat type is 2 for role 4 and 0 otherwise, and the listing id is
                        // sent as projectId.
                        if(DataInfo.ROLE==4){
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", materialEntity.getUid()).putExtra("type", 2).putExtra("projectId", materialEntity.getId()));
                        }else{
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", materialEntity.getUid()).putExtra("type", 0).putExtra("projectId", materialEntity.getId()));
                        }
                    }
                }
                break;
            case R.id.btn_contact://联系人面板
                // Toggles the contact panel; the in animation runs when showing it and the out
                // animation when hiding it.
                if (mLL_contact.getVisibility() == View.GONE) {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_in_anim));
                    mLL_contact.setVisibility(View.VISIBLE);
                } else {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_collect://收藏
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if (materialEntity != null) {
                        // The collect type is 6 for a client need (role 4) and 5 otherwise.
                        if(DataInfo.ROLE==4){
                            collect(DataInfo.TOKEN, materialEntity.getId(),6);
                        }else{
                            collect(DataInfo.TOKEN, materialEntity.getId(), 5);

                        }
                    }
                }
                break;
            case R.id.iv_share://分享
                if (materialEntity != null) {
                    // Role 4 shares the requirement page URL and other roles share the goods page
                    // URL, both carrying the listing id.
                    if(DataInfo.ROLE==4){
                        UmengCommon.share(mActivity, "http://workapp.example/api.php/AppView/requirement_details?id=" + materialEntity.getId(), "好友推荐一个物料给你，快来找工联盟app看看！");
                    }else{
                        UmengCommon.share(mActivity, "http://workapp.example/api.php/AppView/goods_details?id=" + materialEntity.getId(), "好友推荐一个物料给你，快来找工联盟app看看！");
                    }
                }
                break;
        }
    }


    /**
     * 获取详情信息
     */
    private void getDetail() {
        // The same rule as the title: type 1 or any role other than 4 uses request(), while role 4
        // on a non-equipment item uses request4().
        if(getIntent().getIntExtra("type",0)==1){
            request();
        }else{
            if(DataInfo.ROLE==4){
                request4();
            }else{
                request();
            }
        }
    }

    private void request(){
        // Goods fetch; besides the listing, it carries the video and the shop list that request4()
        // does not handle.
        mNetWork.toolMaterialDetail(2, id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToolMaterialDetail materialDetail = gson.fromJson(result, ToolMaterialDetail.class);
                // Any status other than 200 leaves the screen showing the layout defaults, with
                // materialEntity still null.
                if (materialDetail.getStatus() == 200) {
                    // Only the first element of the list is used as the detail.
                    materialEntity = materialDetail.getList().get(0);
                    video_url = materialEntity.getVideo();
                    // The video row and its thumbnail appear only when a video URL is present.
                    if(!CommonUtil.isNull(video_url)){
                        mLL_video.setVisibility(View.VISIBLE);
                        x.image().bind(iv_video_show,materialEntity.getVideo_image());
                    }
                    list_shop = materialDetail.getList2();

                    //等级标签
                    if(CommonUtil.isNull(materialEntity.getLabel())||materialEntity.getLabel().equals(".")){
                        // A missing label, or the placeholder ".", hides the grade tag.
                        tv_grade.setVisibility(View.GONE);
                    }else{
                        tv_grade.setText(materialEntity.getLabel());
                        tv_grade.setVisibility(View.VISIBLE);
                    }

                    // An empty shop list hides the whole shop section instead of creating an
                    // adapter.
                    if (list_shop.size() == 0) {
                        mLL_this_shop.setVisibility(View.GONE);
                    } else {
                        adapter = new GoodsAdapter(mActivity, R.layout.tool_material_list_item, list_shop);
                        mMyListView.setAdapter(adapter);
                    }

                    // Sent last, so materialEntity, video_url and list_shop are all set before the
                    // handler fills the views.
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

    private void request4(){
        // Client-need fetch; it reads only the detail and its label, with no video or shop list.
        mSupplierNet.clientNeedDetail(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToolMaterialDetail materialDetail = gson.fromJson(result, ToolMaterialDetail.class);
                if (materialDetail.getStatus() == 200) {
                    materialEntity = materialDetail.getList().get(0);

                    //等级标签
                    if(CommonUtil.isNull(materialEntity.getLabel())||materialEntity.getLabel().equals(".")){
                        tv_grade.setVisibility(View.GONE);
                    }else{
                        tv_grade.setText(materialEntity.getLabel());
                        tv_grade.setVisibility(View.VISIBLE);
                    }
                    // Hands off to the same handler as request(), which chooses setData4 by role.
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
     * Builds one indicator dot per carousel page and appends each to linearLayout.
     */
    private void initDots(int length) {
        dots = new ImageView[length];

        for (int i = 0; i < dots.length; i++) {
            ImageView iamgeView = new ImageView(mActivity);
            // The size set here is replaced when addView below applies its own wrap-content
            // parameters.
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(10, 10);
            iamgeView.setLayoutParams(mParams);
            dots[i] = iamgeView;
            // The first dot starts highlighted to match setCurrentItem(0) in setmViewPager.
            if (i == 0) {
                dots[i].setImageResource(R.mipmap.drawed_tab);
            } else {
                dots[i].setImageResource(R.mipmap.draw_tab);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.bottomMargin = 15;
            linearLayout.addView(iamgeView, params);
        }

    }

    /**
     * 轮播
     */
    private void setmViewPager(List<String> pic) {
        // Wraps each picture URL in an Adv.ListEntity, because the pager adapter takes a list of
        // that type.
        views = new ArrayList<Adv.ListEntity>();
        if (pic.size() > 0) {
            for (int i = 0; i < pic.size(); i++) {
                Adv.ListEntity entity = new Adv.ListEntity();
                entity.setIcon(pic.get(i));
                views.add(entity);
            }
        }
        vpAdapter = new ViewPagerAdapter(views, mActivity, 0);
        vp_home.setAdapter(vpAdapter);
        vp_home.setCurrentItem(0);
        // Starts the 5-second auto-advance; each call creates a new runnable and posts it to
        // handler.
        ImageRun();
        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Passes views.size() so setImageBackground can wrap positions beyond the picture
                // count.
                setImageBackground(pos, views.size());

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Highlights the dot at selectItems % count and resets all others; for example position 5 with
     * 3 pictures highlights dot 2. With no pictures dots is empty, so the loop body and its modulo
     * by zero never run.
     */
    public void setImageBackground(int selectItems, int count) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectItems % count) {
                dots[i].setImageResource(R.mipmap.drawed_tab);
            } else {
                dots[i].setImageResource(R.mipmap.draw_tab);
            }
        }
    }

    /**
     * 图片轮播
     */
    protected void ImageRun() {
        // Each run moves the pager one page forward from its current item, then reposts itself.
        runnable = new Runnable() {

            @Override
            public void run() {
                int currentitem = vp_home.getCurrentItem();
                vp_home.setCurrentItem(currentitem + 1);
                // Reposting keeps the carousel going every 5000 ms until onDestroy clears handler.
                handler.postDelayed(runnable, 5000);
            }
        };

        handler.postDelayed(runnable, 5000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending carousel runnable so it stops advancing the pager after the activity
        // ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds each shop item in list_shop to a card showing its icon, name, shop, price, rating,
     * tags and distance.
     */
    private class GoodsAdapter extends BaseAdapter<ToolMaterialDetail.ListEntity2> {

        public GoodsAdapter(Context context, int layoutResId, List<ToolMaterialDetail.ListEntity2> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final ToolMaterialDetail.ListEntity2 item) {
            // A missing icon falls back to the default material photo.
            if(CommonUtil.isNull(item.getIcon())){
                helper.setImageResource(R.id.riv_goods,R.mipmap.wuliao_photo);
            }else {
                x.image().bind((ImageView) helper.getView(R.id.riv_goods), item.getIcon());
            }

            helper.setText(R.id.tv_goods_name, item.getCname());
            helper.setText(R.id.tv_goods_shop, item.getUsername());
            // Shop items show a single price, not a range.
            helper.setText(R.id.tv_goods_price,"￥"+item.getProductprice());

            if(!CommonUtil.isNull(item.getTianmaolevel())){
                // The rating string is parsed as a float and shown out of 5.
                helper.setRating(R.id.ratingbar,Float.parseFloat(item.getTianmaolevel()),5);
            }

            // Uses the same delivery flag scheme as the header: 1 hides the tag and 2 shows it.
            if(!CommonUtil.isNull(item.getWhether_delivery())){
                switch (Integer.valueOf(item.getWhether_delivery())){
                    case 1:
                        helper.setVisible(R.id.tv_songhuo,false);
                        break;
                    case 2:
                        helper.setVisible(R.id.tv_songhuo,true);
                        break;
                }
            }

            //认证标签
            if(!CommonUtil.isNull(item.getAuthentication())){
                switch (Integer.valueOf(item.getAuthentication())){
                    case 1:
                        helper.setImageResource(R.id.iv_auth,R.mipmap.icon_ren_gray);
                        helper.setText(R.id.tv_auth,context.getResources().getText(R.string.auth_no));
                        helper.setTextColorRes(R.id.tv_auth,R.color.text_normal);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_auth,R.mipmap.icon_ren_green);
                        helper.setText(R.id.tv_auth,context.getResources().getText(R.string.auth_yes));
                        helper.setTextColorRes(R.id.tv_auth,R.color.green);
                        break;
                }
            }
            if(!CommonUtil.isNull(item.getKetubbah())){
                switch (Integer.valueOf(item.getKetubbah())){
                    case 1:
                        helper.setImageResource(R.id.iv_ketubbah,R.mipmap.icon_bao_gray);
                        helper.setText(R.id.tv_ketubbah,context.getResources().getText(R.string.pay_bao_no));
                        helper.setTextColorRes(R.id.tv_ketubbah,R.color.text_normal);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_ketubbah,R.mipmap.icon_bao_green);
                        helper.setText(R.id.tv_ketubbah,context.getResources().getText(R.string.pay_bao_yes));
                        helper.setTextColorRes(R.id.tv_ketubbah,R.color.green);
                        break;
                }
            }
            // 1, 2 and 3 map to the buy, rental and second-hand strings; other values leave the
            // text unchanged.
            if(!CommonUtil.isNull(item.getMoed())){
                switch (Integer.valueOf(item.getMoed())){
                    case 1:
                        helper.setText(R.id.tv_goods_mold,context.getResources().getText(R.string.buy));
                        break;
                    case 2:
                        helper.setText(R.id.tv_goods_mold,context.getResources().getText(R.string.zuling));
                        break;
                    case 3:
                        helper.setText(R.id.tv_goods_mold,context.getResources().getText(R.string.ershou));
                        break;
                }
            }

            // Distance needs all four coordinates to be present; unlike the header, "0" is not
            // excluded here.
            if(!CommonUtil.isNull(item.getLng())&&!CommonUtil.isNull(item.getLat())&&!CommonUtil.isNull(DataInfo.LNG)&&!CommonUtil.isNull(DataInfo.LAT)){
                String mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT), Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()));
                helper.setText(R.id.tv_distance, mi);
                helper.setVisible(R.id.tv_distance,true);
            }else{
                helper.setVisible(R.id.tv_distance,false);
            }

            //等级标签
            if(CommonUtil.isNull(item.getLabel())||item.getLabel().equals(".")){
                helper.setVisible(R.id.tv_grade,false);
            }else{
                helper.setText(R.id.tv_grade, item.getLabel());
                helper.setVisible(R.id.tv_grade,true);
            }

            // Tapping a card opens this same screen for that item's id, carrying this screen's
            // type forward.
            helper.setOnClickListener(R.id.cv_material, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this screen's type on, so a shop item opened from an equipment detail
                    // is loaded as goods, not as a client need.
                    context.startActivity(new Intent(context, ToolMaterialDActivity.class).putExtra("id", item.getId()).putExtra("type", getIntent().getIntExtra("type", 0)));
                }
            });
        }
    }
}
