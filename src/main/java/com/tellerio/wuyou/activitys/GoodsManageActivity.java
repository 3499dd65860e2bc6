/*
 * Manages a supplier's goods list, loaded page by page from goodsManagerList into a
 * pull-to-refresh list, with a category filter and a moed filter. Every reload follows the same
 * steps: reset page to 0, clear list_material, drop the adapter, then call swip.autoRefresh().
 * That fires onRefresh, which calls getList, and the response is shown through setAdapter. page,
 * isLoad, goods_category_id and moed are fields shared by the refresh listener, both filter
 * dialogs and the network callbacks. Tapping a row opens AddGoodsActivity for that item; a long
 * press asks for confirmation and then deletes it.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ToolMaterial;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.GoodsLeibieAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品管理页面
 */
@ContentView(R.layout.activity_goods_manage)
public class GoodsManageActivity extends BaseActivity {


    /*三级联动*/
    private ListView lv_big_work;
    private ListView lv_small;
    private ListView lv_third;
    /**
     * Zero-based page index sent with each list request. It returns to 0 on refresh and on every
     * filter change, goes up by one on load-more, and goes back down when a load-more request
     * fails.
     */
    int page;
    /**
     * True only while a load-more request is pending. It tells the callbacks whether to stop the
     * load-more spinner and whether an empty reply means "no more" or "no data".
     */
    private boolean isLoad;
    /**
     * Empty means no category filter. Otherwise it holds the third-level id confirmed in the
     * category dialog.
     */
    private String goods_category_id = "";

    private GoodsLeibieAdapter goodsLeibieAdapter;

    private Dialog dialog;

    private ToolMaterial material;
    /**
     * Rows from all loaded pages are collected here. The adapter is built over this same list, so
     * clearing it before a reload empties what is shown.
     */
    private List<ToolMaterial.ListEntity> list_material = new ArrayList<>();
    private GoodsAdapter adapter;
    @ViewInject(R.id.mListview)
    private ListView mListview;
    @ViewInject(R.id.tv_leibie)
    private TextView tv_leibie;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    /**
     * 大中小三级分类
     */
    private String big_id = "";
    /**
     * These ids and big_id keep the last confirmed category choice. They are handed back to
     * GoodsLeibieAdapter so that reopening the dialog starts from that choice.
     */
    private String small_id = "";
    private String third_id = "";

