/*
 * Plays one video in a VideoView with standard media controls. A local file is preferred when the
 * localpath extra is given and the file exists; otherwise the remotepath address is streamed; with
 * neither, the screen shows a toast and closes.
 */
package com.tellerio.wuyou.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 播放视频：有本地文件（localpath）时播放本地文件，否则播放网络地址（remotepath）
 */
@ContentView(R.layout.activity_show_video)
public class ShowVideoActivity extends BaseActivity {

    @ViewInject(R.id.mVideoView)
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("视频");
        String localpath = getIntent().getStringExtra("localpath");
        String remotepath = getIntent().getStringExtra("remotepath");
        // A path whose file no longer exists falls through to the remote address.
        if (!CommonUtil.isNull(localpath) && new File(localpath).exists()) {
            mVideoView.setVideoPath(localpath);
        } else if (!CommonUtil.isNull(remotepath)) {
            mVideoView.setVideoURI(Uri.parse(remotepath));
        } else {
            CommonUtil.myToastA(mActivity, "没有可播放的视频");
            finish();
            // Returning skips attaching the controller and starting playback.
            return;
        }
        mVideoView.setMediaController(new MediaController(mActivity));
        mVideoView.start();
    }
}
