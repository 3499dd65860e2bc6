/*
 * Shows the user's published material-need entries and lets each one be deleted, refreshed or
 * opened for editing. onViewCreated shows a progress dialog and calls material_need_pu_list. That
 * method fetches through mNetWork.refresh with an empty id and type 3, parses the reply into
 * PublishMaterialNeed and installs a new adapter; resume repeats it. refresh repeats the call for
 * one entry's id and rebuilds the list from the reply. Delete goes through delete_dialog and the
 * listener field, which reloads the list on status 200.
 */
package com.tellerio.wuyou.fragments;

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
import com.tellerio.wuyou.activitys.GTDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个体服务-买材
 */

@ContentView(R.layout.frag_gtmn)
public class GTMNFrament extends BaseFragment {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    /**
     * Rebuilt as a new adapter from each successful reply, never updated in place.
     */
    private MaterialNeedAdapter adapter;
    /**
     * Progress dialog created in onViewCreated; only the list load dismisses it.
     */
    private Dialog dialog;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before the request so that the list callbacks always have a dialog to dismiss.
        dialog = DialogUtil.showProgressDialog(mContext, "", this.getText(R.string.load_data).toString(), null);

        material_need_pu_list();//提物料需求
    }

    /**
     * Reloads without showing the dialog again; it must run after onViewCreated, because the
     * callbacks use the dialog field.
     */
    public void resume(){//重新刷新
        material_need_pu_list();//提物料需求
    }

    /**
     * @des 物料供应需求列表
     */
    private void material_need_pu_list() {
        // An empty id with type 3 and 0 fetches the full list; refresh sends the same call with an
        // entry id.
        mNetWork.refresh("", DataInfo.TOKEN, 3, 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // No status check is made here; any list in the reply is shown.
                dialog.dismiss();
                PublishMaterialNeed pmn = gson.fromJson(result, PublishMaterialNeed.class);
                adapter = new MaterialNeedAdapter(mContext, R.layout.publish_find_work_list_item, pmn.getList());
                mListView.setAdapter(adapter);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the dialog closes and the list keeps its previous adapter.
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
     * Refreshes one entry and shows the list carried in the reply.
     */
    private void refresh(String id,int type) {
        mNetWork.refresh(id, DataInfo.TOKEN, type, 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublishMaterialNeed pmn = gson.fromJson(result, PublishMaterialNeed.class);
                if (pmn.getStatus() == 200) {
                    adapter = new MaterialNeedAdapter(mContext, R.layout.publish_find_work_list_item, pmn.getList());
                    mListView.setAdapter(adapter);
                }else {
                    // A status other than 200 toasts the server message and leaves the list
                    // unchanged.
                    CommonUtil.myToastA(mContext,pmn.getMsg());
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
     * Binds each PublishMaterialNeed.ListEntity to a publish_find_work_list_item row and routes
     * its taps to the fragment.
     */
    private class MaterialNeedAdapter extends BaseAdapter<PublishMaterialNeed.ListEntity> {

        public MaterialNeedAdapter(Context context, int layoutResId, List<PublishMaterialNeed.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final PublishMaterialNeed.ListEntity item) {
            // The text comes from zh_content, not content, and is set only when isNull accepts it.
            if (!CommonUtil.isNull(item.getZh_content()))
                helper.setText(R.id.tv_content, Html.fromHtml(item.getZh_content()));
            //刷新个体服务物料信息
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 matches the type used for the initial list load.
                    refresh(item.getId(), 3);
                }
            });
            // Appending "000" turns the release time from seconds into milliseconds, so
            // "1500000000" becomes 1500000000000; non-numeric text makes parseLong throw.
            if (!CommonUtil.isNull(item.getReleasetime()))
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime()+"000"), 5));
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener below sends delete_id to the delete request when confirm is
                    // pressed.
                    delete_dialog(item.getId(), "删除此条物料需求？", listener);
                }
            });

            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens GTDPublishActivity for every role, on tab 2 with edit type 2 and the
                    // entry id.
                    startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_4", 2).putExtra("intent_id_4", item.getId()));


                }
            });
            // The card tap repeats the edit action.
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_4", 2).putExtra("intent_id_4", item.getId()));

                }
            });
        }
    }

    /**
     * Confirms deletion; its dialog parameter hides the progress dialog field.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Cancel only closes the confirmation; other buttons match no case.
                case DialogInterface.BUTTON_NEGATIVE:// "取消"
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:// "确认"
                    dialog.dismiss();

                // The reply's message is always toasted; only status 200 reloads the list.
                mNetWork.publish_material_need_delete(delete_id, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        HttpMsg hmg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mContext, hmg.getMsg());
                        if (hmg.getStatus() == 200) {
                            material_need_pu_list();//然后刷新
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
            }
        }
    };

}
