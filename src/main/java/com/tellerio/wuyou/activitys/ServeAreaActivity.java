/*
 * Lets the user pick a place from a three-level province, city and district list and returns it to
 * the caller with result code 200 and the extras input (display name), input_id (comma-joined ids)
 * and input_type (the caller's mode). The region tree is parsed from the JSON cached under
 * "areanew" or, when that is empty, fetched through getCity and cached on a 200 status. Either
 * way, the province list is bound by posting message 1001 to mHandler. Tapping a province fills
 * lv_city and tapping a city fills lv_area, and each tap rewrites the shared select_name and
 * select_id that the OK button reads. Input types 100 and 200 stop at city level and hide the
 * all-areas option.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.AreaNew;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_serve_area)
public class ServeAreaActivity extends BaseActivity {

    @ViewInject(R.id.lv_pro)
    private ListView lv_pro;
    @ViewInject(R.id.lv_city)
    private ListView lv_city;
    @ViewInject(R.id.lv_area)
    private ListView lv_area;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.tv_input_title)
    private TextView tv_input_title;

    private CityAdaper cityAdaper;
    private AreaAdapter areaAdapter;
    /**
     * Index into list_pro of the chosen province, with -1 meaning none. The city and district taps
     * index list_pro with it, so they rely on a province having been tapped first.
     */
    private int selPosition = -1;
    private Dialog dialog;
    /**
     * The current pick as built by the last row tap, e.g. name "province-city" and id
     * "provinceid,cityid". The OK button returns these or derives its result from the positions.
     */
    private String select_name, select_id;
    private List<AreaNew.ListEntity> list_pro;
    private List<AreaNew.ListEntity.CityEntity> list_city;
    private List<AreaNew.ListEntity.CityEntity.AreaEntity> list_area;
    /**
     * The parsed region tree. Province and city taps read their child lists from it, so it must be
     * set before rows are tapped.
     */
    private AreaNew areaNew;
    private String result;
    /**
     * The caller's mode from the "input_type" extra. Modes 100 and 200 pick a city, while any
     * other value also allows a district and the all-areas shortcut.
     */
    private int type;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the only message handled. Going through the handler binds the list on the
            // main thread, including when the data arrives in the network callback.
            if (msg.what == 1001) {
                lv_pro.setAdapter(new ProvinceAdapter(mActivity, R.layout.lv_trades_big_item, list_pro));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        // Optional title override supplied by the caller.
        if (!CommonUtil.isNull(getIntent().getStringExtra("input_title"))) {
            tv_input_title.setText(getIntent().getStringExtra("input_title"));
        }
        type = getIntent().getIntExtra("input_type", 0);
        // Cached region JSON from an earlier fetch. When present, it is parsed locally and no
        // network request is made.
        result = SharedPreferenceUtil.getInstance(mActivity).getString("areanew");
        if (CommonUtil.isNull(result)) {
            getCity();
        } else {
            areaNew = gson.fromJson(result, AreaNew.class);
            // A non-200 status leaves list_pro null, and the province list stays empty.
            if (areaNew.getStatus() == 200) {
                list_pro = areaNew.getList();
                mHandler.sendEmptyMessage(1001);
            }
        }
        // These modes must end with a city, so the shortcut that returns an empty id is hidden.
        if (type == 100 || type == 200) {//选择工作城市和简历地址
            tv_all.setVisibility(View.GONE);
        }

    }

    @Event({R.id.iv_close, R.id.tv_all, R.id.iv_ok})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_all:
                // Shortcut for any area: returns the localized all-areas label with an empty id.
                setResult(200, new Intent().
                        putExtra("input", getResources().getText(R.string.all_area).toString()).
                        putExtra("input_id", "").
                        putExtra("input_type", type));
                finish();
                break;
            case R.id.iv_ok:
                //选择工作城市或者简历的地区
                if (type == 100) {
                    // In this mode a province tap clears select_id and a city tap sets it, so a
                    // non-empty id means cityPosition is valid. The result is rebuilt from the
                    // positions, e.g. "province-city" and "provinceid,cityid".
                    if (!CommonUtil.isNull(select_id)) {

                        setResult(200, new Intent().
                                putExtra("input", list_pro.get(selPosition).getProvince() + "-" + list_city.get(cityPosition).getCity()).
                                putExtra("input_id", list_pro.get(selPosition).getProvinceid() + "," + list_city.get(cityPosition).getCityid()).
                                putExtra("input_type", type));
                        finish();
                    } else {
                        CommonUtil.myToastA(mActivity, getText(R.string.select_to_city).toString());
                    }

                } else if (type == 200) {
                    if (!CommonUtil.isNull(select_id)) {
                        // A province tap alone sets select_id to the bare province id. Without a
                        // comma nothing happens, and the screen stays open until a city is tapped.
                        if (select_id.contains(",")) {
                            // A province name containing 市 is treated as a municipality. The
                            // result uses that name with every 市 removed and only the province id,
                            // whatever city was tapped.
                            if (list_pro.get(selPosition).getProvince().contains("市")) {//判断直辖市的方法
                                setResult(200, new Intent().
                                        putExtra("input", list_pro.get(selPosition).getProvince().replace("市", "")).
                                        putExtra("input_id", list_pro.get(selPosition).getProvinceid()).
                                        putExtra("input_type", type));
                                // The chosen name is also kept in the static DataInfo.CITYNAME and
                                // the "city" preference, both in this early return and in the city
                                // branch below.
                                DataInfo.CITYNAME = list_pro.get(selPosition).getProvince().replace("市", "");
                                SharedPreferenceUtil.getInstance(mActivity).putString("city", list_pro.get(selPosition).getProvince().replace("市", ""));
                                finish();
                                return;
                            }
                            // replace removes every occurrence of the matched character, not only
                            // a trailing one. Only the first matching branch applies, so a name
                            // containing both 市 and 县 loses only 市.
                            if (list_city.get(cityPosition).getCity().contains("市")) {
                                DataInfo.CITYNAME = list_city.get(cityPosition).getCity().replace("市", "");
                                SharedPreferenceUtil.getInstance(mActivity).putString("city", list_city.get(cityPosition).getCity().replace("市", ""));
                            } else if (list_city.get(cityPosition).getCity().contains("县")) {
                                DataInfo.CITYNAME = list_city.get(cityPosition).getCity().replace("县", "");
                                SharedPreferenceUtil.getInstance(mActivity).putString("city", list_city.get(cityPosition).getCity().replace("县", ""));
                            } else if (list_city.get(cityPosition).getCity().contains("黎族自治县")) {
                                DataInfo.CITYNAME = list_city.get(cityPosition).getCity().replace("黎族自治县", "");
                                SharedPreferenceUtil.getInstance(mActivity).putString("city", list_city.get(cityPosition).getCity().replace("黎族自治县", ""));
                            } else {
                                DataInfo.CITYNAME = list_city.get(cityPosition).getCity();
                                SharedPreferenceUtil.getInstance(mActivity).putString("city", list_city.get(cityPosition).getCity());
                            }
                            // The display name is the shortened city, but the id still carries
                            // both province and city ids.
                            setResult(200, new Intent().
                                    putExtra("input", DataInfo.CITYNAME).
                                    putExtra("input_id", list_pro.get(selPosition).getProvinceid() + "," + list_city.get(cityPosition).getCityid()).
                                    putExtra("input_type", type));
                            finish();
                        }
                    } else {
                        CommonUtil.myToastA(mActivity, getText(R.string.select_to_city).toString());
                    }//点击确定按钮

                } else {
                    // Other modes return whatever the last tap produced, at province, city or
                    // district level. If nothing was tapped, both values are null.
                    setResult(200, new Intent().
                            putExtra("input", select_name).
                            putExtra("input_id", select_id).
                            putExtra("input_type", type));
                    finish();
                }//点击确定按钮--默认传输id逗号分割id

                break;
        }
    }

    /**
     * Selected rows in the city and district lists, with -1 meaning none. cityPosition goes back
     * to -1 on every province tap.
     */
    private int cityPosition = -1, areaPosition = -1;

    /**
     * Reads list_pro from the cache when present. Otherwise it shows a progress dialog and
     * requests the tree; that path also sets areaNew, caches the raw response and posts the bind
     * message.
     */
    private void getCity() {
        if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mActivity).getString("areanew"))) {
            AreaNew area = gson.fromJson(SharedPreferenceUtil.getInstance(mActivity).getString("areanew"), AreaNew.class);
            if (area.getStatus() == 200) {
                list_pro = area.getList();
            }
        } else {
            dialog = DialogUtil.showProgressDialog(mActivity, "", "加载数据", null);
            mNetWork.getCity(new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    areaNew = gson.fromJson(result, AreaNew.class);
                    if (areaNew.getStatus() == 200) {
                        // The raw response is cached only on status 200, so any other status leads
                        // to a new request the next time the screen opens.
                        SharedPreferenceUtil.getInstance(mActivity).putString("areanew", result);
                        list_pro = areaNew.getList();
                        mHandler.sendEmptyMessage(1001);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and cancellation only close the dialog, and the province list stays
                    // empty.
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
    }

    /**
     * Province rows. The row whose id matches the selected province gets a white background,
     * main-colour text and no divider line.
     */
    private class ProvinceAdapter extends BaseAdapter<AreaNew.ListEntity> {

        public ProvinceAdapter(Context context, int layoutResId, List<AreaNew.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final AreaNew.ListEntity item) {
            helper.setText(R.id.tv_big_trade, item.getProvince());
            // Ids are compared rather than positions, so the highlight follows the province entry
            // itself.
            if (selPosition > -1 && list_pro.get(selPosition).getId().equals(item.getId())) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }

            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are rebound on the next layout pass, after this handler has updated
                    // selPosition, so the highlight moves to the tapped row.
                    notifyDataSetChanged();
                    if (selPosition == helper.getPosition() && lv_city.getVisibility() == View.VISIBLE) {//再次点击同一个item元素,收起城市item
                        lv_city.setVisibility(View.GONE);
                        lv_area.setVisibility(View.GONE);
                        helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                        helper.setVisible(R.id.line, true);
                    } else {//第一次点击或点击不同item元素,显示城市item
                        lv_city.setVisibility(View.VISIBLE);
                        lv_area.setVisibility(View.GONE);
                        // City list for the tapped position, read from areaNew, whose list is the
                        // same one held in list_pro.
                        list_city = areaNew.getList().get(helper.getPosition()).getCity();
                        cityAdaper = new CityAdaper(mActivity, R.layout.lv_trades_big_item, list_city);// 市item
                        lv_city.setAdapter(cityAdaper);
                    }
                    selPosition = helper.getPosition();
                    select_name = item.getProvince();
                    // A new province invalidates any earlier city choice.
                    cityPosition = -1;

                    // Outside type 100, a province alone becomes the selection. Type 200 still
                    // needs a city, because its OK check looks for a comma.
                    if (type != 100) {
                        select_id = item.getProvinceid();
                    } else {
                        //城市已重置,需重新选择
                        select_id = null;
                    }

                }
            });
        }
    }

    /**
     * City rows for the selected province; the row at cityPosition gets main-colour text and no
     * divider line.
     */
    private class CityAdaper extends BaseAdapter<AreaNew.ListEntity.CityEntity> {// 市item

        public CityAdaper(Context context, int layoutResId, List<AreaNew.ListEntity.CityEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final AreaNew.ListEntity.CityEntity item) {
            helper.setText(R.id.tv_big_trade, item.getCity());
            if (cityPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
            } else {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cityPosition == helper.getPosition() && lv_area.getVisibility() == View.VISIBLE) {//再点击同一个item元素收起区item
                        lv_area.setVisibility(View.GONE);
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    } else {//显示区item
                        //选择工作地点和简历地址时
                        if (type == 200 || type == 100) {
                            // In these modes the district list stays hidden, so the city is the
                            // deepest level.
                            lv_area.setVisibility(View.GONE);
                        } else {
                            lv_area.setVisibility(View.VISIBLE);
                            helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                            // Districts are read from areaNew using selPosition and this row's
                            // position, then given a fresh adapter.
                            list_area = areaNew.getList().get(selPosition).getCity().get(helper.getPosition()).getArea();
                            areaAdapter = new AreaAdapter(context, R.layout.lv_trades_big_item, list_area);// 区item
                            lv_area.setAdapter(areaAdapter);
                        }

                    }
                    cityPosition = helper.getPosition();
                    select_name = list_pro.get(selPosition).getProvince() + "-" + item.getCity();
                    // For example, province id 11 and city id 1101 give the id "11,1101", and the
                    // name becomes "province-city".
                    if (type == 100) {//城市默认传输id
                        select_id = list_pro.get(selPosition).getProvinceid() + "," + item.getCityid();
                    } else {
                        select_id = list_pro.get(selPosition).getProvinceid() + "," + item.getCityid();
                    }

                    // Rebind so the highlight moves to cityPosition.
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * District rows for the selected city, reached only in modes other than 100 and 200.
     */
    private class AreaAdapter extends BaseAdapter<AreaNew.ListEntity.CityEntity.AreaEntity> {// 区item

        public AreaAdapter(Context context, int layoutResId, List<AreaNew.ListEntity.CityEntity.AreaEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final AreaNew.ListEntity.CityEntity.AreaEntity item) {
            helper.setText(R.id.tv_big_trade, item.getArea());
            if (areaPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
            } else {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaPosition = helper.getPosition();
                    // The name and id extend the city pick with the district, e.g. ids 11, 1101
                    // and 110101 give "11,1101,110101".
                    select_name = list_pro.get(selPosition).getProvince() + "-" + list_city.get(cityPosition).getCity() + "-" + item.getArea();
                    if (type == 100) {//城市默认传输id,市id
                        select_id = list_pro.get(selPosition).getProvinceid() + "," + list_city.get(cityPosition).getCityid();
                    } else {
                        select_id = list_pro.get(selPosition).getProvinceid() + "," + list_city.get(cityPosition).getCityid() + "," + item.getAreaid();
                    }

                    // Rebind so the row at areaPosition is highlighted.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
