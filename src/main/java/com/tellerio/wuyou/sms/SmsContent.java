/*
 * Fills a verification code field from incoming text messages. Each change notification queries
 * the inbox, reads the newest message body and writes the first matching digit run into the given
 * EditText on the UI thread. The class does not register itself as an observer.
 */
package com.tellerio.wuyou.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收件箱有变化时读取最新一条短信，把其中的验证码（4～6 位数字）填入输入框。
 * 需要 READ_SMS 权限；读不到短信时什么也不做。
 */
public class SmsContent extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject digits inside longer runs, e.g. "code 4821, ref 1234567" yields 4821,
     * and a lone 1234567 yields nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity activity;
    private final EditText editText;

    public SmsContent(Activity activity, Handler handler, EditText editText) {
        super(handler);
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        Cursor cursor = null;
        try {
            // Sorted by date descending so moveToFirst lands on the newest message.
            cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"_id", "body"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch (SecurityException e) {
            // 没有读短信权限
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (body == null) {
            return;
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            final String code = matcher.group(1);
            // onChange runs on the handler's thread, which may not be the UI thread, so the text
            // is set through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editText.setText(code);
                    // Places the cursor after the code so typing continues at the end.
                    editText.setSelection(code.length());
                }
            });
        }
    }
}
