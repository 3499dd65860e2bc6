/*
 * Adapts a list of Hyphenate chat messages for a list view, binding each message into one shared
 * row layout with a left side for received messages and a right side for sent ones. addData
 * supplies the message list and the user name and asks the view to redraw. getView then sets
 * avatars, the time label, the send status, and the content view for each message type. Image and
 * video thumbnails load through setUpPic and showVideoThumbView. Taps and long presses are passed
 * to optional listeners, one of each kind, set through the public setters.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.TextFormater;
import com.tellerio.wuyou.Entity.ChatInfo;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.helpers.ViewHolder;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.EmojiToText;
import com.tellerio.wuyou.utils.TimeUtil;
import com.tellerio.wuyou.utils.WuyouImageCache;

import java.io.File;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 聊天适配器
 */
public class ChatToAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied; changes the caller makes show up the
     * next time the view redraws.
     */
    private List<EMMessage> list;
    private Context context;
    /**
     * Only used as the first argument when an image tap is passed to onImageClickListener.
     */
    private String username;
    /**
     * Holds the body of the image message most recently bound by setUpPic; each call overwrites
     * it.
     */
    private EMImageMessageBody imageBody;
    /**
     * Created on the first sent message in getView, then reused and attached to every message
     * bound after that. Its three methods do nothing.
     */
    private EMCallBack messageSendCallback;
    /**
     * Holds both avatar URLs and the other side's identity. When it is null, getView leaves the
     * avatar images as they are.
     */
    private ChatInfo.InfoEntity chatInfo;
    private OnAavatarClickListener onAavatarClickListener;
    private OnItemChatOneLongClickListener onItemChatOneLongClickListener;
    private OnVoiceClickListener voiceListener;
    private OnFileClickListener fileListener;
    private OnShowVideoClickListener videoClickListener;
    private OnImageClickListener onImageClickListener;
    private OnLocationClickListener locationClickListener;
    private OnResendClickListener resendClickListener;

    /**
     * Builds an adapter without chat info, so getView skips the avatar setup.
     */
    public ChatToAdapter(Context context) {
        this.context = context;
    }


    public ChatToAdapter(Context context, ChatInfo.InfoEntity chatInfo) {
        this.context = context;
        this.chatInfo = chatInfo;
    }

    /**
     * Replaces the message list and the user name, then calls notifyDataSetChanged so the list
     * view rebinds its rows with the new data.
     */
    public void addData(List<EMMessage> list, String username) {
        this.list = list;
        this.username = username;
        this.notifyDataSetChanged();
    }

    /**
     * True only when a list has been set and holds at least one message.
     */
    private boolean isLength() {
        return list != null && list.size() > 0 ? true : false;
    }

    /**
     * Returns 0 before addData is called or when the list is empty; otherwise returns the list
     * size.
     */
    @Override
    public int getCount() {
        return isLength() ? list.size() : 0;
    }

    /**
     * Returns null for every position, so callers reach messages through the list they passed to
     * addData.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds the message at this position into the chat row. The steps run in this order: avatars,
     * the time label compared with the previous message, the message kind used for long presses,
     * the send status, the visibility and content for this message's side and type, and then the
     * click and long-press handlers. The returned view is the holder's convert view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(parent.getContext(), R.layout.activity_chat_gut);
        // The right avatar falls back to the current user's role from DataInfo.ROLE; the left
        // avatar falls back to the identity stored in the chat info.
        if (chatInfo != null) {
            String nowavatar = chatInfo.getForid_icon();
            String toavatar = chatInfo.getToid_icon();
            String identity = chatInfo.getIdentity();
            ImageView rightAvater, leftAvater;
            rightAvater = holder.getView(R.id.avaterRight);
            leftAvater = holder.getView(R.id.avaterLeft);
            setUserAvatar(nowavatar, rightAvater, String.valueOf(DataInfo.ROLE));
            setUserAvatar(toavatar, leftAvater, identity);
        }
        // The earlier message at position - 1 is the one compared with this message. The first row
        // has no earlier message, so this code never sets its time label.
        final EMMessage message = list.get(position);
        String nextMessageTime = null;
        if (position > 0) {
            EMMessage nextMessage = list.get(position - 1);
            nextMessageTime = TimeUtil.getChatTime(nextMessage.getMsgTime());
        }
        // 长按回调的消息类型 0:文本，1：图片、视频、文件，2：语音、位置
        final int messageType;
        // Sets the kind sent with long presses: TXT gives 0, VOICE and LOCATION give 2, and IMAGE,
        // VIDEO, FILE or any other type gives 1.
        if (message.getType() == EMMessage.Type.TXT) {
            messageType = 0;
        } else if (message.getType() == EMMessage.Type.VOICE || message.getType() == EMMessage.Type.LOCATION) {
            messageType = 2;
        } else {
            messageType = 1;
        }
        // Send status is only shown for outgoing messages. The progress bar is made visible first,
        // so a status the switch does not handle (anything but SUCCESS, FAIL or INPROGRESS) leaves
        // it visible and leaves the resend icon unchanged.
        if (message.direct() == EMMessage.Direct.SEND) {
            // Built once and shared by every message this adapter binds, so any status handling
            // added here applies to all of them.
            if (messageSendCallback == null) {
                messageSendCallback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                };
            }
            holder.setVisible(R.id.progress_bar, true);
            switch (message.status()) {
                case SUCCESS:    // 发送成功
                    holder.setVisible(R.id.progress_bar, false);
                    holder.setVisible(R.id.iv_resend, false);
                    break;
                case FAIL:    // 发送失败
                    holder.setVisible(R.id.progress_bar, false);
                    // The resend icon is visible only in the FAIL case; tapping it calls
                    // resendClickListener, which is set up near the end of getView.
                    holder.setVisible(R.id.iv_resend, true);
                    break;
                case INPROGRESS:    // 发送中
                    holder.setVisible(R.id.progress_bar, true);
                    holder.setVisible(R.id.iv_resend, false);
                    break;
            }
        }
        // Called for every message, received ones included, with whatever shared callback exists
        // at that point.
        message.setMessageStatusCallback(messageSendCallback);
        final String MsgId = message.getMsgId();
        Log.d("chatAdapter", MsgId + "<<<<<<<");
        // The time label is shown only when this message's formatted time differs from the
        // previous message's formatted time. For example, two messages that format to the same
        // string show one label above the first of the two.
        String messagetime = TimeUtil.getChatTime(message.getMsgTime());
        if (nextMessageTime != null) {
            if (!messagetime.equals(nextMessageTime)) {
                holder.setVisible(R.id.chatTimeTv, true);
                holder.setText(R.id.chatTimeTv, messagetime);
            }
        }
        // Both avatars and both layouts, and every content view on both sides, are set explicitly
        // here. Then exactly one content view is revealed for the message type, so a row never
        // shows two kinds of content.
        if (message.direct() == EMMessage.Direct.RECEIVE) {//左边聊天
            // 控件显示状态
            holder.setVisible(R.id.avaterLeft, true);
            holder.setVisible(R.id.avaterRight, false);
            holder.setVisible(R.id.left_layout, true);
            holder.setVisible(R.id.right_layout, false);
            holder.setVisible(R.id.left_msg, false);
            holder.setVisible(R.id.left_pic, false);
            holder.setVisible(R.id.voice_right, false);
            holder.setVisible(R.id.voice_left, false);
            holder.setVisible(R.id.left_file_lin, false);
            holder.setVisible(R.id.right_file_lin, false);
            holder.setVisible(R.id.left_video_rel, false);
            holder.setVisible(R.id.right_video_rel, false);
            holder.setVisible(R.id.left_location, false);
            holder.setVisible(R.id.right_location, false);
            // 消息类型
            switch (message.getType()) {
                // The text body goes through EmojiToText.addSmileySpans, so emoji codes in the
                // text show as smiley images.
                case TXT:
                    String text = ((EMTextMessageBody) message.getBody()).getMessage();
                    holder.setText(R.id.left_msg, EmojiToText.addSmileySpans(context, text));
                    holder.setVisible(R.id.left_msg, true);
                    holder.setBackgroundRes(R.id.left_msg, R.drawable.tv_chat_left_bg_select);
                    break;
                case IMAGE:
                    holder.setVisible(R.id.left_pic, true);
                    setUpPic(message, holder.<ImageView>getView(R.id.left_pic));
                    // The tap passes the user name stored by addData and this message to
                    // onImageClickListener.
                    holder.setOnClickListener(R.id.left_pic, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (message != null) {
                                LogUtil.e(username);
                                onImageClickListener.onImageClick(username, message);
                            }
                        }
                    });
                    break;
                // The thumbnail is requested before the placeholder is set. If it comes straight
                // from the cache, the placeholder then replaces it, and the second request below
                // sets it again for any status other than INPROGRESS.
                case VIDEO:
                    holder.setVisible(R.id.left_video_rel, true);
                    final EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
                    String localThumb = videoMessageBody.getLocalThumb();
                    if (localThumb != null) {
                        showVideoThumbView(localThumb, (ImageView) holder.getView(R.id.left_chatting_content_iv),
                                videoMessageBody.getThumbnailUrl(), message);
                    }
                    // Duration and size labels are only written when the value is positive. A zero
                    // or negative value leaves the label's earlier text.
                    if (videoMessageBody.getDuration() > 0) {
                        String videoTime = DateUtils.toTimeBySecond(videoMessageBody.getDuration());
                        holder.setText(R.id.left_chatting_length_iv, videoTime);
                    }
                    if (videoMessageBody.getVideoFileLength() > 0) {
                        String videoSize = TextFormater.getDataSize(videoMessageBody.getVideoFileLength());
                        holder.setText(R.id.left_chatting_size_iv, videoSize);
                    }
                    if (message.status() == EMMessage.Status.INPROGRESS) {
                        holder.setImageResource(R.id.left_chatting_content_iv, R.mipmap.em_default_image);
                    } else {
                        // 加载图片
                        holder.setImageResource(R.id.left_chatting_content_iv, R.mipmap.em_default_image);
                        if (localThumb != null) {
                            showVideoThumbView(localThumb, (ImageView) holder.getView(R.id.left_chatting_content_iv),
                                    videoMessageBody.getThumbnailUrl(), message);
                        }
                    }
                    holder.setOnClickListener(R.id.left_video_rel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoClickListener != null) {
                                videoClickListener.onShowVideoClick(message);
                            }
                        }
                    });
                    break;
                case LOCATION:
                    holder.setVisible(R.id.left_location, true);
                    String locationAddress = ((EMLocationMessageBody) message.getBody()).getAddress();
                    holder.setText(R.id.tv_left_addr, locationAddress);
                    break;
                // The duration label shows the length followed by a double quote, so a length of 5
                // shows as 5".
                case VOICE:
                    holder.setVisible(R.id.voice_left, true);
                    final EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    // A received voice message passes its remote URL to the voice listener; a sent
                    // one passes its local URL.
                    final String fileName = voiceMessageBody.getRemoteUrl();
                    holder.setText(R.id.voice_left_time, voiceMessageBody.getLength() + "\"");
                    int voicetime = voiceMessageBody.getLength();
                    LogUtil.e(voicetime + "");
                    // Picks the spacer text by exact length to widen the bubble. Lengths 1, 3, 5,
                    // 7 and 9 get longer and longer runs of spaces, and the case -50 has its own
                    // run. Any other value, such as 2 or 4, sets no spacer text.
                    switch (voicetime) {
                        case 1:
                            holder.setText(R.id.empy, " ");
                            break;
                        case 3:
                            holder.setText(R.id.empy, "     ");

                            break;
                        case 5:
                            holder.setText(R.id.empy, "         ");

                            break;
                        case 7:
                            holder.setText(R.id.empy, "           ");

                            break;
                        case 9:
                            holder.setText(R.id.empy, "               ");
                            break;
                        case -50:
                            holder.setText(R.id.empy, "                 ");
                            break;
                    }

                    // The tap passes the file name, the message and the left animation ImageView,
                    // so the listener can play the clip and animate that view.
                    holder.setOnClickListener(R.id.voice_left, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnimationDrawable drawable = (AnimationDrawable) holder.getView(R.id.voice_anim_left).getBackground();
                            if (voiceListener != null) {
                                voiceListener.OnVoiceClick(fileName, message, (ImageView) holder.getView(R.id.voice_anim_left));
                            }
                        }
                    });
                    break;
                // Shows the file name and its size formatted by TextFormater.getDataSize. The
                // download status depends on whether a file exists at the message's local path.
                case FILE:
                    holder.setVisible(R.id.left_file_lin, true);
                    EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();

                    final String filePath = fileMessageBody.getLocalUrl();
                    holder.setText(R.id.left_file_name, fileMessageBody.getFileName());

                    holder.setText(R.id.left_file_size, TextFormater.getDataSize(fileMessageBody.getFileSize()));
                    File file = new File(filePath);
                    // If the file exists at the local path, the download_yes string is shown;
                    // otherwise download_no is shown.
                    if (file != null && file.exists()) {
                        // 文件已下载
                        holder.setText(R.id.left_file_status, context.getResources().getText(R.string.download_yes).toString());
                    } else {
                        // 文件未下载
                        holder.setText(R.id.left_file_status, context.getResources().getText(R.string.download_no).toString());
                    }
                    holder.setOnClickListener(R.id.left_file_lin, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onFileClick(message);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            // Same pattern as the received branch: every content view is set first, then the view
            // for the message type is revealed on the right side.
            holder.setVisible(R.id.avaterRight, true);
            holder.setVisible(R.id.avaterLeft, false);
            holder.setVisible(R.id.left_layout, false);
            holder.setVisible(R.id.right_layout, true);
            holder.setVisible(R.id.right_msg, false);
            holder.setVisible(R.id.right_pic, false);
            holder.setVisible(R.id.voice_right, false);
            holder.setVisible(R.id.voice_left, false);
            holder.setVisible(R.id.left_file_lin, false);
            holder.setVisible(R.id.right_file_lin, false);
            holder.setVisible(R.id.left_video_rel, false);
            holder.setVisible(R.id.right_video_rel, false);
            holder.setVisible(R.id.left_location, false);
            holder.setVisible(R.id.right_location, false);
            switch (message.getType()) {
                case TXT:
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    LogUtil.e(body.getMessage());
                    String text = body.getMessage();
                    holder.setText(R.id.right_msg, EmojiToText.addSmileySpans(context, text));
                    holder.setVisible(R.id.right_msg, true);
                    break;
                // Sent images load from the local original path inside setUpPic, not from the
                // remote URL.
                case IMAGE:
                    holder.setVisible(R.id.right_pic, true);
                    setUpPic(message, holder.<ImageView>getView(R.id.right_pic));
                    holder.setOnClickListener(R.id.right_pic, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (message != null) {
                                LogUtil.e(username);
                                onImageClickListener.onImageClick(username, message);
                            }
                        }
                    });
                    break;
                // A sent video's thumbnail is requested once, with no placeholder step in between.
                case VIDEO:
                    holder.setVisible(R.id.right_video_rel, true);
                    EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
                    // 显示本地缩略图
                    String localThumb = videoMessageBody.getLocalThumb();
                    if (localThumb != null) {
                        showVideoThumbView(localThumb, (ImageView) holder.getView(R.id.right_chatting_content_iv),
                                videoMessageBody.getThumbnailUrl(), message);
                    }
                    if (videoMessageBody.getDuration() > 0) {
                        String time = DateUtils.toTimeBySecond(videoMessageBody.getDuration());
                        holder.setText(R.id.right_chatting_length_iv, time);
                    }
                    // The size label is only filled when a local video path is set and a file
                    // exists there.
                    if (videoMessageBody.getLocalUrl() != null && new File(videoMessageBody.getLocalUrl()).exists()) {
                        // 视频大小
                        String videoSize = TextFormater.getDataSize(videoMessageBody.getVideoFileLength());
                        holder.setText(R.id.right_chatting_size_iv, videoSize);
                    }
                    holder.setOnClickListener(R.id.right_video_rel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoClickListener != null) {
                                videoClickListener.onShowVideoClick(message);
                            }
                        }
                    });
                    break;
                case LOCATION:
                    holder.setVisible(R.id.right_location, true);
                    EMLocationMessageBody emLocationMessageBody = (EMLocationMessageBody) message.getBody();
                    LogUtil.e(emLocationMessageBody.getAddress());
                    holder.setText(R.id.tv_right_addr, emLocationMessageBody.getAddress());
                    break;
                case VOICE:
                    holder.setVisible(R.id.voice_right, true);
                    final EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    final String fileName = voiceMessageBody.getLocalUrl();
                    // On this side the quote comes before the number, so a length of 5 shows as
                    // "5.
                    holder.setText(R.id.voice_right_time, "\"" + voiceMessageBody.getLength());
                    int voicetime = voiceMessageBody.getLength();
                    LogUtil.e(voicetime + "");
                    // Uses the same length-to-spacer table as the received side, but writes to the
                    // right-hand spacer view.
                    switch (voicetime) {
                        case 1:
                            holder.setText(R.id.empy_right, " ");
                            break;
                        case 3:
                            holder.setText(R.id.empy_right, "     ");

                            break;
                        case 5:
                            holder.setText(R.id.empy_right, "         ");

                            break;
                        case 7:
                            holder.setText(R.id.empy_right, "           ");

                            break;
                        case 9:
                            holder.setText(R.id.empy_right, "               ");
                            break;
                        case -50:
                            holder.setText(R.id.empy_right, "                 ");
                            break;
                    }

                    holder.setOnClickListener(R.id.voice_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (voiceListener != null) {
                                voiceListener.OnVoiceClick(fileName, message, (ImageView) holder.getView(R.id.voice_anim_right));
                            }
                        }
                    });
                    break;
                // Sent files show only the name and the size, with no download status.
                case FILE:
                    holder.setVisible(R.id.right_file_lin, true);
                    EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();
                    String filePath = fileMessageBody.getLocalUrl();
                    holder.setText(R.id.right_file_name, fileMessageBody.getFileName());
                    holder.setText(R.id.right_file_size, TextFormater.getDataSize(fileMessageBody.getFileSize()));
                    holder.setOnClickListener(R.id.right_file_lin, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onFileClick(message);
                            }
                        }
                    });
                    break;
            }
        }
        // Avatar taps report side 1 for the left (received) avatar and 2 for the right (sent)
        // avatar. These handlers are set on every row, whatever the message type.
        holder.setOnClickListener(R.id.avaterLeft, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAavatarClickListener != null)
                    onAavatarClickListener.onAavatarClick(1);
            }
        });

        holder.setOnClickListener(R.id.avaterRight, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAavatarClickListener != null)
                    onAavatarClickListener.onAavatarClick(2);
            }
        });

        // Every long-press handler returns true, which consumes the event so the view's click does
        // not also fire. Each handler passes the message id, the kind from the messageType table,
        // and the position.
        holder.setOnLongClickListener(R.id.left_layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        holder.setOnLongClickListener(R.id.right_layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });

        holder.setOnLongClickListener(R.id.left_pic, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        holder.setOnLongClickListener(R.id.voice_left, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        holder.setOnLongClickListener(R.id.right_pic, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        holder.setOnLongClickListener(R.id.voice_right, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        holder.setOnLongClickListener(R.id.voice_right, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemChatOneLongClickListener != null)
                    onItemChatOneLongClickListener.OnChatOneLongClick(v, MsgId, messageType, position);
                return true;
            }
        });
        // The location and resend handlers are set on every row. They only matter when their views
        // are visible, which the type and status switches above decide.
        holder.setOnClickListener(R.id.right_location, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationClickListener != null) {
                    locationClickListener.onLocationClick(message);
                }
            }
        });
        holder.setOnClickListener(R.id.left_location, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationClickListener != null) {
                    locationClickListener.onLocationClick(message);
                }
            }
        });
        holder.setOnClickListener(R.id.iv_resend, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resendClickListener != null) {
                    resendClickListener.onResendClick(message);
                }
            }
        });
        return holder.getConvertView();
    }


    /**
     * 设置用户头像，无头像时按身份显示默认图
     */
    private void setUserAvatar(String avater, ImageView userImg, String identity) {
        // A non-empty avatar URL is loaded with xUtils. Otherwise the identity is parsed as an
        // integer and mapped to a default image: 1 worker, 2 foreman, 3 employer, 4 supplier. Any
        // other number leaves the image as it was.
        if (!CommonUtil.isNull(avater)) {
            x.image().bind(userImg, avater);
        } else if (!CommonUtil.isNull(identity)) {
            // A non-numeric identity string makes Integer.valueOf throw a NumberFormatException.
            switch (Integer.valueOf(identity)) {
                case 1://自由工
                    userImg.setImageResource(R.mipmap.cb_worker_pressed);
                    break;
                case 2://工头
                    userImg.setImageResource(R.mipmap.cb_gongtou_pressed);
                    break;
                case 3://用工方
                    userImg.setImageResource(R.mipmap.cb_yonggongfang_pressed);
                    break;

                case 4://供应商
                    userImg.setImageResource(R.mipmap.cb_supplier_pressed);
                    break;
            }
        }
    }

    /**
     * 设置图片
     *
     * @param message   图片消息
     * @param imageView ImageView实例
     */
    public void setUpPic(EMMessage message, ImageView imageView) {
        // Images are drawn as circles, center-cropped and sized to 160 by 160.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        builder.setCircular(true);
        builder.setSize(160, 160);
        imageBody = (EMImageMessageBody) message.getBody();
        // A received image still downloading shows the placeholder; once that ends it loads from
        // the remote URL. Sent images always load from the local path.
        if (message.direct() == EMMessage.Direct.RECEIVE) {//接收
            if (message.status() == EMMessage.Status.INPROGRESS) {//正在接收
                imageView.setImageResource(R.mipmap.ease_default_image);
            } else {
                x.image().bind(imageView, imageBody.getRemoteUrl(), builder.build());
            }
        } else {
            String filePath = imageBody.getLocalUrl();//原图本地路径
            x.image().bind(imageView, filePath, builder.build());
        }
    }

    /**
     * 展示视频的缩略图
     */
    public void showVideoThumbView(String localThumb, ImageView iv, String thumbnailUrl, final EMMessage message) {
        // The cache is keyed by the local thumbnail path. A hit sets the bitmap right away; a miss
        // decodes the image off the main thread.
        Bitmap bitmap = WuyouImageCache.getInstance().get(localThumb);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {

                    // Decodes a version scaled to 160 by 160, or returns null when there is no
                    // file at the path.
                    if (new File(localThumb).exists()) {
                        return ImageUtils.decodeScaleImage(localThumb, 160, 160);
                    } else {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    // onPostExecute runs on the main thread, so it can put the bitmap in the cache
                    // and set the ImageView here. If the row has since been reused for another
                    // message, this still sets the image on the ImageView captured by this call.
                    if (result != null) {
                        WuyouImageCache.getInstance().put(localThumb, result);
                        iv.setImageBitmap(result);

                    } else {
                        // With no decoded thumbnail, the attachment is downloaded again only when
                        // the message status is FAIL and the network is connected. Otherwise the
                        // view keeps whatever image it has.
                        if (message.status() == EMMessage.Status.FAIL) {
                            if (CommonUtil.isNetWorkConnected(context)) {
                                EMClient.getInstance().chatManager().downloadAttachment(message);
                            }
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * 头像 点击事件
     */
    public interface OnAavatarClickListener {
        /**
         * side is 1 for the left avatar and 2 for the right avatar.
         */
        void onAavatarClick(int side);
    }

    /**
     * 设置头像点击事件
     *
     * @param onAavatarClickListener
     */
    public void setOnAavatarClickListener(OnAavatarClickListener onAavatarClickListener) {
        // Only one listener is kept; a later call replaces the earlier one, and null stops avatar
        // taps from being reported.
        this.onAavatarClickListener = onAavatarClickListener;
    }


    /**
     * 长按监听
     */
    public interface OnItemChatOneLongClickListener {
        /**
         * type is 0 for text, 1 for image, video or file, and 2 for voice or location; pos is the
         * adapter position of the row.
         */
        void OnChatOneLongClick(View v, String msgId, int type, int pos);
    }

    /**
     * 长按监听
     */
    public void setOnItemChatOneLongClickListener(OnItemChatOneLongClickListener onItemChatOneLongClickListener) {
        this.onItemChatOneLongClickListener = onItemChatOneLongClickListener;
    }

    /**
     * 语音监听
     */
    public interface OnVoiceClickListener {
        /**
         * fileName is the remote URL for received voice messages and the local URL for sent ones.
         * imageView is the animation view on the message's side.
         */
        void OnVoiceClick(String fileName, EMMessage message, ImageView imageView);
    }

    /**
     * 语音监听
     */
    public void setOnVoiceClickListener(OnVoiceClickListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * 点击文件
     */
    public interface OnFileClickListener {
        /**
         * Called when the file block on either side is tapped; the message's body holds the file's
         * local path and name.
         */
        void onFileClick(EMMessage message);
    }

    /**
     * 点击文件
     */
    public void setOnFileClickListener(OnFileClickListener fileListener) {
        this.fileListener = fileListener;
    }

    /**
     * 查看视频
     */
    public interface OnShowVideoClickListener {
        /**
         * Called when the video block on either side is tapped.
         */
        void onShowVideoClick(EMMessage message);
    }

    /**
     * 查看视频
     */
    public void setOnShowVideoClickListener(OnShowVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * 图片 点击事件
     */
    public interface OnImageClickListener {
        /**
         * The first argument is the user name last passed to addData.
         */
        void onImageClick(String usernmae, EMMessage message);
    }

    /**
     * 图片 点击事件
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * 位置 点击事件
     */
    public interface OnLocationClickListener {
        /**
         * Called when the location block on either side is tapped; the message's location body
         * holds the address shown in the row.
         */
        void onLocationClick(EMMessage message);
    }

    /**
     * 位置 点击事件
     */
    public void setOnLocationClickListener(OnLocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    /**
     * 重新发送消息事件
     */
    public interface OnResendClickListener {
        /**
         * Called when the resend icon is tapped; the icon is visible only for sent messages whose
         * status is FAIL.
         */
        void onResendClick(EMMessage message);
    }

    /**
     * 重新发送消息事件
     */
    public void setOnResendClickListener(OnResendClickListener resendClickListener) {
        // Replaces any earlier listener; with none set, resend taps are ignored.
        this.resendClickListener = resendClickListener;
    }
}
