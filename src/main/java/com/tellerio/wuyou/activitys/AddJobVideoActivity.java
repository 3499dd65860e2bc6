/*
 * Lets the user pick a work video, upload it with a thumbnail, add a description and submit the
 * entry. The video is picked through SendVideoActivity with request code 11. Its returned path
 * starts two uploads at once: the video file, whose url fills video_str and hides the progress
 * bar, and a saved thumbnail bitmap, whose url fills video_img. The description comes from
 * InputActivity with request code 100. submit sends the description and both urls, and refuses
 * while video_str is empty, which it stays until the video upload succeeds.
 */
package com.tellerio.wuyou.activitys;

import android.app.Activity;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加工作视频
 */
@ContentView(R.layout.activity_add_job_video)
public class AddJobVideoActivity extends BaseActivity {
    @ViewInject(R.id.iv_video_show)
    private ImageView iv_video_show;              // 视频图标
    @ViewInject(R.id.progress_bar)
    private ProgressBar progress_bar;  //视频上传进度条
    @ViewInject(R.id.mLL_video_show)
    private LinearLayout mLL_video_show;          // 视频容器
    @ViewInject(R.id.tv_video_hint)
    TextView tv_video_hint;
    @ViewInject(R.id.tv_discrib)
    TextView tv_discrib;

    /**
     * Server url of the uploaded video; it is empty until the upload succeeds and is emptied again
     * whenever a new video is picked, which blocks submit.
     */
    private String video_str = "";               //视频链接
    /**
     * Server url of the thumbnail; it stays empty until the thumbnail upload succeeds and is sent
     * as it stands.
     */
    private String video_img = "";               //视频图标
    /**
     * Local path of the picked video, passed to ShowVideoActivity for preview.
     */
    private String video_AbsolutePath = "";      //本地视频路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("工作视频");
    }


    @Event({R.id.btn_submit,R.id.mLL_video,R.id.iv_video_show,R.id.mLL_discrib})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_submit:           //上传视频
                submit();
                break;
            case R.id.mLL_video:
                clickVideoTv();
                break;
            case R.id.iv_video_show:  //视频预览
                Intent intent=new Intent();
                intent.setClass(mActivity, ShowVideoActivity.class);
                // The preview plays the local file rather than the uploaded copy; the path is
                // empty until a video is picked.
                intent.putExtra("localpath",video_AbsolutePath);
                startActivity(intent);
                break;
            case R.id.mLL_discrib:
                // The description screen gets an input_length of 500 and input_type 1, which
                // onActivityResult uses to route the text back to tv_discrib.
                startActivityForResult(new Intent(mActivity, InputActivity.class)
                                .putExtra("input_content", tv_discrib.getText().toString())
                                .putExtra("input_title","商品介绍" )
                                .putExtra("input_length", 500)
                                .putExtra("input_type", 1)
                        , 100);

        }
    }

    private  void submit(){
        // Only a finished video upload allows submitting; the description and thumbnail url are
        // not checked.
        if (CommonUtil.isNull(video_str)) {
            CommonUtil.myToastA(mActivity, "请先上传视频");
        } else {
            // Sends the description text, video url and thumbnail url; the screen closes only when
            // the server returns status 200, and network failures give no feedback.
            mWorkerNet.addJob_video(DataInfo.TOKEN, tv_discrib.getText().toString(), video_str, video_img, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                    CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                    if (httpMsg.getStatus() == 200) {
                        finish();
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
    }

    // 点击容器
    private void clickVideoTv() {
        Intent intent = new Intent();
        intent.setClass(mActivity, SendVideoActivity.class);
        // Request code 11 is matched in onActivityResult to read the chosen path.
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to SelectPhotoHelper first, before this screen's own handling.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11 && data != null) {
                // The progress bar is shown before the path check and is hidden when the
                // video upload succeeds or fails.
                progress_bar.setVisibility(View.VISIBLE);
                mLL_video_show.setVisibility(View.VISIBLE);
                tv_video_hint.setVisibility(View.GONE);
                String videoPath = data.getStringExtra("path");
                int timelength = data.getIntExtra("size", 0);
                Log.i("videoPath", String.valueOf(videoPath));
                // An empty path shows a toast and starts no upload.
                if (CommonUtil.isNull(videoPath)) {
                    CommonUtil.myToastA(mActivity, "该资源损坏，无法上传");
                } else {
                    File file = new File(videoPath);
                    video_AbsolutePath = videoPath;//本地文件路径
                    // Cleared so that submit stays blocked until this video's upload finishes,
                    // even if an earlier video was already uploaded.
                    video_str = "";
                    // The same thumbnail is generated again below to be saved and uploaded.
                    iv_video_show.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND));//预览图
                    // Video upload: the url in the response becomes video_str and the progress bar
                    // is hidden; on error the bar is hidden and a toast is shown.
                    mNetWork.upload_video(file, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e(result);
                            HttpMsg httpMsg1 = gson.fromJson(result, HttpMsg.class);
                            video_str = httpMsg1.getUrl();
                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            progress_bar.setVisibility(View.GONE);
                            CommonUtil.myToastA(mActivity, "视频上传失败");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // The thumbnail upload starts without waiting for the video upload. The
                    // thumbnail is generated again, passed through ImgDispose.SaveBitmap, and the
                    // returned url is kept in video_img; its errors are ignored.
                    mNetWork.upload_video(ImgDispose.SaveBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND)), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e(result);
                            HttpMsg httpMsg1 = gson.fromJson(result, HttpMsg.class);
                            video_img = httpMsg1.getUrl();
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
            }
        }
        // Description text from InputActivity arrives with result code 200 and input_type 1.
        if (requestCode == 100 && resultCode == 200) {
            switch (data.getIntExtra("input_type", 0)) {
                case 1:
                    tv_discrib.setText(data.getStringExtra("input"));
                    break;

            }
        }
    }

    }
