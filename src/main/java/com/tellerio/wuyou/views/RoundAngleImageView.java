/*
 * Draws an ImageView through a rounded-rectangle clip whose corner radius is fixed at 8dp at
 * construction.
 */
package com.tellerio.wuyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按圆角矩形裁剪后再绘制图片
 */
public class RoundAngleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * e.g. at density 3 the radius is 24px.
     */
    private void init() {
        // 圆角半径 8dp
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt from the current size on every draw, so resizing the view needs
        // no extra handling.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around the image draw confines the clip to it, leaving the canvas
        // state unchanged for whatever draws after onDraw.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
