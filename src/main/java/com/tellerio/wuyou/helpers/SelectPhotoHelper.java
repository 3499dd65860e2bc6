/*
 * Shows a bottom dialog with three choices (take a photo, pick one from the gallery, or use a
 * default avatar chosen by role) and turns the choice into a square bitmap that is uploaded and
 * passed to a listener. The static getPhoto methods set up one shared instance, mSelectPhoto, plus
 * a static activity and dialog, so the most recent caller's listener and activity are the ones
 * used. The host activity must pass its results to the static onActivityResult. Camera and gallery
 * results go to a crop screen, and the crop screen returns JPEG bytes that are decoded into
 * bit_head. A default avatar is scaled into bit_head as well. A 1001 message to imageHandler then
 * starts the upload, and on success the listener receives the bitmap with the server URL.
 */
package com.tellerio.wuyou.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Upload;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.UCrop;

import org.xutils.common.Callback;

import java.io.File;

public class SelectPhotoHelper {
    /**
     * These request codes are passed to startActivityForResult and checked again in doPhoto. The
     * crop screen's result arrives under UCrop.REQUEST_CROP instead.
     */
    public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Each getPhoto call overwrites this field. doPhoto uses it to start the crop screen and to
     * show toasts, so it must still be the activity that receives the results.
     */
    private static Activity activity;
    /**
     * Holds the dialog from the latest getPhoto call, which the click handlers dismiss.
     */
    static AlertDialog dialog;
    private static boolean isDefuat;
    /**
     * The camera writes the full photo to this path, and doPhoto reads the same path back for
     * cropping. Both uses must name the same file.
     */
    private String IMG_PATH = Environment.getExternalStorageDirectory() + "/wuyou.jpg";
    /**
     * Holds the bitmap waiting to be uploaded. defaultPhoto and handleCropResult write it, and
     * imageHandler reads it when message 1001 arrives.
     */
    private static Bitmap bit_head;
    /**
     * The single instance behind every static call. It is built with a null listener and context,
     * and getPhoto later replaces the listener and view on each call.
     */
    private static SelectPhotoHelper mSelectPhoto = new SelectPhotoHelper(null, null);
    private Context mContext;
    Upload upload;
    private OnGetPhotoListener mListener;
    private View view;
    /**
     * Set to the server URL only when an upload reports status 200.
     */
    String pic_url = "";

    /**
     * Receives the bitmap that was uploaded, with the returned URL, or with an empty string when
     * the server status is not 200.
     */
    public interface OnGetPhotoListener {
        void onGetPhoto(Bitmap bitmap, String url);
    }

