/*
 * Shows a paged, pull-to-refresh list of project postings that the user can narrow by area,
 * project type, date, reward, three check-box flags and a search keyword. Each filter is kept in a
 * string field. Every filter change sets page to 0, empties workList, drops the adapter and calls
 * request(), which triggers the refresh that runs find_work_l with all current filter fields. Each
 * response is appended to workList and passed to setAdapter. That method builds a new WorkAdapter
 * after a reset, or refreshes the existing one after a load-more. The area and type dialogs store
 * their last confirmed selection in fields that are passed to each new dialog adapter.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindWorkL;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.ProjectTypeAdapter;
import com.tellerio.wuyou.adapters.ProvinceAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.SalarMonthyAdapter;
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

/**
 * Pulling down reloads page 0 and pulling up fetches the next page. Both send the same filter
 * fields, so a filter must be stored before request() is called.
 */
@ContentView(R.layout.activity_find_work)
public class FindProjectListActivity extends BaseActivity {
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mLL_select_type_1)
    private LinearLayout mLL_select_type_1;
    @ViewInject(R.id.mLL_select_type_2)
    private LinearLayout mLL_select_type_2;
    @ViewInject(R.id.tv_reward)
    private TextView tv_reward;//酬金
    @ViewInject(R.id.tv_area)
    private TextView tv_area;//工程位置
    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;//工程类型
    @ViewInject(R.id.tv_time_period)
    private TextView tv_time_period;//时间段
    /**
     * Null means the next successful response builds a new WorkAdapter and binds it to the list.
     * Every filter change and every refresh sets it back to null.
     */
    private WorkAdapter adapter;
    private List<FindWorkL.ListEntity> workList;
    /**
     * Zero-based page number sent to find_work_l. Each load-more increments it, and a failed
     * load-more steps it back by one.
     */
    int page;
    /**
     * True only while a load-more request is pending. Responses use it to choose between reporting
     * "no more" and "no data", and to know which spinner to stop.
     */
    private boolean load;
    /**
     * Holds one, two or three comma-joined ids, or is empty when the area is not limited. For
     * example, province row 3, city row 2 and area row 4 give the ids of list_pro[3], its city[1]
     * and that city's area[3].
     */
    private String projectlocation = "";//省,市,区 id
    private String projecttype = "";
    private String time = "";
    private String choujin = "";//酬金
    /**
     * An empty value leaves the flag out of the filter. onCheckedChange sets these fields to "2",
     * "2" and "1" when the boxes are checked.
     */
    private String authentication = "";
    private String ketubbah = "";//保障工资
    private String star = "";
    /**
     * Filled only from a search result in onActivityResult, and sent with every request.
     */
    private String keyword = "";
    private ListView lv_pro;//省/市
    private ListView lv_city;//城市
    private ListView lv_area;//区县
    private ProvinceAdapter provinceAdapter;
    /**
     * Last confirmed positions in the area dialog, where -1 means none. They are passed to each
     * new ProvinceAdapter so the dialog reopens with the same rows selected. City and area
     * positions are one higher than the list index, and position 0 adds no id at that level.
     */
    private int selPosition = -1;
    private int cityPosition = -1;
    private int areaPosition = -1;
    /**
     * Handles the area dialog's confirm, no-limit and close buttons. It reads the chosen rows back
     * from provinceAdapter, so it depends on click_area having created that adapter.
     */
    View.OnClickListener listener_area = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //确认
                case R.id.iv_ok:
                    // The reset comes before the selection is checked. With no province selected,
                    // the list is emptied but the branch below is skipped.
                    page = 0;
                    workList.clear();
                    adapter = null;
                    // The deepest level with a selection decides how many ids are joined: area
                    // selected, city selected, or only a province selected.
                    if (provinceAdapter.getSelPosition() > -1) {
                        if (provinceAdapter.getCityPosition() > -1) {
                            if (provinceAdapter.getAreaPosition() > -1) {
                                // An area at position 0, or a city with only one area entry, falls
                                // back to province plus city. For example, area position 0 gives
                                // "provinceid,cityid" and stores areaPosition as 0.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().size() == 1 || provinceAdapter.getAreaPosition() == 0) {
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = 0;
                                    projectlocation = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," +
                                            list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                    request();
                                } else {
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = provinceAdapter.getAreaPosition();
                                    // The minus-one offsets turn dialog positions into list
                                    // indexes. With city position 2 and area position 4, this
                                    // reads city index 1 and area index 3.
                                    projectlocation = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," +
                                            list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid() + "," +
                                            list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().get(provinceAdapter.getAreaPosition() - 1).getAreaid();
                                    request();
                                }
                            } else {
                                // City position 0, or a province with only one city entry, sends
                                // only the province id. cityPosition is still stored so the row
                                // stays highlighted next time.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().size() == 1 || provinceAdapter.getCityPosition() == 0) {
                                    projectlocation = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                                } else {
                                    projectlocation = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," +
                                            list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                }
                                selPosition = provinceAdapter.getSelPosition();
                                cityPosition = provinceAdapter.getCityPosition();
                                request();
                            }
                        } else {
                            // If list_pro has a single entry, choosing it clears the area filter
                            // instead of sending an id.
                            if (list_pro.size() == 1) {
                                projectlocation = "";
                            } else {
                                projectlocation = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();
                            }
                            selPosition = provinceAdapter.getSelPosition();
                            request();
                        }
                    }
                    alertDialog.dismiss();
                    break;
                //没有限制
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    workList.clear();
                    adapter = null;
                    projectlocation = "";
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
                //关闭
                case R.id.iv_close:
                    alertDialog.dismiss();
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    break;
            }
            // The header label is shown in the accent color whenever an area filter is active, so
            // it reflects the state after any of the three buttons.
            if (!CommonUtil.isNull(projectlocation)) tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            else tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };
    private ListView lv_project_big;//工程类型大类
    private ListView lv_project_small;//工程类型小类
    private ProjectTypeAdapter projectTypeAdapter;
    /**
     * Last confirmed project-type ids. They are passed back to ProjectTypeAdapter so the type
     * dialog restores its selection.
     */
    private String big_id = "";
    private String small_id = "";
    private View.OnClickListener listener_project = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击其他
                case R.id.tv_other:
                    // Opens OtherKindActivity with type 2 and leaves this dialog open. No filter
                    // is changed here.
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 2));
                    break;
                //关闭
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                //没有限制
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    workList.clear();
                    adapter = null;
                    projecttype = "";
                    request();
                    break;
                //确认
                case R.id.iv_ok:
                    page = 0;
                    workList.clear();
                    adapter = null;
                    // Only the small-category id is sent as projecttype. The big id is stored just
                    // to restore the left-hand list in the type dialog.
                    big_id = projectTypeAdapter.getBig_id();
                    small_id = projectTypeAdapter.getSmall_id();
                    projecttype = projectTypeAdapter.getSmall_id();
                    request();
                    alertDialog.dismiss();
                    break;
            }
            if (!CommonUtil.isNull(projecttype)) tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            else tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };
    /**
     * Date text shown by the picker. date_listener parses it as "yyyy-MM-dd" into epoch seconds
     * for time.
     */
    private String select_date;//选择的时间
    /**
     * Kept in fields so date_listener can write the chosen date onto tv_time after the period
     * dialog has closed.
     */
    private RadioButton tv_zidingyi, tv_time;
    View.OnClickListener listener_time = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list is reset before the branch, so picking the by-date option empties the list
            // before a date is confirmed. The reload only happens through date_listener.
            alertDialog.dismiss();
            page = 0;
            workList.clear();
            adapter = null;
            switch (v.getId()) {
                //不限时间
                case R.id.tv_zidingyi:
                    time = "";
                    request();
                    break;
                //按日查找
                case R.id.tv_time:
                    dateAllDialog();
                    break;
            }
            if (!CommonUtil.isNull(time)) tv_time_period.setTextColor(getResources().getColor(R.color.main_bg));
            else tv_time_period.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };

    /**
     * Starts loading the salary, area and project-type choices before initView, so the filter
     * dialogs usually have data when first opened. initView then starts the first load of the
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchClick(mActivity, "找工程搜索", "发布单位/个人名称/工头的计价方式", 5);
        getTitleBar().setTitle(getResources().getString(R.string.find_project_list));
        App.getInstance().addActivity(mActivity);
        getSalary(7);
        getArea();
        getProjectType();
        initView();
    }

    /**
     * All fetching happens in the refresh listener set in initView. Triggering the refresh also
     * shows the spinner while the request runs.
     */
    private void request() {
        swip.autoRefresh();
    }

    private void initView() {
        workList = new ArrayList<>();
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down and request() both land here, so the reset is repeated even when the
                // caller already did it.
                page = 0;
                workList.clear();
                adapter = null;
                find_work_l(page, projectlocation, projecttype, time, choujin, authentication, ketubbah, star);
                // The spinner is stopped after 5 seconds whether or not a response arrived.
                // setAdapter may stop it earlier.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Marks the pending response as a load-more, so it is appended and its spinner is
                // stopped in setAdapter or in the error path.
                load = true;
                page++;
                find_work_l(page, projectlocation, projecttype, time, choujin, authentication, ketubbah, star);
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

    @Event({R.id.iv_back, R.id.mLL_area, R.id.mLL_work_type, R.id.mLL_more, R.id.mLL_right, R.id.mLL_time_period, R.id.mLL_reward})
    private void click(View v) {
        switch (v.getId()) {
            //筛选条件
            case R.id.mLL_time_period:
                click_time();
                break;
            case R.id.mLL_work_type:
                click_project();
                break;
            case R.id.mLL_reward:
                click_choujin();
                break;
            case R.id.mLL_area:
                click_area();
                break;

            //更多
            case R.id.mLL_more:
                mLL_select_type_1.setVisibility(View.GONE);
                mLL_select_type_2.setVisibility(View.VISIBLE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
                break;
            //右
            case R.id.mLL_right:
                mLL_select_type_1.setVisibility(View.VISIBLE);
                mLL_select_type_2.setVisibility(View.GONE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each check box toggles one flag between its set value and empty, then reloads from page 0
     * with all other filters kept.
     */
    @Event(value = {R.id.cb_renzheng, R.id.cb_baozhang, R.id.cb_star},
            type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        page = 0;
        workList.clear();
        adapter = null;
        switch (buttonView.getId()) {
            case R.id.cb_renzheng:
                if (isChecked) authentication = "2";
                else authentication = "";
                break;
            case R.id.cb_baozhang:
                if (isChecked) ketubbah = "2";
                else ketubbah = "";
                break;
            case R.id.cb_star:
                if (isChecked) star = "1";
                else star = "";
                break;
        }
        request();
    }

    /**
     * A null adapter means a fresh result set, so a new WorkAdapter is bound to workList.
     * Otherwise the existing adapter is refreshed and, after a load-more, the load-more spinner is
     * stopped and load is cleared.
     */
    private void setAdapter() {
        LogUtil.e(workList.size() + "");
        if (adapter == null) {
            adapter = new WorkAdapter(mActivity, R.layout.find_work_list_item, workList);
            mListView.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            adapter.replaceAll(workList);
            if (load) {
                swip.finishRefreshLoadMore();
                load = false;
            }
            swip.finishRefresh();
        }
    }

    /**
     * The parameters shadow the fields with the same names. Inside the callbacks, the bare name
     * page refers to this parameter, not to the field.
     */
    private void find_work_l(int page, String projectlocation,
                             String projecttype, String time,
                             String choujin, String identity, String ketubbah, String star) {
        mNetWork.find_work_l(page, projectlocation,
                projecttype, time, choujin, identity, ketubbah,
                star, keyword, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                        FindWorkL findWorkl = gson.fromJson(result, FindWorkL.class);
                        // A non-null list, even an empty one, is appended to the rows already
                        // loaded. Only a null list counts as no result.
                        if (findWorkl.getList() != null) {
                            workList.addAll(findWorkl.getList());
                            setAdapter();
                        } else {
                            // On a load-more, the rows already shown stay in place and the user is
                            // told there is nothing more. page stays at its incremented value.
                            if (load) {
                                swip.finishRefreshLoadMore();
                                CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                                load = false;
                            } else {
                                // On a refresh with no data, the list is emptied and passed to
                                // setAdapter. Since adapter is null after the reset, an empty
                                // adapter replaces the old rows.
                                workList.clear();
                                CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                                setAdapter();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed refresh leaves its spinner to the 5-second fallback.
                        if (load) {
                            // Qualified because page is shadowed. Stepping it back makes the next
                            // pull-up ask for the same page again; for example, a failed page 3
                            // leaves page at 2.
                            FindProjectListActivity.this.page--;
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

    /**
     * 选择地区的
     */
    private void click_area() {
        // If the area list is still empty, another area load is started. This dialog is still
        // built from the current, possibly empty, list.
        if (list_pro.size() < 1) getArea();
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        // A new ProvinceAdapter is made on every open and given the city and area lists plus the
        // stored positions, so it fills the lower levels itself. listener_area reads its positions
        // on confirm.
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 0, selPosition, cityPosition, areaPosition);
        lv_pro.setAdapter(provinceAdapter);
        tv_title.setText(getText(R.string.quyu).toString());
        iv_close.setOnClickListener(listener_area);
        iv_ok.setOnClickListener(listener_area);
        tv_no_limit.setOnClickListener(listener_area);
        show_bottom_dialog(contentView, listener_area);
    }

    /**
     * 选择工程类型
     */
    private void click_project() {
        // As with areas, an empty type list triggers another load while the dialog is built from
        // what is available.
        if (list_project.size() < 1) getProjectType();
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_project_type, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_other = (TextView) contentView.findViewById(R.id.tv_other);
        tv_title.setText(getText(R.string.project_type).toString());
        lv_project_big = (ListView) contentView.findViewById(R.id.lv_project_big);
        lv_project_small = (ListView) contentView.findViewById(R.id.lv_project_small);
        iv_close.setOnClickListener(listener_project);
        iv_ok.setOnClickListener(listener_project);
        tv_no_limit.setOnClickListener(listener_project);
        tv_other.setOnClickListener(listener_project);
        // The stored small_id and big_id let the adapter mark the last confirmed choice, and the
        // small-type list is filled from the big-type selection.
        projectTypeAdapter = new ProjectTypeAdapter(mActivity, R.layout.lv_trades_big_item, list_project, small_id, big_id, lv_project_small);
        lv_project_big.setAdapter(projectTypeAdapter);
        show_dialog_max(contentView, mActivity);
    }

    /**
     * 选择时间段
     */
    private void click_time() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drop_time_space, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_zidingyi = (RadioButton) contentView.findViewById(R.id.tv_zidingyi);
        tv_time = (RadioButton) contentView.findViewById(R.id.tv_time);
        tv_title.setText(getText(R.string.period_time).toString());
        // The radio button shown as checked follows whether a date filter is active.
        if (!CommonUtil.isNull(time)) tv_time.setChecked(true);
        else tv_zidingyi.setChecked(true);
        tv_time.setOnClickListener(listener_time);
        tv_zidingyi.setOnClickListener(listener_time);
        show_bottom_dialog(contentView);
    }

    private void dateAllDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_date_all, null);
        show_bottom_dialog(contentView);
        CrossDatePicker datePicker = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        // Starts with today's date formatted for the picker. If the wheel is never moved, this
        // value is the one confirmed.
        select_date = CommonUtil.longToTime(System.currentTimeMillis(), 5);
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int i, String data) {
                // Only the last wheel selection is kept. If the wheel is never moved, select_date
                // keeps today's date, which the wheel shows when the dialog opens.
                select_date = data;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        iv_close.setOnClickListener(date_listener);
        iv_ok.setOnClickListener(date_listener);
    }

    private void click_choujin() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_wstatus, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.choujin);
        // The adapter receives the current choujin so it can mark the active reward. Its callback
        // is the only place where choujin changes.
        mListView.setAdapter(new SalarMonthyAdapter(mActivity, R.layout.textview_item, list_choujin, choujin, new SalarMonthyAdapter.PositionCallback() {
            @Override
            public void setPosition(int potion) {
                // A negative position is ignored: the dialog stays open and no filter is changed.
                if (potion > -1) {
                    choujin = list_choujin.get(potion).getId();
                    // An id of "57" gets the same neutral header color as an empty id, but it is
                    // still sent as the reward filter.
                    if (choujin.equals("57") || CommonUtil.isNull(choujin)) {
                        tv_reward.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
                    } else tv_reward.setTextColor(getResources().getColor(R.color.main_bg));
                    alertDialog.dismiss();
                    page = 0;
                    workList.clear();
                    adapter = null;
                    request();
                }
            }
        }));
        show_bottom_dialog(contentView);

    }

    private View.OnClickListener date_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:
                    alertDialog.dismiss();
                    // The label keeps the readable date, while time keeps the epoch-seconds value
                    // that is sent to the server.
                    tv_time.setText(select_date);
                    // The date is sent as epoch seconds parsed from the "yyyy-MM-dd" picker
                    // text.
                    time = String.valueOf(CommonUtil.getSecondsFromDate(select_date, "yyyy-MM-dd"));
                    request();
                    break;
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
            }
            if (!CommonUtil.isNull(time)) tv_time_period.setTextColor(getResources().getColor(R.color.main_bg));
            else tv_time_period.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 200 and input type 50 is handled. A matching
        // result replaces the keyword and reloads from page 0 with all other filters kept.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 50:
                    keyword = data.getStringExtra("input");
                    page = 0;
                    workList.clear();
                    adapter = null;
                    request();
                    break;
            }
        }

    }

    /**
     * Binds one project posting per row. With collect set, a long press offers to delete the item
     * from the user's collection.
     */
    public static class WorkAdapter extends BaseAdapter<FindWorkL.ListEntity> {
        /**
         * False for the three-argument constructor, which this activity uses, so rows here have no
         * long-press action.
         */
        private boolean collect = false;

        public WorkAdapter(Context context, int layoutResId, List<FindWorkL.ListEntity> data) {
            super(context, layoutResId, data);
        }

        public WorkAdapter(Context context, int layoutResId, List<FindWorkL.ListEntity> data, boolean collect) {
            super(context, layoutResId, data);
            this.collect = collect;
        }

        @Override
        protected void convert(QAAdapterHelper helper, final FindWorkL.ListEntity item) {
            if (item.getOpeninghour() != null) {
                // The opening time is stored in seconds, so three zeros are appended to get
                // milliseconds. For example, "1500000000" becomes 1500000000000 before it is
                // formatted.
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getOpeninghour() + "000"), 5));
            } else {
                helper.setText(R.id.tv_date, "");
            }
            helper.setText(R.id.tv_project_leixing, item.getProjecttype());
            helper.setText(R.id.tv_project_budget, item.getProjectbudget());
            if (!CommonUtil.isNull(item.getIdentity()) &&
                    !CommonUtil.isNull(item.getIdentity())) {
                // Identity values 1 to 4 each set their own role label and background. Any other
                // value leaves tv_role_name as it was.
                switch (Integer.valueOf(item.getIdentity())) {

                    case 1:
                        helper.setText(R.id.tv_role_name, context.getResources().getText(R.string.worker));
                        helper.setBackgroundRes(R.id.tv_role_name, R.drawable.worker_bg);
                        break;
                    case 2:
                        helper.setText(R.id.tv_role_name, context.getResources().getText(R.string.gongtou));
                        helper.setBackgroundRes(R.id.tv_role_name, R.drawable.gongtou_bg);
                        break;
                    case 3:
                        helper.setText(R.id.tv_role_name, context.getResources().getText(R.string.owner));
                        helper.setBackgroundRes(R.id.tv_role_name, R.drawable.yezhu_bg);
                        break;
                    case 4:
                        helper.setText(R.id.tv_role_name, context.getResources().getText(R.string.supplier));
                        helper.setBackgroundRes(R.id.tv_role_name, R.drawable.suplier_bg);
                        break;
                }
            }
            helper.setText(R.id.tv_project_address, item.getProjectlocation());
            // An empty label, or one that is just ".", hides the grade badge.
            if (CommonUtil.isNull(item.getLabel()) || item.getLabel().equals(".")) {
                helper.setVisible(R.id.tv_grade, false);
            } else {
                helper.setText(R.id.tv_grade, item.getLabel());
                helper.setVisible(R.id.tv_grade, true);
            }
            helper.setOnClickListener(R.id.mLL_find_project, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens FindProjectDetailActivity with the posting's id as "intent_id".
                    context.startActivity(new Intent(context, FindProjectDetailActivity.class).putExtra("intent_id", item.getId()));
                }
            });
            if (collect){
                helper.setOnLongClickListener(R.id.mLL_find_project, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showTowButtonDialog(context,"","删除此条收藏?", "取消", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Deletes the collection entry by item id using the stored
                                        // token. The row is removed only after the server replies.
                                        NetWork.getInstance(context).remove_collection(item.getId(), DataInfo.TOKEN, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                HttpMsg httpMsg = new Gson().fromJson(result, HttpMsg.class);
                                                CommonUtil.myToastA(context, httpMsg.getMsg());
                                                // Only status 200 removes the item from the
                                                // adapter's data and redraws the list. Other
                                                // statuses just show the server message.
                                                if (httpMsg.getStatus() == 200){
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
                                        // Dismissed right after the request is sent, without
                                        // waiting for the reply.
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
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
