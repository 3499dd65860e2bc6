/*
 * Provides a factory for a standalone holder built on QAAdapterHelper, so one inflated layout gets
 * the same view setters as list rows.
 */
package com.tellerio.wuyou.helpers;

import android.content.Context;

import com.tellerio.wuyou.adapters.QAAdapterHelper;

/**
 * 通用视图持有者：每次加载一个新的布局，设置方法与列表行助手相同。
 */
public class ViewHolder extends QAAdapterHelper {

    private ViewHolder(Context context, int layoutId) {
        super(context, null, layoutId);
    }

    /**
     * 加载 layoutId 得到新的一项
     */
    public static ViewHolder get(Context context, int layoutId) {
        return new ViewHolder(context, layoutId);
    }
}
