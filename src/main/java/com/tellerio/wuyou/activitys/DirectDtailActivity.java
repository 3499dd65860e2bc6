/*
 * Shows the detail page for one item whose id arrives as the "uid" intent extra. onCreate shows a
 * progress dialog and requests the detail. On success the JSON is parsed into detail, and setData
 * fills the header, the avatar, a list and an image carousel. The carousel pages and the indicator
 * dots both come from the same deduplicated picture list. A handler-posted runnable advances the
 * pager every five seconds, and the page listener keeps the dots in step with it. The phone and
 * SMS buttons read the number from detail, and onDestroy clears the handler so the auto-advance
 * stops.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.Adv;
import com.tellerio.wuyou.Entity.AdvertiseDetail;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.ViewPagerAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.views.MyListView;
import com.tellerio.wuyou.widget.BounceScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_direct_dtail)
public class DirectDtailActivity extends BaseActivity {
    @ViewInject(R.id.riv_head)
    private ImageView riv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_description)
    private TextView tv_description;
    @ViewInject(R.id.mListView)
    private MyListView mListView;
    @ViewInject(R.id.mLL_contact)
    private LinearLayout mLL_contact;
    @ViewInject(R.id.ll)
    private LinearLayout linearLayout;//存放“点”的容器
    @ViewInject(R.id.vp_home)
    private ViewPager vp_home;
    @ViewInject(R.id.bsv_advertise)
    private BounceScrollView bsv_advertise;

    /**
     * Shared by ImageRun, which posts the repeating runnable, and onDestroy, which removes every
     * pending callback from it.
     */
    private Handler handler = new Handler();
    private ViewPagerAdapter vpAdapter;
    /**
     * Rebuilt by setmViewPager; its size is the modulus the page listener passes to
     * setImageBackground.
     */
    private List<Adv.ListEntity> views;//存放轮播图片数据的List
    /**
     * One indicator per carousel picture, created by initDots after the pager is set up.
     */
    private ImageView[] dots;//存放“点”的数组
    private Runnable runnable;
    private Dialog dialog;
    /**
     * Stays null until the request succeeds, which is why the phone and SMS branches check it
     * before use.
     */
    AdvertiseDetail detail;
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        uid = getIntent().getStringExtra("uid");
        // Dismissed in both onSuccess and onError, so the dialog closes whether the request
        // succeeds or fails.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_detail).toString(), null);

        getDetail();
    }

    @Override
    protected void onDestroy() {
        // A null token removes all pending runnables; without this the self-reposting carousel
        // runnable would keep firing after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getDetail() {
        mNetWork.getAdvertiseDetail(uid, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // setData reads detail directly, so parsing must come first and setData only runs
                // on success.
                detail = gson.fromJson(result, AdvertiseDetail.class);
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setData() {
        tv_title.setText(detail.getInfo().getName());
        List<String> list = new ArrayList<>();
        // Skips empty URLs and repeats, so ["a", "", "a", "b"] yields ["a", "b"], giving two pages
        // and two dots.
        for (String pic : detail.getInfo().getMultiupload()) {
            if (!CommonUtil.isNull(pic) && !list.contains(pic)) {
                list.add(pic);
            }
        }
        // Pages and dots are built from the same list, so the dot count matches the picture count.
        setmViewPager(list);
        initDots(list.size());
        tv_description.setText(detail.getInfo().getDescription());
        // Crops the avatar to a circle and uses the same drawable on load failure as when no icon
        // URL is given.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setCircular(true);
        builder.setFailureDrawableId(R.mipmap.cb_yonggongfang_pressed);
        if (!CommonUtil.isNull(detail.getInfo().getIcon())) {
            x.image().bind(riv_head, detail.getInfo().getIcon(), builder.build());
        } else {
            riv_head.setImageResource(R.mipmap.cb_yonggongfang_pressed);
        }

        tv_name.setText(detail.getInfo().getName());
        tv_address.setText(detail.getInfo().getAddress());
        mListView.setAdapter(new ZhaohuoLActivity.ZhaohuoAdapter(mActivity, R.layout.zhaohuo_list_item, detail.getList(), 0));
        // Returns the scroll view to the top once content has been filled in.
        bsv_advertise.smoothScrollTo(0, 0);
    }

    @Event(value = {R.id.iv_back, R.id.mLL_phone, R.id.mLL_sms, R.id.btn_contact})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_phone:
                // Calls only when a detail has loaded and has a phone number; otherwise the user
                // gets a no-phone toast.
                if (detail != null && !CommonUtil.isNull(detail.getInfo().getPhone())) {
                    callPhone(detail.getInfo().getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.mLL_sms:
                if (detail != null && !CommonUtil.isNull(detail.getInfo().getPhone())) {
                    sendSms(detail.getInfo().getPhone());
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.no_phone).toString());
                }
                break;
            case R.id.btn_contact:
                // Works as a toggle: a hidden panel slides in and becomes visible, and any other
                // state slides it out and hides it.
                if (mLL_contact.getVisibility() == View.GONE) {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity,
                            R.anim.settingswindow_in_anim));
                    mLL_contact.setVisibility(View.VISIBLE);
                } else {
                    mLL_contact.setAnimation(AnimationUtils.loadAnimation(mActivity,
                            R.anim.settingswindow_out_anim));
                    mLL_contact.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first dot starts selected; setImageBackground moves the selection on later page changes.
     */
    private void initDots(int size) {
        dots = new ImageView[size];
        for (int i = 0; i < dots.length; i++) {
            //循环加入底部的点
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

            dots[i] = imageView;
            if (i == 0) {
                dots[i].setImageResource(R.mipmap.drawed_tab);//默认进入时初始化第一个“点”为选中状态
            } else {
                dots[i].setImageResource(R.mipmap.draw_tab);//其他的设为未选中状态
            }

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Plain int margins, so they are in pixels and not density-scaled.
            mParams.leftMargin = 5;
            mParams.rightMargin = 5;
            mParams.bottomMargin = 15;

            //linearLayout为存放所有dot的容器
            linearLayout.addView(imageView, mParams);
        }
    }

    private void setmViewPager(List<String> pic) {
        views = new ArrayList<>();
        if (pic.size() > 0) {
            for (int i = 0; i < pic.size(); i++) {
                Adv.ListEntity listEntity = new Adv.ListEntity();
                listEntity.setIcon(pic.get(i));
                views.add(listEntity);
            }
        }

        vpAdapter = new ViewPagerAdapter(views, mActivity, 0);
        vp_home.setAdapter(vpAdapter);
        vp_home.setCurrentItem(0);

        // Starts the five-second auto-advance as soon as the adapter is installed.
        ImageRun();

        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position, views.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks exactly one dot as selected: the position modulo size. For example, position 5 with 3
     * pictures selects dot 2.
     */
    public void setImageBackground(int selectItems, int size) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectItems % size) {
                dots[i].setImageResource(R.mipmap.drawed_tab);
            } else {
                dots[i].setImageResource(R.mipmap.draw_tab);
            }
        }
    }

    /**
     * The runnable moves the pager one page forward and then reposts itself, so it repeats every
     * 5000 ms until onDestroy removes it.
     */
    protected void ImageRun() {
        runnable = new Runnable() {
            @Override
            public void run() {
                vp_home.setCurrentItem(vp_home.getCurrentItem() + 1);
                handler.postDelayed(runnable, 5000);
            }
        };
        handler.postDelayed(runnable, 5000);//每五秒执行一次runnable.
    }
}
