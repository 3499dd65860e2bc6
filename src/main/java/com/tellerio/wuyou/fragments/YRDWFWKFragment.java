/*
 * Lists the user's published hiring projects, with delete, refresh, edit and republish per row.
 * onViewCreated shows a progress dialog and calls publish_zhaogong_project_list, which requests
 * type 4 from mNetWork.refresh, parses ZhaogongProject and, on status 200, binds a new
 * ZhaogongAdapter. Confirmed deletes go through the shared listener to
 * publish_zhaogong_project_delete and then reload. Edit and publish start YZDPublishActivity
 * through the adapter's context with tab 0 and the _1 extras. The dialog must be set before the
 * first callback, since both of its outcomes dismiss it.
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
import com.tellerio.wuyou.Entity.ZhaogongProject;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.YZDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 业人发布 用工
 *
 */
@ContentView(R.layout.frag_yrdwfwk)
public class YRDWFWKFragment extends BaseFragment {
    @ViewInject(R.id.mListView)
    private ListView mListView;

    private ZhaogongAdapter adapter;
    /**
     * Set in onViewCreated and dismissed by the list callback's success or error path. Later
     * reloads do not show it again.
     */
    private Dialog dialog;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message comes from R.string.load_data, and the title is empty.
        dialog = DialogUtil.showProgressDialog(this.mContext, "", getText(R.string.load_data).toString(), null);
        publish_zhaogong_project_list();
    }

    /**
     * 重新加载招工项目列表
     */
    public void resume(){
        // Reloads the list for a caller without a progress dialog.
        publish_zhaogong_project_list();
    }


    /**
     * 获取招工项目列表
     */
    private void publish_zhaogong_project_list(){
        // An empty id with type 4 and the token as uid. Rows refresh with the same type 4.
        mNetWork.refresh("", DataInfo.TOKEN, 4, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();

                        ZhaogongProject list = gson
                                .fromJson(result,
                                        ZhaogongProject.class);
                        // Any status other than 200 is dropped without a message. The dialog was
                        // already dismissed above.
                        if (list.getStatus() == 200) {
                            adapter = new
                                    ZhaogongAdapter(
                                    mContext,
                                    R.layout.publish_find_work_list_item,
                                    list.getList());
                            mListView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Dismissed on error too, so a failed load does not leave it showing.
                        dialog.dismiss();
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
     * 刷新数据
     */
    private void refresh(String id, int type){
        // Sends the row id and type with the token. A 200 reply rebuilds the adapter, and other
        // statuses toast the server message. The dialog is left alone.
        mNetWork.refresh(id, DataInfo.TOKEN, type, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        ZhaogongProject list = gson
                                .fromJson(result,
                                        ZhaogongProject.class);
                        if (list.getStatus() == 200) {
                            adapter = new
                                    ZhaogongAdapter(
                                    mContext,
                                    R.layout.publish_find_work_list_item,
                                    list.getList());
                            mListView.setAdapter(adapter);
                        } else {
                            CommonUtil.myToastA(mContext, list.getMsg());
                        }
                    }

                    // Network errors on a refresh are ignored.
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
        // Shared by every row's delete button. It deletes whatever id delete_id holds when the
        // positive button is pressed.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮执行删除
                    // Closes the confirmation before sending the delete request.
                    dialog.dismiss();
                    mNetWork.publish_zhaogong_project_delete(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext, httpMsg.getMsg());
                            // Reloads after any parsed reply, whatever httpMsg's status. The
                            // message is toasted first.
                            publish_zhaogong_project_list();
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
     * Binds ZhaogongProject entries into the shared publish_find_work_list_item layout. Each
     * handler captures its row's final item.
     */
    public class ZhaogongAdapter extends
            BaseAdapter<ZhaogongProject.ListEntity> {

        /**
         * @param layoutResId 子View的布局ID
         * @param data        数据的List集合
         */
        public ZhaogongAdapter(Context context, int layoutResId,
                               List<ZhaogongProject.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper,
                               final ZhaogongProject.ListEntity item) {

            // Missing content is shown as empty text.
            helper.setText(R.id.tv_content, Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
            // Seconds become milliseconds by appending "000", so "1500000000" becomes
            // 1500000000000. An empty value leaves the date unset.
            if (!CommonUtil.isNull(item.getReleasetime())) {
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
            }

            //删除
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the row id and prompt to delete_dialog with the shared listener.
                    delete_dialog(item.getId(), "删除此条招工信息?", listener);

                }
            });

            //刷新
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 4 matches the list load, so the reply can rebind the adapter.
                    refresh(item.getId(), 4);
                }
            });

            //编辑
            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Started through context.startActivity with tab 0 and the intent_type_1 and
                    // intent_id_1 keys, which are the same keys the find-work list sends.
                    Intent intent = new Intent(context, YZDPublishActivity.class);
                    intent.putExtra("publish_tab", 0);  //应该传第几个tab
                    intent.putExtra("intent_type_1", 2);  //需传的参数TYPE
                    intent.putExtra("intent_id_1", item.getId());  //需传的参数ID
                    context.startActivity(intent);

                }
            });

            //发布
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same extras and target as the edit button, so both lead to the same screen
                    // state.
                    Intent intent = new Intent(context,
                            YZDPublishActivity.class);
                    intent.putExtra("publish_tab", 0);
                    intent.putExtra("intent_type_1", 2);
                    intent.putExtra("intent_id_1", item.getId());
                    context.startActivity(intent);
                }
            });

        }
    }

}
