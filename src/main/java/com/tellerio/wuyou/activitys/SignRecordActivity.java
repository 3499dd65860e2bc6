/*
 * Shows the user's sign records in a pull-to-refresh list and loads them from the server one page
 * at a time. A pull-down sets page back to 0, empties list_record and requests page 0. A pull-up
 * asks for the next page only while the last decoded response had status 200. Each response is
 * parsed with gson into signRecord, and its entries are appended to list_record. That whole list
 * then goes to a single RecorderAdapter, which is built on the first response and refilled after
 * that.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.SignRecord;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CalendarUtils;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign_record)
public class SignRecordActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;

    /**
     * Last decoded server response; it stays null until the first reply arrives, and its status
     * decides whether load-more goes on.
     */
    private SignRecord signRecord;
    /**
     * Holds every page loaded since the last pull-down; the adapter is built on and refilled from
     * this list.
     */
    private List<SignRecord.ListEntity> list_record = new ArrayList<>();
    RecorderAdapter adapter;
    /**
     * Zero-based index of the most recently requested page.
     */
    int page;
    private GeocodeSearch geocodeSearch;
    private List<String> addresses;
    private List<LatLonPoint> latLonPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        geocodeSearch = new GeocodeSearch(getApplicationContext());

        initView();
    }

    private void initView() {
        /**
         * 下拉刷新
         */
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                page = 0;
                list_record.clear();
                record(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no response yet there is no status to page from, so the spinner is just
                // stopped.
                if (signRecord == null) {
                    swip.finishRefreshLoadMore();
                } else if (signRecord.getStatus() == 200) {
                    page++;
                    record(page);
                } else {
                    // Any status other than 200 stops the spinner and turns load-more off.
                    swip.finishRefreshLoadMore();
                    swip.setLoadMore(false);
                }
            }
        });
        //自动
        swip.autoRefresh();
    }

    /**
     * The parameter hides the page field, so inside the callback a bare page is the page this
     * request asked for, and SignRecordActivity.this.page is the field.
     */
    private void record(int page) {
        addresses=new ArrayList<>();
        latLonPoints=new ArrayList<>();
        mNetWork.sign_record(DataInfo.TOKEN, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                signRecord = gson.fromJson(result, SignRecord.class);
                // A null or empty list adds nothing, but the adapter is still refilled and both
                // spinners are stopped.
                if (signRecord.getList() != null && signRecord.getList().size() > 0) {

                    list_record.addAll(signRecord.getList());
                }
                // The adapter is created on the first response only; later responses hand it the
                // grown list_record.
                if (adapter == null) {
                    adapter = new RecorderAdapter(mActivity, R.layout.sign_record_list_item, list_record);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.replaceAll(list_record);
                }
                swip.finishRefresh();
                swip.finishRefreshLoadMore();

            }

            // Errors stop both spinners and show a message, and a failed later page is asked
            // for again on the next load-more; cancellation does nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For example, a failed request for page 3 sets the field back to 2, and a failed
                // page 0 leaves it at 0.
                if (page > 0) SignRecordActivity.this.page--;
                swip.finishRefresh();
                swip.finishRefreshLoadMore();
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

    private class RecorderAdapter extends BaseAdapter<SignRecord.ListEntity> {

        public RecorderAdapter(Context context, int layoutResId, List<SignRecord.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, SignRecord.ListEntity item) {


            helper.setText(R.id.tv_address, item.getAddress());
            // createtime holds whole seconds as text; appending "000" turns it into milliseconds,
            // so "1500000000" becomes 1500000000000. The line shows the timestamp in two
            // CommonUtil formats with the weekday in parentheses between them. Text that is not a
            // number makes Long.parseLong throw NumberFormatException.
            helper.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 1004)
                    + " (" + CalendarUtils.weekDay(Long.parseLong(item.getCreatetime() + "000")) + ") " + CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 1005));

        }
    }

    @Event(R.id.iv_back)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

}
