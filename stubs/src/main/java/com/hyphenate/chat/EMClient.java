/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * The chat client of this process. The chat server can't be had, so one client in this JVM keeps
 * every user's conversations and blacklist in memory; login only chooses whose they are.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Logs the user in and reports success on the calling thread. No chat server holds the
     * accounts, so the password is not checked.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(EMChatManager.ERROR_NOT_LOGGED_IN, "username is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    /**
     * Logs the current user out. Their messages stay in memory for the next login.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here; in the SDK, true also unbinds this device's push token.
        currentUser = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
