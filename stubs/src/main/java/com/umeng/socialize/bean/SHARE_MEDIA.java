/* Stand-in for the Umeng social share SDK (stubs/): the share and sign-in platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
