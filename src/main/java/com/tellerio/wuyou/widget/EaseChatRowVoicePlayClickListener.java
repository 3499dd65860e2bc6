/*
 * Plays a chat voice message when its row is tapped, with at most one message playing at a time
 * through the static currentPlayListener. onClick stops whatever is playing and returns if that
 * was this message; otherwise it picks a path and calls playVoice. playVoice prepares a new
 * MediaPlayer asynchronously and starts the audio and the icon animation once it is ready.
 * Completion, errors and a second tap all end in stopPlayVoice, which releases the player, resets
 * the icon and refreshes the adapter.
 */
package com.tellerio.wuyou.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息时播放它：发出的消息播放本地文件，收到的消息有本地文件就播本地的，否则播远程地址。
 * 同一时间只播放一条，再点正在播放的那条则停止。播放时启动语音图标背景上的帧动画，停止时复位。
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    /**
     * 正在播放的那一条(没有时为null)
     */
    private static EaseChatRowVoicePlayClickListener currentPlayListener;

    private final EMMessage message;
    private final EMVoiceMessageBody voiceBody;
    private final ImageView voiceIconView;
    private final ImageView iv_read_status;
    private final BaseAdapter adapter;
    private final Activity activity;
    private MediaPlayer mediaPlayer;

    /**
     * @param message        语音消息
     * @param v              语音图标，背景为帧动画
     * @param iv_read_status 未听标记，播放后隐藏；可为null
     * @param adapter        消息列表的适配器，停止播放后刷新
     * @param activity       所在界面
     */
    public EaseChatRowVoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status,
                                             BaseAdapter adapter, Activity activity) {
        this.message = message;
        // Assumes a voice message; any other body type throws ClassCastException here.
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.voiceIconView = v;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (currentPlayListener != null) {
            // Compared by message id rather than by listener identity, so a row rebound with a new
            // listener for the same message still counts as a second tap.
            boolean same = currentPlayListener.message.getMsgId().equals(message.getMsgId());
            // Playback is stopped in both cases: a second tap on the same message just stops it,
            // and a tap on another message switches to that one.
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        String path = voiceBody.getLocalUrl();
        // Only received messages fall back to the remote URL when the local file is missing; sent
        // messages always use the local path.
        if (message.direct() == EMMessage.Direct.RECEIVE && (path == null || !new File(path).exists())) {
            path = voiceBody.getRemoteUrl();
        }
        playVoice(path);
    }

    private void playVoice(String path) {
        if (path == null || path.length() == 0) {
            Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The audio starts, the icon animates and the unread mark hides only after
                    // asynchronous preparation succeeds.
                    mp.start();
                    Drawable background = voiceIconView.getBackground();
                    if (background instanceof AnimationDrawable) {
                        ((AnimationDrawable) background).start();
                    }
                    if (iv_read_status != null) {
                        iv_read_status.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayVoice();
                    Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // Registered before prepareAsync so a tap that arrives during preparation already
            // finds and stops this playback.
            currentPlayListener = this;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setup failure releases the player here; onPrepared never runs, so no animation
            // starts.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlayVoice() {
        Drawable background = voiceIconView.getBackground();
        // Stopping alone leaves the current frame showing; selectDrawable(0) returns the icon to
        // its first frame.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
            ((AnimationDrawable) background).selectDrawable(0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Checked so that a stop on a listener that is no longer current leaves the newer
        // registration intact.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        adapter.notifyDataSetChanged();
    }
}
