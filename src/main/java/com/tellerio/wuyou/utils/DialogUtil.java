/*
 * Builds and shows two standard dialogs: a cancellable spinner whose handle is returned, and a
 * two-button alert that reports the pressed button through one shared listener.
 */
package com.tellerio.wuyou.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 显示加载中对话框，返回后由调用者 dismiss。返回键可取消，取消时回调 cancelListener（可为 null）。
     */
    public static Dialog showProgressDialog(Context context, String title, String message,
                                            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Touching outside does not cancel, so only the back key triggers cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 两个按钮的提示框：左边 negative（which = -2），右边 positive（which = -1），都回调 listener。
     */
    public static void showTowButtonDialog(Context context, String title, String message,
                                           String negative, String positive,
                                           DialogInterface.OnClickListener listener) {
        // The dialog is shown but not returned, so callers can react only through the listener and
        // must tell the buttons apart by which.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, listener)
                .setPositiveButton(positive, listener)
                .show();
    }
}
