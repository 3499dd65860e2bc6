/*
 * Empty subclass that exposes the Umeng Weibo share callback activity under this package.
 */
package com.tellerio.wuyou.umeng;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
