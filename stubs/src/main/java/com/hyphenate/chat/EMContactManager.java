/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's blacklist, held in memory. A user does not receive messages from anyone on their
 * blacklist (see EMChatManager.sendMessage).
 */
public class EMContactManager {

    private final EMClient client;
    /** owner user name -> the user names they blocked */
    private final Map<String, List<String>> blackLists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * Blocks username for the logged-in user. With both, username also blocks the logged-in user,
     * so neither receives the other's messages.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String owner = requireUser();
        add(owner, username);
        if (both) {
            add(username, owner);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        blackListOf(requireUser()).remove(username);
    }

    public List<String> getBlackListUsernames() throws HyphenateException {
        return new ArrayList<>(blackListOf(requireUser()));
    }

    boolean isBlocked(String owner, String username) {
        return blackListOf(owner).contains(username);
    }

    private void add(String owner, String username) {
        List<String> list = blackListOf(owner);
        if (!list.contains(username)) {
            list.add(username);
        }
    }

    private List<String> blackListOf(String owner) {
        List<String> list = blackLists.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            blackLists.put(owner, list);
        }
        return list;
    }

    private String requireUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        return user;
    }
}
