/*
 * Robolectric tests for the messages screens. They combine system notices inserted into the
 * Backend store with chat messages sent through the EMClient chat manager. The ChatTest helpers
 * create users, log in, switch the chat session between users and open ChatActivity, so one test
 * can send as one user and check as another. The tests check the unread dot, the order and content
 * of rows, the Intents that taps start, and that opening a conversation sets its unread count back
 * to zero.
 */
package com.tellerio.wuyou;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.FeedbackActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

import static com.tellerio.wuyou.ChatTest.chat;
import static com.tellerio.wuyou.ChatTest.chatAs;
import static com.tellerio.wuyou.ChatTest.login;
import static com.tellerio.wuyou.ChatTest.tap;
import static com.tellerio.wuyou.ChatTest.text;
import static com.tellerio.wuyou.ChatTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Finds the view with that id inside a list row and returns its text; the id must belong to a
     * TextView.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabShowsSystemMessagesAndConversationsAndTheDotTellsOfANewMessage() throws Exception {
        // user returns an id for a new user. The second argument is later read back as the
        // identity extra, as in the profile check in the second test.
        String me = user("张三", "1"), peer = user("李四", "3");
        // The first notice has an empty identity and the second targets identity 3. With the login
        // as identity 1, only the first should appear in the list.
        Backend.store().insert("system_messages", Store.row("identity", "", "uid", "", "icon", "", "title", "认证通过",
                "content", "您的实名认证已通过", "createtime", "1500000000", "url", "http://workhub.example/notice/1.html"));
        Backend.store().insert("system_messages", Store.row("identity", "3", "uid", "", "icon", "", "title", "业主须知",
                "content", "发布工程前请先认证", "createtime", "1500000100", "url", "http://workhub.example/notice/2.html"));
        // This login must come before the HomeActivity is built so the screen starts as this user.
        login(me, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches the chat session to the peer so the message is sent to me, then switches back
        // so it arrives as incoming mail; idle gives delivery time.
        chatAs(peer);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天开工[握手]", me));
        chatAs(me);
        ChatTest.idle(300);
        // An incoming message should make the red dot on the home footer visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_dot).getVisibility());

        ((RadioButton) home.findViewById(R.id.main_message)).setChecked(true);
        // As in the footer test, checking the messages tab starts a new HomeActivity, which is
        // built here from the recorded Intent.
        HomeActivity tab = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView system = (ListView) tab.findViewById(R.id.lv_system);
        final ListView chats = (ListView) tab.findViewById(R.id.lv_chat);
        // Both lists fill asynchronously. The wait needs exactly one notice (the identity 3 notice
        // is left out) and the first conversation row to name 李四.
        TestSupport.waitFor(() -> system.getAdapter() != null && system.getAdapter().getCount() == 1
                && rowText(chats.getAdapter().getView(0, null, chats), R.id.tv_name).equals("李四"));
        View notice = system.getAdapter().getView(0, null, system);
        assertEquals("认证通过", rowText(notice, R.id.tv_title));
        // Tapping a notice opens WebViewActivity with the notice's url in the webUrl extra.
        notice.findViewById(R.id.mLL_data).performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://workhub.example/notice/1.html", web.getStringExtra("webUrl"));

        View conversation = chats.getAdapter().getView(0, null, chats);
        assertEquals("明天开工[握手]", rowText(conversation, R.id.tv_content));
        // Despite the iv prefix, iv_weidu is read as text and holds the unread count, 1 for the
        // single message.
        assertEquals("1", rowText(conversation, R.id.iv_weidu));
        conversation.findViewById(R.id.view_msg).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(peer, open.getStringExtra("userId"));
        // Opening the conversation must mark it read, so its unread count drops to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(peer).getUnreadMsgCount());
    }

    @Test
    public void responsesToMyJobOpenTheResponderProfileAndChatAboutThatJob() throws Exception {
        String owner = user("李四", "3"), worker = user("张三", "1");
        // 工人在职位详情里就职位 9 发来消息（ZhaohuoDetailActivity 传 jobId、projectId 和 type 3）
        login(worker, 1);
        ChatActivity asked = chat(new Intent().putExtra("userId", owner).putExtra("jobId", "9").putExtra("projectId", "9")
                .putExtra("type", 3));
        ((EditText) asked.findViewById(R.id.input_text)).setText("这活我能干");
        tap(asked, R.id.send);

        String other = user("王五", "1"); // 另一位工人报名了职位 9
        // A signup row from the other worker to the owner for project 9 gives the feedback list a
        // second entry beside the chat.
        Backend.store().insert("signups", Store.row("forid", other, "toid", owner, "projectid", "9", "type", "1",
                "createtime", "1500000000"));
        // Switches to the owner (identity 3), who opens the feedback list for item 9 with type 3.
        login(owner, 3);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("id", "9").putExtra("type", 3)).setup().get();
        final ListView list = (ListView) feedback.findViewById(R.id.mListView);
        // Expects two rows, one for the worker's chat and one for the other worker's signup.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The signup sits at index 1 and shows a fixed text instead of message content. The chat
        // is at index 0 with its last message and an unread count of 1.
        assertEquals("报名了您的发布", rowText(list.getAdapter().getView(1, null, list), R.id.tv_content));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", rowText(row, R.id.tv_name));
        assertEquals("这活我能干", rowText(row, R.id.tv_content));
        assertEquals("1", rowText(row, R.id.iv_weidu));

        // Tapping the avatar opens PersonDetailActivity with the responder's uid and identity 1.
        row.findViewById(R.id.raiv_head).performClick();
        Intent profile = shadowOf(feedback).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(worker, profile.getStringExtra("uid"));
        assertEquals("1", profile.getStringExtra("identity"));

        row.findViewById(R.id.view_msg).performClick();
        // Tapping the row starts a ChatActivity, and the test builds it from the recorded Intent.
        final ChatActivity chat = chat(shadowOf(feedback).getNextStartedActivity());
        // The top bar of the chat loads its status text asynchronously, and the bar must be
        // visible.
        TestSupport.waitFor(() -> text(chat, R.id.tv_content).equals("正在洽谈，谈妥后请确认合作"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.mLL_chat_top).getVisibility());
        // Opening the chat from feedback clears the worker conversation's unread count just as the
        // messages tab does.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(worker).getUnreadMsgCount());
    }
}
