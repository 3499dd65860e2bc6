/*
 * Binds system messages into rows with an icon, title, body and creation time. Tapping a row opens
 * WebViewActivity on the message's url.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tellerio.wuyou.Entity.SystemMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SystemMsgAdapter extends BaseAdapter<SystemMsg.ListEntity> {

    public SystemMsgAdapter(Context context, int layoutResId, List<SystemMsg.ListEntity> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(QAAdapterHelper qaAdapterHelper, final SystemMsg.ListEntity listEntity) {
        // The icon is loaded through xUtils with a memory cache, fade-in and FIT_XY scaling, and
        // falls back to a fixed drawable if loading fails.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setFailureDrawableId(R.mipmap.wuliao_photo);
        builder.setUseMemCache(true);
        builder.setFadeIn(true);
        builder.setImageScaleType(ImageView.ScaleType.FIT_XY);
        x.image().bind((ImageView) qaAdapterHelper.getView(R.id.iv_msg),listEntity.getIcon(),builder.build());
        qaAdapterHelper.setText(R.id.tv_title,listEntity.getTitle());
        qaAdapterHelper.setText(R.id.tv_content,listEntity.getContent());
        if (!CommonUtil.isNull(listEntity.getCreatetime())) {
            // Appending three zeros turns seconds into milliseconds, so "123" becomes 123000
            // before formatting. A value that is not numeric makes parseLong throw.
            qaAdapterHelper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(listEntity.getCreatetime() + "000"), 5));
        }

        qaAdapterHelper.setOnClickListener(R.id.mLL_data, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is passed under the "webUrl" extra, unchecked, whatever value the entity
                // holds.
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("webUrl",listEntity.getUrl()));
            }
        });
    }
}
