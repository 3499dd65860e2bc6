/*
 * Offers bitmap helpers for upload and display: a downsample factor, scaling, shrinking JPEG
 * quality under a size limit, writing a temporary JPEG, and avatar load options for the xUtils
 * image loader. Each method works only on its arguments and keeps no state.
 */
package com.tellerio.wuyou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tellerio.wuyou.R;

import org.xutils.image.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩放、压缩、保存，头像加载参数。
 */
public class ImgDispose {

    /**
     * 把图片缩进 newWidth x newHeight 所需的缩小倍数（至少 1），
     * 例如 1800x1200 缩进 900x900 得 2。
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Ceiling division per side, then the larger factor wins so both sides fit; e.g. 1000x500
        // into 300x300 gives 4 and 2, so 4.
        int byWidth = (int) Math.ceil(oldWidth / (double) newWidth);
        int byHeight = (int) Math.ceil(oldHeight / (double) newHeight);
        // The floor of 1 covers zero-size inputs, where both factors would be 0.
        return Math.max(1, Math.max(byWidth, byHeight));
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap PicZoom(Bitmap bitmap, int width, int height) {
        // Sizes are raised to at least 1 because createScaledBitmap rejects zero or negative
        // sizes; true turns on filtering.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * 质量压缩：JPEG 质量从 100 起每次降 10，直到不超过 100KB（最低 10），返回压缩后的图片。
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are compared in whole kilobytes, so up to 103,423 bytes passes: e.g. 103,000 bytes
        // counts as 100 KB and ends the loop. Quality goes 100, 90 and down to 10, with at most
        // nine re-encodes.
        while (baos.size() / 1024 > 100 && quality > 10) {
            // reset discards the previous attempt so the size measures only the new encoding.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // Decoding the JPEG bytes yields a new bitmap whose pixels carry no transparency.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把图片存成临时 JPEG 文件（用于上传），图片为 null 或写入失败时返回 null。
     */
    public static File SaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // The temp file is placed in the default temporary directory and is not deleted here,
            // so callers own its cleanup.
            File file = File.createTempFile("wuyou_" + System.currentTimeMillis(), ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and failure paths, and a close failure is
            // ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 头像加载参数：圆形，加载中/失败时按身份显示默认头像
     * （1 自由工，2 工头，3 用工方，4 供应商）。
     */
    public static ImageOptions getAvatarOptions(int identity) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        int drawable = 0;
        switch (identity) {
            case 1:
                drawable = R.mipmap.cb_worker_pressed;
                break;
            case 2:
                drawable = R.mipmap.cb_gongtou_pressed;
                break;
            case 3:
                drawable = R.mipmap.cb_yonggongfang_pressed;
                break;
            case 4:
                drawable = R.mipmap.cb_supplier_pressed;
                break;
        }
        // Identities outside 1 to 4 leave drawable at 0, so no loading or failure image is set.
        if (drawable != 0) {
            builder.setLoadingDrawableId(drawable);
            builder.setFailureDrawableId(drawable);
        }
        builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // 加载中的占位图也按 CENTER_CROP 放（CircleImageView 只接受这一种）
        builder.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP);
        builder.setUseMemCache(true);
        builder.setCircular(true);
        return builder.build();
    }
}
