/*
 * Shows a QR code drawn from the stored DataInfo.TOKEN, with an edge of 240 dp converted to pixels
 * by CommonUtil.dip2px; with no token it opens the login screen and closes itself instead.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.tellerio.library_qrcode.QRCodeHelper;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的二维码：二维码内容是我的用户 id，首页扫一扫识别后直接和我聊天
 */
@ContentView(R.layout.activity_my_qrcode)
public class MyQRCodeActivity extends BaseActivity {

    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("我的二维码");
        if (CommonUtil.isNull(DataInfo.TOKEN)) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
            // Returning here skips encoding an empty value on a screen that is already finishing.
            return;
        }
        iv_qrcode.setImageBitmap(QRCodeHelper.encode(DataInfo.TOKEN, CommonUtil.dip2px(mActivity, 240)));
    }
}
