/*
 * Gets a video from the camera or from a picker and returns its file path and duration. Both
 * buttons start another app for a result; onActivityResult turns the returned URI into a local
 * path with getPath, reads the length with getDuration and finishes with RESULT_OK. A content URI
 * is first copied into the cache directory so the caller receives a file path.
 */
package com.tellerio.wuyou.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 拍摄或选择一段视频，以 RESULT_OK 返回：path 视频文件路径，dur 和 size 时长（秒）。
 */
@ContentView(R.layout.activity_send_video)
public class SendVideoActivity extends BaseActivity {

    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("视频");
    }

    @Event({R.id.btn_record, R.id.btn_pick})
    private void click(View v) {
        // Wrapping both launches means a device with no camera or picker app gets a toast instead
        // of a crash.
        try {
            switch (v.getId()) {
                case R.id.btn_record:
                    startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
                    break;
                case R.id.btn_pick:
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK);
                    break;
            }
        } catch (ActivityNotFoundException e) {
            CommonUtil.myToastA(mActivity, "没有可用的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes go through the same handling; a cancel or an empty reply leaves the
        // screen open.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        // A null path means the copy failed, so nothing is returned.
        String path = getPath(data.getData());
        if (path == null) {
            CommonUtil.myToastA(mActivity, "该资源损坏，无法上传");
            return;
        }
        int duration = getDuration(path);
        setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", duration).putExtra("size", duration));
        finish();
    }

    /**
     * 文件地址直接用；其他地址（content://）把视频复制到缓存目录再用
     */
    private String getPath(Uri uri) {
        // A file URI already names a path, so no copy is made.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // The current time in the name keeps successive picks apart, e.g. video_<millis>.mp4
            // under getCacheDir().
            File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Both streams are closed whatever happened; errors from closing are ignored.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 视频时长（秒），读不出时为 0
     */
    private int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds and is truncated to whole seconds, e.g.
            // "12999" gives 12.
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path, including after a failed setDataSource.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
