/*
 * Shows a paged, pull-to-refresh list of FindGongtouL entries. The viewer can narrow it by service
 * area, native place, trade or team type, three check-box flags and a search keyword. Each filter
 * change resets the page, the list and the adapter, then calls request. That starts the refresh
 * layout, and its onRefresh listener sends find_gongtou_query with the filter fields held on the
 * activity. Replies reach mHandler as message 1001, are parsed with Gson, appended to gongtouList
 * and shown through setAdapter. DataInfo.ROLE picks both the network call and whether the
 * work-type filter offers trades or team types.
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
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindGongtouL;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BanzuAdapter;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.ProvinceAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.TradesAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_gongtou)
public class FindGongtouActivity extends BaseActivity {

    /**
     * Zero-based page sent with each query. Every refresh resets it to 0 and load-more raises it.
     * A failed load-more lowers it again, so the next load-more asks for the same page.
     */
    private int page = 0;
    /**
     * Empty until a search result arrives in onActivityResult. It is sent with every query after
     * that, and none of the "no limit" buttons clears it.
     */
    private String keyword = "";
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;

    @ViewInject(R.id.mListView)
    private ListView mListView;

    @ViewInject(R.id.tv_area)
    private TextView tv_area;

    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;

    /**
     * Holds the last parsed reply; only its list is read.
     */
    private FindGongtouL findGongtouL;
    /**
     * Network callbacks post the raw JSON here as message 1001, so parsing and list changes run on
     * this handler's thread. The handler is built without a Looper, so it uses the looper of the
     * thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtil.e(result);

                findGongtouL = gson.fromJson(result, FindGongtouL.class);
                // Any non-null list, even an empty one, is appended, and only a missing list
                // counts as the end. For example, if a load-more for page 2 gets no list, the
                // entries stay and no_more is shown. If a refresh gets no list, the list is
                // cleared and no_data is shown over an empty adapter.
                if (findGongtouL.getList() != null) {
                    gongtouList.addAll(findGongtouL.getList());
                    setAdapter();
                } else {
                    if (load) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        load = false;
                    } else {
                        gongtouList.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }

                }
            }
        }
    };
    /**
     * True from the start of a load-more until its reply, error or setAdapter. It tells the
     * handler whether a missing list means no more pages or no results, and tells onError to take
     * the page back.
     */
    private boolean load;


    /**
     * Positions remembered from the area dialog, with -1 meaning nothing chosen, and handed to
     * ProvinceAdapter when the dialog reopens. The city and area positions count a leading row at
     * 0, so the list index is the position minus one.
     */
    private int selPosition = -1;
    private int cityPosition = -1;
    private int areaPosition = -1;
    private ListView lv_pro, lv_city, lv_area;
    /**
     * Serves the OK, close and "no limit" buttons of the area dialog. It reads the choice from
     * provinceAdapter, builds servicearea and remembers the positions for the next opening.
     */
    View.OnClickListener listener_area = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    if (provinceAdapter.getSelPosition() > -1) {
                        if (provinceAdapter.getCityPosition() > -1) {
                            if (provinceAdapter.getAreaPosition() > -1) {
                                // The city and area positions are one past their list index. For
                                // example, cityPosition 3 reads getCity().get(2). Choosing area
                                // row 0, or a city with one area, sends only "provinceid,cityid"
                                // and remembers area position 0.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().size() == 1 || provinceAdapter.getAreaPosition() == 0) {
                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = 0;
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();
                                    request();
                                } else {
                                    isFist = false;
                                    selPosition = provinceAdapter.getSelPosition();
                                    cityPosition = provinceAdapter.getCityPosition();
                                    areaPosition = provinceAdapter.getAreaPosition();
                                    // With a specific area, servicearea becomes
                                    // "provinceid,cityid,areaid", where the area comes from
                                    // areaPosition - 1. For example, areaPosition 2 reads
                                    // getArea().get(1).
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getArea().get(provinceAdapter.getAreaPosition() - 1).getAreaid();
                                    request();
                                }
                            } else {
                                // No area chosen. A province with a single city, or city row 0,
                                // sends only the province id; otherwise the province and city are
                                // sent. The earlier areaPosition is kept as it was.
                                if (list_pro.get(provinceAdapter.getSelPosition()).getCity().size() == 1 || provinceAdapter.getCityPosition() == 0) {
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid();

                                } else {
                                    servicearea = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition() - 1).getCityid();

                                }
                                isFist = false;
                                selPosition = provinceAdapter.getSelPosition();
                                cityPosition = provinceAdapter.getCityPosition();
                                request();
                            }
                        } else {
                            // Only a province chosen. When list_pro has a single entry,
                            // servicearea is set empty so no area filter is sent; otherwise it is
                            // the province id.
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
                    // OK closes the dialog whether or not a province was picked.
                    alertDialog.dismiss();

                    break;
                case R.id.iv_close:
                    // Close forgets the remembered positions, so the next area dialog opens with
                    // nothing selected. servicearea and the list are left unchanged.
                    alertDialog.dismiss();
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    break;
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    servicearea = "";
                    selPosition = -1;
                    cityPosition = -1;
                    areaPosition = -1;
                    request();
                    break;
                default:
                    break;
            }

            // Runs after every click in the dialog, close included. The area label turns to
            // main_bg while an area filter is set, and back to the plain color when none is.
            if (!CommonUtil.isNull(servicearea)) {
                tv_area.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_area.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }


        }
    };
    /**
     * True only until the first filter, search or area change. Queries send DataInfo.TOKEN either
     * way.
     */
    private boolean isFist;
    /**
     * Adapter of the team-type dialog. listener_project reads the chosen ids from it on OK.
     */
    private BanzuAdapter projectTypeAdapter;
    /**
     * Empty for no area filter; otherwise "provinceid", "provinceid,cityid" or
     * "provinceid,cityid,areaid".
     */
    private String servicearea;
    /**
     * Filters sent with every query, where an empty string means off. origin is
     * "provinceid,cityid" and twid holds a chosen small-category id. The last three are flags set
     * by the check boxes.
     */
    private String origin, twid, authentication, ketubbah, star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchClick(mActivity, "找工头搜索", "昵称/工头姓名/经验", 3);
        getTitleBar().setTitle(getResources().getString(R.string.find_gongtou));

        App.getInstance().addActivity(mActivity);
        // ROLE 1 loads trades and any other role loads team types. initView, click and
        // GongtouAdapter branch on the same value.
        getSalary(1);
        getArea();
        if (DataInfo.ROLE == 1) {
            getTrades();
        } else {
            getBanzu();
        }
        // initParams must run before initView, because initView's request sends the first query
        // with these fields.
        initParams();
        initView();
    }


    private void initParams() {
        // Filter strings start as "" and not null, since they go straight into the query
        // arguments.
        isFist = true;
        servicearea = "";
        origin = "";
        twid = "";
        authentication = "";
        ketubbah = "";
        star = "";
    }


    /**
     * Nothing is sent here. The refresh layout starts a refresh and the query goes out from the
     * onRefresh listener set in initView, which also repeats the page, list and adapter reset.
     */
    private void request() {
        swip.autoRefresh();
    }

    @ViewInject(R.id.tv_work_type)
    private TextView tv_work_type;

    private void initView() {
        // The work-type label names trades for ROLE 1 and team types otherwise, matching which
        // dialog click opens.
        if (DataInfo.ROLE == 1) {
            tv_work_type.setText(getResources().getText(R.string.trades));
        } else {
            tv_work_type.setText(getResources().getText(R.string.banzu));
        }
        gongtouList = new ArrayList<>();

        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always starts over, so the next reply builds a new adapter over an
                // emptied list.
                page = 0;
                gongtouList.clear();
                adapter = null;

                find_gongtou_query(page, servicearea, twid, origin, authentication, ketubbah, star);

                // This delayed finishRefresh stops the spinner after 5 seconds even when no reply
                // or error arrives. A reply usually stops it sooner through setAdapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                load = true;
                // The page is raised before sending. onError lowers it again while load is still
                // set.
                page++;
                find_gongtou_query(page, servicearea, twid, origin, authentication, ketubbah, star);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Backstop for a load-more that gets neither a reply nor an error within 5
                        // seconds.
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);

            }
        });
        // The first query runs only once the listener above is attached.
        request();
    }

    /**
     * A null adapter means the next reply builds a new GongtouAdapter and sets it on mListView.
     * Filter changes null it so the first page does not merge into the old adapter.
     */
    private GongtouAdapter adapter;
    /**
     * Holds every page received since the last reset; the handler appends to it and setAdapter
     * shows it.
     */
    private List<FindGongtouL.ListEntity> gongtouList;

    private void setAdapter() {
        // gongtouList already holds all pages so far. A missing adapter is built over it;
        // otherwise replaceAll is handed the whole list. The refresh spinner stops in both cases,
        // but load is cleared only in the second.
        LogUtil.e("" + gongtouList.size());
        if (adapter == null) {
            adapter = new GongtouAdapter(mActivity, R.layout.find_gongtou_list_item, gongtouList);
            mListView.setAdapter(adapter);
            swip.finishRefresh();
        } else {
            adapter.replaceAll(gongtouList);

            if (load) {
                swip.finishRefreshLoadMore();
                load = false;
            }
            swip.finishRefresh();
        }
    }


    /**
     * isFist and ROLE choose among four calls with the same arguments plus keyword. ROLE 1 uses
     * mWorkerNet.find_gongtou_query and any other role uses mNetWork.find_gongtou_query_1. The
     * parameters hide the fields of the same names, so the callbacks write the field through
     * FindGongtouActivity.this.page.
     */
    private void find_gongtou_query(int page, String servicearea, String twid, String origin, String authentication, String ketubbah, String star) {
        // Both halves send DataInfo.TOKEN, so the server leaves out the users the viewer blocked.
        if (isFist) {

            if (DataInfo.ROLE == 1) {
                mWorkerNet.find_gongtou_query(DataInfo.TOKEN,
                        page, servicearea, twid, origin, authentication, ketubbah, star, keyword, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Success callbacks only post the raw string to mHandler; all
                                // parsing and list changes happen there.
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A failure shows a toast and takes back a load-more's page. The
                                // list is left as it was.
                                if (load) {
                                    FindGongtouActivity.this.page--;
                                    load = false;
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
                mNetWork.find_gongtou_query_1(DataInfo.TOKEN, page, servicearea, twid, origin, authentication, ketubbah, star, keyword, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (load) {
                            FindGongtouActivity.this.page--;
                            load = false;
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
            }

        } else {

            if (DataInfo.ROLE == 1) {
                mWorkerNet.find_gongtou_query(DataInfo.TOKEN, page,
                        servicearea, twid, origin, authentication, ketubbah, star, keyword,
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // In this branch an error only rolls back a load-more; no toast is
                                // shown.
                                if (load) {
                                    FindGongtouActivity.this.page--;
                                    load = false;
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
            } else {
                mNetWork.find_gongtou_query_1(DataInfo.TOKEN, page, servicearea, twid, origin, authentication, ketubbah, star, keyword, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (load) {
                            FindGongtouActivity.this.page--;
                            load = false;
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
            }

        }
    }

    /**
     * xUtils binds these view ids to this click method.
     */
    @Event({R.id.iv_back, R.id.mLL_area, R.id.mLL_origin, R.id.mLL_work_type, R.id.mLL_more, R.id.mLL_right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.mLL_area:
                click_area();
                break;

            case R.id.mLL_origin:
                click_origin();
                break;
            case R.id.mLL_work_type:
                // The work-type row opens the trades dialog for ROLE 1 and the team-type dialog
                // for other roles.
                if (DataInfo.ROLE == 1) {
                    click_trades();
                } else {
                    click_project();
                }

                break;
            case R.id.mLL_more:

                // More and the right arrow swap the two filter rows. The first row slides out left
                // as the second enters, and the reverse animations play on the way back.
                mLL_select_type_1.setVisibility(View.GONE);
                mLL_select_type_2.setVisibility(View.VISIBLE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
                break;
            case R.id.mLL_right:
                mLL_select_type_1.setVisibility(View.VISIBLE);
                mLL_select_type_2.setVisibility(View.GONE);
                mLL_select_type_1.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
                mLL_select_type_2.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));

                break;
            default:
                break;
        }

    }

    @ViewInject(R.id.mLL_select_type_1)
    private LinearLayout mLL_select_type_1;
    @ViewInject(R.id.mLL_select_type_2)
    private LinearLayout mLL_select_type_2;

    /**
     * xUtils binds the checked-change event of the three check boxes to this method.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class,
            value = {R.id.cb_renzheng, R.id.cb_baozhang, R.id.cb_star})
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Any box change resets and reloads from page 0. Checked values are "2" for authentication
        // and ketubbah and "1" for star; unchecked sets "". These match GongtouAdapter, where an
        // authentication or ketubbah of 2 is drawn green.
        page = 0;
        gongtouList.clear();
        adapter = null;
        isFist = false;
        switch (buttonView.getId()) {
            case R.id.cb_renzheng:
                if (isChecked) {
                    authentication = "2";
                } else {
                    authentication = "";
                }
                break;
            case R.id.cb_baozhang:
                if (isChecked) {
                    ketubbah = "2";
                } else {
                    ketubbah = "";
                }
                break;
            case R.id.cb_star:
                if (isChecked) {
                    star = "1";
                } else {
                    star = "";
                }
                break;
            default:
                break;
        }
        request();
    }

    /**
     * 找区域
     */
    private ProvinceAdapter provinceAdapter;

    /**
     * Builds a new area dialog on every opening. Its ProvinceAdapter gets mode 0 and the
     * remembered positions, and is stored in provinceAdapter for listener_area. click_origin
     * overwrites the same field, so each listener reads the adapter of the dialog opened last.
     */
    private void click_area() {
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.drop_area, null);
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
        show_bottom_dialog(contentView, listener_area);
    }

    /**
     * 找工种
     */

    private ListView lv_big_work;
    private GridView gv_small_work;
    private TradesAdapter tradesAdapter;
    /**
     * On OK, the chosen small id becomes twid, and both ids are kept so the next TradesAdapter
     * opens on them. "No limit" clears only twid. "Other" opens OtherKindActivity with type 1 and
     * leaves the dialog open.
     */
    View.OnClickListener listener_trades = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:

                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    big_id = tradesAdapter.getBig_id();
                    small_id = tradesAdapter.getSmall_id();

                    twid = tradesAdapter.getSmall_id();
                    request();
                    alertDialog.dismiss();
                    break;

                case R.id.iv_close:

                    alertDialog.dismiss();
                    break;

                case R.id.tv_no_limit:
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    twid = "";
                    request();
                    alertDialog.dismiss();
                    break;
                case R.id.tv_other:
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 1));
                    break;
                default:
                    break;
            }
            // The work-type label color follows whether twid is set, after any click in this
            // dialog.
            if (!CommonUtil.isNull(twid)) {
                tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }

        }
    };
    /**
     * Last ids chosen in the trades or team-type dialog, shared by both and passed back in when
     * either reopens.
     */
    private String big_id = "", small_id = "";

    /**
     * If list_trades is empty, getTrades is called before the dialog is built. The adapter uses
     * list_trades as it stands at that moment.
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
        tradesAdapter = new TradesAdapter(mActivity, R.layout.lv_trades_big_item, list_trades, gv_small_work, big_id, small_id);
        lv_big_work.setAdapter(tradesAdapter);

        show_dialog_max(contentView, mActivity);
    }

    /**
     * 班组类型
     */
    private ListView lv_project_big, lv_project_small;
    /**
     * Follows the same flow as listener_trades, but reads projectTypeAdapter and opens
     * OtherKindActivity with type 4.
     */
    private View.OnClickListener listener_project = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    big_id = projectTypeAdapter.getBig_id();
                    small_id = projectTypeAdapter.getSmall_id();

                    twid = projectTypeAdapter.getSmall_id();
                    request();
                    alertDialog.dismiss();
                    break;

                case R.id.iv_close:

                    alertDialog.dismiss();
                    break;

                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    twid = "";
                    request();
                    break;
                case R.id.tv_other:
                    startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 4));
                    break;
                default:
                    break;
            }
            if (!CommonUtil.isNull(twid)) {
                tv_work_type.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_work_type.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    private void click_project() {
        if (list_banzu.size() < 1) {
            getBanzu();
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_project_type, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);

        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_other = (TextView) contentView.findViewById(R.id.tv_other);
        tv_title.setText(getText(R.string.banzu_type).toString());

        lv_project_big = (ListView) contentView.findViewById(R.id.lv_project_big);
        lv_project_small = (ListView) contentView.findViewById(R.id.lv_project_small);
        // Stretches the dialog content to at least the full screen height.
        contentView.setMinimumHeight(ScreenUtils.getScreenHeight(mActivity));

        iv_close.setOnClickListener(listener_project);
        iv_ok.setOnClickListener(listener_project);
        tv_no_limit.setOnClickListener(listener_project);
        tv_other.setOnClickListener(listener_project);

        // BanzuAdapter takes small_id before big_id, the reverse of TradesAdapter's argument
        // order.
        projectTypeAdapter = new BanzuAdapter(mActivity, R.layout.lv_trades_big_item, list_banzu, small_id, big_id, lv_project_small);
        lv_project_big.setAdapter(projectTypeAdapter);

        show_dialog_max(contentView, mActivity);
    }

    /**
     * Unlike the area dialog, the city position here is used as the list index directly, with no
     * minus one, giving origin "provinceid,cityid". With no city chosen, a select_city toast shows
     * and the dialog stays open. The page, list and adapter are reset before that check.
     */
    View.OnClickListener listener_origin = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ok:
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    if (provinceAdapter.getCityPosition()>-1) {

                        origin = list_pro.get(provinceAdapter.getSelPosition()).getProvinceid() + "," + list_pro.get(provinceAdapter.getSelPosition()).getCity().get(provinceAdapter.getCityPosition()).getCityid();

                        request();
                        alertDialog.dismiss();
                    } else {
                        CommonUtil.myToastA(mActivity, getText(R.string.select_city).toString());
                    }


                    break;
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;
                case R.id.tv_no_limit:
                    alertDialog.dismiss();
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    origin = "";
                    request();
                    break;
                default:
                    break;
            }
            if (!CommonUtil.isNull(origin)) {
                tv_origin.setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                tv_origin.setTextColor(getResources().getColor(R.color.text_dialog_bottom));
            }
        }
    };

    /**
     * 找籍贯
     */
    private void click_origin() {
        // Reuses the area layout and the lv_pro, lv_city and lv_area fields. The ProvinceAdapter
        // gets mode 1 and no remembered positions, so this dialog always opens unselected.
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.drop_area, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView iv_ok = (ImageView) contentView.findViewById(R.id.iv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_no_limit = (TextView) contentView.findViewById(R.id.tv_no_limit);

        lv_pro = (ListView) contentView.findViewById(R.id.lv_pro);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        provinceAdapter = new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro, lv_city, lv_area, 1);
        lv_pro.setAdapter(provinceAdapter);

        tv_title.setText(getText(R.string.origin).toString());

        iv_close.setOnClickListener(listener_origin);
        iv_ok.setOnClickListener(listener_origin);
        tv_no_limit.setOnClickListener(listener_origin);
        show_bottom_dialog(contentView, listener_origin);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result 200 and input_type 50 is handled. The returned input
        // replaces keyword and the list reloads from page 0; any other result is ignored.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 50:
                    keyword = data.getStringExtra("input");
                    page = 0;
                    gongtouList.clear();
                    adapter = null;
                    isFist = false;
                    request();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds each entry to find_gongtou_list_item. The second constructor sets collect, which adds
     * long-press removal of a saved entry.
     */
    public static class GongtouAdapter extends BaseAdapter<FindGongtouL.ListEntity> {
        private boolean collect = false;

        public GongtouAdapter(Context context, int layoutResId, List<FindGongtouL.ListEntity> data) {
            super(context, layoutResId, data);
        }

        public GongtouAdapter(Context context, int layoutResId, List<FindGongtouL.ListEntity> data, boolean collect) {
            super(context, layoutResId, data);
            this.collect = collect;
        }


        @Override
        protected void convert(final QAAdapterHelper helper, final FindGongtouL.ListEntity item) {
            x.image().bind((ImageView) helper.getView(R.id.riv_head), item.getIcon(), ImgDispose.getAvatarOptions(2));
            // Shows the first non-empty of nickname, name and priorityName. If all three are
            // empty, tv_name is not set.
            if (!CommonUtil.isNull(item.getNickname())) {
                helper.setText(R.id.tv_name, item.getNickname());
            } else if (!CommonUtil.isNull(item.getName())) {
                helper.setText(R.id.tv_name, item.getName());
            } else if (!CommonUtil.isNull(item.getPriorityName())) {
                helper.setText(R.id.tv_name, item.getPriorityName());
            }


            helper.setText(R.id.tv_origin, item.getServicearea());

            // The label prefix follows ROLE, as the activity's filter does. The value is the first
            // non-empty of twid, gongchengleixing and gongzhong.
            if (DataInfo.ROLE == 1) {
                helper.setText(R.id.tv_twid, context.getResources().getText(R.string.xuqiu_twid).toString());
            } else {
                helper.setText(R.id.tv_twid, context.getResources().getText(R.string.banzu_type).toString() + "：");
            }
            if (!CommonUtil.isNull(item.getTwid())) {
                helper.setText(R.id.tv_work_type, item.getTwid());
            } else if (!CommonUtil.isNull(item.getGongchengleixing())) {
                helper.setText(R.id.tv_work_type, item.getGongchengleixing());
            } else if (!CommonUtil.isNull(item.getGongzhong())) {
                helper.setText(R.id.tv_work_type, item.getGongzhong());
            }
            // Parsed as an integer: 2 gives the green verified look, 1 and 3 the gray unverified
            // look, and other numbers change nothing. A non-numeric string throws
            // NumberFormatException from Integer.valueOf.
            if (!CommonUtil.isNull(item.getAuthentication())) {
                switch (Integer.valueOf(item.getAuthentication())) {
                    case 1:
                        helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_gray);
                        helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_no));
                        helper.setTextColorRes(R.id.tv_auth, R.color.text_normal);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_green);
                        helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_yes));
                        helper.setTextColorRes(R.id.tv_auth, R.color.green);
                        break;
                    case 3:
                        helper.setImageResource(R.id.iv_auth, R.mipmap.icon_ren_gray);
                        helper.setText(R.id.tv_auth, context.getResources().getText(R.string.auth_no));
                        helper.setTextColorRes(R.id.tv_auth, R.color.text_normal);
                        break;
                    default:
                        break;
                }
            }

            // 1 shows the gray icon and pay_bao_no, 2 the green icon and pay_bao_yes. Other
            // numbers change nothing.
            if (!CommonUtil.isNull(item.getKetubbah())) {
                switch (Integer.valueOf(item.getKetubbah())) {
                    case 1:
                        helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_gray);
                        helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_no));
                        helper.setTextColorRes(R.id.tv_ketubbah, R.color.text_normal);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_ketubbah, R.mipmap.icon_bao_green);
                        helper.setText(R.id.tv_ketubbah, context.getResources().getText(R.string.pay_bao_yes));
                        helper.setTextColorRes(R.id.tv_ketubbah, R.color.green);
                        break;
                    default:
                        break;
                }
            }
            if (!CommonUtil.isNull(item.getLng()) && !CommonUtil.isNull(item.getLat())) {
                // Only when both viewer coordinates are empty are they set to "0" in the shared
                // DataInfo. Distance is then measured from (0,0), and later rows see the same
                // values.
                if (CommonUtil.isNull(DataInfo.LNG) && CommonUtil.isNull(DataInfo.LAT)) {
                    DataInfo.LNG = "0";
                    DataInfo.LAT = "0";
                }
                // Arguments go viewer longitude and latitude first, then the entry's longitude and
                // latitude.
                String mi = CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT), Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat()));
                helper.setText(R.id.tv_distance, mi);
                // Only entries with both coordinates get a location tap, which opens
                // LocationActivity with type 2.
                helper.setOnClickListener(R.id.mLL_location, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, LocationActivity.class)
                                .putExtra("location", context.getResources().getText(R.string.location))
                                .putExtra("latitude", Double.parseDouble(item.getLat()))
                                .putExtra("longitude", Double.parseDouble(item.getLng()))
                                .putExtra("type", 2));
                    }
                });
            } else {
                // Without entry coordinates, the distance is measured to (0,0), with empty viewer
                // coordinates read as 0.
                String mi = CommonUtil.getDistance(CommonUtil.isNull(DataInfo.LNG) ? 0 : Double.parseDouble(DataInfo.LNG), CommonUtil.isNull(DataInfo.LAT) ? 0 : Double.parseDouble(DataInfo.LAT), 0, 0);
                helper.setText(R.id.tv_distance, mi);
            }
            // The grade tag is hidden when the label is empty or exactly ".".
            if (!CommonUtil.isNull(item.getLabel()) && !item.getLabel().equals(".")) {
                helper.setText(R.id.tv_grade, item.getLabel());
                helper.setVisible(R.id.tv_grade, true);
            } else {
                helper.setVisible(R.id.tv_grade, false);
            }

            // Tapping the card opens FindGTDetailActivity with the entry's id.
            helper.setOnClickListener(R.id.cv_find_gongtou, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FindGTDetailActivity.class)
                            .putExtra("id", item.getId()));
                }
            });
            if (collect) {
                helper.setOnLongClickListener(R.id.cv_find_gongtou, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Confirming calls remove_collection with the entry id and token and shows
                        // the server's message. Only status 200 removes the item from the
                        // adapter's data and redraws; errors are ignored.
                        DialogUtil.showTowButtonDialog(context, "", "删除此条收藏?", "取消", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //取消
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //确定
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
                                        // The dialog closes as soon as the request is sent,
                                        // without waiting for the reply.
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }


}
