/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends messages and keeps every user's conversations in memory. The chat server can't be had:
 * a sent message is stored in the sender's conversation with the peer and a received copy in the
 * peer's conversation with the sender (conversation id = the other user's name). A message
 * listener belongs to the user logged in when it was added (that user's app), so it hears of the
 * messages sent to that user, whoever is logged in at the time.
 */
public class EMChatManager {

    /**
     * These codes belong to this stub only; they are not the SDK's EMError values.
     */
    static final int ERROR_NOT_LOGGED_IN = 1;
    static final int ERROR_BLOCKED = 2;
    static final int ERROR_ATTACHMENT = 3;

    private final EMClient client;
    /** owner user name -> (peer user name -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** listener -> the user it belongs to */
    private final Map<EMMessageListener, String> listeners = new LinkedHashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, client.getCurrentUser());
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Everything is already in memory; this makes sure the logged-in user has a conversation box.
     */
    public void loadAllConversations() {
        String user = client.getCurrentUser();
        if (user != null) {
            conversationsOf(user);
        }
    }

    /**
     * The logged-in user's conversation with username, or null when they have none.
     */
    public EMConversation getConversation(String username) {
        String user = client.getCurrentUser();
        return user == null ? null : conversationsOf(user).get(username);
    }

    /**
     * The logged-in user's conversations by peer user name; empty when no user is logged in.
     */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user == null ? new HashMap<String, EMConversation>() : new HashMap<>(conversationsOf(user));
    }

    /**
     * A message of the logged-in user's conversations by its id, or null.
     */
    public EMMessage getMessage(String msgId) {
        String user = client.getCurrentUser();
        if (user == null) {
            return null;
        }
        for (EMConversation conversation : conversationsOf(user).values()) {
            EMMessage message = conversation.find(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Sends the message from the logged-in user to its receiver. Attachments stay where they are
     * on this machine, which is where the receiver reads them. CMD messages are not stored; they
     * only reach the receiver's CMD listeners. A message fails when no user is logged in or when
     * the receiver has the sender on their blacklist. A resent message keeps its place.
     */
    public void sendMessage(EMMessage message) {
        // Runs synchronously and calls the callback on the calling thread, whereas the SDK sends
        // asynchronously and calls back on its own thread.
        String from = client.getCurrentUser();
        if (from == null) {
            fail(message, ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.setFrom(from);
        message.setStatus(EMMessage.Status.INPROGRESS);
        String to = message.getTo();
        if (message.getType() != EMMessage.Type.CMD) {
            conversationOf(from, to).put(message);
        }
        if (client.contactManager().isBlocked(to, from)) {
            fail(message, ERROR_BLOCKED, "the receiver has blocked the sender");
            return;
        }
        // onProgress is never called, unlike the SDK, which reports upload progress for file
        // messages.
        if (message.getBody() instanceof EMFileMessageBody) {
            upload((EMFileMessageBody) message.getBody());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        EMMessage received = message.receivedCopy();
        if (received.getType() != EMMessage.Type.CMD) {
            conversationOf(to, from).put(received);
        }
        List<EMMessage> delivered = Collections.singletonList(received);
        for (Map.Entry<EMMessageListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            if (!to.equals(entry.getValue())) {
                continue;
            }
            if (received.getType() == EMMessage.Type.CMD) {
                entry.getKey().onCmdMessageReceived(delivered);
            } else {
                entry.getKey().onMessageReceived(delivered);
            }
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Fetches the attachment again: it succeeds when the sent file is still on this machine.
     */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        String remote = body.getRemoteUrl();
        // A plain file check on this machine, done synchronously, where the SDK downloads from the
        // server.
        if (remote != null && new File(remote).exists()) {
            body.setLocalUrl(remote);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onSuccess();
            }
        } else {
            fail(message, ERROR_ATTACHMENT, "attachment not found");
        }
    }

    /** The server keeps the sender's file: its path is the remote url, with a download secret. */
    private void upload(EMFileMessageBody body) {
        body.setRemoteUrl(body.getLocalUrl());
        if (body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) body).setThumbnailUrl(body.getLocalUrl());
        } else if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            video.setThumbnailUrl(video.getLocalThumb());
            video.setSecret(UUID.randomUUID().toString());
        }
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversationOf(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            map.put(peer, conversation);
        }
        return conversation;
    }
}
