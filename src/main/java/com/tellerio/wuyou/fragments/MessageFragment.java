/*
 * Shows the message tab as two lists: system notices fetched from the server, and chat
 * conversations read from the local Hyphenate chat client. Each onResume rebuilds both lists, so
 * unread counts and ordering reflect whatever happened in a chat screen. Conversation rows first
 * show the raw user id. chat_info then fetches each peer's nickname, avatar and identity into the
 * shared peers map and asks the current adapter to redraw. The adapter reads peers at bind time,
 * so rows fill in as replies arrive.
 */
package com.tellerio.wuyou.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.tellerio.wuyou.Entity.ChatInfo;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.SystemMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.adapters.SystemMsgAdapter;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.EmojiToText;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息页（首页第3个标签）：系统消息（点开看详情）和聊天会话（点开聊天，显示未读数）
 */
@ContentView(R.layout.frag_message)
public class MessageFragment extends BaseFragment {

    @ViewInject(R.id.lv_system)
    private ListView lv_system;
    @ViewInject(R.id.lv_chat)
    private ListView lv_chat;
    @ViewInject(R.id.tv_system_empty)
    private TextView tv_system_empty;
    @ViewInject(R.id.tv_chat_empty)
    private TextView tv_chat_empty;

    /**
     * 会话对方的昵称、头像和身份（News/information）
     */
    private Map<String, ChatInfo.InfoEntity> peers = new HashMap<>();
    /**
     * Replaced on every resume; chat_info callbacks refresh whichever adapter is current when they
     * return.
     */
    private ConversationAdapter conversationAdapter;

    // 每次回到本页都刷新（从聊天返回后未读数会变）
    @Override
    public void onResume() {
        super.onResume();
        // An empty view shows its placeholder text whenever its list has no adapter or no rows,
        // including before the first response.
        lv_system.setEmptyView(tv_system_empty);
        lv_chat.setEmptyView(tv_chat_empty);
        // System notices load asynchronously, while the conversation list is built synchronously
        // from local data.
        getSystemMsg();
        showConversations();
    }

    private void getSystemMsg() {
        // Requests notices with the stored token and role; on error or cancel nothing changes, so
        // the list keeps its previous adapter or stays empty.
        mNetWork.systemMsg(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SystemMsg systemMsg = gson.fromJson(result, SystemMsg.class);
                // Each success installs a new adapter over the parsed list rather than updating
                // the old one.
                lv_system.setAdapter(new SystemMsgAdapter(mContext, R.layout.system_msg_list_item, systemMsg.getList()));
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
     * 列出有消息的会话，最近的在前；再取还不知道的对方资料
     */
    private void showConversations() {
        // Conversations with no loaded messages are dropped, which also guarantees last() below
        // never sees an empty list.
        final Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<String> users = new ArrayList<>();
        for (String user : conversations.keySet()) {
            if (!conversations.get(user).getAllMessages().isEmpty())
                users.add(user);
        }
        // Compares b before a so the newest last message sorts first; e.g. times 500 and 900 give
        // the order 900, 500.
        Collections.sort(users, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.valueOf(last(conversations.get(b)).getMsgTime()).compareTo(last(conversations.get(a)).getMsgTime());
            }
        });
        // The adapter shares the same conversations map, so each row looks up its conversation by
        // user id.
        conversationAdapter = new ConversationAdapter(mContext, R.layout.other_msg_list_item, users, conversations);
        lv_chat.setAdapter(conversationAdapter);
        // Only peers not yet cached are requested; a failed request leaves the key absent, so the
        // next resume asks again.
        for (String user : users) {
            if (!peers.containsKey(user))
                chat_info(user);
        }
    }

    /**
     * Newest message of a conversation, taken as the last list element; callers pass only
     * conversations with at least one message.
     */
    private static EMMessage last(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * Fetches one peer's profile; only status 200 stores it, and anything else leaves the row
     * showing the user id.
     */
    private void chat_info(final String user) {
        mNetWork.chat_info(DataInfo.TOKEN, user, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChatInfo chatInfo = gson.fromJson(result, ChatInfo.class);
                if (chatInfo.getStatus() == 200) {
                    peers.put(user, chatInfo.getInfo());
                    // Redraws so already bound rows pick up the new name and avatar.
                    conversationAdapter.notifyDataSetChanged();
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
     * Binds one conversation row per user id, combining local chat data with cached peer info.
     */
    private class ConversationAdapter extends BaseAdapter<String> {
        private Map<String, EMConversation> conversations;

        public ConversationAdapter(Context context, int layoutResId, List<String> data, Map<String, EMConversation> conversations) {
            super(context, layoutResId, data);
            this.conversations = conversations;
        }

        @Override
        protected void convert(QAAdapterHelper helper, final String user) {
            final EMConversation conversation = conversations.get(user);
            EMMessage message = last(conversation);
            ChatInfo.InfoEntity peer = peers.get(user);
            ImageView head = helper.getView(R.id.raiv_head);
            // The avatar loads only when identity is present, because identity picks the default
            // image; otherwise no image is bound here.
            if (peer != null && !CommonUtil.isNull(peer.getIdentity()))
                x.image().bind(head, peer.getToid_icon(), ImgDispose.getAvatarOptions(Integer.valueOf(peer.getIdentity())));
            helper.setText(R.id.tv_name, peer == null ? user : peer.getNickname());
            // Text bodies keep their emoji drawn as images; the listed media types show a fixed
            // bracketed label.
            switch (message.getType()) {
                case TXT:
                    helper.setText(R.id.tv_content, EmojiToText.addSmileySpans(context, ((EMTextMessageBody) message.getBody()).getMessage()));
                    break;
                case IMAGE:
                    helper.setText(R.id.tv_content, "[图片]");
                    break;
                case VOICE:
                    helper.setText(R.id.tv_content, "[语音]");
                    break;
                case VIDEO:
                    helper.setText(R.id.tv_content, "[视频]");
                    break;
                case FILE:
                    helper.setText(R.id.tv_content, "[文件]");
                    break;
                case LOCATION:
                    helper.setText(R.id.tv_content, "[位置]");
                    break;
            }
            helper.setText(R.id.tv_time, TimeUtil.getChatTime(message.getMsgTime()));
            // The badge hides at zero and caps its text, e.g. 150 unread shows 99+ while 42 shows
            // 42.
            int unread = conversation.getUnreadMsgCount();
            helper.setVisible(R.id.iv_weidu, unread > 0);
            helper.setText(R.id.iv_weidu, unread > 99 ? "99+" : String.valueOf(unread));
            // The second badge view is always hidden in this list.
            helper.setVisible(R.id.iv_black, false);
            helper.setOnClickListener(R.id.view_msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked read before opening the chat, so the list rebuilt on return shows no
                    // badge for this conversation.
                    conversation.markAllMessagesAsRead();
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", user));
                }
            });
        }
    }
}
