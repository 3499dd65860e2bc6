/*
 * Favourites list whose tabs depend on DataInfo.ROLE. The field mark chooses both the category
 * requested from the server and the parser and adapter used for the reply. init sets the tab
 * labels and the first mark for the role, and each tab change updates mark and refreshes the list.
 * A refresh calls get_collection, hands the JSON to handler, and builds the list with adapters
 * nested in other list activities, always passing true as their last argument.
 */
package com.tellerio.wuyou.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FindGongtouL;
import com.tellerio.wuyou.Entity.FindWorkL;
import com.tellerio.wuyou.Entity.FindWorkersL;
import com.tellerio.wuyou.Entity.ToolMaterial;
import com.tellerio.wuyou.Entity.ZhaohuoL;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收藏夹
 */
@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseActivity {

    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.rb_one)
    private RadioButton rb_one;
    @ViewInject(R.id.rb_two)
    private RadioButton rb_two;
    @ViewInject(R.id.rb_three)
    private RadioButton rb_three;
    @ViewInject(R.id.rb_four)
    private RadioButton rb_four;
    @ViewInject(R.id.rg_collect)
    private RadioGroup rg_collect;


    /**
     * Keeps the adapter built by the handler for marks 2 to 6; mark 1 sets its adapter on the list
     * without storing it here.
     */
    private BaseAdapter adapter;
    /**
     * Category code from 1 to 6, sent to the server and matched by the handler's cases. For a ROLE
     * outside 1 to 4 it stays 0 until a tab is tapped, and a 0 reply matches no case.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle(getResources().getString(R.string.collection));
        init();


    }

    /**
     * 初始化界面，通过角色设置不同的按钮
     */
    private void init() {
        // Selects the first tab to match the initial mark set below: 1 for role 1 and 3 for roles
        // 2 to 4.
        rb_one.setChecked(true);
        switch (DataInfo.ROLE) {
            case 1:
                mark = 1;
                rb_one.setText(R.string.zhaohuo);
                rb_two.setText(R.string.find_gongtou);
                rb_four.setText(R.string.material_need);
                // The third tab is hidden for roles 1, 3 and 4, so mark 4 can only be chosen by
                // role 2.
                rb_three.setVisibility(View.GONE);
                break;
            case 2:
                mark = 3;
                rb_one.setText(R.string.find_worker_list);
                rb_two.setText(R.string.find_gongtou);
                rb_three.setText(R.string.zhao_project);
                rb_four.setText(R.string.material_need);
                break;
            case 3:
                mark = 3;
                rb_one.setText(R.string.find_worker_list);
                rb_two.setText(R.string.find_gongtou);
                rb_four.setText(R.string.material_need);
                rb_three.setVisibility(View.GONE);
                break;
            case 4:
                mark = 3;
                rb_one.setText(R.string.find_worker_list);
                rb_two.setText(R.string.find_gongtou);
                rb_four.setText(R.string.client_need);
                rb_three.setVisibility(View.GONE);
                break;
        }
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {//装载不同的数据
                // Hides the list while loading; onSuccess shows it again.
                mListView.setVisibility(View.GONE);
                getCollection();
                //设置结束刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }
        });
        // Starts the first load by triggering the refresh listener above.
        swip.autoRefresh();
    }


    @Event(value = R.id.rg_collect, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps tabs to mark: rb_one gives 1 for role 1 and 3 otherwise, rb_two gives 2, rb_three
        // gives 4, and rb_four gives 6 for role 4 and 5 otherwise. For example, a role 4 user
        // tapping the fourth tab loads category 6.
        switch (checkedId) {
            case R.id.rb_one:
                mark = 3;
                if (DataInfo.ROLE == 1)
                    mark = 1;
                break;
            case R.id.rb_two:
                mark = 2;
                break;
            case R.id.rb_three:
                mark = 4;
                break;
            case R.id.rb_four:
                mark = 5;
                if (DataInfo.ROLE == 4)
                    mark = 6;
                break;

        }
        // Every tab change reloads the list for the new mark.
        swip.autoRefresh();
    }

    /**
     * 获取收藏夹列表
     */
    private void getCollection() {
        // Sends the token, role and current mark. The reply is passed to handler so parsing and
        // adapter setup run on the main thread.
        mNetWork.get_collection(DataInfo.TOKEN, DataInfo.ROLE, mark, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mListView.setVisibility(View.VISIBLE);
                swip.finishRefresh();
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                // The handler reads mark when it handles message 1001, not when the request was
                // sent, so it parses with whichever tab is selected at that moment.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure only shows a toast. The list stays hidden until a later success, and the
                // 5-second timer ends the refresh animation.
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


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String data = (String) msg.obj;
                    // Each mark has its own entity class and adapter. Cases 2, 3, 5 and 6 replace
                    // the divider with a blank gap of R.dimen.margins_8 between rows.
                    switch (mark) {
                        case 1:      //招货
                            ZhaohuoL zhaohuoL = gson.fromJson(data, ZhaohuoL.class);
                            mListView.setAdapter(new ZhaohuoLActivity.ZhaohuoAdapter(mActivity, R.layout.zhaohuo_list_item, zhaohuoL.getList(), 1, true));
                            break;
                        case 2:      //找工头
                            FindGongtouL findGongtouL = gson.fromJson(data, FindGongtouL.class);
                            mListView.setDivider(null);
                            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margins_8));
                            adapter = new FindGongtouActivity.GongtouAdapter(mActivity, R.layout.find_gongtou_list_item, findGongtouL.getList(),true);
                            mListView.setAdapter(adapter);
                            break;
                        case 3:      //找工人
                            FindWorkersL findWorkersL = gson.fromJson(data, FindWorkersL.class);
                            mListView.setDivider(null);
                            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margins_8));
                            adapter = new FindWorkersLActivity.WorkersAdapter(mActivity, R.layout.find_workers_list_item, findWorkersL.getList() ,true);
                            mListView.setAdapter(adapter);
                            break;
                        case 4:      //招工程
                            FindWorkL findWorkl = gson.fromJson(data, FindWorkL.class);
                            adapter = new FindProjectListActivity.WorkAdapter(mActivity, R.layout.find_work_list_item, findWorkl.getList(), true);
                            mListView.setAdapter(adapter);
                            break;
                        case 5:      //需要物资
                            ToolMaterial material = gson.fromJson(data, ToolMaterial.class);
                            mListView.setDivider(null);
                            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margins_8));
                            adapter = new ToolMaterialLActivity.GoodsAdapter(mActivity, R.layout.tool_material_list_item, material.getList() ,true);
                            mListView.setAdapter(adapter);
                            break;
                        case 6:      //需要客源
                            // Mark 6 reuses the ToolMaterial format and GoodsAdapter from case 5;
                            // only the category sent to the server differs.
                            material = gson.fromJson(data, ToolMaterial.class);
                            mListView.setDivider(null);
                            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margins_8));
                            adapter = new ToolMaterialLActivity.GoodsAdapter(mActivity, R.layout.tool_material_list_item, material.getList() ,true);
                            mListView.setAdapter(adapter);
                            break;
                    }
                    break;

            }
        }
    };


    /**
     * The back icon closes the screen.
     */
    @Event({R.id.iv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
