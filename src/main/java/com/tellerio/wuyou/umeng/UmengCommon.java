/*
 * Static helpers around the Umeng social SDK for third-party login and for sharing to WeChat,
 * WeChat Moments, QQ, QZone, Weibo and SMS. Each entry point first refreshes the shared UMShareAPI
 * for the given activity. The share paths report success through one shared listener that shows a
 * toast. onActivityResult hands an activity result on to UMShareAPI. The three share overloads
 * differ in platforms and content: a built-in picker with text and the logo, a picker with a
 * compressed bitmap, or a custom bottom dialog sharing a web link.
 */
package com.tellerio.wuyou.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.BaseActivity;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.util.Map;

public class UmengCommon {
    //分享有关
    private static UMShareAPI mShareAPI;
    /**
     * Holds the toString of the last completed login map and is overwritten on each login.
     */
    private static String platformifo;
    //友盟分享监听
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("share_media",platform.toString());
                CommonUtil.myToastA(App.context, "分享成功");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    //友盟登录回调
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    public static void login( final Activity activity, SHARE_MEDIA plat){
        // Refetched on each call, so the static field follows the activity currently in use.
        mShareAPI = UMShareAPI.get(activity);
        mShareAPI.doOauthVerify(activity, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Keeps only the toString of the returned map; only the platform name is logged
                // and shown to the user as a toast.
                UmengCommon.platformifo =  map.toString();
                Log.e("platformifor",share_media.toString());
                CommonUtil.myToastA(activity, share_media.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode,Intent data){
        // Hands the activity result to UMShareAPI so pending login or share callbacks can
        // complete.
        mShareAPI = UMShareAPI.get(activity);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    //分享
    public static void share(final Activity activity){
        mShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        // The logo is decoded at full size here. The other two overloads pass their image through
        // ImgDispose.compressImage.
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),R.mipmap.logo));
        new ShareAction(activity).setDisplayList(displaylist)
                .withText("你想要找的工作，这里都有，数据匹配，在线开聊，轻松招工，随时找工")
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }


    public static void share(final Activity activity,Bitmap bitmap){
        mShareAPI = UMShareAPI.get(activity);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ};
        // This picker offers only WeChat, Moments and QQ, and the bitmap is compressed before
        // wrapping.
        Bitmap bitmap1 = ImgDispose.compressImage(bitmap);
        UMImage image = new UMImage(activity,bitmap1);
        new ShareAction(activity).setDisplayList(displaylist)
                .withMedia(image)
                .setCallback(umShareListener)
                .open();
    }


    //分享,微信,微信圈,QQ,QQ空间,微博,短信
    public static void share(BaseActivity activity, String url,String str) {
        // Inflated without a parent and handed to activity.show_bottom_dialog at the end.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        LinearLayout btn_share_wx = shareView.findViewById(R.id.btn_share_wx);
        LinearLayout btn_share_wx_circle = shareView.findViewById(R.id.btn_share_wx_circle);
        LinearLayout btn_share_qq = shareView.findViewById(R.id.btn_share_qq);
        LinearLayout btn_share_qq_circle = shareView.findViewById(R.id.btn_share_qq_circle);
        LinearLayout btn_share_letter = shareView.findViewById(R.id.btn_share_letter);
        LinearLayout btn_share_weibo = shareView.findViewById(R.id.btn_share_weibo);

        Bitmap b = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.logo);
        b = ImgDispose.compressImage(b);
        UMImage image = new UMImage(activity,b);

        // One UMWeb is built before the listeners and captured by all five platform buttons, so
        // every platform shares the same link, app-name title, logo thumbnail and description.
        UMWeb web = new UMWeb(url);
        web.setTitle(activity.getResources().getString(R.string.app_name));//标题
        web.setThumb(image);  //缩略图
        web.setDescription(str);//描述

        // Each platform button starts its share and then dismisses activity.alertDialog without
        // waiting for umShareListener.
        btn_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                activity.alertDialog.dismiss();
            }
        });

        btn_share_wx_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                activity.alertDialog.dismiss();
            }
        });

        btn_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                activity.alertDialog.dismiss();
            }
        });

        btn_share_qq_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The btn_share_qq_circle button maps to QZONE.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                activity.alertDialog.dismiss();
            }
        });
        btn_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                activity.alertDialog.dismiss();
            }
        });

        btn_share_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS body joins str and url with no separator: str "abc" and url "def" give
                // "abcdef".
                sendSMS(activity,str + url);
                activity.alertDialog.dismiss();
            }
        });

        activity.show_bottom_dialog(shareView);
    }

    /**
     * Opens a messaging screen with the body prefilled; the empty smsto: address carries no
     * recipient. Request code 1002 is what the activity receives in onActivityResult.
     */
    private static void sendSMS(Activity activity, String smsBody)
    {
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivityForResult(sendIntent,1002);
    }
}
