/*
 * Robolectric tests that drive the browsing screens end to end against an in-process backend: each
 * test seeds rows through user and row, stores a logged-in user in preferences with login, opens a
 * list activity, waits for its adapter to reach a row count, taps a row and opens the detail
 * screen from the intent that tap started. Waiting is done by polling through TestSupport.waitFor,
 * so rows, waitToast and marker each act as a wait point as well as a check. DataInfo.LAT and LNG
 * are static; login sets them, and a test that needs a different position overwrites them after
 * login.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cjj.MaterialRefreshLayout;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.BaseActivity;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.DirectActivity;
import com.tellerio.wuyou.activitys.DirectDtailActivity;
import com.tellerio.wuyou.activitys.FindGTDetailActivity;
import com.tellerio.wuyou.activitys.FindGongtouActivity;
import com.tellerio.wuyou.activitys.FindProjectDetailActivity;
import com.tellerio.wuyou.activitys.FindProjectListActivity;
import com.tellerio.wuyou.activitys.FindWorkerDActivity;
import com.tellerio.wuyou.activitys.FindWorkersLActivity;
import com.tellerio.wuyou.activitys.LocationActivity;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.activitys.ZhaohuoDetailActivity;
import com.tellerio.wuyou.activitys.ZhaohuoLActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.views.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Browsing others' posts and profiles: lists with filters and paging, the details and what they offer. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** A user row as the register screen stores it, plus the given fields. */
    static Map<String, Object> user(String identity, Object... kv) {
        // Defaults give a registered user with authentication and ketubbah at "1" and a position
        // of 20.05, 110.3; any key in kv replaces its default because putAll runs after, e.g.
        // user("2", "lat", "20.2") stores lat 20.2.
        Map<String, Object> u = Store.row("mobile", "13800000000", "phone", "13812345678", "identity", identity,
                "password", "", "nickname", "", "name", "", "authentication", "1", "ketubbah", "1", "lat", "20.05", "lng", "110.3");
        u.putAll(Store.row(kv));
        // The inserted row is returned, and its "id" is what tests pass on as uid, token and
        // intent extras.
        return Backend.store().insert("users", u);
    }

    /**
     * Inserts a row built from alternating key/value arguments into the named table and returns
     * it, so callers can read its id.
     */
    static Map<String, Object> row(String table, Object... kv) {
        return Backend.store().insert(table, Store.row(kv));
    }

    /** Logged in as the login screen leaves it, located in Haikou. */
    static void login(Map<String, Object> u) {
        // Writes what the app reads as the logged-in user: the user's id as token and identity
        // parsed to an int, so identity must be a numeric string.
        SharedPreferenceUtil p = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.putString("token", (String) u.get("id"));
        p.putInt("identity", Integer.parseInt((String) u.get("identity")));
        // The viewer's position differs from the default user position of 20.05, so the map checks
        // below, which expect the poster's latitude, show that the marker follows the poster and
        // not the viewer.
        DataInfo.LAT = "20.04";
        DataInfo.LNG = "110.2";
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before returning it; data it
        // asked the backend for may still be pending, which is why callers wait.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list's rows once a reply has set an adapter holding n rows. */
    static ListView rows(Activity a, final int n) {
        final ListView lv = (ListView) a.findViewById(R.id.mListView);
        // The check is on the count alone, so an adapter that already holds n rows satisfies it at
        // once, even if it is the adapter from before a filter change.
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    static View item(ListView lv, int i) {
        // Builds a new, unattached row view with no view to recycle; each call returns a fresh
        // view rather than one on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void tap(View v) {
        TestSupport.tap(v);
    }

    /** Taps the view and returns the screen it starts. */
    static Intent click(Activity a, View v) {
        tap(v);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is returned once; the result is null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static void waitToast(final String text) {
        // Only the latest toast is compared, so a matching toast that was followed by another one
        // does not satisfy the wait.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Shares through the share board's WeChat button; the share service reports success. */
    static void share(BaseActivity a) {
        tap(a.findViewById(R.id.iv_share));
        // The share board is the activity's alertDialog, which exists only after the share icon
        // has been tapped; success is seen only through the toast.
        a.alertDialog.findViewById(R.id.btn_share_wx).performClick();
        waitToast("分享成功");
    }

    /** Where the map opened by this intent puts its marker. */
    static LatLng marker(Intent map) {
        MapView mv = (MapView) open(LocationActivity.class, map).findViewById(R.id.mapView);
        // The map view is laid out to a nonzero size before its on-screen markers are queried.
        mv.layout(0, 0, 400, 400);
        final AMap m = mv.getMap();
        // Waits for at least one marker and returns the position of the first.
        TestSupport.waitFor(() -> !m.getMapScreenMarkers().isEmpty());
        return m.getMapScreenMarkers().get(0).getPosition();
    }

    @Test
    public void browseJobsFilterAndOpenOne() {
        Map<String, Object> boss = user("2", "nickname", "王工头");
        Map<String, Object> blocked = user("2");
        Map<String, Object> me = user("1");
        row("blacklist", "uid", me.get("id"), "blocked_uid", blocked.get("id"));
        // Three posts: two by the poster and one by a user the viewer has blacklisted; the post
        // with the largest releasetime is expected at row 0, so this detailed job comes first.
        Map<String, Object> job = row("recruit_posts", "uid", boss.get("id"), "paddress", "460000,460100,460106", "workerinfo", "101",
                "workernum", "5", "begindate", "0", "salary", "203", "welfare", "101,102", "linkmen", "王工", "phone", "13912345678",
                "description", "海口盖楼", "return_money", "200", "return_money_description", "http://workhub.example/rule", "releasetime", "300");
        row("recruit_posts", "uid", boss.get("id"), "paddress", "460000,460200", "workerinfo", "102", "begindate", "0", "releasetime", "200");
        row("recruit_posts", "uid", blocked.get("id"), "workerinfo", "101", "begindate", "0", "return_money", "50", "releasetime", "100");
        login(me);
        final ZhaohuoLActivity list = open(ZhaohuoLActivity.class, new Intent());
        // Two rows, not three, because the blacklisted user's post is left out; the address joins
        // the three region codes' names as province-city-district.
        ListView lv = rows(list, 2);
        assertEquals("木工", text(item(lv, 0), R.id.tv_twid));
        assertEquals("海南省-海口市-龙华区", text(item(lv, 0), R.id.tv_address));

        // 只看返钱的职位：拉黑的人的职位仍不出现
        TestSupport.waitFor(() -> list.welfareEntity != null);
        ((CheckBox) list.findViewById(R.id.tv_welfare)).setChecked(true);
        // The welfare box is ticked only after welfareEntity is set, because a tick made before
        // the welfare list arrives is undone; rows then waits for the list to drop to the single
        // post with return_money.
        lv = rows(list, 1);
        assertEquals(View.VISIBLE, item(lv, 0).findViewById(R.id.tv_back_money).getVisibility());
        // 工资选“不限”：返钱的筛选仍在
        final Object filtered = lv.getAdapter();
        tap(list.findViewById(R.id.mLL_salary));
        // The salary picker is the activity's alertDialog, created by tapping the salary field,
        // and tv_no_limit picks no salary limit.
        tap(list.alertDialog.findViewById(R.id.tv_no_limit));
        final ListView shown = lv;
        // After the salary change the list still has one row, so rows(list, 1) would pass at once
        // on the old adapter; waiting for a different adapter makes the count check apply to the
        // new reply.
        TestSupport.waitFor(() -> shown.getAdapter() != filtered);
        assertEquals(1, rows(list, 1).getAdapter().getCount());

        Intent detail = click(list, item(lv, 0));
        // The job detail is addressed by the post's id in the "id" extra.
        assertEquals(job.get("id"), detail.getStringExtra("id"));
        final ZhaohuoDetailActivity d = open(ZhaohuoDetailActivity.class, detail);
        // The detail fills in after its reply arrives, so the test waits on the trade and
        // head-count line before reading the other fields.
        TestSupport.waitFor(() -> text(d, R.id.tv_twid_num).equals("木工 5人"));
        assertEquals("5000-8000元", text(d, R.id.tv_salary));
        // On screen the phone keeps its first three and last four digits with the middle masked;
        // the call and SMS intents below carry the full number.
        assertEquals("139****5678", text(d, R.id.tv_link_phone));
        assertEquals("200", text(d, R.id.tv_return));

        final Button join = (Button) d.findViewById(R.id.btn_join);
        tap(join);
        TestSupport.waitFor(() -> !join.isEnabled());
        // The button turns disabled once the signup is accepted, and exactly one signups row for
        // the post shows a single request was stored.
        assertEquals(1, Backend.store().find("signups", "projectid", job.get("id")).size());

        tap(d.findViewById(R.id.iv_collect));
        waitToast("收藏成功");
        tap(d.findViewById(R.id.iv_collect));
        waitToast("您已收藏过");
        // The second collect is refused with a toast and adds no row, so the viewer still has one
        // collection.
        assertEquals(1, Backend.store().find("collections", "uid", me.get("id")).size());

        share(d);
        assertEquals("tel:13912345678", click(d, d.findViewById(R.id.mLL_phone)).getData().toString());
        assertEquals("smsto:13912345678", click(d, d.findViewById(R.id.mLL_sms)).getData().toString());
        Intent chat = click(d, d.findViewById(R.id.btn_chat));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(boss.get("id"), chat.getStringExtra("userId"));
        // The marker sits at the poster's default latitude 20.05, not at the viewer's 20.04 set by
        // login.
        assertEquals(20.05, marker(click(d, d.findViewById(R.id.tv_distance))).latitude, 1e-6);
        assertEquals("http://workhub.example/rule", click(d, d.findViewById(R.id.tv_rule)).getStringExtra("webUrl"));

        // 再次打开：已报名
        final ZhaohuoDetailActivity again = open(ZhaohuoDetailActivity.class, detail);
        // A fresh detail for the same post reads the existing signup; waiting for any text first
        // makes sure the reply has been applied before the button is checked.
        TestSupport.waitFor(() -> text(again, R.id.tv_twid_num).length() > 0);
        assertFalse(again.findViewById(R.id.btn_join).isEnabled());
    }

    @Test
    public void browseWorkersFilterAndOpenOne() {
        Map<String, Object> worker = user("1", "nickname", "李木工", "workyear", "5", "education", "高中", "lat", "20.1", "lng", "110.4");
        Map<String, Object> resume = user("1", "nickname", "赵钢筋", "twid", "102");
        Map<String, Object> blocked = user("1");
        Map<String, Object> me = user("3");
        row("blacklist", "uid", me.get("id"), "blocked_uid", blocked.get("id"));
        Map<String, Object> post = row("work_posts", "uid", worker.get("id"), "twid", "101", "servicearea", "460000,460100",
                "dailywage", "402", "welfare", "101", "begindate", "1700000000", "username", "李四", "phone", "13712345678",
                "mark", "1", "releasetime", "200");
        row("work_posts", "uid", blocked.get("id"), "twid", "101", "welfare", "101", "releasetime", "100");
        row("experiences", "uid", worker.get("id"), "unitname", "海口一建", "twid", "101", "begindate", "1600000000", "enddate", "");
        row("job_videos", "uid", worker.get("id"), "video", "http://v.example/1.mp4", "video_img", "http://v.example/1.png");
        login(me);
        final FindWorkersLActivity list = open(FindWorkersLActivity.class, new Intent());
        // Two rows appear: the worker's post and the user who only has resume fields, while the
        // blacklisted user's post is hidden.
        ListView lv = rows(list, 2);
        assertEquals("李木工", text(item(lv, 0), R.id.tv_name));
        assertEquals("150-250元/天", text(item(lv, 0), R.id.tv_salary));

        // 劳务简历：个人主页按工人身份显示
        Intent person = click(list, item(lv, 1));
        // A resume row opens the person screen by user id under "uid", not the post detail.
        assertEquals(resume.get("id"), person.getStringExtra("uid"));
        PersonDetailActivity p = open(PersonDetailActivity.class, person);
        assertEquals("工人", text(p, R.id.tv_role_name));

        // 按福利筛选：只剩找活信息，拉黑的人不出现
        TestSupport.waitFor(() -> list.welfareEntity != null);
        ((CheckBox) list.findViewById(R.id.tv_welfare_1)).setChecked(true);
        // Among visible rows only the worker's post carries the welfare code, so one row remains.
        lv = rows(list, 1);
        Intent detail = click(list, item(lv, 0));
        assertEquals(post.get("id"), detail.getStringExtra("id"));

        final FindWorkerDActivity d = open(FindWorkerDActivity.class, detail);
        TestSupport.waitFor(() -> text(d, R.id.tv_user_name).equals("李木工"));
        // One experience row and one video are seeded for the worker, matching one child in the
        // work-history container and one grid item.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.mLL_work_live)).getChildCount());
        assertEquals(1, ((MyGridView) d.findViewById(R.id.mGridView)).getAdapter().getCount());
        // The more-history entry opens with the worker's user id under "token".
        assertEquals(worker.get("id"), click(d, d.findViewById(R.id.mLL_more_live)).getStringExtra("token"));

        final Button invite = (Button) d.findViewById(R.id.btn_join);
        tap(invite);
        TestSupport.waitFor(() -> !invite.isEnabled());
        // Inviting disables the button and stores one invitation keyed by the post id as
        // planning_id.
        assertEquals(1, Backend.store().find("invitations", "planning_id", post.get("id")).size());
        tap(d.findViewById(R.id.iv_collect));
        waitToast("收藏成功");
        // A collected worker post is stored with mark "3"; the crew-leader test expects "2" for a
        // collected leader.
        assertEquals("3", Backend.store().find("collections", "titleid", post.get("id")).get(0).get("mark"));
        share(d);

        tap(d.findViewById(R.id.btn_contact));
        // The contact block shows the masked phone only after btn_contact is tapped.
        assertEquals("137****5678", text(d.findViewById(R.id.mLL_contact), R.id.tv_phone));
        assertEquals("tel:13712345678", click(d, d.findViewById(R.id.mLL_phone)).getData().toString());
        Intent chat = click(d, d.findViewById(R.id.btn_chat));
        // Chat about a worker post gets type 1 and the post's own mark; the project test expects
        // type 4.
        assertEquals(1, chat.getIntExtra("type", 0));
        assertEquals("1", chat.getStringExtra("mark"));
        // 地图标出工人的位置
        assertEquals(20.1, marker(click(d, d.findViewById(R.id.tv_distance))).latitude, 1e-6);
    }

    @Test
    public void welfareTickedBeforeTheWelfareListArrivesIsUndone() {
        login(user("3"));
        // Holding the store's monitor keeps any backend step that synchronizes on the store
        // waiting, which lets both boxes be ticked before a welfare list can arrive.
        synchronized (Backend.store()) {
            ZhaohuoLActivity jobs = open(ZhaohuoLActivity.class, new Intent());
            // The more panel holds the welfare boxes; the same check runs once for the job list
            // and once for the worker list.
            tap(jobs.findViewById(R.id.mLL_more));
            CheckBox box = (CheckBox) jobs.findViewById(R.id.tv_welfare_1);
            box.setChecked(true);
            // The tick is undone at once, so the box reads unchecked immediately after
            // setChecked(true).
            assertFalse(box.isChecked());
            FindWorkersLActivity workers = open(FindWorkersLActivity.class, new Intent());
            tap(workers.findViewById(R.id.mLL_more));
            box = (CheckBox) workers.findViewById(R.id.tv_welfare_1);
            box.setChecked(true);
            assertFalse(box.isChecked());
        }
    }

    @Test
    public void browseCrewLeadersFilterAndOpenOne() {
        Map<String, Object> lead = user("2", "nickname", "陈班长", "authentication", "2", "twid", "101", "servicearea", "460000,460100",
                "phone", "13612345678", "lat", "20.2", "lng", "110.5");
        user("2", "nickname", "吴班长");
        Map<String, Object> blocked = user("2", "authentication", "2");
        Map<String, Object> me = user("1");
        // Three crew leaders: one verified with a service area, phone and history, one unverified,
        // and one verified but blacklisted.
        row("blacklist", "uid", me.get("id"), "blocked_uid", blocked.get("id"));
        row("experiences", "uid", lead.get("id"), "unitname", "海口万达", "twid", "101", "begindate", "1600000000", "enddate", "1650000000");
        login(me);
        FindGongtouActivity list = open(FindGongtouActivity.class, new Intent());
        ListView lv = rows(list, 2);
        assertEquals("吴班长", text(item(lv, 0), R.id.tv_name));

        // 只看已认证的：拉黑的人不出现
        ((CheckBox) list.findViewById(R.id.cb_renzheng)).setChecked(true);
        // The verified filter drops the unverified leader, and the blacklisted verified one never
        // shows, leaving the seeded leader with history.
        lv = rows(list, 1);
        final FindGTDetailActivity d = open(FindGTDetailActivity.class, click(list, item(lv, 0)));
        TestSupport.waitFor(() -> text(d, R.id.tv_user_name).equals("陈班长"));
        assertEquals("木工班组", text(d, R.id.tv_twid));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.lv_project_live)).getChildCount());

        tap(d.findViewById(R.id.btn_contact));
        assertEquals(View.VISIBLE, d.findViewById(R.id.mLL_contact).getVisibility());
        assertEquals("136****5678", text(d.findViewById(R.id.mLL_contact), R.id.tv_phone));
        // Revealing the contact is recorded as one contact_views row for the viewed leader; the
        // wait covers that request finishing after the screen has updated.
        TestSupport.waitFor(() -> Backend.store().find("contact_views", "uid", lead.get("id")).size() == 1);
        assertEquals("tel:13612345678", click(d, d.findViewById(R.id.mLL_phone)).getData().toString());
        tap(d.findViewById(R.id.iv_collect));
        waitToast("收藏成功");
        // A collected crew leader is stored with mark "2" and the leader's user id as titleid.
        assertEquals("2", Backend.store().find("collections", "titleid", lead.get("id")).get(0).get("mark"));
        assertEquals(lead.get("id"), click(d, d.findViewById(R.id.btn_chat)).getStringExtra("userId"));
        // Chat and the more-history entry both pass the leader's user id, under "userId" and
        // "token".
        assertEquals(lead.get("id"), click(d, d.findViewById(R.id.mLL_more_live)).getStringExtra("token"));
        assertEquals(20.2, marker(click(d, d.findViewById(R.id.tv_distance))).latitude, 1e-6);
    }

    @Test
    public void browseProjectsByRewardAndSignUp() {
        Map<String, Object> owner = user("3", "authentication", "2", "label", "五星");
        Map<String, Object> me = user("2");
        Map<String, Object> project = row("project_posts", "uid", owner.get("id"), "projecttype", "101", "projectlocation", "460000,460100",
                "openinghour", "1700000000", "duration", "90", "projectbudget", "703", "pricing_method_id", "901",
                "contacts", "孙经理", "contactnumber", "13512345678", "mark", "3", "releasetime", "200");
        row("project_posts", "uid", owner.get("id"), "projecttype", "201", "projectbudget", "701", "mark", "4", "releasetime", "100");
        login(me);
        final FindProjectListActivity list = open(FindProjectListActivity.class, new Intent());
        ListView lv = rows(list, 2);
        assertEquals("住宅", text(item(lv, 0), R.id.tv_project_leixing));

        // 按酬金筛选（5%）
        TestSupport.waitFor(() -> list.list_choujin.size() > 2);
        tap(list.findViewById(R.id.mLL_reward));
        ListView options = (ListView) list.alertDialog.findViewById(R.id.mListView);
        // The reward options come from the backend, so the test waits until at least three exist
        // before picking index 2 from the dialog's own list view.
        item(options, 2).performClick();
        lv = rows(list, 1);
        Intent detail = click(list, item(lv, 0));
        // Project details read "intent_id", unlike the "id" extra the job and worker details read.
        assertEquals(project.get("id"), detail.getStringExtra("intent_id"));

        final FindProjectDetailActivity d = open(FindProjectDetailActivity.class, detail);
        TestSupport.waitFor(() -> text(d, R.id.tv_project_leixing).equals("住宅"));
        // The budget field shows the same 5% the list was filtered by.
        assertEquals("5%", text(d, R.id.tv_project_budget));
        assertEquals("按天计价", text(d, R.id.tv_jijia));
        final Button join = (Button) d.findViewById(R.id.btn_join);
        tap(join);
        TestSupport.waitFor(() -> !join.isEnabled());
        // A project signup is stored with type "2" and forid set to the viewer's id.
        assertEquals("2", Backend.store().find("signups", "forid", me.get("id")).get(0).get("type"));
        tap(d.findViewById(R.id.iv_collect));
        waitToast("收藏成功");
        tap(d.findViewById(R.id.btn_contact));
        assertEquals("tel:13512345678", click(d, d.findViewById(R.id.mLL_phone)).getData().toString());
        Intent chat = click(d, d.findViewById(R.id.btn_chat));
        assertEquals(4, chat.getIntExtra("type", 0));
        // Chat about a project gets type 4 and the project's mark "3".
        assertEquals("3", chat.getStringExtra("mark"));
        // 地图标出项目（发布者）的位置
        assertEquals(20.05, marker(click(d, d.findViewById(R.id.tv_distance))).latitude, 1e-6);
    }

    @Test
    public void projectDetailWithoutPositionsOrNotFoundStaysOpen() {
        Map<String, Object> owner = user("3", "lat", "", "lng", "");
        Map<String, Object> project = row("project_posts", "uid", owner.get("id"), "projecttype", "101", "contactnumber", "13512345678");
        login(user("2"));
        // Both the owner and the viewer lack a position; the detail must still fill in and must
        // leave DataInfo.LAT as it was.
        DataInfo.LAT = DataInfo.LNG = ""; // 还没定到位
        final FindProjectDetailActivity d = open(FindProjectDetailActivity.class, new Intent().putExtra("intent_id", (String) project.get("id")));
        TestSupport.waitFor(() -> text(d, R.id.tv_project_leixing).equals("住宅"));
        assertEquals("", DataInfo.LAT);

        // 项目已不存在：详情是空的，点电话、分享什么也不做
        FindProjectDetailActivity gone = open(FindProjectDetailActivity.class, new Intent().putExtra("intent_id", "999"));
        // Id 999 matches no project; the latest dialog being dismissed is taken as the sign that
        // the reply was handled, after which phone and share must start nothing.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(gone.findViewById(R.id.mLL_phone));
        tap(gone.findViewById(R.id.iv_share));
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void directHiringWithCashBackAndCallTheEmployer() {
        Map<String, Object> firm = user("3", "name", "海建公司", "address", "460000,460100", "detail_address", "滨海大道1号",
                "phone", "13412345678", "multiupload", "http://img.example/a.png,http://img.example/b.png");
        Map<String, Object> other = user("3", "name", "椰城物业");
        Map<String, Object> lead = user("2");
        row("recruit_posts", "uid", firm.get("id"), "workerinfo", "101", "salary", "203", "return_money", "100", "releasetime", "300");
        row("recruit_posts", "uid", firm.get("id"), "workerinfo", "102", "releasetime", "200");
        row("recruit_posts", "uid", other.get("id"), "workerinfo", "201", "releasetime", "100");
        // No login here; of the four posts, two employer rows appear, and the post by the identity
        // 2 user, though it has the latest releasetime, is not among them.
        row("recruit_posts", "uid", lead.get("id"), "workerinfo", "101", "releasetime", "400");
        DirectActivity list = open(DirectActivity.class, new Intent());
        ListView lv = rows(list, 2);
        assertEquals("海建公司", text(item(lv, 0), R.id.tv_name));
        // Row 0 joins the firm's two trades and counts its posts.
        assertEquals("木工、钢筋工 共2个职位", text(item(lv, 0), R.id.tv_twid));
        assertEquals(View.GONE, item(lv, 1).findViewById(R.id.tv_chaoji).getVisibility());

        ((CheckBox) list.findViewById(R.id.cb_return_money)).setChecked(true);
        // The cash-back box keeps only the employer with a post carrying return_money.
        lv = rows(list, 1);
        final DirectDtailActivity d = open(DirectDtailActivity.class, click(list, item(lv, 0)));
        TestSupport.waitFor(() -> text(d, R.id.tv_name).equals("海建公司"));
        // The address joins the region names with the detail address, with no separator before the
        // street.
        assertEquals("海南省-海口市滨海大道1号", text(d, R.id.tv_address));
        // The detail lists all of the firm's posts, including the one without return money.
        assertEquals(2, ((ListView) d.findViewById(R.id.mListView)).getAdapter().getCount());
        tap(d.findViewById(R.id.btn_contact));
        assertEquals("tel:13412345678", click(d, d.findViewById(R.id.mLL_phone)).getData().toString());
        assertEquals("smsto:13412345678", click(d, d.findViewById(R.id.mLL_sms)).getData().toString());
    }

    @Test
    public void pagingStopsAtTheEndAndASearchMatchingNothingShowsNoRows() {
        Map<String, Object> boss = user("2");
        // Twelve posts with releasetime 0 to 11; the first load shows ten, and one load-more adds
        // the remaining two.
        for (int i = 0; i < 12; i++) row("recruit_posts", "uid", boss.get("id"), "workerinfo", "101", "begindate", "0", "releasetime", "" + i);
        login(user("1"));
        ZhaohuoLActivity list = open(ZhaohuoLActivity.class, new Intent());
        rows(list, 10);
        MaterialRefreshLayout swip = (MaterialRefreshLayout) list.findViewById(R.id.swip_index);
        swip.autoRefreshLoadMore();
        rows(list, 12);
        swip.autoRefreshLoadMore();
        // A further load-more finds nothing, shows a toast and keeps the twelve rows instead of
        // clearing them.
        waitToast("没有更多了");
        rows(list, 12);

        // 搜索一个没有的关键词：列表清空
        Intent search = click(list, list.findViewById(R.id.iv_search));
        // Delivers the search screen's result as result code 200 with input_type 50 and a keyword
        // that no post contains.
        shadowOf(list).receiveResult(search, 200, new Intent().putExtra("input_type", 50).putExtra("input", "挖掘机"));
        waitToast("暂无数据");
        // An empty result still sets an adapter, one with zero rows.
        rows(list, 0);
    }
}
