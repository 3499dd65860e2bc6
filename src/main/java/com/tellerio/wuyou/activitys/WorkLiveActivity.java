/*
 * Shows the work-status entries fetched from the server for the token passed in the intent, and
 * lets the user add, edit or delete them. Each onResume shows a progress dialog and calls
 * getWork_list, which builds a new WorkLiveAdapter from the parsed reply. Adding and editing both
 * open AddWorkLiveActivity, told apart by an intent_type extra of 1 or 2, and the list picks up
 * the changes when this screen resumes. Deleting asks for confirmation, calls the server, then
 * reloads the list. The type extra, read once in onCreate, decides for the whole screen whether
 * the edit controls are shown.
 */
package com.tellerio.wuyou.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.WorkLive;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工作现状
 */

@ContentView(R.layout.activity_work_live)
public class WorkLiveActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.mLL_add)
    private LinearLayout mLL_add;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    private WorkLiveAdapter adapter;
    private Dialog dialog;
    /**
     * Holds the rows of the last load; it is reset to an empty list before each request and is
     * only filled when the reply has status 200.
     */
    private List<WorkLive.ListEntity> list_work_live;
    private String token;
    private int type;
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);

        // Both extras have defaults when absent: type 0 keeps editing on, and role 1 keeps the
        // layout's default title.
        type = getIntent().getIntExtra("type", 0);//2不可编辑
        role = getIntent().getIntExtra("role", 1);//2时显示项目标题
        // The token is read once here and reused by every reload, including the one that follows a
        // delete.
        token = getIntent().getStringExtra("token");

        if (role == 2) {
            tv_title.setText(getResources().getText(R.string.project_live));
        }
        if (type == 2) {
            mLL_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so entries added or edited in AddWorkLiveActivity
        // show up on return. The progress dialog is created again each time and is dismissed in
        // onSuccess or onError.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_data).toString(), null);
        getWork_list();
    }

    private void getWork_list() {
        // If the request fails or returns another status, the previous adapter stays on the
        // ListView, so the rows shown are those of the last successful load.
        list_work_live = new ArrayList<>();
        mWorkerNet.getWorker_live_list(token, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed here and in onError. On cancel it stays on screen because
                // that callback is empty.
                dialog.dismiss();
                LogUtil.e(result);
                final WorkLive workLive = gson.fromJson(result, WorkLive.class);
                // Any status other than 200 leaves the screen as it was, with no message to the
                // user.
                if (workLive.getStatus() == 200) {
                    list_work_live = workLive.getList();
                    adapter = new WorkLiveAdapter(mActivity, R.layout.work_live_list_item, list_work_live);
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                CommonUtil.myToastA(mActivity, getResources().getString(R.string.not_connect_server));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id.iv_back, R.id.mLL_add})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_add://跳转到添加界面
                // intent_type 1 opens the editor empty for a new entry, while the edit paths below
                // pass 2 together with the entry id.
                startActivity(new Intent(mActivity, AddWorkLiveActivity.class).putExtra("intent_type", 1));
                break;
        }
    }

    /**
     * Binds each entry's content text and its edit and delete actions; it reads the activity's
     * type field, which does not change after onCreate, so every row is treated the same way.
     */
    private class WorkLiveAdapter extends BaseAdapter<WorkLive.ListEntity> {
        public WorkLiveAdapter(Context mContext, int mLayoutResId, List<WorkLive.ListEntity> mData) {
            super(mContext, mLayoutResId, mData);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final WorkLive.ListEntity item) {
            helper.setText(R.id.tv_content, item.getZh_content());

            // The buttons are only hidden here and never made visible again, which works because
            // type stays fixed for the life of the screen.
            if (type == 2) {//不可编辑时隐藏删除和编辑
                helper.setVisible(R.id.tv_delete, false);
                helper.setVisible(R.id.tv_edit, false);
            }

            // The delete listener is set even when type is 2, but the button is hidden then and
            // cannot be tapped.
            helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete_dialog(item.getId());
                }
            });

            helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the editor is not opened and only a toast is shown.
                    if (CommonUtil.isNetworkAvailable(mActivity)) {
                        startActivity(new Intent(mActivity, AddWorkLiveActivity.class).putExtra("intent_type", 2).putExtra("id", item.getId()));
                    } else {
                        CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                    }
                }
            });
            // Tapping the whole card opens the same editor as the edit button, but only when
            // editing is allowed.
            if (type != 2) {
                helper.setOnClickListener(R.id.cv_live, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isNetworkAvailable(mActivity)) {
                            startActivity(new Intent(mActivity, AddWorkLiveActivity.class).putExtra("intent_type", 2).putExtra("id", item.getId()));
                        } else {
                            CommonUtil.myToastA(mActivity, "网络连接失败，请检查网络设置");
                        }
                    }
                });
            }
        }
    }


    /**
     * Asks for confirmation and, on the positive button, sends the delete request for id; one
     * listener serves both buttons by switching on which.
     */
    private void delete_dialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("删除此条工作经历？");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        // The confirmation dialog is closed before the request is sent, so it does
                        // not stay open while the server answers.
                        dialog.dismiss();
                        mWorkerNet.delete_worker_job(id, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e(result);
                                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                                // The list is reloaded whatever status the reply carries, and no
                                // new progress dialog is created for this reload; the dismiss in
                                // onSuccess then acts on the dialog from onResume, which is
                                // already closed.
                                getWork_list();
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
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);
        builder.show();
    }

}
