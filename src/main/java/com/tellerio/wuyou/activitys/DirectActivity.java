/*
 * Shows a pull-to-refresh, paged list of job advertisements from the server, filtered by area,
 * work type, salary and a return-money checkbox. Refreshes and filter changes follow one reset
 * sequence: page back to 0, clear list_advertise, null the adapter, then call getList. Load-more
 * sets isLoad and advances page instead. getList's callback appends each page, and setAdapter
 * either attaches a new adapter or updates the existing one and stops the spinners. Each filter
 * dialog is rebuilt on every open and writes the filter fields that getList sends.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tellerio.wuyou.Entity.Advertise;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.ProvinceAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
import com.tellerio.wuyou.adapters.SalaryDayAdapter;
import com.tellerio.wuyou.adapters.SalaryHourAdapter;
import com.tellerio.wuyou.adapters.TradesAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_direct)
public class DirectActivity extends BaseActivity {

    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    //----------------------列表数据参数-------------------------------

    int page;
    /**
     * getList sends these filter strings as they are. An empty string means no restriction, and
     * that is what every no-limit handler writes back.
     */
    private String servicearea = "";
    private String twid = "";
    private String salary = "";
    private String dailywage = "";
    private String hourly = "";
    /**
     * Set by the checkbox to "999" when it is checked and to an empty string otherwise.
     */
    private String return_money = "";
    /**
     * Set to null whenever a fresh result set is requested. setAdapter treats null as the signal
     * to build and attach a new adapter instead of updating the existing one.
     */
    private AdvertiseAdapter adapter;
    /**
     * Holds every page received since the last reset. The adapter is built over this same list
     * object.
     */
    private List<Advertise.ListBean> list_advertise = new ArrayList<>();
    /**
     * True while a load-more request is in flight. It tells onSuccess, onError and setAdapter
     * which spinner to stop, and tells onError whether to undo the page increment.
     */
    private boolean isLoad;
    /**
     * Display name for the area filter, passed through CommonUtil.getAreaName before it goes into
     * tv_area.
     */
    private String areaName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        // getArea() is called before init(), so it starts before the first list request that
        // autoRefresh triggers.
        getArea();
        init();
    }

    private void init() {
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at page 0 with an empty list and a null adapter, so
                // setAdapter attaches a new adapter instead of appending.
                page = 0;
                list_advertise.clear();
                adapter = null;
                getList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // isLoad is set before the request so the callbacks know this is a load-more. If
                // the request for page 3 fails, onError steps page back to 2, and the next pull
                // asks for page 3 again.
                isLoad = true;
                page++;
                getList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });
        // The listener is registered first so that the automatic refresh started here reaches
        // onRefresh above.
        swip.autoRefresh();
    }

    //    ------------------------------------Listview获取数据------------------------------------------------

    private void getList() {
        // Sends the current page number and all six filter strings. The callback also handles a
        // response that carries no list.
        mNetWork.getAdvertiseList((page), servicearea, twid, salary, dailywage, hourly, return_money, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A response whose list is null is treated as an empty page, not as an error.
                Advertise advertise = gson.fromJson(result, Advertise.class);
                if (advertise.getList() != null) {
                    // Pages are appended. After pages 0 and 1 of ten items each, the list holds 20
                    // and setAdapter shows all of them.
                    list_advertise.addAll(advertise.getList());
                    setAdapter();
                } else {
                    // A null list during load-more means there are no further pages. The items
                    // already shown stay, only the load-more spinner stops, and a toast is shown.
                    if (isLoad) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        isLoad = false;
                    } else {
                        // On a refresh or filter change that returns nothing, the list is cleared
                        // and setAdapter still runs. The view then shows an empty adapter and the
                        // refresh spinner stops.
                        list_advertise.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }
                }
            }

            // Cancels and finish are ignored. The spinners are stopped by setAdapter, the no-more
            // branch, onError, or the 5-second fallbacks posted in init.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the items already fetched are kept. For a load-more, page is rolled
                // back so the same page is requested next time.
                if (isLoad) {
                    page--;
                    isLoad = false;
                    swip.finishRefreshLoadMore();
                } else {
                    swip.finishRefresh();
                }
                CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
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
     * Clicks on these four ids arrive here. Each filter header builds a new dialog every time it
     * is tapped.
     */
    @Event(value = {R.id.iv_back, R.id.mLL_area, R.id.mLL_work_type, R.id.mLL_salary})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_area:
                click_origin();
                break;
            case R.id.mLL_work_type:
                click_trades();
                break;
            case R.id.mLL_salary:
                click_salary();
                break;
        }
    }

    /**
     * Toggling the checkbox counts as a filter change. It resets paging and the adapter as a
     * refresh does, then requests page 0 directly without the refresh spinner.
     */
    @Event(value = {R.id.cb_return_money}, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        page = 0;
        list_advertise.clear();
        adapter = null;
        if (isChecked) {
            return_money = "999";
        } else {
            return_money = "";
        }
        getList();
    }

    //    ------------------------------------ListView适配器-----------------------------------------
    private class AdvertiseAdapter extends BaseAdapter<Advertise.ListBean> {

        public AdvertiseAdapter(Context context, int layoutResId, List<Advertise.ListBean> data) {
            super(context, layoutResId, data);
        }

        /**
         * Binds one advertisement row. The icon loads through xUtils image with avatar options,
         * and the text views get salary, name, address, and twid and str joined by one space.
         * Tapping the card opens DirectDtailActivity with the item's uid as the "uid" extra.
         */
        @Override
        protected void convert(QAAdapterHelper helper, final Advertise.ListBean item) {
            x.image().bind((ImageView) helper.getView(R.id.riv_head), item.getIcon(), ImgDispose.getAvatarOptions(3));
            helper.setText(R.id.tv_salary, item.getXinzi());
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_address, item.getAddress());
            helper.setText(R.id.tv_twid, item.getTwid() + " " + item.getStr());
            helper.setOnClickListener(R.id.cv_advertise, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, DirectDtailActivity.class)
                            .putExtra("uid", item.getUid()));
                }
            });
            // tv_chaoji is hidden only when is_fanqian is exactly "0"; any other value shows it.
            // Setting visibility in both branches keeps a reused row view from carrying over the
            // previous item's state.
            if (item.getIs_fanqian().equals("0")) {
                helper.setVisible(R.id.tv_chaoji, false);
            } else {
                helper.setVisible(R.id.tv_chaoji, true);
            }
        }
    }

    /**
     * Has two paths. When a reset has nulled the adapter, a new adapter over list_advertise is
     * attached to mListView. Otherwise the existing adapter gets replaceAll with the accumulated
     * list, and the load-more spinner stops if this was a load-more. finishRefresh is called on
     * both paths.
     */
    private void setAdapter() {
        LogUtil.e(list_advertise.size() + "");
        if (adapter == null) {
            adapter = new AdvertiseAdapter(mActivity, R.layout.advertise_list_item, list_advertise);
            mListView.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            adapter.replaceAll(list_advertise);
            if (isLoad) {
                swip.finishRefreshLoadMore();
                isLoad = false;
            }
            swip.finishRefresh();
        }
    }

    //    ---------------------------------区域筛选----------------------------------------
    private ListView lv_pro;
    private ListView lv_city;
    private ListView lv_area;
    /**
     * Rebuilt each time the area dialog opens. Its selected province and city positions are read
     * when iv_ok is tapped.
     */
    private ProvinceAdapter provinceAdapter;

    /**
     * Shared by the close, no-limit and ok views of the area dialog, and also passed to
     * show_bottom_dialog.
     */
    View.OnClickListener listener_origin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                // No limit clears servicearea, so the request carries no area filter. It also sets
                // a fixed display name for tv_area.
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    list_advertise.clear();
                    adapter = null;
                    servicearea = "";
                    areaName = "全国";
                    getList();
                    break;
                case R.id.iv_ok:
                    page = 0;
                    list_advertise.clear();
                    adapter = null;
                    // A city position above -1 means a city was chosen. servicearea then becomes
                    // the province id and city id joined by a comma, and areaName is the city
                    // name. With no city chosen, only the province id and province name are used.
                    if (provinceAdapter.getCityPosition() > -1) {
                        servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," +
                                list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition()).getCityid();
                        areaName = list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition()).getCity();
                        getList();
                        alertDialog.dismiss();
                    } else {
                        servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                        areaName = list_pro.get(provinceAdapter.getSelPosition()).getProvince();
                        getList();
                        alertDialog.dismiss();
                    }
                    break;
            }
            // Runs after every branch, including close. tv_area always shows the current areaName
            // and is colored main_bg only while servicearea is non-empty.
            tv_area.setText(CommonUtil.getAreaName(areaName));
            if (!CommonUtil.isNull(servicearea)) {
                tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * Inflates a new drop_area view on each open, so the dialog's selections live only in the
     * ProvinceAdapter built here over list_pro. lv_city and lv_area are passed to that adapter
     * instead of being given adapters here.
     */
    private void click_origin() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        provinceAdapter = new ProvinceAdapter(mActivity,
                R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 1);
        lv_pro.setAdapter(provinceAdapter);
        tv_title.setText(getText(R.string.origin).toString());
        iv_close.setOnClickListener(listener_origin);
        iv_ok.setOnClickListener(listener_origin);
        tv_no_limit.setOnClickListener(listener_origin);
        show_bottom_dialog(contentView, listener_origin);
    }
