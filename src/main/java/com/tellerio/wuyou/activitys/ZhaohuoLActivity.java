/*
 * Shows a paged list of work entries fetched from the server and narrowed by area, trade, start
 * date, salary, welfare and a search keyword. Each filter picker writes its choice into a filter
 * string field, clears the list and calls request(), which only starts the refresh layout's auto
 * refresh; the refresh listener then calls zhaohuo_list with the current fields. The network
 * callback parses the reply into zhaohuoL and posts message 1001 to mHandler, which appends the
 * page to list_zhaohuo and builds or refreshes the list adapter. Loading more raises page and
 * lowers it again if the request fails. The nested ZhaohuoAdapter binds each entry, and in collect
 * mode lets a long press remove an entry through the server.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ZhaohuoL;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.ProvinceAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
import com.tellerio.wuyou.adapters.SalaryDayAdapter;
import com.tellerio.wuyou.adapters.SalaryHourAdapter;
import com.tellerio.wuyou.adapters.TradesAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zhaohuo_l)
public class ZhaohuoLActivity extends BaseActivity {


    /**
     * Header labels of the filter bar; after each pick the matching one turns main_bg when its
     * filter is set and text_dialog_bottom when it is empty.
     */
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_time_period)
    private TextView tv_time_period;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;

    /**
     * Every load goes through this layout: onRefresh fetches page 0 with the current filters, and
     * onRefreshLoadMore fetches the next page.
     */
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    /**
     * The two filter bars share one spot; mLL_more shows the second (welfare) bar and mLL_right
     * brings back the first.
     */
    @ViewInject(R.id.mLL_select_type_1)
    private LinearLayout mLL_select_type_1;
    @ViewInject(R.id.mLL_select_type_2)
    private LinearLayout mLL_select_type_2;

    /**
     * True from a load-more until its reply or error; the handler uses it to tell "no more pages"
     * from "no data at all", and onError uses it to roll page back.
     */
    private boolean isLoad;
    /**
     * Set to null on every filter reset so that setAdapter builds a new adapter and attaches it,
     * instead of replacing data in the old one.
     */
    private ZhaohuoAdapter adapter;
    /**
     * Holds every page loaded since the last reset; each successful reply is appended to it.
     */
    private List<ZhaohuoL.ListEntity> list_zhaohuo;
    /**
     * Last parsed reply, written in the network callback and read by mHandler when message 1001
     * arrives.
     */
    private ZhaohuoL zhaohuoL;
    /**
     * Chooses the branch in zhaohuo_list; true from initParams until the first filter change,
     * after which every picker sets it to false.
     */
    private boolean isFist;
    /**
     * Filter values sent with each request; an empty string means no limit on that filter.
     */
    private String servicearea, twid, salary, dailywage, hourly, welfare;

    @ViewInject(R.id.tv_welfare)
    private CheckBox tv_welfare;
    @ViewInject(R.id.tv_welfare_1)
    private CheckBox tv_welfare_1;
    @ViewInject(R.id.tv_welfare_2)
    private CheckBox tv_welfare_2;
    @ViewInject(R.id.tv_welfare_3)
    private CheckBox tv_welfare_3;
    @ViewInject(R.id.tv_welfare_4)
    private CheckBox tv_welfare_4;
    /**
     * Ids of the ticked welfare boxes in tick order, with "999" standing for the first box;
     * onCheckedChange joins them into welfare.
     */
    List<String> wefares = new ArrayList<>();

    /**
     * Labels the welfare checkboxes from welfareEntity, which getWelfare() fills asynchronously
     * from onCreate. Until it holds the four entries the boxes use, the labels are left as they
     * are.
     */
    private void setWelfare() {
        if (welfareEntity == null || welfareEntity.getList().size() < 4) {
            return;
        }
        // The first label drops the substring "一金" from the server name before it is shown.
        tv_welfare_1.setText(welfareEntity.getList().get(0).getDname().replace("一金", ""));
        tv_welfare_2.setText(welfareEntity.getList().get(1).getDname());
        tv_welfare_3.setText(welfareEntity.getList().get(2).getDname());
        // The fourth label is fixed text, while the id this box filters by still comes from entry
        // 3 of welfareEntity.
        tv_welfare_4.setText("车补");
    }

    /**
     * Resets every filter string to empty, which the request treats as "no limit". It also sets
     * isFist.
     */
    private void initParams() {
        isFist = true;
        servicearea = "";
        twid = "";
        // time is declared lower down, next to select_date.
        time = "";
        salary = "";
        dailywage = "";
        hourly = "";
        welfare = "";
    }

    /**
     * Handles only message 1001, which both callbacks in zhaohuo_list send after they parse a
     * reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // A non-null list, even an empty one, is appended and shown; only a missing list
                // triggers the "no more" or "no data" paths below.
                if (zhaohuoL.getList() != null) {
                    list_zhaohuo.addAll(zhaohuoL.getList());
                    setAdapter();
                } else {
                    // No list on a load-more means the last page was passed, so the footer spinner
                    // stops and the list keeps what it has.
                    if (isLoad) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        isLoad = false;
                    } else {
                        // No list on a fresh load means the filters match nothing, so the list is
                        // emptied and redrawn empty.
                        list_zhaohuo.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }

                }
            }
        }
    };
    /**
     * Zero-based page index sent to the server: reset to 0 on every reload, raised by load-more
     * and lowered again when a load-more fails.
     */
    int page;

    /**
     * Makes no request itself; autoRefresh fires onRefresh, which resets page, list and adapter
     * again and then calls zhaohuo_list.
     */
    private void request() {
        swip.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchClick(mActivity,"找活搜索","工人的用工类型",2);
        getTitleBar().setTitle(getResources().getString(R.string.find_huo_list));

        // Registers this activity with the App instance.
        App.getInstance().addActivity(mActivity);
        // Starts the lookups the pickers need (welfare names, salary ranges for types 2, 4 and 5,
        // areas and trades) before the list is loaded.
        getWelfare();
        getSalary(2);
        getSalary(4);
        getSalary(5);
        getArea();
        getTrades();
        // Must run before initView, because initView calls request() and the refresh reads these
        // fields; without it null values would go into the first request.
        initParams();
        initView();

    }

    //左侧菜单点击之后
    @Event({R.id.iv_back, R.id.mLL_area, R.id.mLL_work_type, R.id.mLL_salary,
            R.id.mLL_more, R.id.mLL_right, R.id.mLL_time_period})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.mLL_area:
                click_area();
                break;
            case R.id.mLL_work_type:
                click_trades();

                break;
            case R.id.mLL_salary:
                click_salary();
                break;
            case R.id.mLL_more:
                // Before it switches bars, the welfare labels are refreshed in case getWelfare has
                // finished since the screen opened.
                mLL_select_type_1.setVisibility(View.GONE);
                mLL_select_type_2.setVisibility(View.VISIBLE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
                setWelfare();
                break;
            case R.id.mLL_right:

                mLL_select_type_1.setVisibility(View.VISIBLE);
                mLL_select_type_2.setVisibility(View.GONE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));

                break;
            case R.id.mLL_time_period:
                click_time();
                break;
        }

    }

    //右侧菜单  福利Checkbox
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.tv_welfare,
            R.id.tv_welfare_1, R.id.tv_welfare_2, R.id.tv_welfare_3, R.id.tv_welfare_4})
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // The numbered boxes filter by looked-up ids; before they arrive a tick is undone.
        if (buttonView.getId() != R.id.tv_welfare && (welfareEntity == null || welfareEntity.getList().size() < 4)) {
            // Unticking fires this listener again with isChecked false, and the same guard returns
            // at once, so nothing is filtered.
            buttonView.setChecked(false);
            return;
        }
        setWelfare();
        // Every welfare change starts over from page 0 with a new adapter.
        page = 0;
        list_zhaohuo.clear();
        adapter = null;
        isFist = false;
        switch (buttonView.getId()) {
            case R.id.tv_welfare:
                if (isChecked) {
                    // The contains check keeps ids unique, so the single remove on untick takes
                    // the id out fully.
                    if (!wefares.contains("999")) {
                        wefares.add("999");
                    }
                } else {
                    wefares.remove("999");
                }
                break;
            case R.id.tv_welfare_1:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(0).getId())) {
                        wefares.add(welfareEntity.getList().get(0).getId());
                    }
                } else {
                    wefares.remove(welfareEntity.getList().get(0).getId());
                }
                break;
            case R.id.tv_welfare_2:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(1).getId())) {
                        wefares.add(welfareEntity.getList().get(1).getId());
                    }
                } else {
                    wefares.remove(welfareEntity.getList().get(1).getId());
                }
                break;
            case R.id.tv_welfare_3:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(2).getId())) {
                        wefares.add(welfareEntity.getList().get(2).getId());
                    }
                } else {
                    wefares.remove(welfareEntity.getList().get(2).getId());
                }
                break;
            case R.id.tv_welfare_4:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(3).getId())) {
                        wefares.add(welfareEntity.getList().get(3).getId());
                    }
                } else {
                    wefares.remove(welfareEntity.getList().get(3).getId());
                }
                break;
        }
        // Joins the ids with commas and trims the trailing one, e.g. ["999", "12"] gives
        // "999,12,", then "999,12"; with no ticks welfare stays "" (no limit).
        welfare = "";
        for (String id : wefares) {
            welfare += id + ",";
        }
        if (welfare.length() > 0) {
            welfare = welfare.substring(0, welfare.length() - 1);
        }
        request();
    }

    private void initView() {
        list_zhaohuo = new ArrayList<>();
        // Both callbacks read the filter fields when they fire, so a picker only has to set fields
        // and call request().
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // Repeats the reset the pickers do, so a pull-to-refresh by the user also starts
                // again from the first page.
                page = 0;
                list_zhaohuo.clear();
                adapter = null;
                zhaohuo_list(page, servicearea, twid, time, salary, dailywage, hourly, welfare);

                // Stops the spinner after 5000 ms whatever happens, because onError does not end a
                // normal refresh and no other path would.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // isLoad must be set before the request so that the handler and onError treat the
                // reply as a load-more.
                isLoad = true;
                page++;
                zhaohuo_list(page, servicearea, twid, time, salary, dailywage, hourly, welfare);

                // Same 5000 ms fallback for the footer spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });

        // First load, with the empty filters set by initParams.
        request();

    }

    private void setAdapter() {
        LogUtil.e(list_zhaohuo.size() + "");
        // A null adapter means a reset happened, so a new adapter is made on list_zhaohuo and
        // attached; otherwise the adapter is given the grown list.
        if (adapter == null) {
            adapter = new ZhaohuoAdapter(mActivity, R.layout.zhaohuo_list_item, list_zhaohuo, 0);
            mListView.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            adapter.replaceAll(list_zhaohuo);
            // Ends the footer spinner only after a load-more, then clears the flag so the next
            // empty reply counts as "no data".
            if (isLoad) {
                swip.finishRefreshLoadMore();
                isLoad = false;
            }
            swip.finishRefresh();

        }
    }

    /**
     * Fetches one page with the current filters. Both branches send DataInfo.TOKEN (the server
     * leaves out the users the viewer blocked); the first branch also logs errors. keyword comes
     * from the field, not from a parameter.
     */
    private void zhaohuo_list(int page, String serviceArea, String twid, String time,
                              String salary, String dailywage, String hourly, String welfare) {
        // Both branches send the same arguments and parse replies the same way.
        if (isFist) {
            mWorkerNet.zhaohuo_list(DataInfo.TOKEN, page, serviceArea, twid, time, salary,
                    dailywage, hourly, welfare, keyword, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e(result);
                            // The reply is handed to the handler through the zhaohuoL field
                            // instead of inside the message.
                            zhaohuoL = gson.fromJson(result, ZhaohuoL.class);
                            mHandler.sendEmptyMessage(1001);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (isLoad) {
                                // The parameter page shadows the field, so the field is named
                                // through the activity; lowering it undoes the load-more
                                // increment, so the next load-more asks for the same page.
                                ZhaohuoLActivity.this.page--;
                                isLoad = false;
                                swip.finishRefreshLoadMore();
                            }
                            CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
                            LogUtil.e(ex.toString());
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            mWorkerNet.zhaohuo_list(DataInfo.TOKEN, page, serviceArea, twid, time, salary, dailywage,
                    hourly, welfare, keyword, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e(result);
                            zhaohuoL = gson.fromJson(result, ZhaohuoL.class);
                            mHandler.sendEmptyMessage(1001);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (isLoad) {
                                ZhaohuoLActivity.this.page--;
                                isLoad = false;
                                swip.finishRefreshLoadMore();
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

    }

    /**
     * Saved picks in the area dialog, -1 meaning none; they are passed to ProvinceAdapter so that
     * reopening the dialog restores the last choice.
     */
    private ProvinceAdapter provinceAdapter;
    private ListView lv_pro, lv_city, lv_area;
    private int selPosition = -1, cityPosition = -1, areaPosition = -1;

    private void click_area() {
        if (list_trades.size() < 1) {
            getTrades();
        }
        // A new dialog view and ProvinceAdapter are built each time, and lv_pro, lv_city and
        // lv_area are kept so the adapter can fill the city and area lists.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro,
                lv_city, lv_area, 0, selPosition, cityPosition, areaPosition);
        lv_pro.setAdapter(provinceAdapter);
        tv_title.setText(getText(R.string.quyu).toString());
        iv_close.setOnClickListener(listener_area);
        iv_ok.setOnClickListener(listener_area);
        tv_no_limit.setOnClickListener(listener_area);
        // The same listener handles close, OK and "no limit".
        show_bottom_dialog(contentView, listener_area);
    }

    View.OnClickListener listener_area = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    // Closing forgets the saved positions but leaves servicearea, and with it the
                    // current filter, as it was.
                    alertDialog.dismiss();
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    break;
                // Clears the area filter and the saved positions, then reloads.
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;
                    isFist = false;
                    servicearea = "";

                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
                case R.id.iv_ok:
                    // The list is cleared here even when no province is chosen; in that case no
                    // request is sent and the dialog just closes.
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;

                    // City and area positions from the adapter are one-based, with 0 for the "no
                    // limit" row, so list index = position - 1, e.g. city position 3 reads
                    // getCity().get(2).
                    if (provinceAdapter.getSelPosition() > -1) {
                        if (provinceAdapter.getCityPosition() > -1) {
                            if (provinceAdapter.getAreaPosition() > -1) {

                                //选中了区
                                if (list_pro.get(provinceAdapter.getSelPosition()).
                                        getCity().get(provinceAdapter.getCityPosition() - 1).getArea().size() != 1
                                        && provinceAdapter.getAreaPosition() != 0) {

                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = provinceAdapter.getAreaPosition();

                                    // servicearea takes the form "provinceId,cityId,areaId".
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity()
                                            .get(provinceAdapter.getCityPosition() - 1).getCityid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition())
                                            .getCity().get(provinceAdapter.getCityPosition() - 1)
                                            .getArea().get(provinceAdapter.getAreaPosition() - 1).getAreaid();
                                    request();

                                } else {
                                    //市为有区，且选择不限
                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    // Saved as 0 so that reopening the dialog shows the "no limit"
                                    // area row.
                                    areaPosition = 0;
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(
                                            provinceAdapter.getCityPosition() - 1).getCityid();
                                    request();
                                }
                            } else {
                                //选中了市
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().size() != 1
                                        && provinceAdapter.getCityPosition() != 0) {

                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(
                                            provinceAdapter.getCityPosition() - 1).getCityid();
                                } else {
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                                }
                                isFist = false;
                                selPosition = provinceAdapter.getSelPosition();
                                cityPosition = provinceAdapter.getCityPosition();
                                request();
                            }
                        } else {
                            //首省不限，直接请求
                            if (list_pro.size() == 1) {
                                servicearea = "";
                            } else {
                                servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                            }
                            isFist = false;
                            selPosition = provinceAdapter.getSelPosition();
                            request();
                        }

                    }

                    alertDialog.dismiss();
                    break;
            }
            // Runs after every button in the dialog, so the header colour always follows
            // servicearea.
            if (!CommonUtil.isNull(servicearea)) {
                tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };


    private void click_time() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_time_space, null);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        // Kept in fields because listener_time and date_listener use them after this method
        // returns.
        tv_zidingyi = (RadioButton) contentView.findViewById(R.id.tv_zidingyi);
        tv_time = (RadioButton) contentView.findViewById(R.id.tv_time);

        tv_title.setText(getText(R.string.period_time).toString());

        // The date radio is preselected when a date filter is set, otherwise the "no limit" one.
        if (!CommonUtil.isNull(time)) {
            tv_time.setChecked(true);
        } else {
            tv_zidingyi.setChecked(true);
        }

        tv_time.setOnClickListener(listener_time);
        tv_zidingyi.setOnClickListener(listener_time);
        show_bottom_dialog(contentView);
    }

    View.OnClickListener listener_time = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons reset the list at once; the date button sends no request here, since
            // the date dialog's OK does that.
            alertDialog.dismiss();
            page = 0;
            list_zhaohuo.clear();
            adapter = null;
            isFist = false;
            switch (v.getId()) {
                case R.id.tv_zidingyi:
                    // Clears the date filter and reloads.
                    time = "";
                    request();
                    break;
                case R.id.tv_time:
                    dateAllDialog();
                    break;
            }
            if (!CommonUtil.isNull(time)) {
                tv_time_period.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_time_period.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };


    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        //控制器
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // Seeds the choice with the current time in format 5, so OK without scrolling the wheel
        // still has a value.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Keeps the text of the wheel's last selected entry, which OK turns into the
                // filter.
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });


        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }


    private RadioButton tv_zidingyi, tv_time;
    private String time, select_date;
    /**
     * Handles close and OK of the date wheel dialog; close keeps the previous time filter.
     */
    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    alertDialog.dismiss();
                    //选择当中的日期之后
                    tv_time.setText(select_date);
                    // select_date must be in yyyy-MM-dd format. If the wheel was never moved, it
                    // is today's date, which the wheel shows when the dialog opens.
                    time = String.valueOf(CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd"));
                    // The time filter is sent as a seconds value in string form.
                    request();
                    break;
            }

            // Colours the header label by whether time is set.
            if (!CommonUtil.isNull(time)) {
                tv_time_period.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_time_period.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * Last trade pick, passed to TradesAdapter so that reopening the dialog restores it.
     */
    private String big_id = "", small_id = "";

    private void click_trades() {
        // If the trade list is still empty it is fetched again; the dialog below opens on the list
        // as it stands.
        if (list_trades.size() < 1) {
            //如果为空，则去请求数据

            getTrades();
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_trades, null);
        //寻找所有控件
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
        // The adapter fills gv_small_work with the sub-trades of the chosen trade and records the
        // chosen ids.
        tradesAdapter = new TradesAdapter(mActivity, R.layout.lv_trades_big_item, list_trades,
                gv_small_work, big_id, small_id);
        lv_big_work.setAdapter(tradesAdapter);
        show_dialog_max(contentView, mActivity);
    }


    private TradesAdapter tradesAdapter;
    private ListView lv_big_work;
    private GridView gv_small_work;

    View.OnClickListener listener_trades = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.tv_other:
                    // Opens OtherKindActivity with type 1 and leaves this dialog open.
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 1));
                    break;
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;
                    isFist = false;
                    // Clears the trade filter and small_id, but big_id is kept for the next
                    // dialog.
                    twid = "";
                    small_id = "";
                    request();
                    break;
                case R.id.iv_ok:
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;
                    isFist = false;
                    //选中了工种
                    big_id = tradesAdapter.getBig_id();
                    small_id = tradesAdapter.getSmall_id();
                    // Only the small (sub-trade) id is sent as twid; big_id is only used to
                    // restore the dialog.
                    twid = tradesAdapter.getSmall_id();
                    request();
                    alertDialog.dismiss();
                    break;
            }
            // Colours the header label by whether twid is set.
            if (!CommonUtil.isNull(twid)) {
                tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };


    private RadioButton rb_month;
    private RadioGroup rg_salary;
    private SalarMonthyAdapter salarMonthyAdapter;
    private SalaryDayAdapter salaryDayAdapter;
    private SalaryHourAdapter salaryHourAdapter;
    private ListView lv_salary_month, lv_salary_day, lv_salary_hour;

    private void click_salary() {

        // If any of the three salary lists is empty, all three are fetched again; the dialog opens
        // on the lists as they stand.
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

        // Colours the header label by whether any salary filter is set.
        if (!CommonUtil.isNull(salary) || !CommonUtil.isNull(dailywage) || !CommonUtil.isNull(hourly)) {
            tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
        } else {
            tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
        //数据的填充
        salarMonthyAdapter = new SalarMonthyAdapter(mActivity, R.layout.textview_item,
                list_month, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // The adapters pass -1 for no selection, and that is ignored. Each salary pick
                // keeps the other filters.
                if (potion > -1) {
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;
                    isFist = false;
                    // Month, day and hour filters exclude each other: each pick sets its own field
                    // and clears the other two.
                    salary = salarMonthyAdapter.getItem(potion).getId();
                    dailywage = "";
                    hourly = "";
                    request();
                    alertDialog.dismiss();

                    if (!CommonUtil.isNull(salary) || !CommonUtil.isNull(dailywage) || !CommonUtil.isNull(hourly)) {
                        tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                    } else {
                        tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                    }
                }
            }
        });
        salaryDayAdapter = new SalaryDayAdapter(mActivity, R.layout.textview_item, list_day,
                new SalaryDayAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        if (potion > -1) {
                            page = 0;
                            list_zhaohuo.clear();
                            adapter = null;
                            isFist = false;
                            salary = "";
                            // A daily pick clears the month and hour filters.
                            dailywage = salaryDayAdapter.getItem(potion).getId();
                            hourly = "";
                            request();
                            alertDialog.dismiss();

                            if (!CommonUtil.isNull(salary) || !CommonUtil.isNull(dailywage) || !CommonUtil.isNull(hourly)) {
                                tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                            } else {
                                tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                            }
                        }
                    }
                });
        salaryHourAdapter = new SalaryHourAdapter(mActivity, R.layout.textview_item, list_hour,
                new SalaryHourAdapter.PositionCallback() {
                    @Override
                    public void setPosition(int potion) {
                        if (potion > -1) {
                            page = 0;
                            list_zhaohuo.clear();
                            adapter = null;
                            isFist = false;
                            salary = "";
                            dailywage = "";
                            // An hourly pick clears the month and day filters.
                            hourly = salaryHourAdapter.getItem(potion).getId();
                            request();
                            alertDialog.dismiss();

                            if (!CommonUtil.isNull(salary) || !CommonUtil.isNull(dailywage) || !CommonUtil.isNull(hourly)) {
                                tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                            } else {
                                tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                            }
                        }
                    }
                });
        // Checked before the group listener is attached, so this does not fire it; the month list
        // is shown directly below.
        rb_month.setChecked(true);

        initListView();
        lv_salary_month.setVisibility(View.VISIBLE);
        lv_salary_month.setAdapter(salarMonthyAdapter);
        lv_salary_day.setAdapter(salaryDayAdapter);
        lv_salary_hour.setAdapter(salaryHourAdapter);
        // Shows the list for the checked unit after hiding all three.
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

        // Clears all three salary filters and reloads.
        tv_no_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                list_zhaohuo.clear();
                adapter = null;
                isFist = false;
                salary = "";
                dailywage = "";
                hourly = "";
                request();
                alertDialog.dismiss();

                if (!CommonUtil.isNull(salary) || !CommonUtil.isNull(dailywage) || !CommonUtil.isNull(hourly)) {
                    tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                } else {
                    tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                }
            }
        });
        show_bottom_dialog(contentView);
    }

    /**
     * Hides all three salary lists so the caller can show exactly one.
     */
    private void initListView() {
        lv_salary_month.setVisibility(View.GONE);
        lv_salary_day.setVisibility(View.GONE);
        lv_salary_hour.setVisibility(View.GONE);
    }


    /**
     * Search text sent with every request; it is set only by onActivityResult, and filter resets
     * leave it as it is.
     */
    String keyword = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 and input_type 50 changes the keyword; other
        // results are ignored.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 50:
                    // getStringExtra gives null when the extra is missing, and that null then goes
                    // into the request as the keyword.
                    keyword = data.getStringExtra("input");
                    page = 0;
                    list_zhaohuo.clear();
                    adapter = null;
                    request();
                    break;
            }
        }
    }

    public static class ZhaohuoAdapter extends BaseAdapter<ZhaohuoL.ListEntity> {

        /**
         * When 1, the line_2 view is shown in every row.
         */
        private int line;
        /**
         * When true, a long press on a row offers to delete the entry from the user's saved
         * entries.
         */
        private boolean collect = false;

        public ZhaohuoAdapter(Context context, int layoutResId, List<ZhaohuoL.ListEntity> data, int line) {
            super(context, layoutResId, data);
            this.line = line;
        }

        public ZhaohuoAdapter(Context context, int layoutResId, List<ZhaohuoL.ListEntity> data, int line, boolean collect) {
            super(context, layoutResId, data);
            this.line = line;
            this.collect = collect;
        }

        @Override
        protected void convert(QAAdapterHelper helper, final ZhaohuoL.ListEntity item) {
            helper.setText(R.id.tv_salary, item.getPayroll());
            if (line == 1) {
                helper.setVisible(R.id.line_2, true);
            } else {
                helper.setVisible(R.id.line_2, false);
            }
            // The worker info view is hidden when the text is empty; the other branch only sets
            // text and does not make the view visible again.
            if (CommonUtil.isNull(item.getWorkerinfo())) {
                helper.setVisible(R.id.tv_twid, false);
            } else {
                helper.setText(R.id.tv_twid, item.getWorkerinfo());
            }
            if (item.getIs_fanxian() == 1) {
                helper.setVisible(R.id.tv_back_money, true);
            } else {
                helper.setVisible(R.id.tv_back_money, false);
            }

            helper.setText(R.id.tv_address, item.getPaddress());
            //设置用工时间

            if (!CommonUtil.isNull(item.getBegindate())) {
                // begindate is a seconds count in string form: 0 shows the long_date text,
                // otherwise three zeros are appended to make milliseconds, e.g. "86400" becomes
                // 86400000. Integer.valueOf throws on text that is not a number or is out of int
                // range.
                if (Integer.valueOf(item.getBegindate()) == 0) {
                    helper.setText(R.id.tv_date, context.getResources().getText(R.string.long_date).toString());
                } else {
                    helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getBegindate() + "000"), 5));
                }
            }


            helper.setOnClickListener(R.id.mLL_zhaohuo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the entry id.
                    context.startActivity(new Intent(context, ZhaohuoDetailActivity.class).putExtra("id", item.getId()));
                }
            });

            if (collect) {
                helper.setOnLongClickListener(R.id.mLL_zhaohuo, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showTowButtonDialog(context, "", "删除此条收藏?", "取消",
                                "确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The entry is removed from the screen only when the
                                                // server replies with status 200; the server's
                                                // message is shown as a toast either way.
                                                NetWork.getInstance(context).remove_collection(item.getId(),
                                                        DataInfo.TOKEN, new Callback.CommonCallback<String>() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                HttpMsg httpMsg = new Gson().fromJson(result, HttpMsg.class);
                                                                CommonUtil.myToastA(context, httpMsg.getMsg());
                                                                if (httpMsg.getStatus() == 200) {
                                                                    // Removes the item from the adapter's own list and
                                                                    // redraws.
                                                                    data.remove(item);
                                                                    notifyDataSetChanged();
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
                                                // Closes the dialog right away, without waiting for
                                                // the server reply.
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        // Returning true consumes the long press, so the row's click listener does
                        // not also open the detail screen.
                        return true;
                    }
                });
            }
        }


    }

}
