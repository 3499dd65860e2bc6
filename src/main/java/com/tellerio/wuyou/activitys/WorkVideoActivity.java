/*
 * Lists job videos for the token held in DataInfo.TOKEN, each row with a thumbnail and a title
 * prefixed by its creation time. The list is loaded in onResume behind a progress dialog, so
 * returning from AddJobVideoActivity shows a newly added video. A tap on a row's video frame opens
 * ShowVideoActivity with the remote video path. A long press asks to delete the video and, when
 * the server answers with status 200, removes the row from the adapter's data without reloading.
 */
package com.tellerio.wuyou.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.JobVideo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_work_video)
public class WorkVideoActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    /**
     * A new progress dialog is created on every resume and replaces this reference, so the
     * callbacks close only the latest one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Event({R.id.iv_back, R.id.iv_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(mActivity, AddJobVideoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog = DialogUtil.showProgressDialog(mActivity, "", "加载数据...", null);
        init();
    }

    private void init() {
        dialog.show();
        mWorkerNet.getJob_video(DataInfo.TOKEN, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                JobVideo jobVideo = gson.fromJson(result, JobVideo.class);
                // A fresh adapter is set on each load, so the rows match the server list as of
                // this resume.
                JobVideoAdapter adapter = new JobVideoAdapter(mActivity, R.layout.job_video_list_item, jobVideo.getList());
                mListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private class JobVideoAdapter extends BaseAdapter<JobVideo.ListBean> {

        public JobVideoAdapter(Context mContext, int mLayoutResId, List<JobVideo.ListBean> mData) {
            super(mContext, mLayoutResId, mData);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final JobVideo.ListBean item) {
            // The thumbnail URL is loaded into the view by the xUtils image loader.
            x.image().bind((ImageView) helper.getView(R.id.iv_video_show), item.getVideo_img());
            String title = "";
            // Rows with no creation time show only the title, with no bracketed prefix.
            if (!CommonUtil.isNull(item.getCreatetime())) {
                // Appending "000" multiplies the seconds value by 1000 to give milliseconds for
                // longToTime; for example "1500000000" becomes 1500000000000.
                title = "【" + CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 5) + "】";
            }
            helper.setText(R.id.tv_discrib, title + item.getTitle());

            // The long-press listener returns true, which consumes the press so it does not also
            // count as a click.
            helper.setOnLongClickListener(R.id.mLL_video_list, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // delete_dialog receives the video id, the prompt text and one listener that
                    // handles both buttons by switching on which.
                    delete_dialog(item.getId(), "是否删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    mWorkerNet.delJob_video(item.getId(), new CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                                            CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                                            // On status 200 the item is removed from the adapter's
                                            // own data and the list is redrawn, which avoids a
                                            // full reload; the server's message is shown as a
                                            // toast in every case.
                                            if (httpMsg.getStatus() == 200) {
                                                data.remove(item);
                                                notifyDataSetChanged();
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
                                case AlertDialog.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    return true;
                }
            });

            // The player is started with the video's path under the remotepath extra.
            helper.setOnClickListener(R.id.mFL_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ShowVideoActivity.class);
                    intent.putExtra("remotepath", item.getVideo());
                    mActivity.startActivity(intent);
                }
            });
        }
    }


}