    private RadioButton rb_buy;
    private RadioButton rb_zuling;
    private RadioButton rb_ershou;
    private RadioButton rb_all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);

        getCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the list reloads from page 0 each time the
        // screen returns to the front, for example after adding or editing a goods item.
        initView();
    }

    private void initView() {
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh always restarts from page 0 with an empty list and no adapter, so
                // setAdapter will build a new adapter.
                page = 0;
                list_material.clear();
                adapter = null;
                getList(goods_category_id, moed);


                // Stops the refresh spinner after 5000 ms even if the request never calls back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // isLoad is set before the request so the callbacks treat the reply as an appended
                // page.
                isLoad = true;
                page++;
                getList(goods_category_id, moed);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });

        swip.autoRefresh();
    }

    private void setAdapter() {
        LogUtil.e("" + list_material.size());

        // adapter is null after any reset, so the first reply after a refresh or filter change
        // builds a new adapter; later pages only call replaceAll on the existing one.
        if (adapter == null) {
            adapter = new GoodsAdapter(mActivity, R.layout.goods_manager_list_item, list_material);
            mListview.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            adapter.replaceAll(list_material);
            // Only a load-more shows the load-more spinner, so only then does it need stopping and
            // isLoad clearing.
            if (isLoad) {
                swip.finishRefreshLoadMore();
                isLoad = false;
            }
            swip.finishRefresh();
        }
    }

    private void getList(String goods_category_id, int moed) {
        mSupplierNet.goodsManagerList(DataInfo.TOKEN, page, goods_category_id, moed, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                swip.finishRefresh();
                LogUtil.e(result);
                material = gson.fromJson(result, ToolMaterial.class);

                // A null list in the reply means the page has no rows.
                if (material.getList() != null) {
                    list_material.addAll(material.getList());
                    setAdapter();
                } else {
                    // An empty page during load-more keeps the rows already shown and only reports
                    // that there are no more.
                    if (isLoad) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        isLoad = false;
                    } else {
                        // An empty first page clears the list and, with the adapter still null,
                        // binds a new empty adapter so old rows disappear.
                        list_material.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swip.finishRefresh();
                if (isLoad) {
                    // Undoes the page++ so the next load-more asks for the same page again.
                    // Example: page 1 is shown, load-more sets page to 2, the request fails, page
                    // returns to 1, and the next load-more requests 2 again.
                    page--;
                    isLoad = false;
                    swip.finishRefreshLoadMore();
                }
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
     * xUtils binds this method as the click handler for the four listed view ids.
     */
    @Event({R.id.iv_back, R.id.mLL_add, R.id.mLL_leibie, R.id.mLL_sale})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_add:
                startActivity(new Intent(mActivity, AddGoodsActivity.class));
                break;
            case R.id.mLL_leibie:
                click_leibie();
                break;
            case R.id.mLL_sale:
                leixing();
                break;
            default:
                break;
        }
    }

    private void click_leibie() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_goods, null);
        // Sets the dialog content to at least the full screen height.
        contentView.setMinimumHeight(ScreenUtils.getScreenHeight(mActivity));

        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);

        lv_big_work = (ListView) contentView.findViewById(R.id.lv_big_work);
        lv_small = (ListView) contentView.findViewById(R.id.lv_second_type);
        lv_third = (ListView) contentView.findViewById(R.id.lv_third_type);

        tv_title.setText(getText(R.string.leibie).toString());

        iv_close.setOnClickListener(listener_leibie);
        iv_ok.setOnClickListener(listener_leibie);
        tv_no_limit.setOnClickListener(listener_leibie);

        // The adapter gets the current three ids and the two child list views, so choosing a level
        // can fill in the next list.
        goodsLeibieAdapter = new GoodsLeibieAdapter(mActivity, R.layout.lv_trades_big_item, list_goods, big_id, small_id, third_id, lv_small, lv_third);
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
                    // The selection is copied from the adapter even when it is then rejected for
                    // having no third level.
                    big_id = goodsLeibieAdapter.getBig_id();
                    small_id = goodsLeibieAdapter.getSmall_id();
                    third_id = goodsLeibieAdapter.getThird_id();

                    // A filter applies only when a third-level id is chosen. Otherwise a toast
                    // appears and the dialog stays open.
                    if (!CommonUtil.isNull(third_id)) {
                        page = 0;
                        list_material.clear();
                        adapter = null;

                        alertDialog.dismiss();
                        goods_category_id = goodsLeibieAdapter.getThird_id();
                        swip.autoRefresh();
                    } else {
                        CommonUtil.myToastA(mActivity, "请选择第三级");
                    }
                    break;
                // Clears the category filter and reloads everything from page 0.
                case R.id.tv_no_limit:
                    page = 0;
                    list_material.clear();
                    adapter = null;

                    alertDialog.dismiss();
                    goods_category_id = "";
                    swip.autoRefresh();
                    break;
                default:
                    break;
            }

            // Runs after every button, close included. tv_leibie is highlighted whenever a
            // category filter is active.
            if (!CommonUtil.isNull(goods_category_id)) {
                tv_leibie.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_leibie.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * Selected type filter sent with each list request. 0 matches rb_all, 1 rb_buy, 2 rb_zuling
     * and 3 rb_ershou. As an int field it starts at 0.
     */
    private int moed;

    private void leixing() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_leixing, null);

        rb_buy = (RadioButton) contentView.findViewById(R.id.rb_buy);
        rb_zuling = (RadioButton) contentView.findViewById(R.id.rb_zuling);
        rb_ershou = (RadioButton) contentView.findViewById(R.id.rb_ershou);
        rb_all = (RadioButton) contentView.findViewById(R.id.rb_all);

        // Pre-checks the radio button for the current moed so the dialog shows the active filter.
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
            default:
                break;
        }

        rb_buy.setOnClickListener(listener_leixing);
        rb_zuling.setOnClickListener(listener_leixing);
        rb_ershou.setOnClickListener(listener_leixing);
        rb_all.setOnClickListener(listener_leixing);

        // The same listener handles clicks inside the bottom dialog.
        show_bottom_dialog(contentView, listener_leixing);

    }

    private View.OnClickListener listener_leixing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each choice stores its moed and resets paging, list and adapter before
                // autoRefresh, which reloads page 0 through onRefresh.
                case R.id.rb_buy:
                    moed = 1;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    swip.autoRefresh();
                    break;
                case R.id.rb_zuling:
                    moed = 2;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    swip.autoRefresh();
                    break;
                case R.id.rb_ershou:
                    moed = 3;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    swip.autoRefresh();
                    break;
                case R.id.rb_all:
                    moed = 0;
                    page = 0;
                    list_material.clear();
                    adapter = null;
                    swip.autoRefresh();
                    break;
                default:
                    break;
            }

            // tv_sale is highlighted for any type filter other than 0.
            if (moed > 0) {
                tv_sale.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_sale.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }

            // The dialog is dismissed after any click here, including ids that match no case.
            alertDialog.dismiss();
        }
    };

    /**
     * Binds one ToolMaterial.ListEntity to each row of goods_manager_list_item and attaches the
     * edit and delete actions for that row.
     */
    private class GoodsAdapter extends BaseAdapter<ToolMaterial.ListEntity> {

        public GoodsAdapter(Context context, int layoutResId, List<ToolMaterial.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final ToolMaterial.ListEntity item) {
            // An empty icon or the exact value "!200" shows the bundled placeholder; any other
            // value is loaded by xUtils.
            if (CommonUtil.isNull(item.getIcon()) || item.getIcon().equals("!200")) {
                helper.setImageResource(R.id.riv_goods, R.mipmap.wuliao_photo);
            } else {
                x.image().bind((ImageView) helper.getView(R.id.riv_goods), item.getIcon());
            }
            helper.setText(R.id.tv_goods_name, item.getCname());
            helper.setText(R.id.tv_guige, item.getProduct_specifications());

            helper.setText(R.id.tv_category, item.getGoods_category_id());
            // Shows a price range. For example, productprice 10 and productprice_end 20 display as
            // "￥10-20".
            helper.setText(R.id.tv_goods_price, "￥" + item.getProductprice() + "-" + item.getProductprice_end());

            // An empty whether_delivery counts as 0; Integer.valueOf throws if it is not numeric; 1 hides the
            // delivery tag, 2 shows it, other values leave the recycled view as it was.
            switch (CommonUtil.isNull(item.getWhether_delivery()) ? 0 : Integer.valueOf(item.getWhether_delivery())) {
                case 1:
                    helper.setVisible(R.id.tv_songhuo, false);
                    break;
                case 2:
                    helper.setVisible(R.id.tv_songhuo, true);
                    break;
                default:
                    break;
            }
            // An empty moed leaves the recycled text as it was. Values 0 to 3 map to the same
            // labels as the filter dialog, and other numbers change nothing.
            if (!CommonUtil.isNull(item.getMoed())) {
                switch (Integer.valueOf(item.getMoed())) {
                    case 0:
                        helper.setText(R.id.tv_goods_mold, context.getResources().getText(R.string.all).toString());
                        break;
                    case 1:
                        helper.setText(R.id.tv_goods_mold, context.getResources().getText(R.string.buy).toString());
                        break;
                    case 2:
                        helper.setText(R.id.tv_goods_mold, context.getResources().getText(R.string.zuling).toString());
                        break;
                    case 3:
                        helper.setText(R.id.tv_goods_mold, context.getResources().getText(R.string.ershou).toString());
                        break;
                    default:
                        break;
                }
            }
            helper.setOnClickListener(R.id.cv_material, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 2 together with the item id opens AddGoodsActivity for this item. The
                    // add button opens it with no extras.
                    startActivity(new Intent(mActivity, AddGoodsActivity.class).putExtra("id", item.getId()).putExtra("type", 2));
                }
            });
            helper.setOnLongClickListener(R.id.cv_material, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press asks for confirmation. Only the positive button sends the delete
                    // request; the negative button just closes the dialog.
                    DialogUtil.showTowButtonDialog(mActivity, "", "删除此条商品？", getString(R.string.cancel), getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                dialog.dismiss();
                                // 删除商品
                                mSupplierNet.goodsDel(item.getId(), new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                                        CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                                        // The server message is shown whatever the result, but
                                        // only status 200 reloads the list from page 0.
                                        if (httpMsg.getStatus() == 200) {
                                            swip.autoRefresh();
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

                            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        }
    }


}
