/*
 * Robolectric tests for the people screens: a user's profile, the blacklist, the team list and the
 * QR code scan from the home header. Each test first puts rows straight into the in-process
 * backend store and logs in through ChatTest's helpers. It then builds an activity and polls with
 * TestSupport.waitFor until the backend's replies reach the views. The block and unblock checks
 * read two sides, the store's blacklist rows through blocked and the chat SDK's own blacklist, so
 * a change has to reach both. Started screens are checked by taking the next intent from the
 * activity's shadow, which removes it, so successive checks see successive starts.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tellerio.library_qrcode.QRCodeHelper;
import com.tellerio.wuyou.activitys.BlackListActivity;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.MyQRCodeActivity;
import com.tellerio.wuyou.activitys.MyTeamActivity;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.activitys.ShowVideoActivity;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.tellerio.wuyou.ChatTest.chatAs;
import static com.tellerio.wuyou.ChatTest.login;
import static com.tellerio.wuyou.ChatTest.tap;
import static com.tellerio.wuyou.ChatTest.text;
import static com.tellerio.wuyou.ChatTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * JUnit runs this before every test method, so each test begins from whatever
     * TestSupport.setUp prepares.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Returns the class name of the next activity this one started. getNextStartedActivity removes
     * that intent from the shadow's queue, so two calls read two different starts; if nothing was
     * started it returns null and getComponent throws NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The users the backend holds as blocked by uid. */
    private static List<Object> blocked(String uid) {
        // The result keeps the order in which the store's find returns the rows, and the
        // assertions compare it as an ordered list, e.g. owner then foreman once worker is
        // removed.
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> b : Backend.store().find("blacklist", "uid", uid)) ids.add(b.get("to_uid"));
        return ids;
    }

    @Test
    public void profileShowsDetailsEvaluationsAndVideosThenBlocksAndChats() throws Exception {
        // me is the viewer and worker is the profile shown. One evaluation and one video row are
        // added for worker before the screen is built, so its first load already includes them.
        String me = user("李四", "3"), worker = user("张三", "1");
        Backend.store().insert("evaluations", Store.row("uid", worker, "pl_name", "王五", "pl_content", "干活细致", "pl_time", "1500000000"));
        Backend.store().insert("job_videos", Store.row("uid", worker, "video", "http://img.workhub.example/v/1.mp4",
                "video_img", "http://img.workhub.example/v/1.jpg"));
        login(me, 3);
        final PersonDetailActivity profile = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("uid", worker).putExtra("identity", "1")).setup().get();
        // Waiting for the name shows the profile reply has been applied. The count label must then
        // read 综合评价（1） because exactly one evaluation row exists for worker.
        TestSupport.waitFor(() -> text(profile, R.id.tv_user_name).equals("张三"));
        assertEquals("综合评价（1）", text(profile, R.id.tv_pingjia_num));
        // Takes the first laid-out child of lv_pingjia, which exists only after setup has laid out
        // the list; its tv_content must hold the added pl_content.
        View evaluation = ((android.view.ViewGroup) profile.findViewById(R.id.lv_pingjia)).getChildAt(0);
        assertEquals("干活细致", ((TextView) evaluation.findViewById(R.id.tv_content)).getText().toString());
        // Tapping tv_pingjia leaves the profile for a WebViewActivity instead of opening anything
        // on this screen.
        tap(profile, R.id.tv_pingjia);
        assertEquals(WebViewActivity.class.getName(), started(profile));

        GridView videos = (GridView) profile.findViewById(R.id.mGridView);
        // Builds the grid's first cell through the adapter rather than the laid-out grid, then
        // clicks its thumbnail. The started ShowVideoActivity must carry the row's video URL as
        // remotepath, not its video_img.
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.iv_video_show).performClick();
        Intent play = shadowOf(profile).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://img.workhub.example/v/1.mp4", play.getStringExtra("remotepath"));

        tap(profile, R.id.mLL_pullBlack);
        // 服务器先记下，回复到了界面再拉黑聊天里的这个人
        TestSupport.waitFor(() -> !EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
        // After the first tap there must be exactly one store row, from me to worker, and the chat
        // SDK list must hold worker alone.
        assertEquals(Arrays.<Object>asList(worker), blocked(me));
        assertEquals(Arrays.asList(worker), EMClient.getInstance().contactManager().getBlackListUsernames());
        // A second tap on a user who is already blocked must not add a row: the screen shows the
        // toast saying the user is already in the blacklist, and the count stays at 1.
        tap(profile, R.id.mLL_pullBlack);
        TestSupport.waitFor(() -> "该用户已在黑名单中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, blocked(me).size());

        // The chat button still works for a blocked user and starts ChatActivity with worker's uid
        // as userId.
        tap(profile, R.id.btn_chat);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(worker, chat.getStringExtra("userId"));
    }

    @Test
    public void blacklistFiltersByRoleAndRemovesTheBlockedUserFromServerAndChat() throws Exception {
        String me = user("李四", "3"), worker = user("张三", "1"), owner = user("王五", "3"), foreman = user("赵六", "2");
        // The chat blacklist below is filled under me's chat session, and chatAs(me) is called
        // again at the end before it is read back.
        chatAs(me);
        // 依次拉黑业主、班组、工人：黑名单记录的 id 与用户 id 不同
        for (String uid : new String[]{owner, foreman, worker}) {
            Backend.store().insert("blacklist", Store.row("uid", me, "to_uid", uid, "createtime", "1500000000"));
            EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
        }
        login(me, 3);
        final BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        final ListView list = (ListView) black.findViewById(R.id.mListView);
        // The adapter is attached only after the backend replies, so the wait checks for null
        // before counting; 3 matches the three blacklist rows just added.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // The filter icon opens the activity's alertDialog field, and mRL_worker narrows the list.
        // Only worker passes that filter, which leaves one row.
        tap(black, R.id.iv_filter);
        black.alertDialog.findViewById(R.id.mRL_worker).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built fresh through getView, so clicking its mLL_remove runs the adapter's
        // own remove handler.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.mLL_remove).performClick();
        // The list ends with zero rows, not two, because the worker filter stays applied after the
        // removed user drops out.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // The store must keep the other two rows in insertion order. The chat blacklist, read
        // again under me, must match them exactly.
        assertEquals(Arrays.<Object>asList(owner, foreman), blocked(me));
        chatAs(me);
        assertEquals(Arrays.asList(owner, foreman), EMClient.getInstance().contactManager().getBlackListUsernames());
    }

    @Test
    public void myTeamListsTheUsersIAgreedADealWith() {
        String me = user("李四", "3"), worker = user("张三", "1"), other = user("王五", "1");
        // Two deals: one with state agreed and both worker and me in its agreed list, and one
        // still open from me to other with nobody agreed. Only the first yields a team member, so
        // the list holds worker alone.
        Backend.store().insert("deals", Store.row("forid", worker, "toid", me, "projectid", "7", "state", "agreed",
                "agreed", new ArrayList<>(Arrays.asList(worker, me)), "teamtime", "1500000000"));
        Backend.store().insert("deals", Store.row("forid", me, "toid", other, "projectid", "8", "state", "open",
                "agreed", new ArrayList<>(), "createtime", "1500000000"));
        login(me, 3);
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        final ListView list = (ListView) team.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Clicking the row opens PersonDetailActivity for that team member, with worker's id as
        // the uid extra.
        list.performItemClick(row, 0, 0);
        Intent profile = shadowOf(team).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(worker, profile.getStringExtra("uid"));
    }

    /**
     * Writes the bitmap as a PNG into the app's cache dir and returns its file Uri. PNG is
     * lossless, so the quality argument of 100 has no effect, and an earlier file with the same
     * name is overwritten.
     */
    private static Uri png(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The home header's scan, with the picture the user picks. */
    private static Intent scan(HomeActivity home, Uri picture) {
        // iv_scan starts an activity for result to pick a picture. Handing RESULT_OK and the
        // picture Uri back lets HomeActivity handle the picture, and the screen it starts next is
        // returned. The for-result request is taken from the queue first, so the final read sees
        // only the start caused by the scan.
        home.findViewById(R.id.iv_scan).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Native graphics mode gives the QR bitmap real pixels, so the PNG written from it can be
     * scanned back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeScannedFromTheHomeHeaderOpensAChatWithMeAndALinkOpensTheWebPage() throws Exception {
        String me = user("李四", "3"), friend = user("张三", "1");
        login(me, 3);
        MyQRCodeActivity mine = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        // Takes the code straight from the ImageView, whose drawable must be a BitmapDrawable for
        // this cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        Uri picture = png(code, "my_qrcode.png");

        // Logs in as friend so the scan runs as a different user; scanning me's code must open a
        // chat with me.
        login(friend, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent chat = scan(home, picture);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(me, chat.getStringExtra("userId"));

        // A code that holds a plain URL opens WebViewActivity instead of a chat, and passes that
        // same URL as webUrl.
        Intent web = scan(home, png(QRCodeHelper.encode("http://workhub.example/app.html", 240), "link.png"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://workhub.example/app.html", web.getStringExtra("webUrl"));
    }
}
