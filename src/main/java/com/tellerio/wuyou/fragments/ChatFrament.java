/*
 * Runs a one-to-one chat screen on the Hyphenate EMClient SDK. It reads the peer id, project id,
 * mark and type from the fragment arguments, registers a message listener, and fetches the peer
 * profile and a negotiation banner from the app's network layer. The conversation is shown in a
 * ListView through ChatToAdapter. Outgoing text, emoji, voice, image, camera, video, file and
 * location messages go out through EMClient and are then mirrored to the server by chat_msg. Every
 * list update goes through refresh(), which picks its behaviour from the shared flags isRemove,
 * isSendMsg and isRefresh; callers set a flag and then call refresh() directly or post the
 * runnable 200 ms later.
 */
package com.tellerio.wuyou.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.PathUtil;
import com.tellerio.wuyou.Constant;
import com.tellerio.wuyou.Entity.ChatInfo;
import com.tellerio.wuyou.Entity.ChatTop;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.EMImageEntity;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.LocationActivity;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.activitys.SendVideoActivity;
import com.tellerio.wuyou.activitys.ShowVideoActivity;
import com.tellerio.wuyou.adapters.ChatToAdapter;
import com.tellerio.wuyou.adapters.FaceAdapter;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.db.DBHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.views.CusLargeDialog;
import com.tellerio.wuyou.views.CustomChangeDialog;
import com.tellerio.wuyou.widget.EaseChatRowVoicePlayClickListener;
import com.tellerio.wuyou.widget.EaseVoiceRecorderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天界面
 */
