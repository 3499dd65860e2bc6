/*
 * Shows the current user's blacklist, filtered by role, and lets each entry be removed.
 * Pull-to-refresh, plus one automatic refresh on start, calls getBlacklist, which fetches rows for
 * the current type and rebuilds the adapter. The filter dialog changes type and fetches again.
 * Tapping a row's remove area calls removeBlack, which on server success drops the row locally and
 * also unblocks the user in the Hyphenate chat client. The fields list, adapter and type are
 * shared by these callbacks, so list must hold the rows the adapter shows for positions to line
 * up.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.OtherMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工友黑名单列表
 */

@ContentView(R.layout.activity_black_list)
public class BlackListActivity extends BaseActivity {


    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;

    /**
     * Role filter sent with each fetch: the dialog sets 1 to 4 for a single role and 5 for all,
     * and 5 is the start value so the first load covers every role.
     */
    private int type = 5;
    /**
     * Replaced whole by each successful fetch; removeBlack indexes into it by the adapter position
     * of the tapped row.
     */
    private List<OtherMsg.ListEntity> list = new ArrayList<>();
    private BlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);

        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getBlacklist();
                // The delayed finishRefresh stops the spinner after five seconds even when the
                // request fails, since onError does nothing here; on success onSuccess stops it
                // sooner.
                swip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }
        });
        // Fires the listener above once, so the list loads when the screen opens without the user
        // pulling.
        swip.autoRefresh();
    }

    /**
     * 获取用户加入的黑名单
     */
    private void getBlacklist() {
        mNetWork.blacklist(DataInfo.TOKEN, type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                swip.finishRefresh();
                OtherMsg otherMsg = gson.fromJson(result, OtherMsg.class);
                list = otherMsg.getList();
                // A fresh adapter is set on every successful fetch, so refreshing or switching
                // role discards the previous rows entirely.
                adapter = new BlackListAdapter(mActivity, R.layout.my_team_list_item, list);
                mListView.setAdapter(adapter);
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

    }

    /**
     * 移除黑名单
     */
    private void removeBlack(String toid, final int position) {
        mNetWork.removeBlack(DataInfo.TOKEN, toid, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // Only a 200 status changes anything: the row at position is dropped from list,
                // the adapter's data is replaced with the shortened list, and then the block is
                // lifted in the chat client too; other statuses and network errors leave the
                // screen as it was.
                if (httpMsg.getStatus() == 200) {
                    list.remove(position);
                    adapter.addData(list);
                    try {
                        // A chat-client failure is only logged; the row stays off the screen
                        // because the server already accepted the removal.
                        EMClient.getInstance().contactManager().removeUserFromBlackList(toid);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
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
    }

    @Event({R.id.iv_back, R.id.iv_filter})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_filter:
                other_dialog();
                break;
        }

    }

    private class BlackListAdapter extends BaseAdapter<OtherMsg.ListEntity> {


        public BlackListAdapter(Context context, int layoutResId, List<OtherMsg.ListEntity> data) {
            super(context, layoutResId, data);
        }

        /**
         * Clears and refills the adapter's own data list, then redraws, so the view matches list
         * after a removal.
         */
        public void addData(List<OtherMsg.ListEntity> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(QAAdapterHelper helper, final OtherMsg.ListEntity item) {
            // The numeric identity picks the avatar options; Integer.valueOf throws
            // NumberFormatException if identity is not a number.
            x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getIcon(),
                    ImgDispose.getAvatarOptions(Integer.valueOf(item.getIdentity())));
            // Writing an empty name when it is null keeps a recycled row from showing the previous
            // item's name.
            if (item.getName() != null) {
                helper.setText(R.id.tv_name, item.getName().toString());
            } else {
                helper.setText(R.id.tv_name, "");
            }
            // The row layout is shared with the team list, so its arrow is hidden and the remove
            // area shown instead.
            helper.setVisible(R.id.iv_right, false);
            helper.setVisible(R.id.mLL_remove, true);
            // 创建时间为秒，补齐为毫秒
            helper.setText(R.id.tv_content, TimeUtil.getChatTime(Long.parseLong(item.getCreatetime()+"000")));
            helper.setOnClickListener(R.id.mLL_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from helper when the tap happens, not when the row was
                    // bound.
                    removeBlack(item.getTo_uid(), helper.getPosition());
                }
            });
        }
    }


    /**
     * 角色选择
     */
    private View.OnClickListener other_listener = new View.OnClickListener() {
        // Shared by every button in the role dialog: each role button sets type and refetches,
        // while the close icon matches no case and so only dismisses the dialog.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mRL_worker:
                    type = 1;
                    getBlacklist();
                    break;
                case R.id.mRL_gongtou:
                    type = 2;
                    getBlacklist();
                    break;
                case R.id.mRL_yezhu:
                    type = 3;
                    getBlacklist();
                    break;
                case R.id.mRL_supplier:
                    type = 4;
                    getBlacklist();
                    break;
                case R.id.mRL_all:
                    type = 5;
                    getBlacklist();
                    break;
            }
            alertDialog.dismiss();
        }
    };

    /**
     * 角色选择的dialog
     */
    private void other_dialog() {
        // The dialog view is inflated anew on each open, so its listeners are attached every time
        // before show_bottom_dialog displays it.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_role, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        RelativeLayout mRL_worker = (RelativeLayout) contentView.findViewById(R.id.mRL_worker);
        RelativeLayout mRL_gongtou = (RelativeLayout) contentView.findViewById(R.id.mRL_gongtou);
        RelativeLayout mRL_yezhu = (RelativeLayout) contentView.findViewById(R.id.mRL_yezhu);
        RelativeLayout mRL_supplier = (RelativeLayout) contentView.findViewById(R.id.mRL_supplier);
        RelativeLayout mRL_all = (RelativeLayout) contentView.findViewById(R.id.mRL_all);

        iv_close.setOnClickListener(other_listener);
        mRL_worker.setOnClickListener(other_listener);
        mRL_gongtou.setOnClickListener(other_listener);
        mRL_yezhu.setOnClickListener(other_listener);
        mRL_supplier.setOnClickListener(other_listener);
        mRL_all.setOnClickListener(other_listener);
        show_bottom_dialog(contentView);
    }
}
