/*
 * Lists the user's published material-need entries, with delete, refresh, edit and republish per
 * row. onViewCreated shows a progress dialog and calls material_need_pu_list, which requests type
 * 3 from mNetWork.refresh, parses PublishMaterialNeed and, on status 200, binds a new
 * MaterialNeedAdapter. Confirmed deletes go through the shared listener to
 * publish_material_need_delete and then reload the list. Edit and publish open YZDPublishActivity
 * on tab 3 with the _4 extras. The dialog field must be set before the first callback, because the
 * success and error paths dismiss it.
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
import com.tellerio.wuyou.Entity.PublishMaterialNeed;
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
 * 物料需求发布列表
 *
 */
@ContentView(R.layout.frag_yrdwfmn)
public class YRDWFMNFragment extends BaseFragment {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    private MaterialNeedAdapter adapter;
    /**
     * Created in onViewCreated and dismissed by material_need_pu_list's success or error callback.
     * Later reloads reuse it without showing it again.
     */
    private Dialog dialog;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message text comes from R.string.load_data, and the title is empty.
        dialog = DialogUtil.showProgressDialog(this.mContext, "", getText(R.string.load_data).toString(), null);
        material_need_pu_list();
    }



    /**
     * 重新加载列表
     */
    public void resume(){
        // Re-requests the list without showing the progress dialog again.
        material_need_pu_list();
    }

    /**
     * 材料通知列表
     */
    private void material_need_pu_list(){
        // An empty id with type 3 and the token as uid. Type 3 is also what each row's refresh
        // button sends.
        mNetWork.refresh("", DataInfo.TOKEN, 3, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();

                        PublishMaterialNeed list = gson
                                .fromJson(result,
                                        PublishMaterialNeed.class);
                        // A non-200 status is dropped silently here: the dialog is already
                        // dismissed and no message is shown, unlike refresh.
                        if (list.getStatus() == 200) {
                            adapter = new
                                    MaterialNeedAdapter(
                                    mContext,
                                    R.layout.publish_find_work_list_item,
                                    list.getList());
                            mListView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialog.dismiss();
                        // Network failures show a fixed not-connected string.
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
     * 刷新数据
     */
    private void refresh(String id, int type){
        // Sends the row id and type with the token. A 200 reply rebuilds the adapter, and any
        // other status toasts the server message. The progress dialog is not touched.
        mNetWork.refresh(id, DataInfo.TOKEN, type, 0, new
                Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        PublishMaterialNeed list = gson
                                .fromJson(result,
                                        PublishMaterialNeed.class);
                        if (list.getStatus() == 200) {
                            adapter = new
                                    MaterialNeedAdapter(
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
        // Shared by every row's delete button. The id deleted is the value of delete_id when the
        // positive button is pressed.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮执行删除
                    // Closes the confirmation before the request starts.
                    dialog.dismiss();
                    // Deletion uses mNetWork here, not a separate worker client.
                    mNetWork.publish_material_need_delete(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext, httpMsg.getMsg());
                            // Reloads after any parsed reply, whatever httpMsg's status. The
                            // message is toasted first.
                            material_need_pu_list();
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
     * Reuses the publish_find_work_list_item row layout. Each click handler captures its final
     * item, so actions act on the clicked row.
     */
    private class MaterialNeedAdapter extends
            BaseAdapter<PublishMaterialNeed.ListEntity> {

        /**
         * @param layoutResId 子View的布局ID
         * @param data        数据的List集合
         */
        public MaterialNeedAdapter(Context context, int layoutResId,
                               List<PublishMaterialNeed.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper,
                               final PublishMaterialNeed.ListEntity item) {

            // Content is set only when CommonUtil.isNull rejects it, so an empty value leaves the
            // text view unset.
            if (!CommonUtil.isNull(item.getZh_content())) {
                helper.setText(R.id.tv_content, Html.fromHtml(item.getZh_content()));
            }
            // Seconds to milliseconds by appending "000", e.g. "1500000000" becomes 1500000000000;
            // an empty value is skipped.
            if (!CommonUtil.isNull(item.getReleasetime())) {
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
            }

            //删除
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the row id and this prompt to delete_dialog with the shared listener.
                    delete_dialog(item.getId(), "是否删除此条物料需求", listener);

                }
            });

            //刷新
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 3 keeps the reply in the same shape as the list load, so it can rebind
                    // the adapter.
                    refresh(item.getId(), 3);
                }
            });

            //编辑
            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Edit and publish send identical extras, so both open YZDPublishActivity in
                    // the same state for this row.
                    Intent intent = new Intent(mContext, YZDPublishActivity.class);
                    intent.putExtra("publish_tab", 3);  //应该传第几个tab
                    intent.putExtra("intent_type_4", 2);  //需传的参数TYPE
                    intent.putExtra("intent_id_4", item.getId());  //需传的参数ID
                    startActivity(intent);

                }
            });

            //发布
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same target and extras as the edit button.
                    Intent intent = new Intent(mContext, YZDPublishActivity.class);
                    intent.putExtra("publish_tab", 3);
                    intent.putExtra("intent_type_4", 2);
                    intent.putExtra("intent_id_4", item.getId());
                    startActivity(intent);
                }
            });

        }
    }

}