@ContentView(R.layout.frag_chat)
public class ChatFrament extends BaseFragment implements FaceAdapter.OnRecyclerItemClickListener,
        ChatToAdapter.OnVoiceClickListener,
        ChatToAdapter.OnShowVideoClickListener,
        ChatToAdapter.OnFileClickListener,
        ChatToAdapter.OnImageClickListener,
        View.OnTouchListener,
        ChatToAdapter.OnItemChatOneLongClickListener,
        ChatToAdapter.OnLocationClickListener,
        ChatToAdapter.OnAavatarClickListener,
        ChatToAdapter.OnResendClickListener {
    @ViewInject(R.id.input_text)
    private EditText input_text;
    @ViewInject(R.id.send)
    private Button send;
    @ViewInject(R.id.speak)
    private Button speak;
    @ViewInject(R.id.plus)
    private ImageView plus;
    @ViewInject(R.id.voice)
    private ImageView voice;
    @ViewInject(R.id.face)
    private ImageView face;
    /**
     * Attachment panel holding the camera, picture, location, video and file buttons handled by
     * click_1; the plus button toggles it, and typing, scrolling or switching to emoji hides it.
     */
    @ViewInject(R.id.chatLin)
    private LinearLayout chatLin;
    /**
     * Emoji grid fed by FaceAdapter; init gives it a three-row horizontal GridLayoutManager.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Message list; its backing data is the field list, which refresh() rebuilds or edits and
     * hands to chatAdapter.addData.
     */
    @ViewInject(R.id.mListView)
    private ListView mListView;
    private InputMethodManager inputMethodManager;
    /**
     * When true, the next plus click opens the attachment panel; clickVoice and clickFace reset it
     * to true so the panel always opens on the following plus click.
     */
    private boolean isChatLin = true;
    private ChatToAdapter chatAdapter;
    private CusLargeDialog cusLargeDialog;
    /**
     * Posting runnable through this handler runs refresh() on the handler's thread after a delay,
     * instead of inside the caller; every send and receive path uses a 200 ms delay.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private GridLayoutManager manager;
    /**
     * Number of older messages loadMoreMsgFromDB fetches per call, both for the initial load and
     * for each pull-to-refresh page.
     */
    private int pageSize = 20;
    private FaceAdapter faceAdapter;
    /**
     * Id of an existing message taken from the host activity's intent; sendTransmitMessage
     * re-sends that message's content to the current peer.
     */
    private String Msg_Id_T;
    private String username;//聊天用户环信id
    /**
     * Delete-or-cancel dialog used for long-pressed messages of types 1 and 2.
     */
    private CustomChangeDialog customChangeDialog;
    /**
     * Delete-or-copy dialog used for long-pressed messages of type 0.
     */
    private CustomChangeDialog customChangeDialogtext;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.mRL_recorder)
    private EaseVoiceRecorderView mRL_recorder;
    @ViewInject(R.id.swip)
    private MaterialRefreshLayout swip;

    @ViewInject(R.id.tv_press_1)
    private TextView tv_press_1;//有2条线时可能显示多选项

    @ViewInject(R.id.tv_press_2)
    private TextView tv_press_2;
    /**
     * Peer profile from chat_info; onAavatarClick reads its identity and id to open the peer's
     * detail page.
     */
    private ChatInfo chatInfo;
    /**
     * Actions of the banner; exactly one or two entries decide which buttons setTop shows.
     */
    private List<ChatTop.InfoEntity.MarkEntity> list_mark;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private File cameraFile;
    @ViewInject(R.id.mLL_chat_top)
    private FrameLayout mLL_chat_top;
    /**
     * Latest banner response, replaced by both chat_relative and operating; click_2 reads its
     * marks to choose the status to send.
     */
    private ChatTop chatTop;
    /**
     * Project id from the arguments, replaced by jobId when that argument is present; used for
     * banner requests and for feedback messages.
     */
    private String projectId;
    private String mark;
    /**
     * Chat type from the arguments, default 0; chat_msg mirrors messages through chat_other_msg
     * when it is 0 and through chat_feedback otherwise.
     */
    private int type;
    /**
     * Stopped and released in onDestroy when it is non-null.
     */
    private MediaRecorder mediaRecorder;

    /**
     * init() runs here rather than in onCreate because it touches the injected views, which exist
     * only after the view has been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Fetches the peer profile. On status 200 it sets the title, replaces the adapter from init
     * with one built from the peer info, re-attaches the click listeners and reloads the list. Any
     * other status, an error or a cancel leaves the adapter from init in place.
     */
    private void chat_info() {
        mNetWork.chat_info(DataInfo.TOKEN, username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                chatInfo = gson.fromJson(result, ChatInfo.class);
                if (chatInfo.getStatus() == 200) {
                    tv_title.setText(chatInfo.getInfo().getNickname());
                    chatAdapter = new ChatToAdapter(mContext, chatInfo.getInfo());
                    mListView.setAdapter(chatAdapter);
                    setAdapterClick();
                    refresh();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the banner for this peer and the given project or job id. On status 200 it renders
     * the banner through setTop with cmd 0, so unlike operating it sends no command message to the
     * peer.
     */
    private void chat_relative(String id) {
        mNetWork.chat_with(DataInfo.TOKEN, username, id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                chatTop = gson.fromJson(result, ChatTop.class);
                if (chatTop.getStatus() == 200) {
                    setTop(chatTop, 0, 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps the banner buttons to mark statuses. With two marks, tv_press_1 sends mark 0 and
     * tv_press_2 sends mark 1. With one mark only tv_press_2 is visible and sends mark 0. Each
     * button is disabled first and is re-enabled only in operating's success or error callback,
     * which blocks double taps while the request is pending.
     */
    @Event({R.id.tv_press_1, R.id.tv_press_2})
    private void click_2(View v) {
        switch (v.getId()) {
            case R.id.tv_press_1:
                tv_press_1.setEnabled(false);
                if (chatTop.getInfo().getMark().size() == 2) {
                    operating(Integer.valueOf(chatTop.getInfo().getMark().get(0).getStatus()));
                }
                break;
            case R.id.tv_press_2:
                tv_press_2.setEnabled(false);
                if (chatTop.getInfo() != null) {
                    if (chatTop.getInfo().getMark().size() == 1) {
                        operating(Integer.valueOf(chatTop.getInfo().getMark().get(0).getStatus()));
                    } else if (chatTop.getInfo().getMark().size() == 2) {
                        operating(Integer.valueOf(chatTop.getInfo().getMark().get(1).getStatus()));
                    }
                }
                break;
        }
    }

    /**
     * Posts the chosen mark status for this peer, project and mark. On success it re-enables both
     * buttons, stores the new banner and calls setTop with cmd 1 so the peer is told to refresh.
     * The parameter type shadows the field of the same name: here it is the mark status, not the
     * chat type.
     */
    private void operating(final int type) {
        mNetWork.operating(DataInfo.TOKEN, username, projectId, type, mark, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                tv_press_1.setEnabled(true);
                tv_press_2.setEnabled(true);
                LogUtil.e(result);
                chatTop = gson.fromJson(result, ChatTop.class);
                if (chatTop.getStatus() == 200) {
                    setTop(chatTop, 1, type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tv_press_1.setEnabled(true);
                tv_press_2.setEnabled(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Renders a banner response and, when cmd is 1, first sends a command message to the peer,
     * whose onCmdMessageReceived re-fetches the banner. Example: marks [A with status 0] hide the
     * banner; [A with status 3] show it with only tv_press_2 labelled A; [A, B] show both buttons
     * labelled A and B. A list with zero or more than two marks updates only the text. A
     * non-numeric status makes Integer.valueOf throw NumberFormatException.
     */
    private void setTop(ChatTop chatTop, int cmd, int type) {
        //发送透传
        if (cmd == 1) {
            //定义cmd消息
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            String action = "wuyou_cmd";//action可以自定义
            // Status 4 or 9 selects the action wuyou_cmd_piao; every other status sends wuyou_cmd.
            if (type == 4 || type == 9) {
                action = "wuyou_cmd_piao";
                LogUtil.e(action);
            }
            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
            //设置接收方username
            cmdMsg.setTo(username);
            cmdMsg.addBody(cmdBody);
            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        }

        tv_content.setText(chatTop.getInfo().getContent());
        list_mark = chatTop.getInfo().getMark();
        if (list_mark.size() == 1) {
            tv_press_1.setVisibility(View.GONE);
            if (Integer.valueOf(list_mark.get(0).getStatus()) == 0) {
                mLL_chat_top.setVisibility(View.GONE);
            } else {
                mLL_chat_top.setVisibility(View.VISIBLE);
                tv_press_2.setText(list_mark.get(0).getName());
            }
        } else if (list_mark.size() == 2) {
            tv_press_1.setVisibility(View.VISIBLE);
            mLL_chat_top.setVisibility(View.VISIBLE);
            tv_press_1.setText(list_mark.get(0).getName());
            tv_press_2.setText(list_mark.get(1).getName());
        }
    }

    /**
     * Mirrors a message summary to the server. Text sends pass the real text, media sends pass a
     * bracketed label, and the field type chooses the endpoint.
     */
    private void chat_msg(final String msg) {
        if (type == 0) {
            chat_other_msg(msg);
        } else {
            chat_feedback(username, projectId, msg, type, mark);
        }
    }

    /**
     * The server's reply is only logged; errors and cancels are ignored.
     */
    private void chat_other_msg(final String msg) {
        mNetWork.chat_other_msg(username, DataInfo.TOKEN, msg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parameters shadow the fields of the same names; every callback is empty, so the outcome is
     * not observed.
     */
    private void chat_feedback(String uid, String projectId, String msg, int type, String mark) {
        mNetWork.chat_feed_back(uid, projectId, DataInfo.TOKEN, msg,
                type, mark, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }


    @Event({R.id.iv_back, R.id.voice, R.id.face, R.id.send, R.id.plus})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            //语音
            case R.id.voice:
                clickVoice();
                break;
            //表情
            case R.id.face:
                clickFace();
                break;
            //发送文本
            case R.id.send:
                sendTextMessage();
                break;
            //+
            case R.id.plus:
                clickPlus();
                break;
        }
    }

    /**
     * Shared touch handler for the text box and the hold-to-talk button. Touching the text box
     * closes the attachment panel and the emoji grid. Speak-button events go to the recorder view,
     * which calls back with the file path and length when recording completes. Returning false
     * leaves the event unconsumed, so the views still get their default handling, such as the
     * EditText taking focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.input_text:
                chatLin.setVisibility(View.GONE);
                face.setImageResource(R.mipmap.face);
                recyclerView.setVisibility(View.GONE);
                Log.i("input_text", ">>>>>>>>");
                break;
            case R.id.speak:
                mRL_recorder.onPressToSpeakBtnTouch(speak, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            // If sending the voice message throws, the user is asked to grant the
                            // recording permission, and no refresh is scheduled.
                            try {
                                sendVoiceMessage(voiceFilePath, voiceTimeLength);
                                handler.postDelayed(runnable, 200);
                            } catch ( Exception e ) {
                                CommonUtil.myToastA(mContext,getText(R.string.open_permission_recorder).toString());
                            }
                    }
                });
                break;
        }

        return false;
    }
    /**
     * Also forwards the permission result to PermissionGen with the host activity, so that
     * library's result handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);    }
    /**
     * Attachment panel buttons; each starts a picker or capture screen whose result comes back
     * through onActivityResult.
     */
    @Event({R.id.camera_tv, R.id.picture_tv, R.id.location_tv, R.id.video_tv, R.id.file_tv})
    private void click_1(View v) {
        switch (v.getId()) {
            case R.id.camera_tv:
                selectPicFromCamera();
                break;
            case R.id.picture_tv:
                selectPicFromLocal();
                break;
            case R.id.location_tv:
                clicklocation_tv();
                break;
            case R.id.video_tv:
                clickVideoTv();
                break;
            case R.id.file_tv:
                selectFileFromLocal();
                break;
        }
    }

    /**
     * One-time setup. getArguments() must contain userId, and the other values are optional. The
     * message listener is registered before the network calls and is removed in onDestroy. Because
     * chat_info answers asynchronously, a placeholder adapter without peer info is created here
     * and the local history is shown at once. The later chat_info success replaces that adapter.
     */
    private void init() {
        list = new ArrayList<>();
        username = getArguments().getString("userId");
        projectId = getArguments().getString("projectId");
        // 关于某个职位的聊天，横幅按职位(jobId)洽谈
        if (!CommonUtil.isNull(getArguments().getString("jobId")))
            projectId = getArguments().getString("jobId");
        mark = getArguments().getString("mark");
        type = getArguments().getInt("type", 0);


        // Alpha 100 out of 255 draws the banner background at about 39% opacity.
        mLL_chat_top.getBackground().setAlpha(100);//0~255透明度值
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        chat_info();
        chat_relative(projectId);
        // Read from the host activity's intent, not from the fragment arguments.
        Msg_Id_T = getActivity().getIntent().getStringExtra("Msg_Id_T");
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager = new GridLayoutManager(mContext, 3, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        faceAdapter = new FaceAdapter();
        faceAdapter.addData(Constant.faceImages);
        recyclerView.setAdapter(faceAdapter);
        faceAdapter.setOnRecyclerItemClickListener(this);
        input_text.addTextChangedListener(watcher);
        input_text.setOnTouchListener(this);
        speak.setOnTouchListener(this);
        // Normally true at this point, because chat_info's callback has not yet run; the adapter
        // therefore starts without peer info.
        if (chatAdapter == null) {
            chatAdapter = new ChatToAdapter(mContext);
            mListView.setAdapter(chatAdapter);
            setAdapterClick();
            refresh();
        }
        // Pull-to-refresh sets isRefresh so refresh() prepends the next older page. The page loads
        // from the local database synchronously, so the spinner is stopped right away.
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                refresh();
                swip.finishRefresh();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 1 is SCROLL_STATE_TOUCH_SCROLL: once the user drags the list, the
                // keyboard, the emoji grid and the attachment panel all collapse.
                if ( scrollState == 1 ) {
                    hideSoftKeyboard();
                    recyclerView.setVisibility(View.GONE);
                    chatLin.setVisibility(View.GONE);
                    face.setImageResource(R.mipmap.face);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Must run every time a new ChatToAdapter is created (in init and in chat_info), or
     * long-press, media, avatar and resend taps on the new adapter do nothing.
     */
    private void setAdapterClick() {
        chatAdapter.setOnItemChatOneLongClickListener(this);
        chatAdapter.setOnVoiceClickListener(this);
        chatAdapter.setOnShowVideoClickListener(this);
        chatAdapter.setOnFileClickListener(this);
        chatAdapter.setOnImageClickListener(this);
        chatAdapter.setOnLocationClickListener(this);
        chatAdapter.setOnAavatarClickListener(this);
        chatAdapter.setOnResendClickListener(this);
    }

    /**
     * hideSoftKeyboard always returns true, so the choice rests on the panels. When the attachment
     * panel and the emoji grid are both gone, the activity finishes; otherwise this back press
     * only collapses them.
     */
    public void onBackPressed() {
        if (hideSoftKeyboard() && chatLin.getVisibility() == View.GONE && recyclerView.getVisibility() == View.GONE) {
            getActivity().finish();
        } else {
            hideSoftKeyboard();
            chatLin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Marks the conversation read, rebuilds the saved image entries used by onImageClick, then
     * updates the list in one of four modes. The modes are checked in priority order isRemove,
     * isSendMsg, isRefresh, default reload, and each flag is cleared after use. A conversation
     * that is null leaves everything untouched, flags included.
     */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if ( conversation != null ) {
            conversation.markAllMessagesAsRead();
            //获取此会话的所有消息
            List<EMMessage> msgs = conversation.getAllMessages();
            // Saved image entries are cleared before being saved again from the loaded messages,
            // so the gallery in onImageClick follows the messages currently in memory.
            DBHelper.getInstance().deletImageEntity();
            for ( EMMessage emMessage : msgs ) {
                if ( emMessage.getType() == EMMessage.Type.IMAGE ) {
                    EMImageMessageBody messageBody = (EMImageMessageBody) emMessage.getBody();
                    String url = messageBody.getLocalUrl();
                    switch ( emMessage.direct() ) {
                        case RECEIVE:
                            // For received images the thumbnail URL is the lookup key, matching
                            // the key onImageClick uses for RECEIVE; the local path goes into
                            // remotepath, and type 2 marks the entry as received.
                            if ( url != null && url.length() > 0 ) {
                                String urlth = messageBody.getThumbnailUrl();
                                EMImageEntity imageEntity = new EMImageEntity();
                                imageEntity.setUsername(username);
                                imageEntity.setImageUrl(urlth);
                                imageEntity.setRemotepath(url);
                                imageEntity.setType(2);
                                DBHelper.getInstance().saveImageUrl(imageEntity);
                            }
                            break;
                        case SEND:
                            // For sent images the local file path is the key, matching
                            // onImageClick's SEND lookup; type 1 marks the entry as sent.
                            if ( url != null && url.length() > 0 ) {
                                EMImageEntity imageEntity = new EMImageEntity();
                                imageEntity.setUsername(username);
                                imageEntity.setImageUrl(url);
                                imageEntity.setType(1);
                                DBHelper.getInstance().saveImageUrl(imageEntity);
                            }
                            break;
                    }
                }
            }
            LogUtil.e(msgs + "");
            // Delete mode drops the item at removePosition, which OnChatOneLongClick recorded, and
            // selects the row above it. Example: removing position 5 selects row 4; removing
            // position 0 passes -1.
            if ( isRemove ) {
                list.remove(removePosition);
                chatAdapter.addData(list, username);
                mListView.setSelection(removePosition - 1);
                isRemove = false;
            } else if ( isSendMsg ) {
                list.add(msgs.get(msgs.size() - 1));
                chatAdapter.addData(list, username);
                mListView.setSelection(list.size());
                isSendMsg = false;
            } else if ( isRefresh ) {
                if ( !list.isEmpty() ) {
                    String msgId = list.get(0).getMsgId();
                    list.addAll(0, conversation.loadMoreMsgFromDB(msgId, pageSize));
                    chatAdapter.addData(list, username);
                    mListView.setSelection(conversation.loadMoreMsgFromDB(msgId, pageSize).size());
                }
                isRefresh = false;
            }
            else if ( !isRefresh ) {
                //获取最后一条消息Id
                if ( msgs.size() > 0 ) {
                    String msgId = msgs.get(msgs.size() - 1).getMsgId();
                    list.clear();
                    list.addAll(0, conversation.loadMoreMsgFromDB(msgId, pageSize));
                    list.add(msgs.get(msgs.size() - 1));
                    chatAdapter.addData(list, username);
                    mListView.setSelection(list.size() - 1);
                }
            }
        }
    }

    /**
     * Re-sends the content of the message named by Msg_Id_T, choosing the send method by its type.
     * Only text, image, file and video are handled, and any other type is ignored. Empty or null
     * ids do nothing.
     */
    private void sendTransmitMessage() {
        if ( Msg_Id_T != null && Msg_Id_T.length() > 0 ) {
            EMMessage msg = EMClient.getInstance().chatManager().getMessage(Msg_Id_T);
            EMMessage.Type type = msg.getType();
            switch ( type ) {
                case TXT:
                    String content = ((EMTextMessageBody) msg.getBody()).getMessage();
                    sendTextMessage(content);
                    break;
                case IMAGE:
                    String filePath = ((EMImageMessageBody) msg.getBody()).getLocalUrl();
                    sendImageMessage(filePath);
                    break;
                case FILE:
                    EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) msg.getBody();
                    String url = fileMessageBody.getLocalUrl();
                    sendFileMessage(url);
                    break;
                case VIDEO:
                    EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) msg.getBody();
                    String videourl = videoMessageBody.getLocalUrl();
                    String thumbPath = videoMessageBody.getThumbnailUrl();
                    int videoLength = videoMessageBody.getDuration();
                    sendVideoMessage(videourl, thumbPath, videoLength);
                    break;
            }
        }
    }

    /**
     * 发送文本信息
     */
    private void sendTextMessage() {
        // Empty text is checked through its HTML form. Only a sent message schedules the refresh that
        // appends the newest conversation message.
        String content = Html.toHtml(input_text.getText());
        if ( !CommonUtil.isNull(content) ) {
            // The message goes to the SDK first, then the same plain text is mirrored to the
            // server, then the box is cleared. Clearing the box fires the TextWatcher, which swaps
            // the send button back to plus.
            EMMessage message = EMMessage.createTxtSendMessage(input_text.getText().toString(), username);
            EMTextMessageBody textMessageBody = new EMTextMessageBody(input_text.getText().toString());
            message.addBody(textMessageBody);
            message.setTo(username);
            EMClient.getInstance().chatManager().sendMessage(message);
            chat_msg(input_text.getText().toString());
            input_text.setText("");
            isSendMsg = true;
            handler.postDelayed(runnable, 200);
        }
    }

    /**
     * Hides the keyboard only when the window's soft-input state is not SOFT_INPUT_STATE_HIDDEN
     * and some view has focus. It returns true whether or not anything was hidden.
     */
    public boolean hideSoftKeyboard() {
        if ( getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN ) {
            if ( getActivity().getCurrentFocus() != null )
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }

    /**
     * 加号点击
     */
    private void clickPlus() {
        // Toggles the attachment panel and always closes the emoji grid when opening it. isVoice
        // and isFace are reset to true, so the next voice or emoji click enters that mode instead
        // of leaving it.
        hideSoftKeyboard();
        face.setImageResource(R.mipmap.face);
        if ( isChatLin ) {
            recyclerView.setVisibility(View.GONE);
            chatLin.setVisibility(View.VISIBLE);
            isVoice = true;
            isFace = true;
        } else {
            chatLin.setVisibility(View.GONE);
            isVoice = true;
            isFace = true;
        }
        isChatLin = !isChatLin;
    }

    /**
     * 语音点击
     */
    private void clickVoice() {
        // Switches between voice mode (hold-to-talk button, keyboard icon, text box and emoji
        // button hidden) and text mode. The face button is hidden first and shown again only on
        // the way back to text mode. Resetting isFace and isChatLin makes the next emoji or plus
        // click open its panel.
        hideSoftKeyboard();
        recyclerView.setVisibility(View.GONE);
        chatLin.setVisibility(View.GONE);
        face.setVisibility(View.GONE);
        if ( isVoice ) {
            face.setVisibility(View.GONE);
            voice.setImageResource(R.mipmap.keyboard);
            input_text.setVisibility(View.GONE);
            speak.setVisibility(View.VISIBLE);
            isFace = true;
            isChatLin = true;
        } else {
            face.setVisibility(View.VISIBLE);
            face.setImageResource(R.mipmap.face);
            voice.setImageResource(R.mipmap.voice);
            speak.setVisibility(View.GONE);
            input_text.setVisibility(View.VISIBLE);
            isFace = true;
            isChatLin = true;
        }
        isVoice = !isVoice;
    }

    /**
     * 表情点击
     */
    private void clickFace() {
        // Always leaves voice mode and shows the text box, then toggles the emoji grid. While the
        // grid is open, the face button shows the keyboard icon, which signals that the next tap
        // returns to typing.
        hideSoftKeyboard();
        chatLin.setVisibility(View.GONE);
        voice.setImageResource(R.mipmap.voice);
        speak.setVisibility(View.GONE);
        input_text.setVisibility(View.VISIBLE);
        if ( isFace ) {
            face.setImageResource(R.mipmap.keyboard);
            recyclerView.setVisibility(View.VISIBLE);
            isVoice = true;
            isChatLin = true;
        } else {
            face.setImageResource(R.mipmap.face);
            recyclerView.setVisibility(View.GONE);
            isVoice = true;
            isChatLin = true;
        }
        isFace = !isFace;
    }

    /**
     * true means the next voice click enters voice mode; false means it returns to text. isFace
     * below follows the same rule for the emoji grid.
     */
    private boolean isVoice = true;
    private boolean isFace = true;
    private String emojicon = "";

    /**
     * 选择位置
     */

    private void clicklocation_tv() {
        Intent intent = new Intent(mContext, LocationActivity.class);
        intent.putExtra("type", 1);
        getActivity().startActivityForResult(intent, 250);
    }

    /**
     * Shows the send button while the text box has content and the plus button when it is empty.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.e(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ( s.length() == 0 ) {
                plus.setVisibility(View.VISIBLE);
                send.setVisibility(View.GONE);
            } else {
                plus.setVisibility(View.GONE);
                send.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * SDK callbacks for this fragment, registered in init and removed in onDestroy.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            App.getInstance().notifiCancel();
            for ( EMMessage message : messages ) {
                if ( username.equals(message.getFrom()) ) {
                    isSendMsg = true;
                    handler.postDelayed(runnable, 200);
                    break;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            for ( EMMessage message : messages ) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                if ( cmdMsgBody.action().equals("wuyou_cmd_piao") ) {
                    chat_relative(projectId);
                } else {
                    chat_relative(projectId);
                }

                LogUtil.e(cmdMsgBody + "");
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    @Override
    public void OnRecyclerItemClick(int position) {
        faceReplace(mContext, Constant.faceImages[position], Constant.faceScr[position], input_text);
    }

    /**
     * 表情
     *
     * @param context
     * @param resourceId
     * @param spannableStr
     * @param edit
     */
    public void faceReplace(Context context, int resourceId, String spannableStr, EditText edit) {
        Drawable dr = context.getResources().getDrawable(resourceId);
        dr.setBounds(0, 0, dr.getIntrinsicWidth() * 4 / 5, dr.getIntrinsicHeight() * 4 / 5);
        SpannableString spanStr = new SpannableString(spannableStr);
        ImageSpan spanImg = new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM);
        spanStr.setSpan(spanImg, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.append(spanStr);
    }

    /**
     * 发送文件
     *
     * @param uri
     */
    private void sendFileByUri( Uri uri ) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            try {
                Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        File file = filePath == null ? null : new File(filePath);
        if (file == null || (!file.exists())) {
            CommonUtil.myToastA(mContext, "文件不存在");
            return;
        }

        // 10 * 1024 * 1024 is 10,485,760 bytes; anything larger is refused with a toast.
        if (file.length() > 10 * 1024 * 1024) {
            CommonUtil.myToastA(mContext, "文件不能大于10");
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * 发送图片
     *
     * @param selectedImage
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }
    }

    /**
     * 发送图片
     *
     * @param filePath
     */
    private void sendImageMessage(String filePath) {
        EMMessage message = EMMessage.createImageSendMessage(filePath,
                false, username);
        sendMessage(message);
        chat_msg("[图片]");
        isSendMsg = true;
    }

    /**
     * 发送视频
     *
     * @param filePath
     */
    private void sendVideoMessage(String filePath, String url, int length) {
        EMMessage message = EMMessage.createVideoSendMessage(filePath, url, length,
                username);
        sendMessage(message);
        chat_msg("[视频]");
    }

    /**
     * 发送文件
     *
     * @param filePath
     */
    private void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath,
                username);
        sendMessage(message);
        chat_msg("[文件]");
        isSendMsg = true;
    }

    /**
     * 发送照片
     *
     * @param filePath
     */
    private void sendImageByCamera(String filePath) {
        EMMessage message = EMMessage.createImageSendMessage(filePath,
                false, username);
        sendMessage(message);
        chat_msg("[图片]");
        isSendMsg = true;
    }

    /**
     * 发送语音
     */
    protected void sendVoiceMessage(String filePath, int length) {
        LogUtil.e("发送语音");
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, username);
        sendMessage(message);
        chat_msg("[语音]");
        LogUtil.e(length + "");
        isSendMsg = true;
    }

    /**
     * 发送信息
     *
     * @param message
     */
    private void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        isSendMsg = true;
    }

    /**
     * 发送位置信息
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, username);
        sendMessage(message);
        chat_msg("[位置]");
        isSendMsg = true;
    }

    /**
     * 发送文本
     *
     * @param content message content
     */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        sendMessage(message);
        isSendMsg = true;
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        chat_other_msg(body.getMessage());
        handler.postDelayed(runnable, 200);
    }

    @Override
    public void OnVoiceClick(String url, EMMessage message, ImageView imageView) {
        // Playback is delegated to a new EaseChatRowVoicePlayClickListener built for this message
        // and row icon, with the adapter passed along.
        LogUtil.e(message.toString());
        new EaseChatRowVoicePlayClickListener(message, imageView, null, chatAdapter, getActivity()).onClick(imageView);
    }

    @Override
    public void onShowVideoClick(EMMessage message) {
        EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
        Intent intent = new Intent();
        intent.setClass(mContext, ShowVideoActivity.class);
        intent.putExtra("localpath", videoMessageBody.getLocalUrl());
        intent.putExtra("secret", videoMessageBody.getSecret());
        intent.putExtra("remotepath", videoMessageBody.getRemoteUrl());
        startActivity(intent);
    }

    @Override
    public void onFileClick(EMMessage message) {

    }

    @Override
    public void onImageClick(String userId, EMMessage message) {
        List<EMImageEntity> viewpagers = DBHelper.getInstance().queryimageEntityAll(userId);
        EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
        int index = 0;
        String url;
        switch ( message.direct() ) {
            case RECEIVE:
                url = messageBody.getThumbnailUrl();
                for ( int i = 0 ; i < viewpagers.size() ; i++ ) {
                    if ( viewpagers.get(i).getImageUrl().equals(url) ) {
                        index = i;
                    }
                }
                break;
            case SEND:
                url = messageBody.getLocalUrl();
                for ( int i = 0 ; i < viewpagers.size() ; i++ ) {
                    if ( viewpagers.get(i).getImageUrl().equals(url) ) {
                        index = i;
                    }
                }
                break;
        }
        cusLargeDialog = new CusLargeDialog(mContext, viewpagers, index);
        cusLargeDialog.show();
    }
    /**
     * SendVideoActivity is expected to return the extras dur and path, which the request-4 branch
     * of onActivityResult reads.
     */
    private void clickVideoTv() {
        Intent intent = new Intent();
        intent.setClass(mContext, SendVideoActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * 发送文件-选择文件
     */
    protected void selectFileFromLocal() {
        Intent intent = null;
        if ( Build.VERSION.SDK_INT < 19 ) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 拍照发送-拍照
     */
    protected void selectPicFromCamera() {
        if ( !CommonUtil.isExitsSdcard() ) {
            CommonUtil.myToastA(mContext, "sd卡不存在");
            return;
        }
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile)), 2);
    }

    /**
     * Below API 19 it uses a GET_CONTENT image chooser; from API 19 it uses the gallery pick
     * action. The result comes back as request 3.
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if ( Build.VERSION.SDK_INT < 19 ) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }
    /**
     * Dispatches picker and capture results by request code: 1 file, 2 camera, 3 gallery image, 4
     * video, 250 location. Results other than RESULT_OK are ignored. Each successful branch sends
     * a message and posts a refresh 200 ms later.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if ( resultCode == Activity.RESULT_OK ) {
            if ( requestCode == 3 ) {
                if ( data != null ) {
                    Uri selectedImage = data.getData();
                    if ( selectedImage != null ) {
                        sendPicByUri(selectedImage);
                        handler.postDelayed(runnable, 200);
                    }
                }
            } else if ( requestCode == 2 ) {
                if ( cameraFile != null && cameraFile.exists() ) {
                    sendImageByCamera(cameraFile.getAbsolutePath());
                    handler.postDelayed(runnable, 200);
                }
            } else if ( requestCode == 4 ) {
                //拍视频
                if ( data != null ) {
                    // A missing duration extra defaults to 0.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    Log.i("videoPath", videoPath);
                    // The video thumbnail is written here as JPEG quality 100 using micro-kind
                    // thumbnails and is sent as the message's thumb path.
                    File file = new File(PathUtil.getInstance().getImagePath(), "wuyouVideo" + System.currentTimeMillis());
                    LogUtil.e(file.length() + "");
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        isSendMsg = true;
                        handler.postDelayed(runnable, 200);
                    } catch ( FileNotFoundException e ) {
                        e.printStackTrace();
                    } catch ( IOException e ) {
                        e.printStackTrace();
                    }
                }
            } else if ( requestCode == 1 ) {
                if ( data != null ) {
                    Uri uri = data.getData();
                    if ( uri != null ) {
                        sendFileByUri(uri);
                        handler.postDelayed(runnable, 200);
                    }
                }
            } else if ( requestCode == 250 ) { // 地图
                //发送地址
                String addr = data.getStringExtra("location");
                LogUtil.e(addr);
                //纬度
                double latitude = Double.parseDouble(data.getStringExtra("latitude"));
                //经度
                double longitude = Double.parseDouble(data.getStringExtra("longitude"));
                if ( !CommonUtil.isNull(addr) ) {
                    sendLocationMessage(latitude, longitude, addr);
                    isSendMsg = true;
                    handler.postDelayed(runnable, 200);
                    LogUtil.e("发送位置");
                } else {
                    CommonUtil.myToastB(mContext, "木有发现你的位置..请重新定位");
                }
            }
        }
    }
    /**
     * Dialog for long-pressed type-0 messages. changeTwoBtn deletes the message, and the delete
     * branch sets isRemove so refresh() drops removePosition from the list. In this dialog the
     * button with id cancleBtn carries the copy action: it puts the message text on the clipboard.
     */
    private void showDialogCopy(final String MsgId) {
        customChangeDialogtext = new CustomChangeDialog(mContext, "", View.GONE, "", "删除本条消息", "复制本条消息");
        customChangeDialogtext.show();
        customChangeDialogtext.setCustomChangeDialogListener(new CustomChangeDialog.CustomChangeDialogListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                switch ( view.getId() ) {
                    case R.id.changeTwoBtn:
                        customChangeDialogtext.dismiss();
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
                        conversation.removeMessage(MsgId);
                        isRemove = true;
                        refresh();
                        break;
                    case R.id.cancleBtn:
                        customChangeDialogtext.dismiss();
                        EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(MsgId);
                        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                        String thismessage = body.getMessage();
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(thismessage);
                        CommonUtil.myToastA(mContext, "复制成功");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Index in list of the last long-pressed message; set by OnChatOneLongClick and used by the
     * delete branch of refresh(). It stays -1 until a long press.
     */
    private int removePosition = -1;

    /**
     * Delete-or-cancel dialog. Deleting removes the message from the conversation, then refreshes
     * with isRemove set.
     */
    private void showDialogS(final String MsgId) {
        customChangeDialog = new CustomChangeDialog(mContext, "", View.GONE, "", "删除本条消息", "取消");
        customChangeDialog.show();
        customChangeDialog.setCustomChangeDialogListener(new CustomChangeDialog.CustomChangeDialogListener() {
            @Override
            public void onClick(View view) {
                switch ( view.getId() ) {
                    case R.id.changeTwoBtn:
                        customChangeDialog.dismiss();
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
                        conversation.removeMessage(MsgId);
                        isRemove = true;
                        refresh();
                        break;
                    case R.id.cancleBtn:
                        customChangeDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Backing list handed to chatAdapter.addData. refresh() edits it, and the flags below tell
     * refresh() which edit to make.
     */
    private List<EMMessage> list = new ArrayList<>();
    private boolean isRefresh = false;
    private boolean isSendMsg = false;
    private boolean isRemove = false;

    /**
     * Removes the listener added in init, so the SDK stops calling into this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mediaRecorder != null ) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void OnChatOneLongClick(View view, String MsgId, int type, int position) {
        removePosition = position;
        if ( type == 0 ) {
            showDialogCopy(MsgId);
        } else if ( type == 1 ) {
            showDialogS(MsgId);
        } else if ( type == 2 ) {
            showDialogS(MsgId);
        }
    }

    @Override
    public void onLocationClick(EMMessage message) {
        EMLocationMessageBody locationMessageBody = (EMLocationMessageBody) message.getBody();
        startActivity(new Intent(mContext, LocationActivity.class)
                .putExtra("location", locationMessageBody.getAddress())
                .putExtra("latitude", locationMessageBody.getLatitude())
                .putExtra("longitude", locationMessageBody.getLongitude())
                .putExtra("type", 2));
    }

    @Override
    public void onAavatarClick(int type) {
        switch ( type ) {
            case 1:
                mContext.startActivity(new Intent(mContext, PersonDetailActivity.class)
                                        .putExtra("identity", chatInfo.getInfo().getIdentity())
                                        .putExtra("uid", chatInfo.getInfo().getToid()));
                break;
            case 2:
                mContext.startActivity(new Intent(mContext, PersonDetailActivity.class)
                                        .putExtra("identity", String.valueOf(DataInfo.ROLE))
                                        .putExtra("uid", DataInfo.TOKEN));
                break;
        }
    }

    /**
     * 重新发送消息
     * @param message
     */
    @Override
    public void onResendClick(final EMMessage message) {
        LogUtil.e("重新发送");
        DialogUtil.showTowButtonDialog( mContext, "重发" ,"确认重发该消息?", "取消", "确认" ,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        switch (which){
                            case -2:
                                dialog.dismiss();
                                break;
                            case -1:
                                if ( message.getType() == EMMessage.Type.TXT ) {
                                    isRefresh = true;
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    EMTextMessageBody emTextMessageBody = (EMTextMessageBody) message.getBody();
                                    LogUtil.e(emTextMessageBody.getMessage());
                                    chat_msg(emTextMessageBody.getMessage());
                                    handler.postDelayed(runnable, 200);
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }
}
