/*
 * Shows the user's published find-project entries in a list, and lets each one be deleted,
 * refreshed or opened for editing. onViewCreated shows a progress dialog and calls
 * publish_find_project_list. That call's success callback parses the reply into PublishFindProject
 * and installs a new adapter; resume repeats the load. Row buttons call back into the fragment:
 * delete goes through delete_dialog and the listener field, while refresh calls refresh and
 * rebuilds the adapter from the list in the reply. The progress dialog must exist before the list
 * load finishes, because that load's success and error callbacks dismiss it.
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
import com.tellerio.wuyou.Entity.PublishFindProject;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.GTDPublishActivity;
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
 * 个体服务-找工程
 */
@ContentView(R.layout.frag_gtfw)
public class GTFWFragment extends BaseFragment {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    /**
     * Progress dialog created in onViewCreated; only the list load dismisses it, so refresh and
     * delete run without one.
     */
    private Dialog dialog;
    /**
     * Replaced by a new adapter after every successful load or refresh, rather than having its
     * data updated in place.
     */
    private FindProjectAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before the request starts so that the callbacks below find a dialog to dismiss.
        dialog = DialogUtil.showProgressDialog(mContext,"", this.getText(R.string.load_data).toString(), null);

        publish_find_project_list();//找工程
    }

    /**
     * Reloads the list without showing the progress dialog again. It must run after onViewCreated,
     * because the callbacks dismiss the dialog field, and dismissing an already closed dialog does
     * nothing.
     */
    public void resume(){//重新刷新
        publish_find_project_list();//找工程
    }

    private void publish_find_project_list() {
        // Sends the stored token; the reply body arrives as a JSON string and is parsed with the
        // inherited gson.
        mNetWork.publish_find_project_list(DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike refresh, no status check is made here: whatever list the reply holds is
                // shown.
                dialog.dismiss();
                PublishFindProject pfp = gson.fromJson(result, PublishFindProject.class);
                adapter = new FindProjectAdapter(mContext, R.layout.publish_find_work_list_item,pfp.getList());
                mListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the dialog closes, and the list keeps its current adapter, which
                // is none on the first load.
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
     * Asks the server to refresh one entry, passing its id, the type and the current role, and
     * then shows the list carried in the reply. A status other than 200 leaves the list as it was
     * and shows no message.
     */
    private void refresh(String id, int type) {
        mNetWork.publish_refresh_other(id, DataInfo.TOKEN, type, DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublishFindProject pfp = gson.fromJson(result, PublishFindProject.class);
                if (pfp.getStatus() == 200) {
                    adapter = new FindProjectAdapter(mContext, R.layout.publish_find_work_list_item,pfp.getList());
                    mListView.setAdapter(adapter);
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
     * Binds each PublishFindProject.ListEntity to a publish_find_work_list_item row and wires the
     * row's delete, refresh, edit and card taps back to the fragment.
     */
    private class FindProjectAdapter extends BaseAdapter<PublishFindProject.ListEntity> {

        public FindProjectAdapter(Context context, int layoutResId, List<PublishFindProject.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final PublishFindProject.ListEntity item) {
            helper.setText(R.id.tv_content, Html.fromHtml(item.getContent()));
            // Release time is in seconds, and appending "000" turns it into milliseconds, so
            // "1500000000" becomes 1500000000000. A value that CommonUtil.isNull rejects skips the
            // date, and a non-numeric one makes parseLong throw.
            if (!CommonUtil.isNull(item.getReleasetime()))
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry id and prompt to delete_dialog along with the listener
                    // below, which sends delete_id when confirm is pressed.
                    delete_dialog(item.getId(),"是否删除此条找工程信息",listener);
                }
            });

            //刷新个体服务发布的信息
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 is the value this list sends to refresh its entries.
                    refresh(item.getId(), 3);
                }
            });

            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Role 2 opens GTDPublishActivity and role 3 opens YZDPublishActivity, both on
                    // tab 2 with edit type 2 and the entry id; any other role does nothing.
                    if(DataInfo.ROLE==2){
                        startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
                    }else if(DataInfo.ROLE==3){
                        startActivity(new Intent(mContext, YZDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
                    }
                }
            });
            // Tapping the card does exactly what the edit button does.
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DataInfo.ROLE==2){
                        startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
                    }else if(DataInfo.ROLE==3){
                        startActivity(new Intent(mContext, YZDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
                    }
                }
            });
        }
    }
    /**
     * Handles the delete confirmation. Inside onClick the parameter named dialog is the
     * confirmation dialog, which hides the progress dialog field.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Cancel only closes the confirmation; any button other than cancel or confirm
                // matches no case and does nothing.
                case DialogInterface.BUTTON_NEGATIVE:// "取消"
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:// "确认"
                    dialog.dismiss();
                    // Deletes the entry whose id is in delete_id. The server message is toasted
                    // whatever the status, and the list reloads only on status 200.
                    mNetWork.pulish_find_project_delete(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg hmg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext,hmg.getMsg());
                            if(hmg.getStatus()==200){
                                publish_find_project_list();//然后刷新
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
