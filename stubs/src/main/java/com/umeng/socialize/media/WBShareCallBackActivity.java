/* Stand-in for the Umeng social share SDK (stubs/): the screen Weibo returns to after a share. With no
 * Weibo app to return from, it is a plain activity that closes at once. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
