/*
 * Renders emoji codes in chat text as image spans. The text is scanned once per known code, and
 * the code at index i in Constant.faceScr maps to the drawable at the same index in
 * Constant.faceImages.
 */
package com.tellerio.wuyou.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tellerio.wuyou.Constant;

/**
 * 表情文字转图片：消息里的表情代码（Constant.faceScr）显示为对应的表情图（Constant.faceImages）。
 */
public class EmojiToText {

    /**
     * 把 text 中每个表情代码替换成表情图片（代码文字本身保留，图片盖在其上），
     * 图片大小与输入框中相同（原图的 4/5）。text 为 null 时返回空文本。
     */
    public static Spannable addSmileySpans(Context context, CharSequence text) {
        if (text == null) {
            text = "";
        }
        Spannable spannable = new SpannableString(text);
        String str = text.toString();
        // Stopping at the shorter array keeps both indexes valid.
        for (int i = 0; i < Constant.faceScr.length && i < Constant.faceImages.length; i++) {
            String code = Constant.faceScr[i];
            // An empty code would be found at every position without advancing, so it is skipped.
            if (code == null || code.length() == 0) {
                continue;
            }
            int start = str.indexOf(code);
            while (start >= 0) {
                int end = start + code.length();
                // Ranges already covered by an image from an earlier code are left alone, so the
                // earlier array entry wins when codes overlap.
                if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
                    Drawable dr = context.getResources().getDrawable(Constant.faceImages[i]);
                    // Integer math, e.g. a 60x60 drawable is drawn at 48x48.
                    dr.setBounds(0, 0, dr.getIntrinsicWidth() * 4 / 5, dr.getIntrinsicHeight() * 4 / 5);
                    spannable.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching from end keeps matches of one code from overlapping.
                start = str.indexOf(code, end);
            }
        }
        return spannable;
    }
}
