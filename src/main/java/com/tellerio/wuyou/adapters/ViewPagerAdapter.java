/*
 * Feeds a ViewPager with ad banner pages that seem to repeat without end. The reported count is
 * Integer.MAX_VALUE, and each page position is mapped onto the ad list as position modulo list
 * size. Each page is inflated from a layout, and its image is loaded from the ad icon with a
 * fallback picture. A click opens the ad URL in WebViewActivity, or, when the ad has no URL, shows
 * all ad icons in a CusLargeDialog that starts at the tapped one.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellerio.wuyou.Entity.Adv;
import com.tellerio.wuyou.Entity.EMImageEntity;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.views.CusLargeDialog;
import com.tellerio.wuyou.webviews.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页展位广告栏适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<Adv.ListEntity> views;
    private Context context;
    private int type;
    /**
     * Checked first in instantiateItem; a hit returns that view without inflating it or adding it
     * to the container again.
     */
    private HashMap<Integer, View> viewMap;

    public ViewPagerAdapter(List<Adv.ListEntity> views, Context context, int type) {
        super();
        viewMap = new HashMap<>();
        this.views = views;
        this.context = context;
        this.type = type;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int position, Object arg2) {
        // The object is the page view itself, because instantiateItem returns the view as the page
        // key, so this cast holds.
        arg0.removeView((View) arg2);
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int position) {
        View v = null;
        if (viewMap.containsKey(position)) {
            v = viewMap.get(position);
        } else {
            // The layout is inflated with no parent; it is attached explicitly by addView further
            // down.
            v = LayoutInflater.from(context).inflate(R.layout.vp_home_item, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_lunbo);
            // Guards the modulo operations below, which would throw ArithmeticException for a size
            // of 0; with no ads, the image keeps the layout's default.
            if (views.size() != 0) {
                // Example: with 3 ads, position 7 gives 7 % 3 = 1, so the second ad is shown;
                // positions 1, 4 and 7 all show the same ad.
                if (CommonUtil.isNull(views.get(position % views.size()).getIcon())) {
                    imageView.setImageResource(R.mipmap.adv);
                } else {
                    ImageOptions.Builder mBuilder = new ImageOptions.Builder();
                    mBuilder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The same placeholder is used both for an empty icon and for a load that
                    // fails.
                    mBuilder.setFailureDrawableId(R.mipmap.adv);
                    ImageOptions imageOptions = mBuilder.build();
                    x.image().bind(imageView, views.get(position % views.size()).getIcon(), imageOptions);
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again when the click happens, so the chosen ad follows the
                    // list's contents at that moment.
                    if (views.size() > 0) {
                        if (!CommonUtil.isNull(views.get(position % views.size()).getUrl())) {

                            context.startActivity(new Intent(context, WebViewActivity.class)
                                            .putExtra("title", context.getResources().getText(R.string.adv))
                                            .putExtra("webType", 4)
                                            .putExtra("webUrl", views.get(position % views.size()).getUrl())
                            );
                        } else {
                            // One entry is built per ad, including ads with empty icons, so the
                            // dialog index position % size points at the tapped ad.
                            List<EMImageEntity> list = new ArrayList<>();
                            for (Adv.ListEntity entity : views) {
                                EMImageEntity emImageEntity = new EMImageEntity();
                                emImageEntity.setImageUrl(entity.getIcon());
                                emImageEntity.setType(2);
                                list.add(emImageEntity);
                            }
                            CusLargeDialog cusLargeDialog = new CusLargeDialog(context, list, position % views.size());
                            cusLargeDialog.show();
                        }
                    }

                }
            });
            // Only a newly inflated view is added to the pager.
            arg0.addView(v);
        }

        return v;
    }

    @Override
    public int getCount() {
        // A count this large lets the user keep swiping in either direction while positions wrap
        // onto the real ads.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison, since the key object is the view itself.
        return arg0 == arg1;
    }
}