    private SelectPhotoHelper(OnGetPhotoListener listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    /**
     * Shows the choice dialog without changing the default-avatar row's visibility, so whether
     * that row shows depends on the layout as inflated.
     */
    @SuppressLint("NewApi")
    public static void getPhoto(final Activity activity, View view, final OnGetPhotoListener listener) {
        mSelectPhoto.mListener = listener;
        mSelectPhoto.view = view;
        SelectPhotoHelper.activity = activity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom, null);
        LinearLayout tv_first = (LinearLayout) contentView.findViewById(R.id.mLL_take_photo);
        LinearLayout tv_second = (LinearLayout) contentView.findViewById(R.id.mLL_pick_photo);
        LinearLayout tv_third = (LinearLayout) contentView.findViewById(R.id.mLL_default_photo);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        // show() comes before window.setContentView so that the custom bottom layout is installed
        // after the dialog has built its own content.
        dialog = builder.create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(contentView);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 控制dialog屏幕宽度
        // Makes the dialog as wide as the display in pixels, for example 1080 on a 1080-pixel-wide
        // screen, and gravity then pins it to the bottom.
        lp.width = metrics.widthPixels;// 宽度
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        dialog.setCanceledOnTouchOutside(true);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while starting the camera, such as a refused camera
                // permission, shows the permission toast. The dialog is dismissed in either case.
                try {
                    mSelectPhoto.takePhoto(activity);
                } catch (Exception e) {
                    CommonUtil.myToastA(activity, "您已拒绝相机权限，请到应用管理打开权限");
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPhoto.pickPhoto(activity);
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // 默认头像点击事件，点击后上传默认头像
        tv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roles 1 to 4 each map to their own avatar image. Any other role value uploads
                // nothing, but the dialog is still dismissed.
                switch (DataInfo.ROLE) {
                    case 1:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_worker_pressed);// 工人

                        break;
                    case 2:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_gongtou_pressed);// 工头
                        break;
                    case 3:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_yonggongfang_pressed);// 用人方
                        break;
                    case 4:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_supplier_pressed);//供应商
                        break;
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as the three-argument version, except that type 2 explicitly shows the
     * default-avatar row.
     */
    @SuppressLint("NewApi")
    public static void getPhoto(final Activity activity, View view, int type, final OnGetPhotoListener listener) {
        mSelectPhoto.mListener = listener;
        mSelectPhoto.view = view;
        SelectPhotoHelper.activity = activity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom, null);
        LinearLayout tv_first = (LinearLayout) contentView.findViewById(R.id.mLL_take_photo);
        LinearLayout tv_second = (LinearLayout) contentView.findViewById(R.id.mLL_pick_photo);
        LinearLayout tv_third = (LinearLayout) contentView.findViewById(R.id.mLL_default_photo);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Types other than 2 leave the row as the layout defines it.
        if (type == 2) {
            tv_third.setVisibility(View.VISIBLE);
        }
        dialog = builder.create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(contentView);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 控制dialog屏幕宽度
        lp.width = metrics.widthPixels;// 宽度
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        dialog.setCanceledOnTouchOutside(true);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSelectPhoto.takePhoto(activity);
                } catch (Exception e) {
                    CommonUtil.myToastA(activity, "您已拒绝相机权限，请到应用管理打开权限");
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPhoto.pickPhoto(activity);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        // 默认头像点击事件，点击后上传默认头像
        tv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (DataInfo.ROLE) {
                    case 1:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_worker_pressed);// 工人

                        break;
                    case 2:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_gongtou_pressed);// 工头
                        break;
                    case 3:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_yonggongfang_pressed);// 用人方
                        break;
                    case 4:
                        mSelectPhoto.defaultPhoto(activity, R.mipmap.cb_supplier_pressed);//供应商
                        break;
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * 从相册获取
     */
    private void pickPhoto(Activity activity) {
        // GET_CONTENT with the openable category asks for any image the user can open. The chosen
        // URI comes back in the result intent's data under request code 2.
        Intent intent = new Intent();
        // 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg
        // ","image/png"等的类型
        intent.setType("image/*");// 可以选择图片类型，如果是*表明所有类型的文件都可以选择
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 从相机获取
     */
    private void takePhoto(Activity activity) {
        // EXTRA_OUTPUT tells the camera app to save into IMG_PATH, so doPhoto reads the photo from
        // that file rather than from the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        Uri imageUri = Uri.fromFile(new File(IMG_PATH));
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(
                "noFaceDetection", true);
        activity.startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
    }

    /**
     * 设置默认头像
     */
    private void defaultPhoto(Context activity, int drawable) {
        // Loads the role's avatar resource and scales it by the factor i from reckonThumbnail with
        // a 900 by 900 bound. Both sides are divided by i, so with i equal to 2 an 1800 by 1200
        // image becomes 900 by 600. Exceptions are printed, and the upload is posted only when
        // bit_head is non-null.
        Bitmap camorabitmap = null;
        try {
            camorabitmap = BitmapFactory.decodeResource(
                    activity.getResources(), drawable);
            int i = ImgDispose.reckonThumbnail(camorabitmap.getWidth(),
                    camorabitmap.getHeight(), 900,
                    900);
            bit_head = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / i,
                    camorabitmap.getHeight() / i);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camorabitmap != null && !camorabitmap.isRecycled()) {
        }
        if (bit_head != null)
            imageHandler.sendEmptyMessage(1001);
    }

    /**
     * The host activity must forward every result here. Results that are not RESULT_OK, such as a
     * cancelled camera or picker, are dropped, so the listener is never called for them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mSelectPhoto.doPhoto(requestCode, data);
        }
    }

    private void doPhoto(int requestCode, Intent data) {
        // 选择图片返回
        if (requestCode == SelectPhotoHelper.SELECT_PIC_BY_PICK_PHOTO) {
            // A gallery result with no intent or no URI ends here without any message.
            if (data == null) {
                return;
            }
            if (data.getData() != null) {
                // Both sources crop into the same cache file, square and at most 900 by 900,
                // before the result returns with request code UCrop.REQUEST_CROP.
                UCrop.of(data.getData(), Uri.fromFile(new File(activity.getCacheDir(), "cropImage.jpeg")))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(900, 900)
                        .withTargetActivity(ClipPictureActivity.class)
                        .start(activity);
            }
        } else if (requestCode == SelectPhotoHelper.SELECT_PIC_BY_TAKE_PHOTO) {
            // 使用相机拍照后进行裁剪
            Uri imageUri = Uri.fromFile(new File(IMG_PATH));
            // The camera result intent is not read. The crop screen takes the photo straight from
            // IMG_PATH.
            UCrop.of(imageUri, Uri.fromFile(new File(activity.getCacheDir(), "cropImage.jpeg")))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(900, 900)
                    .withTargetActivity(ClipPictureActivity.class)
                    .start(activity);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The crop screen's answer is routed here by the same static onActivityResult.
            handleCropResult(activity, data);
        }
    }

    private void handleCropResult(final Activity activity, Intent result) {
        // The crop screen is expected to return JPEG bytes under the "bitmap" extra. Without them
        // the user sees the cannot-crop toast and nothing is uploaded.
        if (result.getByteArrayExtra("bitmap") != null) {
            try {
                byte[] bis = result.getByteArrayExtra("bitmap");
                bit_head = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                imageHandler.sendEmptyMessage(1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtil.myToastA(activity, "无法剪切选择图片");
        }
    }

    /**
     * Created along with the shared instance, so it is bound to the Looper of the thread that
     * first loads the class. Posting 1001 here defers the upload to a later turn of that queue.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // success
                case 1001:
                    if (bit_head != null) {
                        try {
                            upload(bit_head);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    // 上传图片
    private void upload(final Bitmap bitmap) {
        // The bitmap goes through ImgDispose.SaveBitmap, and its result is handed to the NetWork
        // upload, which reports back through an xUtils string callback.
        NetWork.getInstance(mContext).upload(ImgDispose.SaveBitmap(bitmap), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("upload", s);
                // The response body is parsed as an Upload. Its status decides below whether the
                // listener gets the URL or an empty string.
                upload = new Gson().fromJson(s, Upload.class);
                Log.e("pic_url", upload.getUrl());
                // A Handler created here belongs to the Looper of the thread running onSuccess.
                // Message 100 therefore calls the listener on that thread in a later turn.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 100) {
                            if (upload.getStatus() == 200) {
                                pic_url = upload.getUrl();
                                mListener.onGetPhoto(bitmap, pic_url);
                            } else {
                                mListener.onGetPhoto(bitmap, "");
                            }
                        }
                    }
                }.sendEmptyMessage(100);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure only a toast appears, and the listener is not called. Cancellation
                // and completion do nothing.
                CommonUtil.myToastA(activity, "图片上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
