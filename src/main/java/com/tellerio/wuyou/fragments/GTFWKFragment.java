/*
 * Shows the user's published job-recruitment entries and lets each one be deleted, refreshed or
 * opened for editing. onViewCreated shows a progress dialog and calls
 * publish_zhaogong_project_list, which fetches the list through mNetWork.refresh with an empty id
 * and type 4. It parses the reply into ZhaogongProject and installs a new adapter; resume repeats
 * that load. refresh sends the same call with an entry id and rebuilds the list from the reply.
 * Delete goes through delete_dialog and the listener field, which reloads the list after a
 * successful delete.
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
import com.tellerio.wuyou.Entity.ZhaogongProject;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.GTDPublishActivity;
import com.tellerio.wuyou.activitys.SupplierDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个体服务-招工
 */
@ContentView(R.layout.frag_gtfwk)
public class GTFWKFragment extends BaseFragment {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    /**
     * Replaced by a new adapter after every successful load or refresh, never updated in place.
     */
    private ZhaogongAdapter adapter;
    /**
     * Progress dialog that only the initial list load dismisses; refresh and delete show none.
     */
    private Dialog dialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the request is sent, so the load callbacks always have a dialog to
        // dismiss.
        dialog = DialogUtil.showProgressDialog(mContext,"", this.getText(R.string.load_data).toString(), null);

        publish_zhaogong_project_list();//招工
    }

    /**
     * Reloads without showing the dialog again; it must follow onViewCreated, because the
     * callbacks dereference the dialog field.
     */
    public void resume() {//重新刷新
        publish_zhaogong_project_list();//招工
    }


    /**
     * @des 发布招工信息-列表
     */
    private void publish_zhaogong_project_list() {
        // An empty id with type 4 and a final 0 fetches the whole list; refresh sends the same
        // call with one entry's id.
        mNetWork.refresh("",DataInfo.TOKEN, 4, 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed list is shown without checking its status, unlike in refresh.
                dialog.dismiss();
                ZhaogongProject entity = gson.fromJson(result, ZhaogongProject.class);
                adapter = new ZhaogongAdapter(mContext, R.layout.publish_find_work_list_item, entity.getList());
                mListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the dialog closes and the list keeps its previous adapter, which is
                // none on the first load.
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
     * Refreshes one entry by id and shows the list returned in the reply; the last argument is
     * always 0 here.
     */
    private void refresh(String id,int type) {
        mNetWork.refresh(id, DataInfo.TOKEN, type, 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ZhaogongProject entity = gson.fromJson(result, ZhaogongProject.class);
                if (entity.getStatus() == 200) {
                    adapter = new ZhaogongAdapter(mContext, R.layout.publish_find_work_list_item, entity.getList());
                    mListView.setAdapter(adapter);
                }else{
                    // On a status other than 200 the server's message is toasted and the list
                    // stays as it was.
                    CommonUtil.myToastA(mContext,entity.getMsg());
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
     * Binds each ZhaogongProject.ListEntity to a publish_find_work_list_item row and routes its
     * taps back to the enclosing fragment.
     */
    public class ZhaogongAdapter extends BaseAdapter<ZhaogongProject.ListEntity> {

        public ZhaogongAdapter(Context context, int layoutResId, List<ZhaogongProject.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final ZhaogongProject.ListEntity item) {

            helper.setText(R.id.tv_content, Html.fromHtml(item.getContent()));
            // The release time is in seconds, and "000" is appended to make milliseconds, so
            // "1600000000" becomes 1600000000000. Values that isNull rejects skip the date, and
            // non-numeric text makes parseLong throw.
            if (!CommonUtil.isNull(item.getReleasetime()))
            helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime()+"000"), 5));
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id, the prompt and the listener to delete_dialog; the listener
                    // later deletes whatever delete_id holds.
                    delete_dialog(item.getId(),"删除此条招工信息？",listener);
                }
            });

            //刷新个体服务发布的信息
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 4 matches the type used when this list is first loaded.
                    refresh(item.getId(),4);
                }
            });

            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the adapter's context field, not the fragment. Role 2 opens
                    // GTDPublishActivity and role 4 opens SupplierDPublishActivity, both on tab 0
                    // with edit type 2 and the entry id; other roles do nothing.
                    if (DataInfo.ROLE == 2)
                        context.startActivity(new Intent(context, GTDPublishActivity.class).putExtra("publish_tab", 0)
                                .putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getId()));
                    else if (DataInfo.ROLE == 4)
                        context.startActivity(new Intent(context, SupplierDPublishActivity.class).putExtra("publish_tab", 0)
                                .putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getId()));
                }
            });
            // The card tap repeats the edit button's role check and extras.
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataInfo.ROLE == 2)
                        context.startActivity(new Intent(context, GTDPublishActivity.class).putExtra("publish_tab", 0)
                                .putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getId()));
                    else if (DataInfo.ROLE == 4)
                        context.startActivity(new Intent(context, SupplierDPublishActivity.class).putExtra("publish_tab", 0)
                                .putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getId()));
                }
            });

        }
    }

    /**
     * Confirms deletion; the dialog parameter here is the confirmation dialog and hides the
     * fragment's progress dialog field.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Cancel only closes the confirmation; buttons other than cancel and confirm match
                // no case.
                case DialogInterface.BUTTON_NEGATIVE:// "取消"
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:// "确认"
                    dialog.dismiss();
                    // The delete reply's message is always toasted; only status 200 reloads the
                    // list, which removes the deleted row.
                    mNetWork.publish_zhaogong_project_delete(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg hmg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext,hmg.getMsg());
                            if(hmg.getStatus()==200){
                                publish_zhaogong_project_list();//然后刷新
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
