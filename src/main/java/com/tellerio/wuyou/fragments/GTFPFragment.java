/*
 * Loads a list of published entries with the stored token and lets each row be deleted, refreshed
 * or edited. publish_find_gongtou_list fetches the list through mNetWork.refresh and rebuilds
 * FindGongtouAdapter from the parsed PublishGTFindGongtou. The adapter binds each row's buttons to
 * refresh, to delete_dialog with listener, or to a role-specific edit screen. The same loader runs
 * on view creation, on resume() and after a delete, so the list is rebuilt from the server each
 * time.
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
import com.tellerio.wuyou.Entity.PublishGTFindGongtou;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.GTDPublishActivity;
import com.tellerio.wuyou.activitys.SupplierDPublishActivity;
import com.tellerio.wuyou.activitys.YZDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_gtfp)
public class GTFPFragment extends BaseFragment{
    /**
     * Progress dialog shown only for the first load. Later loads dismiss it again, which has no
     * effect once it is closed.
     */
    private Dialog dialog;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    private FindGongtouAdapter adapter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress dialog is dismissed when the request succeeds or fails.
        dialog = DialogUtil.showProgressDialog(mContext,"",getText(R.string.load_data).toString(),null);
        // Role 3 passes mark 3 and every other role passes 0.
        if(DataInfo.ROLE==3){
            publish_find_gongtou_list(3);
        }else {
            publish_find_gongtou_list(0);
        }
    }

    /**
     * Reloads the list without showing the progress dialog.
     */
    public void resume(){
        if(DataInfo.ROLE==3){
            publish_find_gongtou_list(3);
        }else {
            publish_find_gongtou_list(0);
        }
    }
    private void publish_find_gongtou_list(int mark){
        // The list request sends an empty id with type 5 and mark 3.
        mNetWork.refresh("",DataInfo.TOKEN,5,3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                dialog.dismiss();
                PublishGTFindGongtou findGongtou=gson.fromJson(result,PublishGTFindGongtou.class);
                // Every load replaces the adapter with a new one instead of updating the old one.
                adapter=new FindGongtouAdapter(mContext,R.layout.publish_find_work_list_item,findGongtou.getList());
                mListView.setAdapter(adapter);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }@Override
                  public void onCancelled(CancelledException cex) {
              }
            @Override
            public void onFinished() {
            }
        });
    }

    private class FindGongtouAdapter extends BaseAdapter<PublishGTFindGongtou.ListEntity>{
        public FindGongtouAdapter(Context context, int layoutResId, List<PublishGTFindGongtou.ListEntity> data) {
            super(context, layoutResId, data);
        }
        @Override
        protected void convert(QAAdapterHelper helper, final PublishGTFindGongtou.ListEntity item) {
            // Entry content is rendered as HTML.
            helper.setText(R.id.tv_content, Html.fromHtml(item.getContent()));
            if(!CommonUtil.isNull(item.getReleasetime())){
                // releasetime is in seconds. Appending "000" to its text multiplies it by 1000 to
                // get milliseconds, so 1500000000 becomes 1500000000000. The date is set only when
                // a release time is present.
                helper.setText(R.id.tv_date,CommonUtil.longToTime(Long.parseLong(item.getReleasetime()+"000"),5));
            }
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a confirmation dialog; the delete itself runs in listener when the
                    // positive button is pressed.
                    delete_dialog(item.getId(),"删除此条找工头信息?",listener);
                }
            });
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Role 3 refreshes with mark 3 and other roles with mark 0; type is always 5.
                    if(DataInfo.ROLE==3){
                        refresh(item.getId(),5,3);
                    }else {
                        refresh(item.getId(),5,0);
                    }
                }
            });
            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the publish screen for roles 2, 3 or 4 with this entry's id; any other
                    // role does nothing.
                    if(DataInfo.ROLE==2){
                        startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }else if(DataInfo.ROLE==3){
                        startActivity(new Intent(mContext, YZDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }else if(DataInfo.ROLE==4){
                        startActivity(new Intent(mContext, SupplierDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }
                }
            });
            // Tapping the whole card does the same as the edit button.
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DataInfo.ROLE==2){
                        startActivity(new Intent(mContext, GTDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }else if(DataInfo.ROLE==3){
                        startActivity(new Intent(mContext, YZDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }else if(DataInfo.ROLE==4){
                        startActivity(new Intent(mContext, SupplierDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type_2",2).putExtra("intent_id_2",item.getId()));
                    }
                }
            });
        }
    }

    /**
     * On status 200 the returned list replaces the adapter; any other status shows the server's
     * message as a toast. Errors and cancellations leave the list as it is.
     */
    private void refresh(String id,int type,int mark){
        mNetWork.refresh(id,DataInfo.TOKEN,type,mark, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublishGTFindGongtou findGongtou=gson.fromJson(result,PublishGTFindGongtou.class);
                if(findGongtou.getStatus()==200){
                    adapter=new FindGongtouAdapter(mContext,R.layout.publish_find_work_list_item,findGongtou.getList());
                    mListView.setAdapter(adapter);
                }else {
                    CommonUtil.myToastA(mContext,findGongtou.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }@Override
                  public void onCancelled(CancelledException cex) {
              }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * The negative button only closes the dialog. The positive button closes it, deletes the entry
     * whose id is in delete_id, shows the server's message, and reloads the list with the same
     * role-to-mark rule.
     */
    DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    mNetWork.publish_find_gongtou_delete_1(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg httpMsg=gson.fromJson(result,HttpMsg.class);
                            CommonUtil.myToastA(mContext,httpMsg.getMsg());
                            if(DataInfo.ROLE==3){
                                publish_find_gongtou_list(3);
                            }else {
                                publish_find_gongtou_list(0);
                            }
                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {                        }
                        @Override
                        public void onCancelled(CancelledException cex) {                        }
                        @Override
                        public void onFinished() {                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
