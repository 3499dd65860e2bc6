/*
 * Robolectric tests for the Me tab of HomeActivity, found as MyFragment under the tag
 * "fragment_tag", across the four roles numbered 1 to 4. login inserts a user row and copies the
 * fields the header reads into preferences; meTab then opens HomeActivity on tab 3 and checks that
 * only the role's block among BLOCKS is shown. Header tests wait for backend or cached profile
 * data to reach the role's own text views, and entry tests tap each entry and check the class and
 * extras of the intent it starts. Preferences are the state shared by login, the fragment and the
 * screens it opens.
 */
package com.tellerio.wuyou;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerio.wuyou.activitys.AuthManagerActivity;
import com.tellerio.wuyou.activitys.BlackListActivity;
import com.tellerio.wuyou.activitys.CollectActivity;
import com.tellerio.wuyou.activitys.FanqianActivity;
import com.tellerio.wuyou.activitys.GTLPublishActivity;
import com.tellerio.wuyou.activitys.HelpActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.LoginActivity;
import com.tellerio.wuyou.activitys.MyQRCodeActivity;
import com.tellerio.wuyou.activitys.MyTeamActivity;
import com.tellerio.wuyou.activitys.PersonInfoActivity;
import com.tellerio.wuyou.activitys.SelfIntroduceActivity;
import com.tellerio.wuyou.activitys.SettingActivity;
import com.tellerio.wuyou.activitys.SupplierLPublishActivity;
import com.tellerio.wuyou.activitys.WLPublishActivity;
import com.tellerio.wuyou.activitys.WorkLiveActivity;
import com.tellerio.wuyou.activitys.WorkVideoActivity;
import com.tellerio.wuyou.activitys.YEZHUAuthActivity;
import com.tellerio.wuyou.activitys.YZLPublishActivity;
import com.tellerio.wuyou.fragments.MyFragment;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTest {

    /**
     * Include ids of the per-role blocks, indexed by role minus one.
     */
    private static final int[] BLOCKS = {R.id.include1, R.id.include2, R.id.include3, R.id.include4};

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void workerSeesHerHeaderFromTheBackendAndTheGuideOnce() throws Exception {
        // The worker's profile carries an avatar URL whose image is stored on the backend first.
        login(1, "nickname", "张三", "icon", avatar(), "wstatus", "601", "authentication", "2", "label", "优秀工人", "jifen", "120");
        MyFragment my = my(meTab(1));
        // Header text is filled in from the profile reply, so the test waits for the name before
        // reading the rest.
        TestSupport.waitFor(() -> "张三".equals(text(my, R.id.tv_name)));
        assertEquals("找活中", text(my, R.id.tv_wstatus));
        assertEquals("120积分", text(my, R.id.tv_jifen));
        assertEquals("优秀工人", text(my, R.id.tv_grade));
        assertEquals("已认证", text(my, R.id.tv_bottom_ren));
        assertEquals("未交保证金", text(my, R.id.tv_bottom_bao));
        // 登录凭证不写进系统日志
        assertTrue(ShadowLog.getLogsForTag("token").isEmpty());
        ImageView head = (ImageView) my.getView().findViewById(R.id.raiv_head);
        // 头像是从服务器下载的图片（不是加载中/失败时的默认头像）
        TestSupport.waitFor(() -> head.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));

        // 首次进入显示引导图，点一下关闭；之后不再显示
        assertTrue(my.alertDialog.isShowing());
        TestSupport.tap(my.alertDialog.findViewById(R.id.iv_lunbo));
        assertFalse(my.alertDialog.isShowing());
        // A second opening of the tab leaves alertDialog null, so the dismissed guide is not shown
        // again.
        assertNull(my(meTab(1)).alertDialog);
    }

    @Test
    public void foremanSeesHisHeaderWithDefaultName() {
        // No name is given, so the layout's default name stays, and the empty label leaves the
        // grade line hidden.
        login(2, "ketubbah", "2", "jifen", "30");
        MyFragment my = my(meTab(2));
        // 布局里本就写着“工头”，等服务器的资料到了（保证金一行变了）再看
        TestSupport.waitFor(() -> "已交保证金".equals(text(my, R.id.tv_bottom_bao_1)));
        assertEquals("工头", text(my, R.id.tv_name_1));
        assertEquals("30积分", text(my, R.id.tv_jifen_1));
        assertEquals(View.GONE, my.getView().findViewById(R.id.tv_grade_1).getVisibility());
        assertEquals("未认证", text(my, R.id.tv_bottom_ren_1));
        assertEquals("已交保证金", text(my, R.id.tv_bottom_bao_1));
        // No guide dialog is created for the foreman.
        assertNull(my.alertDialog);
    }

    @Test
    public void ownerSeesHisHeaderAndBadgesInHisBlock() {
        login(3, "name", "海口建工", "label", "优质业主", "authentication", "2", "ketubbah", "2", "jifen", "80");
        MyFragment my = my(meTab(3));
        TestSupport.waitFor(() -> "海口建工".equals(text(my, R.id.tv_name_2)));
        assertEquals("80积分", text(my, R.id.tv_jifen_2));
        assertEquals("优质业主", text(my, R.id.tv_grade_2));
        // The owner's badges use views with suffix _3 while his name and grade use _2.
        assertBadges(my, R.id.tv_bottom_ren_3, "已认证", R.id.tv_bottom_bao_3, "已交保证金");
    }

    @Test
    public void supplierSeesHisHeaderAndBadgesInHisBlock() {
        login(4, "name", "华南建材", "label", "金牌供应商", "authentication", "3");
        MyFragment my = my(meTab(4));
        TestSupport.waitFor(() -> "华南建材".equals(text(my, R.id.tv_name_3)));
        assertEquals("金牌供应商", text(my, R.id.tv_grade_3));
        // The supplier's badges likewise use suffix _4 while his name and grade use _3.
        assertBadges(my, R.id.tv_bottom_ren_4, "未认证", R.id.tv_bottom_bao_4, "未交保证金");
    }

    @Test
    public void headerReadsTheProfileTheProfileScreenCached() {
        Map<String, Object> u = login(1, "nickname", "张三", "authentication", "2");
        Robolectric.buildActivity(PersonInfoActivity.class).setup();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Opening the profile screen stores the profile in preferences under "person_info"; the
        // header is opened only after that entry is present.
        TestSupport.waitFor(() -> !prefs.getString("person_info").isEmpty());
        // 有缓存就不再向服务器要：服务器上的资料已改，页头仍显示缓存的资料
        u.put("nickname", "李四");
        MyFragment my = my(meTab(1));
        TestSupport.waitFor(() -> "张三".equals(text(my, R.id.tv_name)));
        assertEquals("已认证", text(my, R.id.tv_bottom_ren));
    }

    @Test
    public void ownerWhoseCachedProfileHasNoVerificationStateSeesHisHeader() {
        Map<String, Object> u = login(3, "name", "海口建工");
        // authentication is cleared only after login, because login parses it as an int and
        // Integer.parseInt throws on an empty string.
        u.put("authentication", "");
        Robolectric.buildActivity(PersonInfoActivity.class).setup();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // For an owner the profile screen keeps its entry under "person_info_two".
        TestSupport.waitFor(() -> !prefs.getString("person_info_two").isEmpty());
        MyFragment my = my(meTab(3));
        // The name is read without waiting, so it must already be there when the tab has opened,
        // even though the profile's verification state is empty.
        assertEquals("海口建工", text(my, R.id.tv_name_2));
    }

    @Test
    public void workerEntriesOpenTheirScreens() {
        String token = (String) login(1).get("id");
        MyFragment my = my(meTab(1));
        // The points field opens a web page titled for the points rules with webType 6.
        Intent rule = open(my, R.id.tv_jifen, WebViewActivity.class);
        assertEquals("积分规则", rule.getCharSequenceExtra("title").toString());
        assertEquals(6, rule.getIntExtra("webType", 0));
        assertEquals(1, open(my, R.id.mLL_auth, AuthManagerActivity.class).getIntExtra("auth_type", 0));
        // The worker's intro uses intro_type 1, and work history opens with role 1 and the user's
        // id as token.
        assertIntro(open(my, R.id.mLL_introduce, SelfIntroduceActivity.class), "自我介绍", 1);
        Intent live = open(my, R.id.mLL_work_jingli, WorkLiveActivity.class);
        assertEquals(1, live.getIntExtra("role", 0));
        assertEquals(token, live.getStringExtra("token"));
        // The remaining entries only need to open the right screen; both the avatar and the
        // profile entry open PersonInfoActivity.
        opens(my, R.id.raiv_head, PersonInfoActivity.class, R.id.mLL_person_introduce, PersonInfoActivity.class,
                R.id.mLL_fanqian, FanqianActivity.class, R.id.mLL_my_publish, WLPublishActivity.class,
                R.id.mLL_work_video, WorkVideoActivity.class, R.id.mLL_my_like, CollectActivity.class,
                R.id.mLL_my_team, MyTeamActivity.class, R.id.mLL_my_blacklist, BlackListActivity.class,
                R.id.mLL_my_qrcode, MyQRCodeActivity.class, R.id.mLL_setting, SettingActivity.class,
                R.id.mLL_help_idea, HelpActivity.class);
    }

    @Test
    public void foremanEntriesOpenTheirScreens() {
        login(2);
        // authenty is written after login, replacing the value login stored, so entries that read
        // it see 2.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("authenty", 2);
        MyFragment my = my(meTab(2));
        assertEquals(6, open(my, R.id.tv_jifen_1, WebViewActivity.class).getIntExtra("webType", 0));
        // Verification opens with auth_type 2 for the foreman, against 1 for the worker.
        assertEquals(2, open(my, R.id.mLL_auth_1, AuthManagerActivity.class).getIntExtra("auth_type", 0));
        assertIntro(open(my, R.id.mLL_introduce_1, SelfIntroduceActivity.class), "班组介绍", 1);
        assertEquals(2, open(my, R.id.mLL_work_jingli_1, WorkLiveActivity.class).getIntExtra("role", 0));
        opens(my, R.id.raiv_head_1, PersonInfoActivity.class, R.id.mLL_person_introduce_1, PersonInfoActivity.class,
                R.id.mLL_my_publish_1, GTLPublishActivity.class, R.id.mLL_my_like_1, CollectActivity.class,
                R.id.mLL_my_team_1, MyTeamActivity.class, R.id.mLL_my_blacklist_1, BlackListActivity.class,
                R.id.mLL_my_qrcode_1, MyQRCodeActivity.class, R.id.mLL_setting_1, SettingActivity.class,
                R.id.mLL_help_idea_1, HelpActivity.class);
    }

    @Test
    public void ownerEntriesOpenTheirScreens() {
        login(3);
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("authenty", 1);
        MyFragment my = my(meTab(3));
        assertEquals(6, open(my, R.id.tv_jifen_2, WebViewActivity.class).getIntExtra("webType", 0));
        // Owner and supplier verification opens YEZHUAuthActivity, with auth_type 1 for the owner
        // and 2 for the supplier.
        assertEquals(1, open(my, R.id.mLL_auth_2, YEZHUAuthActivity.class).getIntExtra("auth_type", 0));
        // Owner and supplier intros use intro_type 2.
        assertIntro(open(my, R.id.mLL_introduce_2, SelfIntroduceActivity.class), "单位介绍", 2);
        opens(my, R.id.raiv_head_2, PersonInfoActivity.class, R.id.mLL_person_introduce_2, PersonInfoActivity.class,
                R.id.mLL_my_publish_2, YZLPublishActivity.class, R.id.mLL_my_like_2, CollectActivity.class,
                R.id.mLL_my_team_2, MyTeamActivity.class, R.id.mLL_my_blacklist_2, BlackListActivity.class,
                R.id.mLL_my_qrcode_2, MyQRCodeActivity.class, R.id.mLL_setting_2, SettingActivity.class,
                R.id.mLL_help_idea_2, HelpActivity.class);
    }

    @Test
    public void supplierEntriesOpenTheirScreens() {
        login(4);
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("authenty", 3);
        MyFragment my = my(meTab(4));
        assertEquals(6, open(my, R.id.tv_jifen_3, WebViewActivity.class).getIntExtra("webType", 0));
        assertEquals(2, open(my, R.id.mLL_auth_3, YEZHUAuthActivity.class).getIntExtra("auth_type", 0));
        assertIntro(open(my, R.id.mLL_introduce_3, SelfIntroduceActivity.class), "单位介绍", 2);
        opens(my, R.id.raiv_head_3, PersonInfoActivity.class, R.id.mLL_person_introduce_3, PersonInfoActivity.class,
                R.id.mLL_my_publish_3, SupplierLPublishActivity.class, R.id.mLL_my_like_3, CollectActivity.class,
                R.id.mLL_my_team_3, MyTeamActivity.class, R.id.mLL_my_blacklist_3, BlackListActivity.class,
                R.id.mLL_my_qrcode_3, MyQRCodeActivity.class, R.id.mLL_setting_3, SettingActivity.class,
                R.id.mLL_help_idea_3, HelpActivity.class);
    }

    @Test
    public void updateDotOnSettingsFollowsTheFlagWhenTheTabShowsAgain() {
        login(2);
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putInt("version", 1);
        ActivityController<HomeActivity> home = meTab(2);
        View dot = home.get().findViewById(R.id.tv_dot_1);
        // A nonzero "version" preference shows the update dot on the settings entry of the foreman
        // block.
        assertTrue(dot.isShown());
        open(my(home), R.id.mLL_setting_1, SettingActivity.class);
        // 设置页里检查更新后清掉标记，回到“我的”页小红点消失
        prefs.putInt("version", 0);
        // The dot is checked only after the activity cycles back to resumed, which is when the tab
        // shows again.
        home.pause().stop().restart().start().resume();
        assertFalse(dot.isShown());
    }

    @Test
    public void guestIsSentToLogIn() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_tab", 3)).setup();
        // No token is stored, so opening tab 3 starts the login screen and no Me fragment is
        // added.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("fragment_tag"));
    }

    /** A user of this role with the given profile fields, logged in as LoginActivity leaves the preferences. */
    private static Map<String, Object> login(int role, String... fields) {
        Map<String, Object> u = Store.row("mobile", "13800000001", "identity", String.valueOf(role), "password", "",
                "nickname", "", "name", "", "icon", "", "wstatus", "", "label", "", "authentication", "1", "ketubbah", "1", "jifen", "0");
        // Fields come as name/value pairs that override the defaults; an odd count throws on the
        // last name, and authentication must stay a numeric string because it is parsed below.
        for (int i = 0; i < fields.length; i += 2) u.put(fields[i], fields[i + 1]);
        Backend.store().insert("users", u);
        SharedPreferenceUtil p = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.putString("token", (String) u.get("id"));
        p.putInt("identity", role);
        // The preferences take the token from the "id" found in u after insert, the role, the
        // verification state as an int, the label and the points.
        p.putInt("authenty", Integer.parseInt((String) u.get("authentication")));
        p.putString("label", (String) u.get("label"));
        p.putString("jifen", (String) u.get("jifen"));
        return u;
    }

    /** An avatar picture kept on the backend, by its URL. */
    private static String avatar() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        Backend.store().insert("files", Store.row("name", "a.png", "type", "image/png", "bytes", png.toByteArray()));
        // Stores a 40 by 40 PNG in the files table as a.png and returns a URL ending in that same
        // name, which the header then loads.
        return "http://img.workhub.example/uploads/a.png";
    }

    /** The Me tab as the footer opens it; only this role's block is shown. */
    private static ActivityController<HomeActivity> meTab(int role) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_tab", 3)).setup();
        MyFragment my = my(home);
        for (int i = 0; i < BLOCKS.length; i++)
            assertEquals(i == role - 1, my.getView().findViewById(BLOCKS[i]).isShown());
        return home;
    }

    private static MyFragment my(ActivityController<HomeActivity> home) {
        // Returns null when the fragment was never added, as for a guest.
        return (MyFragment) home.get().getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    /** Taps a shown entry and returns the intent it started for that screen. */
    private static Intent open(MyFragment my, int id, Class<?> screen) {
        View v = my.getView().findViewById(id);
        assertTrue(v.isShown());
        TestSupport.tap(v);
        // The entry must be visible in the current role's block before the tap, and the started
        // intent must target the given class; getNextStartedActivity consumes it, so each call
        // checks a fresh intent.
        Intent next = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Entries given as id, screen pairs. */
    private static void opens(MyFragment my, Object... pairs) {
        // Arguments alternate an Integer id and a Class; any other order fails on the casts.
        for (int i = 0; i < pairs.length; i += 2) open(my, (Integer) pairs[i], (Class<?>) pairs[i + 1]);
    }

    private static void assertIntro(Intent intro, String title, int type) {
        assertEquals(title, intro.getCharSequenceExtra("title").toString());
        assertEquals(type, intro.getIntExtra("intro_type", 0));
    }

    private static void assertBadges(MyFragment my, int ren, String renText, int bao, String baoText) {
        // The badge row must be on screen, not only filled in, before its texts are compared.
        assertTrue(my.getView().findViewById(ren).isShown());
        assertEquals(renText, text(my, ren));
        assertEquals(baoText, text(my, bao));
    }

    private static String text(MyFragment my, int id) {
        // Reads from the fragment's root view, so the id must be inside the fragment's own layout.
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }
}
