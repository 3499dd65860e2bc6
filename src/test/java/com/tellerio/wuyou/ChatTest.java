/*
 * Robolectric tests of the chat screen. Each test stores users in the Backend store, sets the app
 * session with login(), opens ChatActivity for a peer through chat(), and acts through taps,
 * activity results and touch events. It then checks the message list adapter, the store's chat_log
 * and deals tables, and, after chatAs switches EMClient to the peer, what the peer received.
 * login() logs the chat client out so the chat screen logs in itself. chatAs must come after the
 * sends it inspects, since EMClient's conversations are read as whichever user is logged in.
 */
package com.tellerio.wuyou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.LocationActivity;
import com.tellerio.wuyou.activitys.SendVideoActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Callback that ignores every outcome, for logins and logouts whose result the tests do not
     * wait on.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** A user stored in the backend; its id is also its chat user name. */
    static String user(String nickname, String identity) {
        // Numbers mobiles by table size: with no users stored the first gets 13800000001 and the
        // second 13800000002, so each row has its own mobile.
        int n = Backend.store().table("users").size() + 1;
        return (String) Backend.store().insert("users", Store.row("mobile", "1380000000" + n, "identity", identity,
                "nickname", nickname, "icon", "", "password", "e10adc")).get("id");
    }

    /** The app logged in as the user, as the login screen leaves it; the next screen logs in to chat. */
    static void login(String uid, int identity) {
        // Writes token, identity and password through the app's own SharedPreferenceUtil. The
        // logout leaves the chat client logged out, so the chat screen has to perform its own
        // login.
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", uid);
        prefs.putInt("identity", identity);
        prefs.putString("password", "e10adc");
        EMClient.getInstance().logout(true, NONE);
    }

    /** The user logged in to the chat stand-in, as on their own phone. */
    static void chatAs(String user) {
        // Logging out first means the login below switches identity, so conversations are then
        // read from that user's side.
        EMClient.getInstance().logout(true, NONE);
        EMClient.getInstance().login(user, "", NONE);
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward, running every message posted with a delay inside
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view as a person does, then lets the screen's delayed refresh run. */
    static void tap(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
        // 400 ms lets the delayed refresh after the tap finish before the test reads the screen.
        idle(400);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static File file(String name, int size) throws Exception {
        // Writes size zero bytes into the cache directory, overwriting any earlier file of that
        // name, for use as a picked file or clip.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** A chat screen on a phone with storage, once the record-audio permission it asks for is granted. */
    static ChatActivity chat(Intent intent) {
        // Storage is mounted and both permissions granted before the activity is built, so its
        // startup checks pass instead of waiting on a prompt; the 300 ms idle runs its delayed
        // setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle(300);
        return chat;
    }

    private static List<String> logged() {
        List<String> texts = new ArrayList<>();
        // Reads the msg column of chat_log in table order, which is the order the screen logged
        // the sends.
        for (Map<String, Object> m : Backend.store().table("chat_log")) texts.add((String) m.get("msg"));
        return texts;
    }

    @Test
    public void sendsTextPhotoVoiceVideoFileAndLocationInOrderToThePeer() throws Exception {
        String me = user("张三", "1"), peer = user("李四", "3");
        login(me, 1);
        final ChatActivity chat = chat(new Intent().putExtra("userId", peer));
        ShadowActivity shadow = shadowOf(chat);
        TestSupport.waitFor(() -> text(chat, R.id.tv_title).equals("李四"));
        // The intent carries only userId, so the deal banner at the top must stay hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.mLL_chat_top).getVisibility());

        ((EditText) chat.findViewById(R.id.input_text)).setText("你好");
        tap(chat, R.id.face);
        ((RecyclerView) chat.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        tap(chat, R.id.send);

        tap(chat, R.id.plus);
        tap(chat, R.id.picture_tv);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // An 8 by 8 PNG serves as the gallery photo and later as the video frame.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(300);

        tap(chat, R.id.voice);
        View speak = chat.findViewById(R.id.speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100); // 录音时长按真实时间计
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);

        tap(chat, R.id.video_tv);
        Intent toVideo = shadow.getNextStartedActivityForResult().intent;
        SendVideoActivity video = Robolectric.buildActivity(SendVideoActivity.class, toVideo).setup().get();
        tap(video, R.id.btn_pick);
        Intent pickVideo = shadowOf(video).getNextStartedActivityForResult().intent;
        String clip = file("clip.mp4", 4096).getPath();
        DataSource source = DataSource.toDataSource(clip);
        // The clip is described as 3000 ms long and 64 by 64, with a frame at 1,500,000
        // microseconds, which is 1.5 s into the 3 s clip.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addFrame(source, 1500000, photo);
        shadowOf(video).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(clip))));
        // SendVideoActivity finishes on its own after the pick; its result intent is then fed by
        // hand into the chat screen's pending request.
        assertTrue(video.isFinishing());
        shadow.receiveResult(toVideo, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        idle(300);

        tap(chat, R.id.file_tv);
        Intent pickFile = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("报价单.pdf", 2048))));
        idle(300);

        tap(chat, R.id.location_tv);
        ShadowActivity.IntentForResult location = shadow.getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), location.intent.getComponent().getClassName());
        // Checks both the target screen and the request code the result is routed back under.
        assertEquals(250, location.requestCode);
        shadow.receiveResult(location.intent, Activity.RESULT_OK, new Intent().putExtra("location", "海口市龙华区")
                .putExtra("latitude", "20.03").putExtra("longitude", "110.32"));
        idle(300);
        tap(chat, R.id.send); // 空文本：不发送，也不重复上一条

        ListView list = (ListView) chat.findViewById(R.id.mListView);
        // Six rows for six sends, so the empty send at the end added none.
        assertEquals(6, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.right_msg);
        assertEquals("你好[微笑]", first.getText().toString());
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class).length);
        assertEquals(Arrays.asList("你好[微笑]", "[图片]", "[语音]", "[视频]", "[文件]", "[位置]"), logged());

        chatAs(peer);
        List<EMMessage.Type> received = new ArrayList<>();
        // On the peer's side the conversation is keyed by the sender's id; every message must
        // arrive with RECEIVE direction.
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(me).getAllMessages()) {
            assertEquals(EMMessage.Direct.RECEIVE, m.direct());
            received.add(m.getType());
        }
        assertEquals(Arrays.asList(EMMessage.Type.TXT, EMMessage.Type.IMAGE, EMMessage.Type.VOICE, EMMessage.Type.VIDEO,
                EMMessage.Type.FILE, EMMessage.Type.LOCATION), received);
    }

    @Test
    public void loadsOlderMessagesThenCopiesAndDeletesOne() throws Exception {
        String me = user("张三", "1"), peer = user("李四", "3");
        chatAs(me);
        for (int i = 1; i <= 25; i++)
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("第" + i + "条", peer));
        login(me, 1);
        ChatActivity chat = chat(new Intent().putExtra("userId", peer));
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        assertEquals(21, list.getAdapter().getCount());

        ((com.cjj.MaterialRefreshLayout) chat.findViewById(R.id.swip)).autoRefresh();
        idle(100);
        assertEquals(25, list.getAdapter().getCount());

        // getView with no recycled view builds a fresh row for position 0, whose long-click
        // listener acts on the oldest message.
        list.getAdapter().getView(0, null, list).findViewById(R.id.right_layout).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancleBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第1条", clipboard.getText().toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.right_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.changeTwoBtn).performClick();
        assertEquals(24, list.getAdapter().getCount());
        TextView top = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.right_msg);
        assertEquals("第2条", top.getText().toString());
        assertEquals(24, EMClient.getInstance().chatManager().getConversation(peer).getAllMessages().size());
    }

    @Test
    public void pullingDownAChatWhoseMessagesWereDeletedKeepsItEmpty() throws Exception {
        String me = user("张三", "1"), peer = user("李四", "3");
        chatAs(me);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", peer));
        login(me, 1);
        ChatActivity chat = chat(new Intent().putExtra("userId", peer));
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.right_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.changeTwoBtn).performClick();
        ((com.cjj.MaterialRefreshLayout) chat.findViewById(R.id.swip)).autoRefresh();
        idle(100);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void messageRefusedByThePeerIsResentFromItsRow() throws Exception {
        String me = user("张三", "1"), peer = user("李四", "3");
        chatAs(peer);
        // Called while logged in as the peer, so it is the peer's client that refuses messages
        // from me.
        EMClient.getInstance().contactManager().addUserToBlackList(me, false);
        login(me, 1);
        ChatActivity chat = chat(new Intent().putExtra("userId", peer));
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        tap(chat, R.id.send); // 空消息不发
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.input_text)).setText("在吗");
        tap(chat, R.id.send);
        // The row view is kept so its resend icon can be clicked after the chat user has changed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_resend).getVisibility());

        chatAs(peer);
        EMClient.getInstance().contactManager().removeUserFromBlackList(me);
        // The resend goes out as whoever is logged in to chat, so the sender must be restored
        // first.
        chatAs(me);
        row.findViewById(R.id.iv_resend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_resend).getVisibility());
        chatAs(peer);
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(me).getAllMessages().size());
    }

    @Test
    public void dealBannerActionsAreStoredAndSeenByThePeer() throws Exception {
        String worker = user("张三", "1"), owner = user("李四", "3");
        login(worker, 1);
        final ChatActivity chat = chat(new Intent().putExtra("userId", owner).putExtra("projectId", "7")
                .putExtra("type", 4).putExtra("mark", "2"));
        TestSupport.waitFor(() -> text(chat, R.id.tv_content).length() > 0);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.mLL_chat_top).getVisibility());
        assertEquals("确认合作", text(chat, R.id.tv_press_1));
        tap(chat, R.id.tv_press_1);
        TestSupport.waitFor(() -> text(chat, R.id.tv_content).equals("您已确认合作，等待对方确认"));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_press_1).getVisibility());
        assertEquals("不合适", text(chat, R.id.tv_press_2));

        // Changes the app session to the owner; the owner's chat screen then shows the banner from
        // the deal state the worker's tap wrote.
        login(owner, 3);
        final ChatActivity other = chat(new Intent().putExtra("userId", worker).putExtra("projectId", "7").putExtra("type", 1));
        TestSupport.waitFor(() -> text(other, R.id.tv_content).equals("对方已确认合作，请确认"));
        tap(other, R.id.tv_press_1);
        TestSupport.waitFor(() -> text(other, R.id.tv_content).equals("双方已确认合作"));
        assertEquals("agreed", Backend.store().find("deals", "projectid", "7").get(0).get("state"));
        assertEquals("确认完工", text(other, R.id.tv_press_2));
        tap(other, R.id.tv_press_2);
        TestSupport.waitFor(() -> other.findViewById(R.id.mLL_chat_top).getVisibility() == View.GONE);
        assertEquals("done", Backend.store().find("deals", "projectid", "7").get(0).get("state"));
    }
}
