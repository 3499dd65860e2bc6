/*
 * Records a press-to-speak voice clip from touch events that the caller forwards to
 * onPressToSpeakBtnTouch. Down starts a MediaRecorder writing an AMR file in the cache directory
 * and shows the hint box. Move switches the hint depending on whether the finger is above the
 * button, and up either discards the clip or stops and reports the file. recorder doubles as the
 * recording flag and is null when nothing is being recorded.
 */
package com.tellerio.wuyou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * 按住说话的录音提示框。把“按住说话”按钮的触摸事件交给onPressToSpeakBtnTouch：
 * 按下开始录音(AMR格式，写到缓存目录)并显示本框；上滑到按钮外松开则取消；
 * 在按钮上松开则结束录音，时长不足1秒提示太短，否则回调录音文件路径和秒数。
 */
public class EaseVoiceRecorderView extends FrameLayout {

    private static final String HINT_MOVE_UP = "手指上滑，取消发送";
    private static final String HINT_RELEASE = "松开手指，取消发送";

    private final TextView tv_hint;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public interface EaseVoiceRecorderCallback {
        /**
         * @param voiceFilePath   录音文件路径
         * @param voiceTimeLength 录音时长(秒)
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tv_hint = new TextView(context);
        tv_hint.setTextColor(Color.WHITE);
        tv_hint.setTextSize(14);
        tv_hint.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        tv_hint.setPadding(pad, pad, pad, pad);
        addView(tv_hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until a recording actually starts.
        setVisibility(View.INVISIBLE);
    }

    /**
     * 处理按住说话按钮的触摸事件
     *
     * @param v     按住说话按钮
     * @param event 触摸事件
     * @param callback 录音完成的回调
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the button, so a negative y means the finger is
                // above its top edge.
                showHint(event.getY() < 0);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Discards when the finger is released above the button, or when startRecording
                // failed and left recorder null.
                if (event.getY() < 0 || recorder == null) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    // Lengths are whole seconds rounded down, so anything under one second counts
                    // as too short.
                    if (length < 1) {
                        // The too-short file is deleted and the callback is not called.
                        voiceFile.delete();
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else if (callback != null) {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                discardRecording();
                // Cancel discards the clip like a release above the button, but returns false.
                return false;
            default:
                return false;
        }
    }

    private void startRecording() {
        // The millisecond timestamp gives each recording its own file name, unless two recordings
        // start in the same millisecond.
        voiceFile = new File(getContext().getCacheDir(), "voice" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The start time is taken only once recording has begun, so preparation time is not
            // counted.
            startTime = System.currentTimeMillis();
            showHint(false);
            setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On failure the recorder is released and set to null, so the next ACTION_UP discards
            // instead of stopping.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 结束录音
     *
     * @return 录音秒数
     */
    private int stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then too short anyway.
        }
        // Released even when stop threw, and set to null so discardRecording and later touches see
        // no active recording.
        recorder.release();
        recorder = null;
        setVisibility(View.INVISIBLE);
        // e.g. 1900 ms elapsed returns 1, and 800 ms returns 0.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void discardRecording() {
        // Only an active recording is stopped and its file deleted; without one there is nothing
        // to clean up.
        if (recorder != null) {
            stopRecording();
            voiceFile.delete();
        }
        setVisibility(View.INVISIBLE);
    }

    private void showHint(boolean cancel) {
        tv_hint.setText(cancel ? HINT_RELEASE : HINT_MOVE_UP);
        // A fresh rounded background is built on each call, with one colour for the cancel hint
        // and another for the normal hint.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        bg.setColor(cancel ? Color.parseColor("#CCB23A3A") : Color.parseColor("#99000000"));
        tv_hint.setBackgroundDrawable(bg);
    }
}
