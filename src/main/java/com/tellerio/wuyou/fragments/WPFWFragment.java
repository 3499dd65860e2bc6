/*
 * Lists the user's own published find-work entries and lets each row be deleted, refreshed, edited
 * or republished. onViewCreated shows a progress dialog and calls find_work_list, which posts to
 * mNetWork.refresh with an empty id and type 1, parses the JSON into PublishFindWorkL and, on
 * status 200, binds a new FindWorkAdapter to mListView. Row buttons call back into the fragment:
 * delete goes through delete_dialog and the shared listener, which on confirm deletes and reloads
 * the list. Refresh calls refresh with the row id, and edit and publish open WDPublishActivity.
 * The dialog must exist before find_work_list's callback runs, since both its success and error
 * paths dismiss it.
 */
package com.tellerio.wuyou.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishFindWorkL;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人发布界面
 *
 */
@ContentView(R.layout.frag_wpfw)
public class WPFWFragment extends BaseFragment {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    private FindWorkAdapter adapter;
    private int page = 0;
    /**
     * Progress dialog created once in onViewCreated. Reloads through resueme or after a delete do
     * not show it again, but their callbacks still dismiss it.
     */
    private Dialog dialog;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before the request starts, so the dismiss in the callback has a dialog to close.
        // The title is empty.
        dialog = DialogUtil.showProgressDialog(
                this.mContext, "", "加载找活列表", null);
        find_work_list();
    }

    /**
     * 重新加载找活列表
     */
    public void resueme(){
        // Re-requests the list for a caller without showing the progress dialog again.
        find_work_list();
    }

    /**
     * 获取找活列表信息
     */
    private void find_work_list(){
        // Uses the same endpoint as refresh(), but with an empty id, type 1 and the token as uid.
        // The fourth argument is 0 in every call in this file.
        mNetWork.refresh("", DataInfo.TOKEN, 1, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        // As in refresh, only a 200 status binds the list; any other status shows
                        // the server message.
                        PublishFindWorkL list = gson
                                .fromJson(result,
                                        PublishFindWorkL.class);
                        if (list.getStatus() == 200) {
                            // Each successful load builds a new adapter from list.getList() rather
                            // than updating the old one, so the list is fully rebound.
                            adapter = new
                                    FindWorkAdapter(
                                    mContext,
                                    R.layout.publish_find_work_list_item,
                                    list.getList());
                            mListView.setAdapter(adapter);
                        } else {
                            CommonUtil.myToastA(mContext, list.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialog.dismiss();
                        // A network failure shows a fixed not-connected string rather than any
                        // server message.
                        CommonUtil.myToastA(mContext, mContext.getString(R.string.not_connect_server));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 刷新信息
     */
    private void refresh(String id, String uid, int type){
        // Sends the clicked row's id with the given uid and type. The reply is parsed as a whole
        // PublishFindWorkL and, on 200, replaces the list as find_work_list does, but it leaves
        // the progress dialog alone.
        mNetWork.refresh(id, uid, type, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        PublishFindWorkL list = gson
                                .fromJson(result,
                                        PublishFindWorkL.class);
                        if (list.getStatus() == 200) {
                            adapter = new
                                    FindWorkAdapter(
                                    mContext,
                                    R.layout.publish_find_work_list_item,
                                    list.getList());
                            mListView.setAdapter(adapter);
                        } else {
                            CommonUtil.myToastA(mContext, list.getMsg());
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
    }

    /**
     * 删除对话框
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        // One listener is shared by every row's delete button through delete_dialog. The id sent
        // is whatever delete_id holds when the positive button is pressed.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮执行删除
                    // The confirmation closes before the request, so it is not left open while
                    // waiting for the reply.
                    dialog.dismiss();
                    // Deletion goes through mWorkerNet, while the list and refresh calls use
                    // mNetWork.
                    mWorkerNet.publish_find_work_delete(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext, httpMsg.getMsg());
                            // The server message is toasted for every reply, but only a 200 status
                            // triggers the reload.
                            if (httpMsg.getStatus()==200){
                                find_work_list();  //刷新界面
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
                    break;
                case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds each ListEntity into publish_find_work_list_item and wires four click handlers. Each
     * handler captures its own final item, so the id used is always the clicked row's.
     */
    private class FindWorkAdapter extends
            BaseAdapter<PublishFindWorkL.ListEntity> {

        /**
         * @param layoutResId 子View的布局ID
         * @param data        数据的List集合
         */
        public FindWorkAdapter(Context context, int layoutResId,
                               List<PublishFindWorkL.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper,
                               final PublishFindWorkL.ListEntity item) {

            helper.setText(R.id.tv_content, Html.fromHtml(item.getZh_content()));
            // The release time is taken as seconds. Appending "000" to "1500000000" gives
            // 1500000000000 ms, which is passed to longToTime with 5. An empty string becomes
            // "000" and parses to 0.
            helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));

            //删除
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the row id and prompt text to delete_dialog together with the shared
                    // listener above.
                    delete_dialog(item.getId(), "删除此条找活信息", listener);
                }
            });

            //编辑
            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WDPublishActivity.class);
                    // Edit and publish send identical extras: publish_tab 0, intent_type_1 set to
                    // 2, and the row id as intent_id_1.
                    intent.putExtra("publish_tab", 0);
                    intent.putExtra("intent_type_1", 2);
                    intent.putExtra("intent_id_1", item.getId());
                    startActivity(intent);

                }
            });

            //刷新
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 1 matches the type find_work_list requests, so the reply has the same
                    // shape and can rebind the list.
                    refresh(item.getId(), DataInfo.TOKEN, 1);
                }
            });

            //发布
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds the same intent as the edit button.
                    Intent intent = new Intent(mContext,
                            WDPublishActivity.class);
                    intent.putExtra("publish_tab", 0);
                    intent.putExtra("intent_type_1", 2);
                    intent.putExtra("intent_id_1", item.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
