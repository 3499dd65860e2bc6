/*
 * Parallel arrays: faceImages[i] is sent as faceScr[i], so both must keep the same length and
 * order.
 */
package com.tellerio.wuyou;

/**
 * 聊天表情：图片与发送时的文字代码一一对应
 */
public class Constant {

    public static final int[] faceImages = new int[]{R.mipmap.face_1, R.mipmap.face_2, R.mipmap.face_3, R.mipmap.face_4,
            R.mipmap.face_5, R.mipmap.face_6, R.mipmap.face_7, R.mipmap.face_8};

    public static final String[] faceScr = new String[]{"[微笑]", "[大笑]", "[点赞]", "[握手]",
            "[加油]", "[爱心]", "[咖啡]", "[再见]"};
}
