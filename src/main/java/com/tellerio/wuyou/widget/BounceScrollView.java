/*
 * Extends ScrollView so dragging can pull its content up to 100dp beyond either vertical edge.
 * init fixes that limit in pixels, and overScrollBy applies it only while a touch is driving the
 * scroll.
 */
package com.tellerio.wuyou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带回弹效果的ScrollView：拖动到顶部或底部后还能继续拉出一段距离，松手后弹回
 */
public class BounceScrollView extends ScrollView {

    /**
     * 手指拖动时允许越界的最大距离(100dp)
     */
    private int maxOverScrollY;

    public BounceScrollView(Context context) {
        super(context);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 100dp in pixels; e.g. 200px at density 2.
        maxOverScrollY = (int) (100 * getResources().getDisplayMetrics().density);
    }

    /**
     * Because the parameter and the field share a name, the field is read as this.maxOverScrollY,
     * and the unqualified name is the platform's own limit.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only a drag may pull past the edge; ScrollView springs back on release. Flings keep
        // the platform's limit.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? this.maxOverScrollY : maxOverScrollY, isTouchEvent);
    }
}
