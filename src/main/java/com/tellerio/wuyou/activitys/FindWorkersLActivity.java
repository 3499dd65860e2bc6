/*
 * Shows a pull-to-refresh, pageable list of worker entries and lets the user narrow it by area,
 * trade, salary, origin, welfare boxes and a search keyword. The filter handlers reset page to 0,
 * empty workersList, drop the adapter, clear isFist, store their filter string and call request().
 * request() starts the refresh layout, whose onRefresh callback calls find_workers() with every
 * stored filter and the keyword. The response is parsed into FindWorkersL and passed to setList(),
 * which appends the rows and hands them to setAdapter(). The nested WorkersAdapter binds each row;
 * when built with collect set, a long press can also remove the row from saved items.
 */
package com.tellerio.wuyou.activitys;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindWorkersL;
import com.tellerio.wuyou.Entity.HttpMsg;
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
import com.tellerio.wuyou.utils.ImgDispose;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 找劳务
 */

@ContentView(R.layout.activity_find_workers_l)
public class FindWorkersLActivity extends BaseActivity {
    /**
     * Every query starts here: request() triggers this layout's refresh callback, and pulling up
     * at the end of the list triggers its load-more callback. Both callbacks are set in
     * initView().
     */
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mListView)
    private ListView mListView;

    //底部弹出
    private ListView lv_big_work, lv_salary_day, lv_salary_hour, lv_salary_month, lv_pro, lv_city, lv_area;
    private GridView gv_small_work;
    /**
     * Shared by the area and origin dialogs. Whichever dialog was opened last owns it, and that
     * dialog's OK handler reads the selection from it.
     */
    private ProvinceAdapter provinceAdapter;
    private SalarMonthyAdapter salarMonthyAdapter;
    /**
     * Rebuilt each time the trade dialog opens; getBig_id() and getSmall_id() are read from it
     * when OK is pressed.
     */
    private TradesAdapter tradesAdapter;
    private SalaryDayAdapter salaryDayAdapter;
    private SalaryHourAdapter salaryHourAdapter;
    private RadioGroup rg_salary;
    private RadioButton rb_month;

    //福利
    @ViewInject(R.id.tv_welfare_1)
    private CheckBox tv_welfare_1;
    @ViewInject(R.id.tv_welfare_2)
    private CheckBox tv_welfare_2;
    @ViewInject(R.id.tv_welfare_3)
    private CheckBox tv_welfare_3;
    @ViewInject(R.id.tv_welfare_4)
    private CheckBox tv_welfare_4;

    /**
     * Two alternative filter rows: mLL_more shows row 2, which holds the welfare boxes, and hides
     * row 1; mLL_right does the reverse.
     */
    @ViewInject(R.id.mLL_select_type_1)
    private LinearLayout mLL_select_type_1;
    @ViewInject(R.id.mLL_select_type_2)
    private LinearLayout mLL_select_type_2;

    //顶部筛选项
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    /**
     * Each filter label is coloured main_bg while its filter holds a value and text_dialog_bottom
     * while the filter is empty.
     */
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;


    //接收实体
    private FindWorkersL findWorkersL;
    //适配器
    private WorkersAdapter adapter;
    //工人列表
    private List<FindWorkersL.ListEntity> workersList;

    //查询关键字
    private String keyword = "";
    //查询参数
    private String servicearea, twid, salary, dailywage, hourly, origin, welfare;
    /**
     * load is true only while a load-more request is pending. setAdapter(), setList() and onError
     * clear it, so a later refresh is never handled as a load-more. isFist is set by initParams()
     * and cleared by the filter handlers.
     */
    private boolean load, isFist; //是否加载，是否第一次加载

    /**
     * Ids of the ticked welfare boxes, in the order they were ticked and without duplicates;
     * onCheckedChange() joins them into welfare.
     */
    List<String> wefares = new ArrayList<>();

    //地区位置
    private int selPosition = -1, cityPosition = -1, areaPosition = -1;
    //工种位置及id
    private int bigPosition = 0;
    private int smallPosition = -1;
    /**
     * Last confirmed trade choice. It is passed to each new TradesAdapter when the trade dialog
     * opens.
     */
    private String big_id = "", small_id = "";

    /**
     * Page index sent with each query. onRefresh sets it to 0, onRefreshLoadMore adds 1, and a
     * failed load-more takes the 1 back. For example, a pull-up from page 2 asks for 3 and returns
     * to 2 on error.
     */
    int page;


    /**
     * initParams() must run before initView(), because initView() ends with request(). That
     * request's refresh callback passes the filter strings to find_workers_l, and without
     * initParams() they would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFooterAction().click_footer(mActivity);

        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchClick(mActivity, "找工人搜索", "昵称/工人姓名/经验", 4);
        getTitleBar().setTitle(getResources().getString(R.string.find_worker_list));

        App.getInstance().addActivity(mActivity);

        // The lookups start here; setWelfare() and onCheckedChange() check whether welfareEntity
        // holds four entries before using it.
        getWelfare();

        // Salary lookups for the three salary lists; click_salary() repeats all three if any list
        // is still empty when the dialog opens.
        getSalary(2);
        getSalary(4);
        getSalary(5);
        getArea();

        // click_trades() repeats this lookup if list_trades is still empty.
        getTrades();

        initParams();

        initView();
    }

    /**
     * The four check boxes map to indices 0 to 3 of welfareEntity, which getWelfare() fills
     * asynchronously; until it holds four entries the labels are left as they are.
     */
    private void setWelfare() {
        if (welfareEntity == null || welfareEntity.getList().size() < 4) {
            return;
        }
        tv_welfare_1.setText(welfareEntity.getList().get(0).getDname());
        tv_welfare_2.setText(welfareEntity.getList().get(1).getDname());
        tv_welfare_3.setText(welfareEntity.getList().get(2).getDname());
        tv_welfare_4.setText(welfareEntity.getList().get(3).getDname());
    }

    /**
     * An empty string means no filter for that field. isFist starts true, so the first query takes
     * the isFist branch of find_workers().
     */
    private void initParams() {
        isFist = true;
        servicearea = "";
        twid = "";
        salary = "";
        dailywage = "";
        hourly = "";
        origin = "";
        welfare = "";
    }

    /**
     * 请求接口
     */
    private void request() {
        // request() relies on autoRefresh() to run the onRefresh callback from initView(). That
        // callback resets page, the list and the adapter again before it queries.
        swip.autoRefresh();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        LogUtil.e(workersList.size() + "");
        // A null adapter means a fresh first page, because onRefresh and the filter handlers set
        // it to null. In that case a new WorkersAdapter is built over workersList and the refresh
        // spinner stops. Otherwise the rows came from load-more, and the existing adapter is given
        // the grown list.
        if (adapter == null) {
            adapter = new WorkersAdapter(mActivity, R.layout.find_workers_list_item, workersList);
            mListView.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            //上拉加载
            adapter.replaceAll(workersList);
            // load is cleared here so that a later refresh is not taken for a load-more by onError
            // or setList().
            if (load) {
                swip.finishRefreshLoadMore();
                load = false;
            }
            swip.finishRefreshLoadMore();
        }
    }

    /**
     * Sends one page query with the current keyword; servicearea arrives as toaddress. The result
     * continues on the main callback path into setList().
     */
    private void find_workers(int page, String toaddress, String twid, String salary, String dailywage, String hourly, String origin, String welfare) {
        if (isFist) {
            // Both variants send the user's token, so the server leaves out the users they blocked.
            mNetWork.find_workers_l(DataInfo.TOKEN, page, toaddress, twid, salary, dailywage, hourly, origin, welfare, keyword, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    // setList() treats a null getList() as no rows, so parsing alone decides
                    // between rows, 'no more' and 'no data'.
                    findWorkersL = gson.fromJson(result, FindWorkersL.class);
                    setList();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only a failed load-more is rolled back. Page goes back one, so the next
                    // pull-up asks for the same page again, and the load spinner stops. A failed
                    // refresh leaves its spinner to the 5-second timer.
                    if (load) {
                        FindWorkersLActivity.this.page--;
                        load = false;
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
        } else {
            mNetWork.find_workers_l(DataInfo.TOKEN, page, toaddress, twid, salary, dailywage, hourly, origin, welfare, keyword, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    findWorkersL = gson.fromJson(result, FindWorkersL.class);
                    setList();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (load) {
                        FindWorkersLActivity.this.page--;
                        load = false;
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
     * Appends the page to workersList instead of replacing it. Refreshes start from an emptied
     * list, so only load-more accumulates pages. With no rows during load-more, the existing rows
     * stay and 'no more' is shown. In any other case the list is emptied, setAdapter() builds an
     * adapter over the empty list, and 'no data' is shown.
     */
    private void setList() {
        if (findWorkersL.getList() != null) {
            workersList.addAll(findWorkersL.getList());
            setAdapter();
        } else {
            if (load) {
                swip.finishRefreshLoadMore();
                CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                load = false;
            } else {
                workersList.clear();
                CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                setAdapter();
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // workersList must exist before request() runs, because the refresh callback clears it and
        // setList() appends to it.
        workersList = new ArrayList<>();
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always restarts at page 0 with an empty list and a null adapter, so
                // setAdapter() builds a new adapter for the first page.
                page = 0;
                workersList.clear();
                adapter = null;
                find_workers(page, servicearea, twid, salary, dailywage, hourly, origin, welfare);
                // Stops the refresh spinner after 5000 ms even if no response arrives; when the
                // response comes sooner, setAdapter() has already stopped it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // load is set before the query so that setList(), setAdapter() and onError treat
                // the reply as a load-more.
                load = true;
                page++;
                find_workers(page, servicearea, twid, salary, dailywage, hourly, origin, welfare);
                // The same 5000 ms fallback, here for the load-more spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });

        request();
    }

    /**
     * Handles back and the filter headers. Each filter header only opens its dialog; the filter
     * changes through that dialog's own buttons.
     */
    @Event({R.id.iv_back, R.id.mLL_area, R.id.mLL_work_type, R.id.mLL_salary, R.id.mLL_origin, R.id.mLL_more, R.id.mLL_right})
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
            case R.id.mLL_origin:
                click_origin();
                break;
            case R.id.mLL_more:
                // Shows the welfare row with slide animations and relabels the boxes, since their
                // names may have arrived after onCreate().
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
        }
    }

    /**
     * Each box stands for the welfare id at the same index of welfareEntity's list. Ticking adds
     * that id to wefares and unticking removes it, and then the query restarts with the rebuilt
     * welfare string.
     */
    @Event(value = {R.id.tv_welfare_1, R.id.tv_welfare_2, R.id.tv_welfare_3, R.id.tv_welfare_4}, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // The boxes filter by looked-up ids; before they arrive a tick is undone.
        if (welfareEntity == null || welfareEntity.getList().size() < 4) {
            // setChecked(false) calls this method again with isChecked false, and that call stops
            // at this same guard.
            buttonView.setChecked(false);
            return;
        }
        // Every welfare toggle restarts the query from page 0.
        setWelfare();
        page = 0;
        workersList.clear();
        adapter = null;
        isFist = false;
        switch (buttonView.getId()) {
            case R.id.tv_welfare_1:
                if (isChecked) {
                    // The contains check keeps an id from being added twice if the box reports
                    // checked again.
                    if (!wefares.contains(welfareEntity.getList().get(0).getId()))
                        wefares.add(welfareEntity.getList().get(0).getId());
                } else {
                    wefares.remove(welfareEntity.getList().get(0).getId());
                }
                break;
            case R.id.tv_welfare_2:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(1).getId()))
                        wefares.add(welfareEntity.getList().get(1).getId());
                } else {
                    wefares.remove(welfareEntity.getList().get(1).getId());
                }
                break;
            case R.id.tv_welfare_3:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(2).getId()))
                        wefares.add(welfareEntity.getList().get(2).getId());
                } else {
                    wefares.remove(welfareEntity.getList().get(2).getId());
                }
                break;
            case R.id.tv_welfare_4:
                if (isChecked) {
                    if (!wefares.contains(welfareEntity.getList().get(3).getId()))
                        wefares.add(welfareEntity.getList().get(3).getId());
                } else {
                    wefares.remove(welfareEntity.getList().get(3).getId());
                }
                break;
        }
        // Joins wefares with commas and trims the last comma. For example, ticking box 3 (id "7")
        // and then box 1 (id "2") builds "7,2," and then "7,2". Unticking box 3 leaves "2". With
        // nothing ticked, welfare stays "" and the trim is skipped.
        welfare = "";
        for (String id : wefares) {
            welfare += id + ",";
        }
        if (welfare.length() > 0)
            welfare = welfare.substring(0, welfare.length() - 1);

        request();
    }


    /**
     * Passes the saved selPosition, cityPosition and areaPosition to ProvinceAdapter, so the area
     * dialog opens on the last confirmed choice. Mode 0 is passed here, where click_origin()
     * passes 1.
     */
    private void click_area() {//地区

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);

        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 0, selPosition, cityPosition, areaPosition);
        lv_pro.setAdapter(provinceAdapter);

        tv_title.setText(getText(R.string.quyu).toString());
        iv_close.setOnClickListener(listener_area);
        iv_ok.setOnClickListener(listener_area);
        tv_no_limit.setOnClickListener(listener_area);


        //显示底部窗口
        show_bottom_dialog(contentView, listener_area);
    }

    /**
     * Builds servicearea from the adapter's positions. City and area positions sit one above their
     * list index, and position 0 stands for the whole province or city, so position p reads
     * getCity().get(p - 1).
     */
    View.OnClickListener listener_area = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    // Close forgets the saved positions, so the next opening starts unselected,
                    // but servicearea keeps its value.
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    break;
                case R.id.iv_ok:
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    // With no province chosen, servicearea and the saved positions keep their
                    // values and no request is sent.
                    if (provinceAdapter.getSelPosition() > -1) {
                        if (provinceAdapter.getCityPosition() > -1) {
                            if (provinceAdapter.getAreaPosition() > -1) {
                                // Area position 0, or a city with only one area, counts as the
                                // whole city: servicearea becomes 'province,city' and the saved
                                // area position becomes 0. For example, positions 2, 3, 0 give
                                // list_pro[2]'s province id plus the id of its city at index 2.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().size() == 1 || provinceAdapter.getAreaPosition() == 0) {
                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = 0;

                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();

                                    request();
                                } else {
                                    // A specific area gives 'province,city,area'. For example,
                                    // positions 2, 3, 4 read city index 2 and area index 3 of
                                    // list_pro[2].
                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = provinceAdapter.getAreaPosition();

                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().get(provinceAdapter.getAreaPosition() - 1).getAreaid();

                                    request();
                                }
                            } else {
                                // With no area chosen, city position 0 or a province with a single
                                // city gives the province id alone; any other city adds its city
                                // id.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().size() == 1 || provinceAdapter.getCityPosition() == 0) {
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                                } else {
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + ","
                                            + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                }
                                isFist = false;
                                selPosition = provinceAdapter.getSelPosition();
                                cityPosition = provinceAdapter.getCityPosition();
                                request();
                            }
                        } else {
                            // With no city chosen, the province id alone is used, except when
                            // list_pro has one entry, where the filter is cleared.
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
                    if (!CommonUtil.isNull(servicearea)) {
                        tv_area.setTextColor(getResources().getColor(R.color.main_bg));
                    }

                    alertDialog.dismiss();
                    break;

                // No limit clears the area filter and the saved positions, so the next opening
                // starts unselected, and then queries.
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    servicearea = "";
                    //默认位置
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
            }
            // Runs after each button, including close, so the area label's colour follows the
            // current servicearea.
            if (!CommonUtil.isNull(servicearea)) {
                tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * The dialog is built at once from the current list_trades; a refetch started here does not
     * update this dialog's adapter.
     */
    private void click_trades() {//工种
        if (list_trades.size() < 1)
            getTrades();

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

        // big_id and small_id carry the last confirmed choice into the new adapter, which also
        // fills gv_small_work.
        tradesAdapter = new TradesAdapter(mActivity, R.layout.lv_trades_big_item, list_trades, gv_small_work, big_id, small_id);
        lv_big_work.setAdapter(tradesAdapter);

        //显示弹窗
        show_dialog_max(contentView, mActivity);
    }

    View.OnClickListener listener_trades = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    alertDialog.dismiss();
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    // twid, the value sent to the server, takes the small id; big_id is kept only
                    // to rebuild the dialog next time.
                    big_id = tradesAdapter.getBig_id();
                    small_id = tradesAdapter.getSmall_id();
                    twid = tradesAdapter.getSmall_id();
                    request();
                    break;

                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    // No limit clears twid, but big_id and small_id keep the last choice and are
                    // still passed to the next TradesAdapter.
                    twid = "";
                    bigPosition = 0;
                    smallPosition = -1;
                    request();
                    break;
                case R.id.tv_other:
                    // Opens OtherKindActivity with type 1; the dialog stays open and the filter is
                    // unchanged.
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 1));
                    break;
            }
            // Colours the trade label from twid after each button, including close.
            if (!CommonUtil.isNull(twid)) {
                tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    //原籍
    private void click_origin() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);

        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        // Origin uses a fresh adapter in mode 1 with no saved positions, so each opening starts
        // unselected. It also replaces the provinceAdapter and list views that the area dialog
        // left behind.
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 1);
        lv_pro.setAdapter(provinceAdapter);

        tv_title.setText(getText(R.string.origin).toString());
        iv_close.setOnClickListener(listener_origin);
        iv_ok.setOnClickListener(listener_origin);
        tv_no_limit.setOnClickListener(listener_origin);

        //显示底部窗口
        show_bottom_dialog(contentView, listener_origin);
    }

    View.OnClickListener listener_origin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.iv_ok:
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    // Origin requires a city. Its city position indexes getCity() directly,
                    // without the -1 offset of the area dialog, and gives 'province,city'. Without
                    // a city, a toast asks for one and the dialog stays open; page, list and
                    // adapter were already reset above.
                    if (provinceAdapter.getCityPosition() > -1) {
                        origin = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition()).getCityid();
                        request();
                        alertDialog.dismiss();
                    } else {
                        CommonUtil.myToastA(mActivity, getText(R.string.select_city).toString());
                    }
                    break;
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    origin = "";
                    // Besides clearing origin, no limit also clears selPosition, cityPosition and
                    // areaPosition, which the area dialog uses to reopen its last choice.
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
            }
            // Colours the origin label from origin after each button, including close.
            if (!CommonUtil.isNull(origin)) {
                tv_origin.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_origin.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * Monthly, daily and hourly wage are three exclusive filters. Picking a row in any list stores
     * that row's id in its own field, clears the other two, queries and closes the dialog.
     */
    private void click_salary() {//薪资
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
        // The label colour is first set from the current filters, before any pick in this dialog.
        if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
            tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        } else {
            tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
        }
        // Only the monthly adapter receives the current salary id; the day and hour adapters are
        // given no current value.
        salarMonthyAdapter = new SalarMonthyAdapter(mActivity, R.layout.textview_item, list_month, salary, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // A position of -1 is ignored; any other position picks that row's id.
                if (potion > -1) {
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    salary = salarMonthyAdapter.getItem(potion).getId();
                    dailywage = "";
                    hourly = "";
                    request();
                    alertDialog.dismiss();
                    if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                        tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                    } else {
                        tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                    }
                }
            }
        });
        salaryDayAdapter = new SalaryDayAdapter(mActivity, R.layout.textview_item, list_day, new SalaryDayAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    salary = "";
                    dailywage = salaryDayAdapter.getItem(potion).getId();
                    hourly = "";
                    request();
                    alertDialog.dismiss();
                    if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                        tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                    } else {
                        tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                    }
                }
            }
        });
        salaryHourAdapter = new SalaryHourAdapter(mActivity, R.layout.textview_item, list_hour, new SalaryHourAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                if (potion > -1) {
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    salary = "";
                    dailywage = "";
                    hourly = salaryHourAdapter.getItem(potion).getId();
                    request();
                    alertDialog.dismiss();
                    if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                        tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                    } else {
                        tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                    }
                }
            }
        });

        // Checked before the group's listener is attached, so no change event fires; the month
        // list is shown by hand just below.
        rb_month.setChecked(true);

        initListView();
        lv_salary_month.setVisibility(View.VISIBLE);
        lv_salary_month.setAdapter(salarMonthyAdapter);
        lv_salary_day.setAdapter(salaryDayAdapter);
        lv_salary_hour.setAdapter(salaryHourAdapter);

        // Switching tabs hides all three lists and shows only the one chosen; each list keeps the
        // adapter set above.
        rg_salary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                initListView();
                switch (id) {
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

        tv_no_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No limit clears all three wage filters before querying, so the label falls back
                // to text_dialog_bottom.
                page = 0;
                workersList.clear();
                adapter = null;
                isFist = false;
                salary = "";
                dailywage = "";
                hourly = "";
                request();
                alertDialog.dismiss();
                if (CommonUtil.isNull(salary) && CommonUtil.isNull(dailywage) && CommonUtil.isNull(hourly)) {
                    tv_salary.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                } else {
                    tv_salary.setTextColor(getResources().getColor(R.color.main_bg));
                }
            }
        });

        //显示底部窗口
        show_bottom_dialog(contentView);
    }

    /**
     * Hides all three salary lists; callers then make exactly one visible.
     */
    private void initListView() {
        lv_salary_month.setVisibility(View.GONE);
        lv_salary_day.setVisibility(View.GONE);
        lv_salary_hour.setVisibility(View.GONE);
    }


    /**
     * Handles only request code 100 with result code 200, and of those only input_type 50 (the
     * worker search). The keyword is sent with every later query, including filter changes and
     * load-more, until another search replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 50://找工人搜索
                    keyword = data.getStringExtra("input");
                    page = 0;
                    workersList.clear();
                    adapter = null;
                    isFist = false;
                    request();
                    break;
            }
        }
    }

    /**
     * Binds FindWorkersL.ListEntity rows. Built with collect false, as this activity does with the
     * three-argument constructor, rows only open detail screens. With collect true, a long press
     * also offers to remove the row through remove_collection.
     */
    public static class WorkersAdapter extends BaseAdapter<FindWorkersL.ListEntity> {
        private boolean collect = false;

        public WorkersAdapter(Context context, int layoutResId, List<FindWorkersL.ListEntity> data) {
            super(context, layoutResId, data);
        }

        public WorkersAdapter(Context context, int layoutResId, List<FindWorkersL.ListEntity> data, boolean collect) {
            super(context, layoutResId, data);
            this.collect = collect;
        }

        /**
         * Fills one row from item and wires its click handlers. begindate is in seconds: "000" is
         * appended before parsing to get milliseconds, so "1500000000" becomes 1500000000000.
         */
        @Override
        protected void convert(QAAdapterHelper helper, final FindWorkersL.ListEntity item) {

            x.image().bind((ImageView) helper.getView(R.id.riv_head), item.getIcon(), ImgDispose.getAvatarOptions(1));
            //昵称
            helper.setText(R.id.tv_name, item.getNickname());
            // With no salary text, both the salary text and its icon are hidden.
            if (!CommonUtil.isNull(item.getXinzi())) {
                //薪资
                helper.setVisible(R.id.tv_salary, true);
                helper.setText(R.id.tv_salary, item.getXinzi());
            } else {
                helper.setVisible(R.id.tv_salary, false);
                helper.setVisible(R.id.iv_salary, false);
            }

            //工龄
            helper.setText(R.id.tv_seniority, item.getWorkyear());

            //工种
            helper.setText(R.id.tv_work_type, item.getTwid());
            //开始日期
            if (!CommonUtil.isNull(item.getBegindate()))
                helper.setText(R.id.tv_date,
                        CommonUtil.longToTime(Long.parseLong(item.getBegindate() + "000"), 5));
            else
                helper.setText(R.id.tv_date, "");

            //认证
            switch (Integer.valueOf(item.getAuthentication())) {
                // Authentication arrives as a numeric string. 2 gets the green verified badge, 1
                // and 3 get the gray not-verified badge, and other values leave the badge as the
                // view already had it.
                case 1:
                    helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_gray);
                    helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_no));
                    helper.setTextColorRes(R.id.tv_auth, R.color.text_normal);
                    break;
                case 2://已认证
                    helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_green);
                    helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_yes));
                    helper.setTextColorRes(R.id.tv_auth, R.color.green);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_gray);
                    helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_no));
                    helper.setTextColorRes(R.id.tv_auth, R.color.text_normal);
                    break;

            }
            //保
            switch (Integer.valueOf(item.getKetubbah())) {
                // Ketubbah 1 gets the gray badge and 2 the green one; other values leave the view
                // as it was.
                case 1: //未托管
                    helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_gray);
                    helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_no));
                    helper.setTextColorRes(R.id.tv_ketubbah, R.color.text_normal);
                    break;
                case 2: //已托管
                    helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_green);
                    helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_yes));
                    helper.setTextColorRes(R.id.tv_ketubbah, R.color.green);
                    break;
            }

            //超级
            if (item.getAuthentication().equals("2") && item.getKetubbah().equals("2")) {
                // This badge shows only when authentication and ketubbah are both "2".
                helper.setVisible(R.id.iv_chaoji, true);
            } else {
                helper.setVisible(R.id.iv_chaoji, false);
            }

            //距离
            String mi = "";
            // The item has coordinates, so the distance is measured from the user's stored
            // location. If DataInfo.LNG and DataInfo.LAT are both empty, they are set to "0" here,
            // which changes the shared values for later reads too.
            if (!CommonUtil.isNull(item.getLng()) && !CommonUtil.isNull(item.getLat())) {
                if (CommonUtil.isNull(DataInfo.LNG) && CommonUtil.isNull(DataInfo.LAT)) {
                    DataInfo.LNG = "0";
                    DataInfo.LAT = "0";
                }
                mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT), Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()));
                helper.setText(R.id.tv_distance, mi);
                // Opens LocationActivity on the item's latitude and longitude, with type 2.
                helper.setOnClickListener(R.id.mLL_location, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, LocationActivity.class)
                                .putExtra("location", context.getResources().getText(R.string.location))
                                .putExtra("latitude", Double.parseDouble(item.getLat()))
                                .putExtra("longitude", Double.parseDouble(item.getLng())).putExtra("type", 2));
                    }
                });
            } else {
                // An item without coordinates is measured to 0,0, and its location click stays
                // unset. An unknown user location counts as 0,0 here.
                mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), 0, 0);
                helper.setText(R.id.tv_distance, mi);
            }

            // A label of "." counts as no label and hides the grade view.
            if (!CommonUtil.isNull(item.getLabel()) && !item.getLabel().equals(".")) {
                helper.setText(R.id.tv_grade, item.getLabel());
                helper.setVisible(R.id.tv_grade, true);
            } else {
                helper.setVisible(R.id.tv_grade, false);
            }

            helper.setOnClickListener(R.id.cv_find_worker, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_no 1 opens FindWorkerDActivity with the item id, and is_no 2 opens
                    // PersonDetailActivity with uid and identity "1". Any other value does
                    // nothing.
                    if (item.getIs_no() == 1) {//招工订单
                        context.startActivity(new Intent(context, FindWorkerDActivity.class).putExtra("id", item.getId()));
                    } else if (item.getIs_no() == 2) {//劳务简历
                        context.startActivity(new Intent(context, PersonDetailActivity.class).putExtra("uid", item.getUid()).putExtra("identity", "1"));
                    }
                }
            });
            if (collect) {
                helper.setOnLongClickListener(R.id.cv_find_worker, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Negative only dismisses the dialog; positive sends the removal and
                        // dismisses it without waiting for the reply.
                        DialogUtil.showTowButtonDialog(context, "", "删除此条收藏?", "取消", "确认", new DialogInterface.OnClickListener() {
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
                                                // The server's message is shown for any parsed
                                                // reply. The row is removed from data and the list
                                                // redrawn only on status 200. Network errors end in
                                                // the empty onError, with no message.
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
                                            public void onCancelled(Callback.CancelledException cex) {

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

                        // Returning true consumes the long press, so the row's click handler does
                        // not also run.
                        return true;
                    }
                });
            }
        }
    }


}
