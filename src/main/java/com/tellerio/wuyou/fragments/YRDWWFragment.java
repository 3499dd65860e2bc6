/*
 * Loads a list of published entries from the network and shows them in a ListView, with a progress
 * dialog on the first load. Each row shows HTML content and a formatted release time, and has
 * delete, refresh, edit and open actions. Delete goes through a confirmation dialog whose shared
 * listener sends the delete request and then reloads the whole list. Refresh sends its own request
 * and rebuilds the list from that response. Each successful response replaces the adapter instead
 * of updating the old one.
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

@ContentView(R.layout.frag_yrdwfw)
public class YRDWWFragment extends BaseFragment {
    @ViewInject(R.id.mListView)
    private ListView mListView;

    private Dialog dialog;
    private FindGongtouAdapter adapter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created before the first request because that request's success and error
        // callbacks both dismiss it.
        dialog = DialogUtil.showProgressDialog(mContext
                , "", getText(R.string.load_data).toString(), null);
        publish_find_gongtou_list();
    }
    /**
     * Reloads the list for callers outside the fragment; no new progress dialog is created here,
     * so the callbacks dismiss the one from onViewCreated.
     */
    public void resume() {
        publish_find_gongtou_list();
    }

    private void publish_find_gongtou_list() {
        mNetWork.refresh("", DataInfo.TOKEN, 5, 4, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                // The dialog is dismissed before parsing, so it closes even if the status check
                // below fails.
                dialog.dismiss();
                PublishGTFindGongtou findGongtou = gson.fromJson(result, PublishGTFindGongtou.class);
                // Only status 200 rebuilds the list; any other status leaves the current rows in
                // place with no message.
                if (findGongtou.getStatus() == 200) {
                    adapter = new FindGongtouAdapter(mContext
                            , R.layout.publish_find_work_list_item, findGongtou.getList());
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Used by each row's refresh action; a successful response rebuilds the whole list from the
     * returned data.
     */
    private void refresh(String id, int type) {
        mNetWork.refresh(id, DataInfo.TOKEN, type, 4, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublishGTFindGongtou findGongtou = gson.fromJson(result, PublishGTFindGongtou.class);
                if (findGongtou.getStatus() == 200) {
                    adapter = new FindGongtouAdapter(mContext
                            , R.layout.publish_find_work_list_item, findGongtou.getList());
                    mListView.setAdapter(adapter);
                } else {
                    // Unlike the initial load, a non-200 status here shows the server's message as
                    // a toast.
                    CommonUtil.myToastA(mContext, findGongtou.getMsg());
                }
            }

            // Failures are ignored here, so a failed refresh leaves the list unchanged and shows
            // no feedback.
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
     * Binds one list entry to a row and attaches four click handlers, each capturing that row's
     * item.
     */
    private class FindGongtouAdapter extends BaseAdapter<PublishGTFindGongtou.ListEntity> {

        public FindGongtouAdapter(Context context, int layoutResId, List<PublishGTFindGongtou.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final PublishGTFindGongtou.ListEntity item) {
            // Content is parsed as HTML, so markup from the server is rendered as styled text.
            helper.setText(R.id.tv_content, Html.fromHtml(item.getContent()));
            // For example, a release time of "1500000000" becomes 1500000000000 ms, which is then
            // formatted with style 5; an empty or null value skips setting the date.
            if (!CommonUtil.isNull(item.getReleasetime())) {
                // release time comes in seconds; append "000" to get milliseconds
                helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
            }
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation with the row's id and the shared listener below, which
                    // performs the delete only on the positive button.
                    delete_dialog(item.getId(), "删除此条招工信息?", listener);
                }
            });
            helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Triggers a refresh request for this row's id with type 5.
                    refresh(item.getId(), 5);
                }
            });
            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the publish screen on tab 2 with this row's id, so the existing entry
                    // can be edited.
                    startActivity(new Intent(mContext, YZDPublishActivity.class)
                            .putExtra("publish_tab", 2)
                            .putExtra("intent_type_3", 2)
                            .putExtra("intent_id_3", item.getId()));
                }
            });
            // Tapping the row's card opens the same screen with the same extras as the edit
            // button.
            helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, YZDPublishActivity.class)
                            .putExtra("publish_tab", 2)
                            .putExtra("intent_type_3", 2)
                            .putExtra("intent_id_3", item.getId()));
                }
            });
        }
    }

    /**
     * One listener is shared by all rows. The positive button sends the delete request for
     * delete_id. The negative button only closes the dialog, and other buttons are ignored.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The confirmation dialog closes before the request is sent, so the user gets
                    // no progress indicator while it runs.
                    dialog.dismiss();
                    mNetWork.publish_find_gongtou_delete_1(delete_id, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                            CommonUtil.myToastA(mContext, httpMsg.getMsg());
                            // The list is reloaded after any server reply, whatever status it
                            // carries, so a deleted row disappears from the list.
                            publish_find_gongtou_list();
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
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

}
