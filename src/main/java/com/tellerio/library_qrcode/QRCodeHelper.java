/*
 * Reads a QR code from an image the user picks, and draws a QR code from text; both use ZXing. To
 * pick an image, decode(Activity, listener) attaches a new PickFragment that holds the listener,
 * then starts an image chooser from that fragment. The chooser's result arrives at the fragment's
 * onActivityResult. That method detaches the fragment, reads the picked Uri with decode(Context,
 * Uri), and either calls the listener or shows a toast. encode runs on its own and shares no state
 * with this path.
 */
package com.tellerio.library_qrcode;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具：decode 让用户选一张图片并识别其中的二维码，encode 把文字生成二维码图片。
 */
public class QRCodeHelper {

    /**
     * Tag for each PickFragment that gets added; every call to decode adds a new fragment under
     * this same tag.
     */
    private static final String TAG = "qrcode_decode";
    /**
     * Request code sent with the chooser intent and checked again in onActivityResult, which
     * ignores any other code.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * 打开图库选图，识别出二维码后回调 listener；没有识别到时提示用户。
     * 选图结果由挂在 activity 上的一个无界面 Fragment 接收，调用方不用转发 onActivityResult。
     */
    public static void decode(Activity activity, OnDecodeListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // Runs the add at once so the fragment is attached before startActivityForResult below;
        // android.app.Fragment throws from that call when it is not attached to an activity.
        fm.executePendingTransactions();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Starting the chooser from the fragment rather than the activity sends the result to
        // PickFragment.onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 把 content 生成 size×size 像素的黑白二维码；生成失败返回 null。
     */
    public static Bitmap encode(String content, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Leaves a quiet zone of one module around the code, instead of the usual QR default of
        // four.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Width and height come from the matrix, not from size, because ZXing never returns a
            // matrix smaller than the code needs; a size below that minimum gives a larger bitmap.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Index in row-major order: with width 200, the module at x=3, y=2 goes to
                    // 2*200+3 = 403. Set modules become opaque black and the rest become white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 识别图片中的二维码；读不出图片或没有二维码时返回 null。
     */
    static String decode(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Returns null when the stream is not a decodable image; callers treat that the same
            // as finding no code.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // The stride equals width, so rows are packed with no gaps; a 4000×3000 image fills
            // 12,000,000 ints.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            // QRCodeReader throws when it finds no code or when a checksum or format check fails;
            // the catch below turns each of these into null.
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including the early null return; an exception
            // from close is ignored so it cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 接收选图结果的无界面 Fragment，处理完即移除自己
     */
    public static class PickFragment extends Fragment {
        /**
         * Set by decode(Activity, ...) right after construction; onActivityResult checks it for
         * null before use.
         */
        OnDecodeListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK)
                return;
            // Captured first; it is used for decoding and for the toast after the fragment has
            // asked to be removed.
            Activity activity = getActivity();
            // The fragment removes itself for every pick result, including a cancel, so no
            // fragment is left behind after each decode call.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancel, or a result with no data, ends silently without a toast.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
                return;
            // Resolves to the static decode(Context, Uri) overload, because an Activity is a
            // Context; the decode runs synchronously inside this callback.
            String result = decode(activity, data.getData());
            if (result != null) {
                if (listener != null)
                    listener.onDecode(result);
            } else {
                // Shown both when the image could not be read and when it held no QR code, because
                // decode returns null in both cases.
                Toast.makeText(activity, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
