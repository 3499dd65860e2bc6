/*
 * Shows a centred square crop of the picture given as the intent data and returns it as JPEG when
 * the user confirms. onCreate builds the bitmap through crop, which reads the source twice via
 * decode: once for the bounds, once for the pixels. The OK button compresses the kept bitmap,
 * writes it to the EXTRA_OUTPUT_URI path when one is given and finishes with the same bytes in the
 * result.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 裁剪图片（由 UCrop 启动）：取源图（intent 的 data）中间的正方形，缩到最大尺寸以内，
 * 确定后写入输出文件，并以 RESULT_OK 返回 JPEG 字节（extra "bitmap"）。
 */
@ContentView(R.layout.activity_clip_picture)
public class ClipPictureActivity extends BaseActivity {

    @ViewInject(R.id.iv_clip)
    private ImageView iv_clip;

    private Bitmap clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("裁剪图片");
        // Missing size extras default to 0, which leaves the square at its cropped size.
        clip = crop(getIntent().getData(), getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        // A null result covers a missing data URI, an unreadable stream and any exception caught
        // in crop.
        if (clip == null) {
            CommonUtil.myToastA(mActivity, "无法剪切选择图片");
            finish();
            return;
        }
        iv_clip.setImageBitmap(clip);
    }

    @Event(R.id.btn_ok)
    private void click(View v) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is encoded once as quality-90 JPEG; the same bytes go to the file and to the
        // result extra.
        clip.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] bytes = bos.toByteArray();
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (output != null) {
            try {
                FileOutputStream fos = new FileOutputStream(output.getPath());
                fos.write(bytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().setData(output).putExtra("bitmap", bytes));
        finish();
    }

    /**
     * 读源图（过大时按 2 的倍数缩小读入），取中间的正方形，再缩到 maxX×maxY 以内；读不出时返回 null
     */
    private Bitmap crop(Uri source, int maxX, int maxY) {
        if (source == null)
            return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            decode(source, options);
            int limit = Math.max(Math.max(maxX, maxY), 1) * 2;
            options.inSampleSize = 1;
            // The sample size doubles while the halved short side stays at least the limit. For a
            // 4000×3000 image with max 300, the limit is 600: 1500 gives 2, 750 gives 4 and 375
            // stops, so about 1000×750 is read.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= limit) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null)
                return null;
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For that 1000×750 bitmap, the centred square starts at x=125, y=0, with side 750.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // The smaller maximum bounds both sides, so 750 becomes 300×300; when either maximum
            // is 0, the side is kept.
            int max = maxX > 0 && maxY > 0 ? Math.min(maxX, maxY) : side;
            if (side > max)
                square = Bitmap.createScaledBitmap(square, max, max, true);
            return square;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws Exception {
        // A new stream is opened on each call because the bounds pass has already read the first
        // one; finally closes it even when decoding throws.
        InputStream in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
