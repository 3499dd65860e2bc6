/*
 * Lays out every item of an Adapter as a child of a vertical LinearLayout. All children are
 * rebuilt whenever setAdapter is called or the adapter reports a change through the registered
 * observer.
 */
package com.tellerio.wuyou.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout代替ListView：把适配器的每一项依次竖向排列，放在ScrollView中时显示全部条目
 */
public class LinearLayoutForListView extends LinearLayout {

    private Adapter adapter;
    /**
     * Both callbacks rebuild, so notifyDataSetChanged and notifyDataSetInvalidated have the same
     * effect.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindLinearLayout();
        }

        @Override
        public void onInvalidated() {
            bindLinearLayout();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置适配器并立即生成全部条目；适配器notifyDataSetChanged时重新生成
     */
    public void setAdapter(Adapter adapter) {
        // Detaches from the previous adapter so its later changes no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindLinearLayout();
    }

    private void bindLinearLayout() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so each rebuild creates fresh views with no recycling.
            addView(adapter.getView(i, null, this));
        }
    }
}
