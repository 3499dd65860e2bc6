package com.tellerio.library_qrcode;

/**
 * 二维码识别结果回调
 */
public interface OnDecodeListener {

    /**
     * @param result 二维码中的文字
     */
    void onDecode(String result);
}
