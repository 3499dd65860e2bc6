/*
 * Shows a paged, filterable list of equipment or material listings, or the customers' requests for
 * supplier-role users, and lets the user narrow it by trade mode, region, category, price and
 * check-box flags. Every filter change resets page, clears list_material and nulls the adapter,
 * then calls request(), whose auto-refresh runs the refresh listener that fetches page 0; pulling
 * up instead increments page and appends. getList() picks one of three endpoints from the static
 * type and DataInfo.ROLE. Each successful reply goes through success() into setAdapter(), which
 * builds a new GoodsAdapter or hands the grown list to the current one. The filter values live in
 * fields that the dialogs share and that every request sends, and the nested GoodsAdapter draws
 * each row with one of two cards in the same item layout.
 */
package com.tellerio.wuyou.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ToolMaterial;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.GoodsLeibieAdapter;
import com.tellerio.wuyou.adapters.ProvinceAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tool_material)
public class ToolMaterialLActivity extends BaseActivity {
    @ViewInject(R.id.mListview)
    private ListView mListview;
    @ViewInject(R.id.mLL_more)
    private FrameLayout mLL_more;
    @ViewInject(R.id.mLL_leixing)
    private LinearLayout mLL_leixing;
    @ViewInject(R.id.mLL_price)
    private LinearLayout mLL_price;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_leixing)
    private TextView tv_leixing;
    @ViewInject(R.id.tv_leibie)
    private TextView tv_leibie;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.mLL_select_type_1)
    private LinearLayout mLL_select_type_1;
    @ViewInject(R.id.mLL_select_type_2)
    private LinearLayout mLL_select_type_2;
    @ViewInject(R.id.iv_more)
    private ImageView iv_more;
    /**
     * Drives both loading paths: pull-down calls onRefresh for the first page and pull-up calls
     * onRefreshLoadMore for the next one. Its spinners are closed by setAdapter(), success(), the
     * error callbacks or a 5-second timer, whichever comes first.
     */
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    /**
     * Shown only in the supplier mode set up by initView(); it writes the same ketubbah field as
     * cb_baozhang.
     */
    @ViewInject(R.id.cb_baozhang_1)
    private CheckBox cb_baozhang_1;
    /**
     * Region filter: empty means any region, otherwise a province id optionally followed by
     * comma-separated city and area ids, as built in listener_area.
     */
    private String address = "";//区域
    /**
     * Third-level category id confirmed in the category dialog, or empty for any category.
     */
    private String goods_category_id = "";
    /**
     * Zero-based page sent to the server: set to 0 on every refresh and filter change, incremented
     * per load-more, and decremented again when a load-more fails so the same page is asked for
     * next time.
     */
    int page;
    /**
     * Written only by listener_leixing and used to preselect a radio button in leixing();
     * equipment mode hides this filter and its endpoint is not sent it.
     */
    int moed;//type 不限：0,buy1,zulin2,ershou3
    /**
     * Sort order sent with every request. It starts at 4, which the price dialog neither
     * highlights nor sets; pressing a sort button replaces it with 0, 1 or 2, and confirming a
     * price range keeps whatever value it has.
     */
    private int priceType = 4;
    /**
     * Check-box filters: authentication and ketubbah become "2" when ticked, star becomes "1", and
     * an empty string leaves that filter off.
     */
    private String authentication = "";//认证
    private String ketubbah = "";//保证
    private String star = "";//五星好评
    /**
     * Search text set by onActivityResult; it survives every filter change and is sent by all
     * three endpoints.
     */
    private String keyword = "";
    /**
     * Price bounds as typed in the price dialog, swapped there if the low one is larger; empty
     * means that side is open. Only the dialog's default button clears them.
     */
    private String startpic = "";//起始价
    private String endpic = "";//结束价
    /**
     * Last parsed reply; only its list is read.
     */
    private ToolMaterial material;
    /**
     * Rows gathered across pages: cleared on refresh and on each filter change, appended to in
     * success(), and given to GoodsAdapter.
     */
    private List<ToolMaterial.ListEntity> list_material;
    /**
     * True from the start of a load-more until its reply is handled. It decides which spinner to
     * close, whether a failure rolls page back, and whether an empty reply means no more pages or
     * no data at all.
     */
    private boolean isLoad;
    /**
     * The price dialog is built in click_price() and kept here, because its listener must close
     * it; the other filters close their dialogs through alertDialog.
     */
    private AlertDialog price_dialog;
    /**
     * Static because the static GoodsAdapter copies it when this screen builds one; an adapter
     * built elsewhere (CollectActivity) keeps type 0.
     */
    private static int type;//判断是是设备还是材料（种类界面）：1is shebei,0is material
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the screen with App and wires the title bar's back and search actions and the
        // footer. The area, trade and category loads start before initView() issues the first list
        // request.
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchClick(mActivity, "商品搜索", "商品名称/商品规格/单位名称", 1);
        getFooterAction().click_footer(mActivity);
        getArea();
        getTrades();
        getCategory();
        initView();
    }

    private void request() {
        swip.autoRefresh();//马上自动进入刷新状态
    }

    /**
     * Reads type from the launching intent first, since getList() and any GoodsAdapter built later
     * read it. Type 1 is equipment mode; otherwise DataInfo.ROLE 4 selects the supplier's
     * customer-need mode and any other role the material list. Each mode hides the filters it does
     * not use and sets its own title.
     */
    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//shebei
            mLL_more.setVisibility(View.GONE);//更多
            mLL_leixing.setVisibility(View.GONE);//类型
            getTitleBar().setTitle(getResources().getString(R.string.shebei));
        } else if (DataInfo.ROLE == 4)//供应商（客户需求）
        {
            getTitleBar().setTitle(getResources().getString(R.string.client_need));
            iv_more.setVisibility(View.GONE);//更多
            cb_baozhang_1.setVisibility(View.VISIBLE);//保障
            mLL_price.setVisibility(View.GONE);//价格
        } else {//material
            getTitleBar().setTitle(getResources().getString(R.string.material_need));
        }
        // Created before the listener is set and before request(), because onRefresh clears it on
        // the first refresh.
        list_material = new ArrayList<>();

