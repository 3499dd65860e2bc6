/*
 * Checked exception with a fixed message, for layouts used before they are set up.
 */
package com.tellerio.wuyou.exceptions;

/**
 * 控件未初始化异常：标题栏、头部、底部栏等在所需布局不存在时抛出。
 */
public class NotInitException extends Exception {

    public NotInitException() {
        super("layout is not initialized");
    }
}
