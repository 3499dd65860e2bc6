/* Stand-in for the Umeng social share SDK (stubs/): third-party sign-in can't be had (no WeChat/QQ/Weibo
 * app or server), so a sign-in is reported as an error, never as a login. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Reports onStart, then onError on the main looper: no platform can be reached. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // action 0: authorize
                listener.onError(platform, 0,
                        new IllegalStateException("no " + platform + " sign-in service in this build"));
            }
        });
    }

    /** No platform screen is ever started by the stand-in, so there is no result to take in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
