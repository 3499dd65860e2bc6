/*
 * Collects crop settings through a fluent builder and launches a chosen activity with them as
 * intent extras. of sets the source and destination, and the with methods fill in the rest and
 * return the same object. start sends everything with request code 69, so the result reaches the
 * calling activity's onActivityResult.
 */
package com.tellerio.wuyou.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪：把源图、输出文件、宽高比和最大尺寸交给裁剪界面，
 * 以请求码 {@link #REQUEST_CROP}（69）启动，结果回到 onActivityResult。
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    /**
     * Extra keys under which start stores each setting.
     */
    public static final String EXTRA_INPUT_URI = "com.tellerio.wuyou.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.tellerio.wuyou.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.tellerio.wuyou.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.tellerio.wuyou.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.tellerio.wuyou.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.tellerio.wuyou.MaxSizeY";

    private final Uri source;
    private final Uri destination;
    /**
     * These stay 0 when the matching with method is not called, and are sent as 0.
     */
    private float aspectX, aspectY;
    private int maxWidth, maxHeight;
    /**
     * Must be set through withTargetActivity before start, since the intent is built from it.
     */
    private Class<?> target;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public UCrop withTargetActivity(Class<?> activityClass) {
        this.target = activityClass;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, target);
        // The source goes both as intent data and as an extra.
        intent.setData(source);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectY);
        intent.putExtra(EXTRA_MAX_SIZE_X, maxWidth);
        intent.putExtra(EXTRA_MAX_SIZE_Y, maxHeight);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