//设置 MaterialRefreshListener 监听上拉下拉事件
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The reset is repeated here so that a manual pull-down also starts from page 0
                // with a fresh adapter, not only filter changes.
                page = 0;
                list_material.clear();
                adapter = null;
                getList(page, moed, address, goods_category_id, priceType, authentication, ketubbah, star);
                // Closes the spinner after 5 seconds even when no callback does; a failed
                // first-page request is such a case, since onError only handles a pending
                // load-more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // isLoad is set before page++ so the error callbacks know to undo the increment:
                // with page at 1 the request asks for 2, a failure puts page back to 1, and the
                // next pull asks for 2 again.
                isLoad = true;
                page++;
                getList(page, moed, address, goods_category_id, priceType, authentication, ketubbah, star);
                // Same 5-second fallback for the pull-up spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束上拉刷新
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });
        request();
    }

    /**
     * Null means the next setAdapter() creates a new adapter and attaches it to the list view;
     * every filter change and refresh nulls it so the rows are rebuilt from scratch.
     */
    private GoodsAdapter adapter;

    /**
     * With no adapter it builds one over list_material and closes the pull-down spinner. Otherwise
     * it passes the grown list to replaceAll, closes the load-more spinner if a load-more was
     * pending and clears isLoad, then closes the pull-down spinner too.
     */
    private void setAdapter() {
        LogUtil.e(list_material.size() + "");
        if (adapter == null) {
            adapter = new GoodsAdapter(mActivity, R.layout.tool_material_list_item, list_material);
            mListview.setAdapter(adapter);
            swip.finishRefresh();//关闭数据加载
        } else {
            adapter.replaceAll(list_material);
            if (isLoad) {
                swip.finishRefreshLoadMore();
                isLoad = false;
            }
            swip.finishRefresh();
        }
    }

    /**
     * The parameters shadow the fields with the same names, so the error handlers write
     * ToolMaterialLActivity.this.page to roll back the field and not the local copy. The branches
     * share success() and differ in endpoint and arguments: equipment mode sends neither trade
     * type nor check-box flags, and only the customer-need call sends DataInfo.TOKEN. startpic,
     * endpic and keyword are read from the fields directly.
     */
    private void getList(int page, int moed, String address, String goods_category_id, int priceType, String authentication, String ketubbah, String star) {
        if (type != 1)//shebei
        {
            if (DataInfo.ROLE != 4)
                mNetWork.toolsMat_list(page, moed, address, goods_category_id, priceType, authentication, ketubbah, star, startpic, endpic, keyword, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        success(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the page++ from onRefreshLoadMore and closes its spinner; the
                        // connection toast is shown for refresh and load-more failures alike.
                        if (isLoad) {
                            ToolMaterialLActivity.this.page--;
                            isLoad = false;
                            swip.finishRefreshLoadMore();
                        }
                        CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            else//供应商（客户需求）
                mSupplierNet.clientNeed(DataInfo.TOKEN, page, moed, address, goods_category_id, priceType, authentication, ketubbah, star, startpic, endpic, keyword, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        success(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Same rollback and toast as the material branch.
                        if (isLoad) {
                            ToolMaterialLActivity.this.page--;
                            isLoad = false;
                            swip.finishRefreshLoadMore();
                        }
                        CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
        } else {
            // Equipment mode reads the same address, category, sort, price range and keyword
            // filters as the other branches.
            mSupplierNet.getZuling(page, address, goods_category_id, priceType, startpic, endpic, keyword, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    success(result);
                }

                // No toast is shown on failure in equipment mode; the list keeps its current
                // contents and a load-more's page is taken back.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (isLoad) {
                        ToolMaterialLActivity.this.page--;
                        isLoad = false;
                        swip.finishRefreshLoadMore();
                    }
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
     * Parses the reply into material and appends its list; a null list is read as the end of the
     * data. During a load-more that means no more pages, so the rows stay as they are and a
     * no-more toast shows. During a refresh it means no results, so the list is cleared, a no-data
     * toast shows and setAdapter() still runs to show the empty list and close the spinner.
     */
    private void success(String result) {
        LogUtil.e(result);
        material = gson.fromJson(result, ToolMaterial.class);
        if (material.getList() != null) {
            list_material.addAll(material.getList());
            setAdapter();
        } else {
            if (isLoad) {
                swip.finishRefreshLoadMore();//关闭数据加载
                isLoad = false;
                CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
            } else//没有任何数据
            {
                list_material.clear();
                CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                setAdapter();
            }
        }
    }

    /**
     * xUtils routes clicks on these views here. mLL_right and mLL_more swap which of the two
     * filter rows is visible, each with a paired enter and exit animation.
     */
    @Event({R.id.iv_back, R.id.mLL_leixing, R.id.mLL_right, R.id.mLL_area, R.id.mLL_leibie,
            R.id.mLL_price, R.id.mLL_more})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_leixing://类型
                leixing();
                break;
            case R.id.mLL_area://区域
                click_area();
                break;
            case R.id.mLL_leibie://类别
                click_leibie();
                break;
            case R.id.mLL_price://价格
                click_price();
                break;
            case R.id.mLL_right:
                mLL_select_type_1.setVisibility(View.VISIBLE);
                mLL_select_type_2.setVisibility(View.GONE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));
                break;
            case R.id.mLL_more://更多
                // Role 4 cannot switch rows; initView() hides the more icon for it and shows
                // cb_baozhang_1 directly instead.
                if (DataInfo.ROLE != 4) {
                    mLL_select_type_1.setVisibility(View.GONE);
                    mLL_select_type_2.setVisibility(View.VISIBLE);
                    mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
                    mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
                }
                break;
        }
    }

    /**
     * Bound by xUtils as the checked-change listener of the four boxes. Each toggle resets paging
     * and reloads, so ticking and then unticking a box issues two requests.
     */
    @Event(value = {R.id.cb_renzheng, R.id.cb_baozhang, R.id.cb_star, R.id.cb_baozhang_1}, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        page = 0;
        list_material.clear();
        adapter = null;
        switch (buttonView.getId()) {
            case R.id.cb_renzheng:
                if (isChecked)
                    authentication = "2";
                else
                    authentication = "";
                break;
            case R.id.cb_baozhang:
                if (isChecked)
                    ketubbah = "2";
                else
                    ketubbah = "";
                break;
            case R.id.cb_star:
                if (isChecked)
                    star = "1";
                else
                    star = "";
                break;
            // cb_baozhang_1 sets the same ketubbah value as cb_baozhang.
            case R.id.cb_baozhang_1:
                if (isChecked)
                    ketubbah = "2";
                else
                    ketubbah = "";
                break;
        }
        request();
    }

    /**
     * Inflates a fresh trade-type dialog on each call, checks the radio button that matches the
     * current moed, and routes all four buttons to listener_leixing, which applies a choice at
     * once with no confirm step.
     */
    private void leixing() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_leixing, null);
        rb_buy = (RadioButton) contentView.findViewById(R.id.rb_buy);
        rb_zuling = (RadioButton) contentView.findViewById(R.id.rb_zuling);
        rb_ershou = (RadioButton) contentView.findViewById(R.id.rb_ershou);
        rb_all = (RadioButton) contentView.findViewById(R.id.rb_all);
        switch (moed) {
            case 0:
                rb_all.setChecked(true);
                break;
            case 1:
                rb_buy.setChecked(true);
                break;
            case 2:
                rb_zuling.setChecked(true);
                break;
            case 3:
                rb_ershou.setChecked(true);
                break;
        }
        rb_buy.setOnClickListener(listener_leixing);
        rb_zuling.setOnClickListener(listener_leixing);
        rb_ershou.setOnClickListener(listener_leixing);
        rb_all.setOnClickListener(listener_leixing);
        show_bottom_dialog(contentView, listener_leixing);
    }

    private RadioButton rb_buy;
    private RadioButton rb_zuling;
    private RadioButton rb_ershou;
    private RadioButton rb_all;
    private View.OnClickListener listener_leixing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button sets moed, resets paging and reloads; choosing the option that is
            // already selected reloads as well.
            switch (v.getId()) {
                case R.id.rb_buy:
                    moed = 1;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    request();
                    break;
                case R.id.rb_zuling:
                    moed = 2;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    request();
                    break;
                case R.id.rb_ershou:
                    moed = 3;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    request();
                    break;
                case R.id.rb_all:
                    moed = 0;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    request();
                    break;

            }
            // Afterwards the header text is highlighted for any mode other than 0, and the dialog
            // closes.
            if (moed > 0)
                tv_leixing.setTextColor(getResources().getColor(R.color.main_bg));
            else
                tv_leixing.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            alertDialog.dismiss();
        }
    };
    /**
     * Saved region choice, -1 for none; ProvinceAdapter receives it so the dialog reopens at the
     * last confirmed choice. City and area positions count a leading "any" row as 0, which is why
     * the lists are indexed with position - 1.
     */
    private int selPosition = -1;
    private int cityPosition = -1;
    private int areaPosition = -1;
    private ProvinceAdapter provinceAdapter;
    private ListView lv_pro;
    private ListView lv_city;
    private ListView lv_area;

    /**
     * Inflates a fresh three-column region picker each time. ProvinceAdapter receives the city and
     * area list views and the saved positions, and its current selection is read back in
     * listener_area when the check icon is pressed.
     */
    private void click_area() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);//不限
        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 0, selPosition, cityPosition, areaPosition);
        lv_pro.setAdapter(provinceAdapter);
        tv_title.setText(getText(R.string.quyu).toString());
        iv_close.setOnClickListener(listener_area);
        iv_ok.setOnClickListener(listener_area);
        tv_no_limit.setOnClickListener(listener_area);
        show_bottom_dialog(contentView, listener_area);
    }

    View.OnClickListener listener_area = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closing discards the saved positions but keeps address, so the region filter
                // stays active while the next dialog opens with nothing marked.
                case R.id.iv_close:
                    alertDialog.dismiss();
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    break;
                case R.id.iv_ok:
                    // Nothing changes unless a province is picked. The address is built from the
                    // deepest real choice: with province position 5, city position 3 and area
                    // position 2 it becomes the id of list_pro[5], then "," and the id of city[2],
                    // then "," and the id of area[1].
                    if (provinceAdapter.getSelPosition() > -1) {//选择了省份
                        page = 0;
                        list_material.clear();
                        adapter = null;
                        if (provinceAdapter.getCityPosition() > -1)//选择了市
                        {
                            if (provinceAdapter.getAreaPosition() > -1)//选择了乡镇
                            {
                                // An area list with one entry, or area position 0, stops at the
                                // city level with "province,city" and stores area position 0.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().size() == 1
                                        || provinceAdapter.getAreaPosition() == 0)//选择了不限或者该市没有乡镇
                                {
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = 0;
                                    address = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                    request();
                                } else//有乡镇且选择了乡镇
                                {
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = provinceAdapter.getAreaPosition();
                                    address = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition()
                                            - 1).getCityid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).
                                            getArea().get(provinceAdapter.getAreaPosition() - 1).getAreaid();
                                    request();
                                }
                            } else//没有选乡镇
                            {
                                // A city list with one entry, or city position 0, gives only the
                                // province id; areaPosition is left as it was on this path.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().size() == 1 || provinceAdapter.getCityPosition() == 0) {//选择了不限或者该省没有市
                                    address = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                                } else//有市且选择了市
                                {
                                    address = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                }
                                selPosition = provinceAdapter.getSelPosition();
                                cityPosition = provinceAdapter.getCityPosition();
                                request();
                            }
                        } else//没有选市
                        {
                            // When list_pro holds one entry, choosing its province clears the
                            // region filter instead of setting it.
                            if (list_pro.size() == 1)
                                address = "";
                            else
                                address = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                            selPosition = provinceAdapter.getSelPosition();
                            request();
                        }
                    }
                    alertDialog.dismiss();
                    break;
                // Clears the region filter and every saved position, then reloads.
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    address = "";
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
            }
            // Runs after every button, close included, so the header colour always follows whether
            // address is set.
            if (!CommonUtil.isNull(address))
                tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            else
                tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };
    /**
     * The category dialog reopens from big_id, small_id and third_id, which hold the ids read from
     * the adapter on the last OK press, even one that was rejected for lacking a third level.
     */
    private int bigPosition = 0;
    private int smallPosition = 0;
    private int thirdPosition = -1;
    private String big_id = "";
    private String small_id = "";
    private String third_id = "";
    private GoodsLeibieAdapter goodsLeibieAdapter;
    private ListView lv_big_work;
    private ListView lv_small;
    private ListView lv_third;

    /**
     * Calls getCategory() again while list_goods is empty, then builds the three-level picker over
     * list_goods with the saved ids. GoodsLeibieAdapter is given the second and third list views,
     * and the dialog opens through show_dialog_max.
     */
    private void click_leibie() {
        if (list_goods.size() < 1)
            getCategory();
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_goods, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        TextView tv_other = (TextView) contentView.findViewById(R.id.tv_other);
        lv_big_work = (ListView) contentView.findViewById(R.id.lv_big_work);
        lv_small = (ListView) contentView.findViewById(R.id.lv_second_type);
        lv_third = (ListView) contentView.findViewById(R.id.lv_third_type);
        tv_title.setText(getText(R.string.leibie).toString());
        iv_close.setOnClickListener(listener_leibie);
        iv_ok.setOnClickListener(listener_leibie);
        tv_no_limit.setOnClickListener(listener_leibie);
        tv_other.setOnClickListener(listener_leibie);
        goodsLeibieAdapter = new GoodsLeibieAdapter(mActivity, R.layout.lv_trades_big_item,
                list_goods, big_id, small_id, third_id, lv_small, lv_third);
        lv_big_work.setAdapter(goodsLeibieAdapter);
        show_dialog_max(contentView, mActivity);
    }

    View.OnClickListener listener_leibie = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // The three ids are stored before the check, so a rejected choice is still
                    // what the next dialog shows.
                    big_id = goodsLeibieAdapter.getBig_id();
                    small_id = goodsLeibieAdapter.getSmall_id();
                    third_id = goodsLeibieAdapter.getThird_id();
                    // Only a third-level choice becomes the filter; without one the dialog stays
                    // open and a toast asks for the third level.
                    if (!CommonUtil.isNull(third_id))//有第三级分类
                    {
                        page = 0;
                        list_material.clear();
                        adapter = null;
                        alertDialog.dismiss();
                        goods_category_id = goodsLeibieAdapter.getThird_id();
                        request();
                    } else
                        CommonUtil.myToastA(mActivity, "请选择第三级");
                    break;
                // Clears the category filter but keeps big_id, small_id and third_id, so the
                // dialog still reopens at the previous choice.
                case R.id.tv_no_limit:
                    bigPosition = 0;
                    smallPosition = 0;
                    thirdPosition = -1;
                    alertDialog.dismiss();
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    goods_category_id = "";
                    request();
                    break;
                case R.id.tv_other:
                    // Opens OtherKindActivity with type 3 and leaves this dialog open.
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 3));
                    break;
            }
            // Runs after every button, so the header colour always follows whether a category is
            // set.
            if (!CommonUtil.isNull(goods_category_id))
                tv_leibie.setTextColor(getResources().getColor(R.color.main_bg));
            else
                tv_leibie.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };

    /**
     * 点击价格
     */
    private void click_price() {
        // Builds a new AlertDialog into price_dialog on each call. The three sort labels start in
        // the normal colour, the saved range is written back into the two fields, and only sort 1
        // or 2 is highlighted; 0 and the initial 4 highlight none.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_price_up_down, null);
        builder.setView(contentView);
        price_dialog = builder.create();
        price_dialog.show();
        tv_down_to_up = (TextView) contentView.findViewById(R.id.tv_down_to_up);
        tv_up_to_down = (TextView) contentView.findViewById(R.id.tv_up_to_down);
        tv_default = (TextView) contentView.findViewById(R.id.tv_default);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        et_low = (EditText) contentView.findViewById(R.id.et_low);
        et_high = (EditText) contentView.findViewById(R.id.et_high);
        tv_down_to_up.setTextColor(getResources().getColor(R.color.text_normal));
        tv_up_to_down.setTextColor(getResources().getColor(R.color.text_normal));
        tv_default.setTextColor(getResources().getColor(R.color.text_normal));
        et_low.setText(startpic);
        et_high.setText(endpic);
        switch (priceType)//type不限：0,升序,1降序,2
        {
            case 1:
                tv_down_to_up.setTextColor(getResources().getColor(R.color.main_bg));
                break;
            case 2:
                tv_up_to_down.setTextColor(getResources().getColor(R.color.main_bg));
                break;
        }
        tv_down_to_up.setOnClickListener(price_listener);
        tv_up_to_down.setOnClickListener(price_listener);
        tv_default.setOnClickListener(price_listener);
        iv_ok.setOnClickListener(price_listener);
        iv_close.setOnClickListener(price_listener);
    }

    TextView tv_up_to_down;
    TextView tv_down_to_up;
    TextView tv_default;
    private EditText et_low;
    private EditText et_high;
    private View.OnClickListener price_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three labels are reset first, so only the pressed sort button ends up
            // highlighted.
            tv_down_to_up.setTextColor(getResources().getColor(R.color.text_normal));
            tv_up_to_down.setTextColor(getResources().getColor(R.color.text_normal));
            tv_default.setTextColor(getResources().getColor(R.color.text_normal));
            switch (v.getId()) {
                case R.id.tv_down_to_up:
                    priceType = 1;
                    tv_down_to_up.setTextColor(getResources().getColor(R.color.main_bg));
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    price_dialog.dismiss();
                    request();
                    break;
                case R.id.tv_up_to_down:
                    priceType = 2;
                    tv_up_to_down.setTextColor(getResources().getColor(R.color.main_bg));
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    price_dialog.dismiss();
                    request();
                    break;
                // Default clears both the sort order and the price range.
                case R.id.tv_default:
                    priceType = 0;
                    tv_default.setTextColor(getResources().getColor(R.color.main_bg));
                    startpic = "";
                    endpic = "";
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    price_dialog.dismiss();
                    request();
                    break;
                case R.id.iv_close:
                    price_dialog.dismiss();
                    break;
                case R.id.iv_ok:
                    // OK takes both fields as typed and keeps priceType. When both are filled and
                    // the low value is larger, they are swapped: low 500 and high 100 are sent as
                    // startpic 100 and endpic 500. One empty field leaves that side of the range
                    // open.
                    startpic = et_low.getText().toString();
                    endpic = et_high.getText().toString();
                    if (!CommonUtil.isNull(et_low.getText().toString()) && !CommonUtil.isNull(et_high.getText().toString())) {
                        if (Integer.valueOf(et_low.getText().toString()) > Integer.valueOf(et_high.getText().toString())) {
                            startpic = et_high.getText().toString();
                            endpic = et_low.getText().toString();
                        }
                    }
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    price_dialog.dismiss();
                    request();
                    break;
            }
            // The header is highlighted when a sort is set or either bound holds text.
            if (priceType > 0 || !CommonUtil.isNull(startpic) || !CommonUtil.isNull(endpic))
                tv_price.setTextColor(getResources().getColor(R.color.main_bg));
            else
                tv_price.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };

    /**
     * 商品列表适配器
     */
    public static class GoodsAdapter extends BaseAdapter<ToolMaterial.ListEntity> {
        /**
         * Set only by the four-argument constructor; when true each row also gets a long-press
         * that offers to delete the item from the user's collection.
         */
        private boolean collect = false;
        /**
         * Chooses the card in convert() and is passed on to the detail screen; only the
         * three-argument constructor copies it from the activity.
         */
        private int type;

        public GoodsAdapter(Context context, int layoutResId, List<ToolMaterial.ListEntity> data) {
            super(context, layoutResId, data);
            this.type = ToolMaterialLActivity.type;
        }

        public GoodsAdapter(Context context, int layoutResId, List<ToolMaterial.ListEntity> data, boolean collect) {
            super(context, layoutResId, data);
            this.collect = collect;
        }

        /**
         * Equipment rows, and any role other than 4, use the cv_material card through setData();
         * role 4 outside equipment mode uses cv_material_1 through setData4(). Each setter shows
         * its own card and hides the other because the same item layout holds both.
         */
        @Override
        protected void convert(final QAAdapterHelper helper, final ToolMaterial.ListEntity item) {
            if (type == 1) {
                setData(helper, item);
            } else//material
            {
                if (DataInfo.ROLE != 4) {
                    setData(helper, item);
                } else {
                    setData4(helper, item);
                }
            }
            if (DataInfo.ROLE != 4) {
            }
        }

        private void setData(final QAAdapterHelper helper, final ToolMaterial.ListEntity item) {
            helper.setVisible(R.id.cv_material, true);
            helper.setVisible(R.id.cv_material_1, false);
            // Rows without an icon get the placeholder image; otherwise xUtils loads the icon URL
            // into the view.
            if (CommonUtil.isNull(item.getIcon()))
                helper.setImageResource(R.id.riv_goods, R.mipmap.wuliao_photo);
            else
                x.image().bind((ImageView) helper.getView(R.id.riv_goods), item.getIcon());
            helper.setText(R.id.tv_goods_name, item.getCname());
            helper.setText(R.id.tv_goods_shop, item.getUsername());
            // Shows the product range as "￥" + start + "-" + end, so 20 and 35 become ￥20-35.
            helper.setText(R.id.tv_goods_price, "￥" + item.getProductprice() + "-" + item.getProductprice_end());
            // A label of "." counts as no label and hides the grade tag.
            if (CommonUtil.isNull(item.getLabel()) || item.getLabel().equals("."))//等级
                helper.setVisible(R.id.tv_grade, false);
            else {
                helper.setText(R.id.tv_grade, item.getLabel());
                helper.setVisible(R.id.tv_grade, true);
            }
            // Delivery flag 1 hides the delivery tag and 2 shows it; any other value leaves the
            // view as it was.
            switch (Integer.valueOf(item.getWhether_delivery()))//1.不送货；2.送货
            {
                case 1:
                    helper.setVisible(R.id.tv_songhuo, false);
                    break;
                case 2:
                    helper.setVisible(R.id.tv_songhuo, true);
                    break;
            }
            // Certification 1 gives the grey icon, the auth_no text and the normal colour, and 2
            // the green icon, the auth_yes text and green; an empty value leaves the row as it
            // was.
            if (!CommonUtil.isNull(item.getAuthentication()))//认证
            {
                switch (Integer.valueOf(item.getAuthentication())) {
                    case 1:
                        helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_gray);
                        helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_no));
                        helper.setTextColorRes(R.id.tv_auth, R.color.text_normal);//黑色
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_green);
                        helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_yes));
                        helper.setTextColorRes(R.id.tv_auth, R.color.green);//绿色
                        break;
                }
            }
            // The guarantee flag uses the same 1 and 2 codes, with the bao icons and pay_bao
            // texts.
            if (!CommonUtil.isNull(item.getKetubbah())) {
                switch (Integer.valueOf(item.getKetubbah()))//1.无;2.有
                {
                    case 1:
                        helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_gray);
                        helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_no));
                        helper.setTextColorRes(R.id.tv_ketubbah, R.color.text_normal);//黑色
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_green);
                        helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_yes));
                        helper.setTextColorRes(R.id.tv_ketubbah, R.color.green);//绿色
                        break;
                }
            }
            // Trade modes 1, 2 and 3 get new, rental and second-hand labels, the same codes the
            // trade-type filter sends.
            if (!CommonUtil.isNull(item.getMoed())) {
                switch (Integer.valueOf(item.getMoed())) {
                    case 1:
                        helper.setText(R.id.tv_goods_mold, "全新");
                        break;
                    case 2:
                        helper.setText(R.id.tv_goods_mold, "租赁");
                        break;
                    case 3:
                        helper.setText(R.id.tv_goods_mold, "二手");
                        break;
                }
            }
            // A coordinate of "0" counts as unknown, so no distance is shown. The distance is also
            // hidden when the user's own DataInfo coordinates are unknown, as in setData4().
            if (CommonUtil.isNull(item.getLng()) || CommonUtil.isNull(item.getLat()) || item.getLng().equals("0") || item.getLat().equals("0")
                    || CommonUtil.isNull(DataInfo.LNG) || CommonUtil.isNull(DataInfo.LAT)) {
                helper.setVisible(R.id.tv_distance, false);
            } else {
                // getDistance takes the item's longitude and latitude and then the user's, all
                // parsed from strings.
                String mi = CommonUtil.getDistance(Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()),
                        Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT));
                helper.setText(R.id.tv_distance, mi);
            }
            helper.setOnClickListener(R.id.cv_material, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's type so the detail screen can tell equipment from
                    // materials.
                    context.startActivity(new Intent(context, ToolMaterialDActivity.class).putExtra("id", item.getId()).putExtra("type", type));
                }
            });
            // Long-press deletion exists only when the adapter was built with collect true.
            if (collect)
                helper.setOnLongClickListener(R.id.cv_material, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showTowButtonDialog(context, "", "删除此条收藏?",
                                "取消", "确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // On confirm the item is removed from the server
                                                // collection. The server's message is toasted either
                                                // way, but the row leaves data and the list
                                                // refreshes only when the reply's status is 200; the
                                                // dialog closes without waiting for the reply.
                                                NetWork.getInstance(context).remove_collection(item.getId(), DataInfo.TOKEN, new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        HttpMsg httpMsg = new Gson().fromJson(result, HttpMsg.class);
                                                        CommonUtil.myToastA(context, httpMsg.getMsg());
                                                        if (httpMsg.getStatus() == 200) {
                                                            data.remove(item);
                                                            notifyDataSetChanged();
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
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        // Returning true consumes the long-press so the row's click does not also
                        // open the detail screen.
                        return true;
                    }
                });
        }

        /**
         * 供应商客户需求
         */
        private void setData4(final QAAdapterHelper helper, final ToolMaterial.ListEntity item) {
            // The customer-need card shows the lowest and highest price fields instead of the
            // product price range used by setData().
            helper.setVisible(R.id.cv_material, false);
            helper.setVisible(R.id.cv_material_1, true);
            if (CommonUtil.isNull(item.getIcon()))
                helper.setImageResource(R.id.riv_goods_1, R.mipmap.wuliao_photo);
            else
                x.image().bind((ImageView) helper.getView(R.id.riv_goods_1), item.getIcon());
            helper.setText(R.id.tv_goods_name_1, item.getCname());
            helper.setText(R.id.tv_goods_shop_1, item.getUsername());
            helper.setText(R.id.tv_goods_price_1, "￥" + item.getLowestprice() + "-" + item.getHighestprice());
            if (!CommonUtil.isNull(item.getIdentity())) {
                // Values outside 1 to 4 leave the role tag as it was.
                switch (Integer.valueOf(item.getIdentity()))//身份1：工人2：工头3：业主4：供应商
                {
                    case 1:
                        helper.setText(R.id.tv_role_name_1, context.getResources().getText(R.string.worker));
                        helper.setBackgroundRes(R.id.tv_role_name_1, R.drawable.worker_bg);
                        break;
                    case 2:
                        helper.setText(R.id.tv_role_name_1, context.getResources().getText(R.string.gongtou));
                        helper.setBackgroundRes(R.id.tv_role_name_1, R.drawable.gongtou_bg);
                        break;
                    case 3:
                        helper.setText(R.id.tv_role_name_1, context.getResources().getText(R.string.owner));
                        helper.setBackgroundRes(R.id.tv_role_name_1, R.drawable.yezhu_bg);
                        break;
                    case 4:
                        helper.setText(R.id.tv_role_name_1, context.getResources().getText(R.string.supplier));
                        helper.setBackgroundRes(R.id.tv_role_name_1, R.drawable.suplier_bg);
                        break;
                }
            }
            if (!CommonUtil.isNull(item.getMoed())) {
                switch (Integer.valueOf(item.getMoed())) {
                    case 1:
                        helper.setText(R.id.tv_goods_mold_1, "全新");
                        break;
                    case 2:
                        helper.setText(R.id.tv_goods_mold_1, "租赁");
                        break;
                    case 3:
                        helper.setText(R.id.tv_goods_mold_1, "二手");
                        break;
                }
            }
            // Quantity is shown as the text the server sent.
            helper.setText(R.id.tv_number, item.getNumb());//数量
            if (!CommonUtil.isNull(item.getUsagetime()))//使用时间
                helper.setText(R.id.tv_use_time, CommonUtil.longToTime(Long.parseLong(item.getUsagetime() + "000"), 5));
            if (!CommonUtil.isNull(item.getReleasetime()))
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
            // Like setData(), this also hides the distance when the user's own location is
            // unknown.
            if (CommonUtil.isNull(item.getLng()) || CommonUtil.isNull(item.getLat()) || item.getLng().equals("0") || item.getLat().equals("0")
                    || CommonUtil.isNull(DataInfo.LNG) || CommonUtil.isNull(DataInfo.LAT)) {
                helper.setVisible(R.id.tv_distance_1, false);
            } else {
                String mi = CommonUtil.getDistance(Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()),
                        Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT));
                helper.setText(R.id.tv_distance_1, mi);
            }
            helper.setOnClickListener(R.id.cv_material_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same detail screen as setData(), with the item id and the
                    // adapter's type.
                    context.startActivity(new Intent(context, ToolMaterialDActivity.class).putExtra("id", item.getId()).putExtra("type", type));
                }
            });
            // Same collection removal as in setData(), bound to this card.
            if (collect)
                helper.setOnLongClickListener(R.id.cv_material_1, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showTowButtonDialog(context, "", "删除此条收藏?",
                                "取消", "确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                            case DialogInterface.BUTTON_POSITIVE:
                                                NetWork.getInstance(context).remove_collection(item.getId(), DataInfo.TOKEN, new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        HttpMsg httpMsg = new Gson().fromJson(result, HttpMsg.class);
                                                        CommonUtil.myToastA(context, httpMsg.getMsg());
                                                        if (httpMsg.getStatus() == 200) {
                                                            data.remove(item);
                                                            notifyDataSetChanged();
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
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        return true;
                    }
                });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 is handled, and of that only input_type 50:
        // the returned text becomes keyword and the list reloads from page 0 with every other
        // filter kept.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 50://商品、材料
                    keyword = data.getStringExtra("input");
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    request();
                    break;
            }
        }
    }
}
