/*
 * Shows a list of images full screen in a ViewPager, with a page counter at the bottom. onCreate
 * builds the views in code, and the adapter creates one ImageView per page and loads its URL
 * through xUtils. A page-change listener keeps the counter in step with the visible page, and
 * tapping any image dismisses the dialog.
 */
package com.tellerio.wuyou.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.EMImageEntity;

import java.util.List;

import org.xutils.x;

/**
 * 全屏查看大图：左右滑动浏览一组图片，从position那张开始，底部显示“当前/总数”，点击图片关闭。
 * 每张图按EMImageEntity.getImageUrl()加载(网络地址或本地文件路径都可)。
 */
public class CusLargeDialog extends Dialog {

    private final List<EMImageEntity> list;
    /**
     * Zero-based index of the starting page, applied once in onCreate.
     */
    private final int position;
    private TextView tv_index;

    public CusLargeDialog(Context context, List<EMImageEntity> list, int position) {
        // The fullscreen black theme with no title bar makes the pager cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.list = list;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tv_index = new TextView(getContext());
        tv_index.setTextColor(Color.WHITE);
        tv_index.setTextSize(16);
        // 20dp converted to pixels; e.g. at density 3 the padding is 60px.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        tv_index.setPadding(pad, pad, pad, pad);
        root.addView(tv_index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returned, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Here position is the page being created, shadowing the starting-page field.
                x.image().bind(imageView, list.get(position).getImageUrl());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        // Sets the counter directly so it shows the starting page even if no selection callback
        // fires for it.
        showIndex(position);
    }

    private void showIndex(int index) {
        // Shows a one-based index; e.g. index 0 of five images reads "1/5".
        tv_index.setText((index + 1) + "/" + list.size());
    }
}
