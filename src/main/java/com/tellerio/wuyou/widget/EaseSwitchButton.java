/*
 * Draws a pill-shaped switch track with a white round knob, coloured and positioned from the open
 * flag. openSwitch and closeSwitch set the flag and invalidate, so the next onDraw shows the new
 * state.
 */
package com.tellerio.wuyou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：openSwitch()/closeSwitch()切换状态并重绘(打开为绿色、圆钮在右，关闭为灰色、圆钮在左)。
 * 点击本身不改变状态，由点击监听根据isSwitchOpen()决定打开或关闭。
 */
public class EaseSwitchButton extends View {

    private boolean open;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public EaseSwitchButton(Context context) {
        super(context);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认大小 50dp x 30dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize starts from a 50dp by 30dp default; e.g. at density 2 wrap_content gets 100
        // by 60px unless the parent allows less, and an exact size replaces it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the inner height makes the ends of the track semicircles.
        float r = h / 2;
        paint.setColor(open ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the right when open or from the left when
        // closed; e.g. w 100 and h 60 give cx at left+70 or left+30.
        float cx = open ? left + w - r : left + r;
        // The knob is 2dp smaller than the track radius, which leaves a ring of track colour
        // around it.
        canvas.drawCircle(cx, top + r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