//    ----------------------------------------工种筛选-----------------------

    private TradesAdapter tradesAdapter;
    /**
     * big_id and small_id hold the last confirmed work-type selection. They are passed into each
     * new TradesAdapter so the dialog reopens with that selection.
     */
    private String big_id = "";
    private String small_id = "";
    private ListView lv_big_work;
    private GridView gv_small_work;

    /**
     * On iv_ok, the adapter's big and small ids are copied, and the small id becomes twid, the
     * work-type filter that getList sends.
     */
    View.OnClickListener listener_trades = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:
                    page = 0;
                    list_advertise.clear();
                    adapter = null;
                    big_id = tradesAdapter.getBig_id();
                    small_id = tradesAdapter.getSmall_id();
                    twid = tradesAdapter.getSmall_id();
                    getList();
                    alertDialog.dismiss();
                    break;
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                // No limit clears twid and small_id but keeps big_id, so the next dialog still
                // opens on the same big category.
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    list_advertise.clear();
                    adapter = null;
                    twid = "";
                    small_id = "";
                    getList();
                    break;
                // Opens OtherKindActivity with type 1. It does not dismiss the dialog or change
                // any filter.
                case R.id.tv_other:
                    startActivity(new Intent(mActivity, OtherKindActivity.class)
                            .putExtra("type", 1));
                    break;
                default:
                    break;
            }
            // After every click, including close and other, tv_work_type is colored by whether
            // twid is set.
            if (!CommonUtil.isNull(twid)) {
                tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * If list_trades is empty, getTrades() is called before the dialog is built. The new
     * TradesAdapter receives that same list object.
     */
    private void click_trades() {
        if (list_trades.size() < 1) {
            getTrades();
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_trades, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        TextView tv_other = (TextView) contentView.findViewById(R.id.tv_other);
        lv_big_work = (ListView) contentView.findViewById(R.id.lv_big_work);
        gv_small_work = (GridView) contentView.findViewById(R.id.gv_small_work);
        tv_title.setText(getText(R.string.trades).toString());
        iv_close.setOnClickListener(listener_trades);
        iv_ok.setOnClickListener(listener_trades);
        tv_no_limit.setOnClickListener(listener_trades);
        tv_other.setOnClickListener(listener_trades);
        tradesAdapter = new TradesAdapter(mActivity,
                R.layout.lv_trades_big_item, list_trades, gv_small_work, big_id, small_id);
        lv_big_work.setAdapter(tradesAdapter);
        show_dialog_max(contentView, mActivity);
    }

//    ----------------------------------薪资筛选------------------------------------

    private SalaryDayAdapter salaryDayAdapter;
    private SalarMonthyAdapter salarMonthyAdapter;
    private SalaryHourAdapter salaryHourAdapter;
    private RadioButton rb_month;
    private RadioGroup rg_salary;
    private ListView lv_salary_month;
    private ListView lv_salary_day;
    private ListView lv_salary_hour;

    /**
     * If any of the three salary option lists is empty, all three are requested again through
     * getSalary.
     */
    private void click_salary() {
        if (list_month.size() < 1 || list_day.size() < 1 || list_hour.size() < 1) {
            getSalary(2);
            getSalary(4);
            getSalary(5);
        }

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_salary, null);
        rb_month = (RadioButton) contentView.findViewById(R.id.rb_month);
        rg_salary = (RadioGroup) contentView.findViewById(R.id.rg_salary);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        lv_salary_month = (ListView) contentView.findViewById(R.id.lv_salary_month);
        lv_salary_day = (ListView) contentView.findViewById(R.id.lv_salary_day);
        lv_salary_hour = (ListView) contentView.findViewById(R.id.lv_salary_hour);

        tv_title.setText(getText(R.string.salary).toString());

        // Recolors tv_salary when the dialog opens, with the same rule used after a choice:
        // main_bg if any of the three salary fields is set.
        if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
            tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        } else {
            tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
        }
        salarMonthyAdapter = new SalarMonthyAdapter(mActivity,
                R.layout.textview_item, list_month, new SalarMonthyAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        // Negative positions are ignored. A valid pick resets paging, sets only
                        // the monthly id and clears dailywage and hourly, then requests page 0 and
                        // closes the dialog.
                        if (potion > -1) {
                            page = 0;
                            list_advertise.clear();
                            adapter = null;

                            salary = salarMonthyAdapter.getItem(potion).getId();
                            dailywage = "";
                            hourly = "";

                            getList();
                            alertDialog.dismiss();
                            if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                                tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                            } else {
                                tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                            }
                        }
                    }
                });
        salaryDayAdapter = new SalaryDayAdapter(mActivity,
                R.layout.textview_item, list_day, new SalaryDayAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        // Same reset as the monthly pick, but only dailywage is set. At most one
                        // of the three salary fields is non-empty after any pick.
                        if (potion > -1) {
                            page = 0;
                            list_advertise.clear();
                            adapter = null;

                            salary = "";
                            dailywage = salaryDayAdapter.getItem(potion).getId();
                            hourly = "";

                            getList();
                            alertDialog.dismiss();
                            if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                                tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                            } else {
                                tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                            }
                        }
                    }
                });
        salaryHourAdapter = new SalaryHourAdapter(mActivity,
                R.layout.textview_item, list_hour, new SalaryHourAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        // Same reset again, with only hourly set from the chosen item's id.
                        if (potion > -1) {
                            page = 0;
                            list_advertise.clear();
                            adapter = null;

                            salary = "";
                            dailywage = "";
                            hourly = salaryHourAdapter.getItem(potion).getId();

                            getList();
                            alertDialog.dismiss();
                            if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                                tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                            } else {
                                tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                            }
                        }
                    }
                });

        // The month button is checked before the group listener is attached, so the listener does
        // not run here. initListView and the explicit VISIBLE below set up the initial state
        // instead.
        rb_month.setChecked(true);
        initListView();
        lv_salary_month.setVisibility(View.VISIBLE);
        lv_salary_month.setAdapter(salarMonthyAdapter);
        lv_salary_day.setAdapter(salaryDayAdapter);
        lv_salary_hour.setAdapter(salaryHourAdapter);

        // Switching tabs hides all three lists, then shows the one for the checked button. An id
        // outside the three cases leaves all of them hidden.
        rg_salary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initListView();
                switch (checkedId) {
                    case R.id.rb_month:
                        lv_salary_month.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_day:
                        lv_salary_day.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_hour:
                        lv_salary_hour.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // No limit clears all three salary fields, so the color check below always picks
        // text_dialog_bottom.
        tv_no_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                list_advertise.clear();
                adapter = null;

                salary = "";
                dailywage = "";
                hourly = "";

                getList();
                alertDialog.dismiss();
                if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                    tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                } else {
                    tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                }
            }
        });
        show_bottom_dialog(contentView);
    }

    /**
     * Hides all three salary lists; callers then make exactly one of them visible.
     */
    private void initListView() {
        lv_salary_month.setVisibility(View.GONE);
        lv_salary_day.setVisibility(View.GONE);
        lv_salary_hour.setVisibility(View.GONE);
    }

}
