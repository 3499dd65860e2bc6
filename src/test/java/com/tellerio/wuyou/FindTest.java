/*
 * Drives the find-page screens under Robolectric: the exposure and consult lists with paging,
 * search, photo dialogs, comments and replies; adding an entry with a photo; the help list with
 * its PDF and feedback form; the web tiles; and the about screen. Each test seeds Backend.store()
 * rows and, where a user is needed, writes the login prefs. Each screen is built from the intent
 * the previous screen started, and open checks the target class at every hop. Rows are read
 * through fresh adapter views, and pickPhoto walks the gallery, crop and upload chain, relaying
 * each activity result by hand.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.tellerio.wuyou.Entity.Consult;
import com.tellerio.wuyou.Entity.Exposure;
import com.tellerio.wuyou.activitys.AboutActivity;
import com.tellerio.wuyou.activitys.AddConsultActivity;
import com.tellerio.wuyou.activitys.AddExposureActivity;
import com.tellerio.wuyou.activitys.BaoguangActivity;
import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.activitys.ConsultActivity;
import com.tellerio.wuyou.activitys.HelpActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.RegisterActivity;
import com.tellerio.wuyou.activitys.SettingActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.views.CusLargeDialog;
import com.tellerio.wuyou.webviews.PdfActivity;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * Runs before every test. The later checks on exact table sizes and empty tables rely on each
     * test starting from the state this sets up.
     */
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** A stored user of this role, logged in the way LoginActivity leaves the prefs. */
    private static String login(int role) {
        // The token pref holds the new user's id itself. The feedback test expects that id as the
        // suggestion's uid and this mobile as its username.
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "13900000000",
                "identity", String.valueOf(role), "nickname", "老王", "name", "", "icon", ""));
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", (String) u.get("id"));
        prefs.putInt("identity", role);
        prefs.putString("mobile", "13900000000");
        return (String) u.get("id");
    }

    /**
     * Every exposure belongs to uid 1 and has the same createtime. icon is a comma-separated list
     * of URLs: an empty string gives no photos, and the two-URL value in the first test gives a
     * photo grid of two.
     */
    private static void exposure(String name, String phone, String icon) {
        Backend.store().insert("exposures", Store.row("uid", "1", "to_name", name, "to_phone", phone,
                "location", "海口", "content", "拖欠工资", "icon", icon, "createtime", "1500000000"));
    }

    private static void question(String content, String icon) {
        Backend.store().insert("problems", Store.row("uid", "1", "content", content, "icon", icon,
                "position", "全国", "createtime", "1500000000"));
    }

    /** The screen a tile of the find page (home tab 0) opens. */
    private static Intent fromFindTile(int tile) {
        // Builds a fresh HomeActivity on each call. The started intent is returned without being
        // launched, so the caller picks the screen class through open.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.tap(home.findViewById(tile));
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // Checking the component first makes a tile that starts the wrong screen fail here, before
        // any activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a new row view. Rows the ListView has not
        // laid out can therefore be read too, and each call returns a separate view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Comment c of the list row at position. */
    private static View comment(ListView list, int position, int c) {
        // Each list row holds its own ListView of comments under R.id.mListView. c indexes into
        // that inner list the same way position indexes the outer one.
        return row((ListView) row(list, position).findViewById(R.id.mListView), c);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        // Searches from the window's decor view, so an id anywhere in the activity's layout is
        // found.
        return text(act.getWindow().getDecorView(), id);
    }

    private static void waitRows(final ListView list, final int count) {
        // The null check lets the wait begin before the screen has set an adapter. The count
        // includes any header row the list has.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Picks a photo from the gallery for the slot, crops it and waits for its upload to reach the slot. */
    private static void pickPhoto(Activity act, int slot) throws Exception {
        final ImageView iv = (ImageView) act.findViewById(slot);
        // Kept to detect the finished upload: the wait at the end passes once the slot shows a
        // different drawable object.
        final Object before = iv.getDrawable();
        TestSupport.tap(iv);
        // Tapping the slot shows a dialog whose pick entry starts the gallery for a result.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mLL_pick_photo));
        ShadowActivity shadow = shadowOf(act);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Writing a real 60 by 40 PNG into the cache dir gives the crop screen a file it can
        // decode.
        File png = new File(act.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Handing the gallery result back makes the screen start the crop screen for a result,
        // which the next line reads.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        ClipPictureActivity clip = open(ClipPictureActivity.class, crop).get();
        TestSupport.tap(clip.findViewById(R.id.btn_ok));
        // The crop screen's result code and data are relayed to the caller by hand, because
        // Robolectric does not pass results between activities built this way.
        shadow.receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        TestSupport.waitFor(() -> iv.getDrawable() != before);
    }

    @Test
    public void exposuresPageOnLoadMoreSearchAndOpenPhotosFullScreen() {
        // Twelve exposures plus one more makes 13. The phones end in i % 10, so i = 10 gives a 0
        // suffix, and none of these phones contain the search text used below.
        for (int i = 1; i <= 12; i++) exposure("张" + i, "1380000000" + (i % 10), "");
        exposure("李四", "13911112222", "http://img.workhub.example/uploads/a.jpg,http://img.workhub.example/uploads/b.jpg");
        BaoguangActivity act = open(BaoguangActivity.class, fromFindTile(R.id.mLL_baoguang)).get();
        ListView list = (ListView) act.findViewById(R.id.mListView);
        waitRows(list, 11); // 表头 + 第一页10条，最新的在前
        assertEquals("李四", text(row(list, 1), R.id.tv_name));

        ((MaterialRefreshLayout) act.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        // The second page adds the last 3 of the 13 exposures, so the header plus 13 rows gives
        // 14.
        waitRows(list, 14);
        Set<String> ids = new HashSet<>();
        // Positions 1 to 13 skip the header. Thirteen distinct ids show that the load-more page
        // did not repeat rows from the first page.
        for (int i = 1; i < 14; i++) ids.add(((Exposure.ListBean) list.getAdapter().getItem(i)).getId());
        assertEquals(13, ids.size()); // 第二页是新的3条，不是第一页重复

        EditText search = (EditText) act.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(act).setCurrentFocus(search); // Robolectric keeps the activity's focus apart from the window's
        search.setText("1391111");
        // Enter submits the search. Only 13911112222 contains 1391111, so the header plus one row
        // remains.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitRows(list, 2);
        assertEquals("13911112222", text(row(list, 1), R.id.tv_phone));

        AdapterView<?> photos = (AdapterView<?>) row(list, 1).findViewById(R.id.mGridView);
        assertEquals(2, photos.getAdapter().getCount());
        // Taps the second photo (index 1) in the row's grid, which should open the large-image
        // dialog.
        TestSupport.tap(photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_grid));
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large instanceof CusLargeDialog && large.isShowing());
    }

    @Test
    public void exposureCommentAndReplyShowUnderIt() {
        login(1);
        exposure("张三", "13800000001", "");
        BaoguangActivity act = open(BaoguangActivity.class, fromFindTile(R.id.mLL_baoguang)).get();
        final ListView list = (ListView) act.findViewById(R.id.mListView);
        waitRows(list, 2);

        // The row's comment button shows the input bar. After sending, the bar is hidden again,
        // which is checked below.
        TestSupport.tap(row(list, 1).findViewById(R.id.tv_comment));
        assertEquals(View.VISIBLE, act.findViewById(R.id.mLL_comment).getVisibility());
        ((EditText) act.findViewById(R.id.et_comment)).setText("他欠我 100% 的工钱");
        // The comment typed above contains a percent sign to check that the text comes back
        // verbatim. The shown text carries a full-width colon prefix.
        TestSupport.tap(act.findViewById(R.id.tv_ok));
        TestSupport.waitFor(() -> ((Exposure.ListBean) list.getAdapter().getItem(1)).getPl().size() == 1);
        assertEquals("老王", text(comment(list, 1, 0), R.id.tv_name));
        assertEquals("：他欠我 100% 的工钱", text(comment(list, 1, 0), R.id.tv_comment_content));
        assertEquals(View.GONE, act.findViewById(R.id.mLL_comment).getVisibility());

        // Tapping a commenter's name starts a reply to them. The input bar's tv_huifu then names
        // the person being answered.
        TestSupport.tap(comment(list, 1, 0).findViewById(R.id.tv_name));
        assertEquals(" 回复 老王", text(act.findViewById(R.id.mLL_comment), R.id.tv_huifu));
        ((EditText) act.findViewById(R.id.et_comment)).setText("我也是");
        TestSupport.tap(act.findViewById(R.id.tv_ok));
        TestSupport.waitFor(() -> ((Exposure.ListBean) list.getAdapter().getItem(1)).getPl().size() == 2);
        View reply = comment(list, 1, 1);
        // The logged-in user is replying to their own comment, so the reply row shows the second
        // name field with the same nickname.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_name_1).getVisibility());
        assertEquals("老王", text(reply, R.id.tv_name_1));
        assertEquals("：我也是", text(reply, R.id.tv_comment_content));
    }

    @Test
    public void addedExposureWithPhotoIsSeenInTheList() throws Exception {
        login(1);
        ActivityController<BaoguangActivity> baoguang = open(BaoguangActivity.class, fromFindTile(R.id.mLL_baoguang));
        ListView list = (ListView) baoguang.get().findViewById(R.id.mListView);
        // No exposures are seeded, so the only row counted is the header.
        waitRows(list, 1);
        TestSupport.tap(baoguang.get().findViewById(R.id.iv_add));
        AddExposureActivity add = open(AddExposureActivity.class, shadowOf(baoguang.get()).getNextStartedActivity()).get();

        pickPhoto(add, R.id.iv_upload_1);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13722223333");
        ((EditText) add.findViewById(R.id.et_location)).setText("三亚");
        ((EditText) add.findViewById(R.id.et_content)).setText("完工后不结账");
        TestSupport.tap(add.findViewById(R.id.btn_submit));
        // The add screen finishes once the submit has gone through. The success toast is checked
        // after that.
        TestSupport.waitFor(add::isFinishing);
        assertEquals("曝光成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen makes it reload, which brings in the new exposure
        // right after the header.
        baoguang.pause().resume();
        waitRows(list, 2);
        Exposure.ListBean item = (Exposure.ListBean) list.getAdapter().getItem(1);
        assertEquals("赵六", item.getTo_name());
        assertEquals("三亚", item.getLocation());
        // The single picked photo is stored as one icon URL under the backend's upload path.
        assertEquals(1, item.getIcon().size());
        assertTrue(item.getIcon().get(0).startsWith("http://img.workhub.example/uploads/"));
    }

    @Test
    public void consultQuestionsPageImagesCommentAndReply() {
        login(2);
        // Twelve questions are seeded, with the newest last. This list has no header row, so the
        // first page is 10 rows, load-more brings the total to 12, and the oldest question sits at
        // position 11.
        for (int i = 1; i <= 11; i++) question("问题" + i, "");
        question("包工头不给钱怎么办", "http://img.workhub.example/uploads/q.jpg");
        ConsultActivity act = open(ConsultActivity.class, fromFindTile(R.id.mLL_zixun)).get();
        final ListView list = (ListView) act.findViewById(R.id.mListView);
        waitRows(list, 10);
        ((MaterialRefreshLayout) act.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        waitRows(list, 12);
        assertEquals("问题1", text(row(list, 11), R.id.tv_content));

        // Row 0 is the question seeded last, which is the only one with an image.
        AdapterView<?> images = (AdapterView<?>) row(list, 0).findViewById(R.id.mGridView);
        TestSupport.tap(images.getAdapter().getView(0, null, images).findViewById(R.id.iv_grid));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CusLargeDialog);

        TestSupport.tap(row(list, 0).findViewById(R.id.tv_comment));
        ((EditText) act.findViewById(R.id.et_comment)).setText("去劳动监察大队投诉");
        TestSupport.tap(act.findViewById(R.id.tv_ok));
        // Requiring ten rows as well as the comment means the check passes only after the list
        // shows its first page again with the new comment.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10
                && ((Consult.ListBean) list.getAdapter().getItem(0)).getPl().size() == 1);
        assertEquals("：去劳动监察大队投诉", text(comment(list, 0, 0), R.id.tv_comment_content));

        TestSupport.tap(comment(list, 0, 0).findViewById(R.id.tv_name));
        ((EditText) act.findViewById(R.id.et_comment)).setText("谢谢");
        TestSupport.tap(act.findViewById(R.id.tv_ok));
        TestSupport.waitFor(() -> ((Consult.ListBean) list.getAdapter().getItem(0)).getPl().size() == 2);
        assertEquals("老王", text(comment(list, 0, 1), R.id.tv_name_1));
    }

    @Test
    public void askedQuestionWithImageIsSeenInTheList() throws Exception {
        login(3);
        ActivityController<ConsultActivity> consult = open(ConsultActivity.class, fromFindTile(R.id.mLL_zixun));
        ListView list = (ListView) consult.get().findViewById(R.id.mListView);
        // The consult list has no header, so an empty backend gives zero rows.
        waitRows(list, 0);
        TestSupport.tap(consult.get().findViewById(R.id.iv_add));
        AddConsultActivity add = open(AddConsultActivity.class, shadowOf(consult.get()).getNextStartedActivity()).get();

        // The second slot is used here, and the stored question still holds exactly one image.
        pickPhoto(add, R.id.iv_upload_2);
        ((EditText) add.findViewById(R.id.et_content)).setText("工伤怎么认定？");
        TestSupport.tap(add.findViewById(R.id.btn_submit));
        TestSupport.waitFor(add::isFinishing);

        consult.pause().resume();
        waitRows(list, 1);
        Consult.ListBean item = (Consult.ListBean) list.getAdapter().getItem(0);
        assertEquals("工伤怎么认定？", item.getContent());
        assertEquals("老王", item.getName());
        // identity comes from the poster's role, which is 3 as logged in above.
        assertEquals("3", item.getIdentity());
        assertEquals(1, item.getProblem_icon().size());
    }

    @Test
    public void emptyCommentAndEmptyQuestionAreRefused() {
        login(1);
        exposure("张三", "13800000001", "");
        BaoguangActivity act = open(BaoguangActivity.class, fromFindTile(R.id.mLL_baoguang)).get();
        ListView list = (ListView) act.findViewById(R.id.mListView);
        waitRows(list, 2);
        TestSupport.tap(row(list, 1).findViewById(R.id.tv_comment));
        // Sending with the input left empty is refused with a toast.
        TestSupport.tap(act.findViewById(R.id.tv_ok));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        AddConsultActivity add = Robolectric.buildActivity(AddConsultActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("  ");
        // A question of spaces only counts as empty. The screen stays open and neither table gains
        // a row.
        TestSupport.tap(add.findViewById(R.id.btn_submit));
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(Backend.store().table("exposure_comments").isEmpty());
        assertTrue(Backend.store().table("problems").isEmpty());
    }

    @Test
    public void helpListOfMyRoleOpensTheFileAndFeedbackIsStored() {
        String uid = login(2);
        // The home_tab extra opens Home on tab 3, where the help entry is.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("home_tab", 3)).setup().get();
        TestSupport.tap(home.findViewById(R.id.mLL_help_idea_1));
        HelpActivity help = open(HelpActivity.class, shadowOf(home).getNextStartedActivity()).get();
        ListView list = (ListView) help.findViewById(R.id.mListView);
        // A role-2 user sees two help entries, with the foreman recruiting guide first.
        waitRows(list, 2);
        assertEquals("工头如何招工", text(row(list, 0), R.id.tv_title));

        TestSupport.tap(row(list, 0).findViewById(R.id.mRL_zhaohuo));
        PdfActivity pdf = open(PdfActivity.class, shadowOf(help).getNextStartedActivity()).get();
        assertEquals("工头如何招工", text(pdf, R.id.tv_title));
        assertEquals("http://workhub.example/help/foreman_recruit.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.mWebView)).getLastLoadedUrl());

        TestSupport.tap(help.findViewById(R.id.rb_feed_back));
        assertEquals(View.VISIBLE, help.findViewById(R.id.include1).getVisibility());
        TestSupport.tap(help.findViewById(R.id.btn_submit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.et_name)).setText("希望增加夜班招工");
        // tv_length shows the length of the typed text: the eight characters of the suggestion
        // give "8".
        assertEquals("8", text(help, R.id.tv_length));
        TestSupport.tap(help.findViewById(R.id.btn_submit));
        TestSupport.waitFor(help::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> s = Backend.store().table("suggestions");
        assertEquals(1, s.size());
        // The stored suggestion carries the id and the mobile that login wrote to the prefs.
        assertEquals(uid, s.get(0).get("uid"));
        assertEquals("13900000000", s.get(0).get("username"));
        assertEquals("希望增加夜班招工", s.get(0).get("content"));
    }

    @Test
    public void webTilesAndAgreementOpenWithTheirTitles() {
        // Each tile opens the shared WebViewActivity with its own title and page.
        WebViewActivity shebao = open(WebViewActivity.class, fromFindTile(R.id.mLL_shebao)).get();
        assertEquals("社保", text(shebao, R.id.tv_title));
        assertEquals("http://workhub.example/api.php/AppView/shebao",
                shadowOf((WebView) shebao.findViewById(R.id.mWebView)).getLastLoadedUrl());
        WebViewActivity baoxian = open(WebViewActivity.class, fromFindTile(R.id.mLL_baoxian)).get();
        assertEquals("保险", text(baoxian, R.id.tv_title));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement link opens WebViewActivity without a title. The onReceivedTitle call below
        // fills the title from the page.
        TestSupport.tap(register.findViewById(R.id.agreement));
        WebViewActivity agreement = open(WebViewActivity.class, shadowOf(register).getNextStartedActivity()).get();
        WebView web = (WebView) agreement.findViewById(R.id.mWebView);
        assertEquals("http://app.example/api.php/AppView/agreement", shadowOf(web).getLastLoadedUrl());
        // 没有给标题时用网页自己的标题
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", text(agreement, R.id.tv_title));
    }

    @Test
    public void aboutOpensFromSettings() {
        login(1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The about row in settings opens AboutActivity, which shows the app name and version.
        TestSupport.tap(setting.findViewById(R.id.mRL_about));
        AboutActivity about = open(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).get();
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("无忧", text(about, R.id.tv_app_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
    }
}
