/*
 * Adds no behaviour to ViewPager; its two constructors pass straight through, and the
 * Context-and-AttributeSet one is what layout inflation calls when the view is declared in XML.
 */
package com.tellerio.wuyou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 附近页底部的卡片ViewPager。适配器、翻页监听(LazyViewPager.OnPageChangeListener即
 * ViewPager.OnPageChangeListener)和预加载页数都沿用ViewPager：预加载多少页由调用者的
 * setOffscreenPageLimit决定。
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
