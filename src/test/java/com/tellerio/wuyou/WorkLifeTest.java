/*
 * Robolectric tests for the worker's sign-in, plan, work experience and work video screens, run
 * against the test backend's Store tables. login() inserts a verified worker and fills
 * SharedPreferenceUtil as the logged-in state, and each test then seeds rows, builds activities
 * and follows the Intents they start. The helpers stand in for other screens: reply() answers a
 * started picker with result 200, input() runs InputActivity and relays its result, and nextYear()
 * and month() turn the date wheels. Loading is asynchronous, so tests poll with
 * TestSupport.waitFor and waitRows until the screen or the Store reaches the expected state.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.cjj.MaterialRefreshLayout;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.AddFreePlanActivity;
import com.tellerio.wuyou.activitys.AddJobVideoActivity;
import com.tellerio.wuyou.activitys.AddWorkLiveActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.activitys.PlanningActivity;
import com.tellerio.wuyou.activitys.QiandaoActivity;
import com.tellerio.wuyou.activitys.SendVideoActivity;
import com.tellerio.wuyou.activitys.ShowVideoActivity;
import com.tellerio.wuyou.activitys.SignRecordActivity;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.activitys.WorkLiveActivity;
import com.tellerio.wuyou.activitys.WorkVideoActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;
import com.tellerio.wuyou.widget.KCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkLifeTest {
    /**
     * Service area ids kept in prefs by login() and reused as the seeded rows' area; the screens
     * show them as 海南省-海口市-龙华区, the name stored beside them.
     */
    static final String AREA = "460000,460100,460106";

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** A stored, verified worker, logged in the way LoginActivity leaves the prefs. */
    static String login() {
        // The user starts with 0 points and authentication 2; insert returns the row with its
        // generated id.
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "13900000000", "identity", "1",
                "nickname", "老王", "name", "王强", "jifen", "0", "authentication", "2"));
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // The token pref holds that row id, and the other prefs record identity 1, authenty 2 and
        // the service area as names and ids.
        prefs.putString("token", (String) u.get("id"));
        prefs.putInt("identity", 1);
        prefs.putInt("authenty", 2);
        prefs.putString("service_area", "海南省-海口市-龙华区");
        prefs.putString("service_area_id", AREA);
        return (String) u.get("id");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks that the Intent targets cls before building it, so a wrong Intent fails here
        // instead of building the wrong screen; an Intent with no component throws a
        // NullPointerException.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen a tap on the view starts. */
    static Intent next(Activity from, View tap) {
        TestSupport.tap(tap);
        // The started Intent is consumed from the shadow, so each call returns the next one, or
        // null if the tap started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen a row of the My tab (home tab 3) starts. */
    static Intent fromMyTab(int row) {
        // A new HomeActivity is built on each call, so the Intent returned is the one this row
        // starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("home_tab", 3)).setup().get();
        return next(home, home.findViewById(row));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static View row(ListView list, int i) {
        // The adapter builds a new view with no recycled view, so it shows the data at call time;
        // each call returns a new view.
        return list.getAdapter().getView(i, null, list);
    }

    static void waitRows(ListView list, int count) {
        // Polls until the adapter exists and holds exactly count rows; a list that goes past count
        // keeps the wait running.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Answers the picker the row opens as the picker does: result 200 with the text, its id and the row's input_type. */
    static void reply(Activity a, View row, String input, String id) {
        TestSupport.tap(row);
        // The picker's request Intent is taken from the shadow, and its input_type (0 when
        // missing) is copied back into the answer next to the text and id.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, 200, new Intent().putExtra("input", input).putExtra("input_id", id)
                .putExtra("input_type", pick.getIntExtra("input_type", 0)));
    }

    /** Types the text in the InputActivity the row opens and confirms it. */
    static void input(Activity a, View row, String text) {
        TestSupport.tap(row);
        Intent in = shadowOf(a).getNextStartedActivityForResult().intent;
        // InputActivity is built from the same request Intent the row started, so it sees whatever
        // extras the opener set.
        InputActivity input = open(InputActivity.class, in);
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        TestSupport.tap(input.findViewById(R.id.btn_ok));
        // Robolectric does not carry a result between activities on its own, so the input screen's
        // result code and Intent are relayed to the opener here.
        shadowOf(a).receiveResult(in, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Picks the same day a year from now in the date dialog the view opens. */
    static void nextYear(View opener) {
        TestSupport.tap(opener);
        // The date dialog is taken as the latest dialog shown, so no other dialog may open between
        // the tap and this lookup.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) d.findViewById(R.id.wheel_str_date);
        ((AbstractWheelPicker) wheels.getChildAt(0)).setItemIndex(Calendar.getInstance().get(Calendar.YEAR) + 1 - 1900);
        TestSupport.tap(d.findViewById(R.id.iv_ok));
    }

    /** Picks year and month in the month dialog the view opens. */
    static void month(View opener, int year, int month) {
        TestSupport.tap(opener);
        Dialog d = ShadowDialog.getLatestDialog();
        ((AbstractWheelPicker) d.findViewById(R.id.wheel_str_year)).setItemIndex(year - 1900);
        ((AbstractWheelPicker) d.findViewById(R.id.wheel_str_month)).setItemIndex(month - 1);
        TestSupport.tap(d.findViewById(R.id.iv_ok));
    }

    /** The URL of the uploaded file whose name ends with ext. */
    static String fileUrl(String ext) {
        // Scans the files table in insertion order and returns the first match; two uploads with
        // the same ending would return the earlier one.
        for (Map<String, Object> f : Backend.store().table("files"))
            if (((String) f.get("name")).endsWith(ext)) return (String) f.get("url");
        // Fails the test when no uploaded file has that ending.
        throw new AssertionError("no " + ext + " uploaded");
    }

    /** The days of the shown month whose cells carry a mark. */
    static List<String> marked(KCalendar calendar) {
        List<String> days = new ArrayList<>();
        // The calendar's children are lines of day cells; a cell counts as marked when it has any
        // background, and its text is the day number, so days come out in calendar order.
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++)
                if (line.getChildAt(c).getBackground() != null) days.add(text(line.getChildAt(c)));
        }
        return days;
    }

    @Test
    public void signsInOnOpenMarksTheRunOfDaysAndRefusesASecondSignInThatDay() {
        String me = login();
        Calendar today = Calendar.getInstance(), yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // One check-in yesterday, stored in seconds, so today's sign-in makes a run of 2 days.
        Backend.store().insert("checkins", Store.row("uid", me, "createtime", String.valueOf(yesterday.getTimeInMillis() / 1000)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The sign-in icon on HomeActivity starts QiandaoActivity, which is then built from that
        // Intent.
        home.findViewById(R.id.iv_qiandao).performClick();
        QiandaoActivity sign = open(QiandaoActivity.class, shadowOf(home).getNextStartedActivity());
        // Opening the screen signs in at once; the run count reaching 2 shows the backend has
        // answered.
        TestSupport.waitFor(() -> "2".equals(text(sign, R.id.tv_sign_days)));
        // The first sign-in of the day adds 5 points, both on screen and in the stored user.
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(sign, R.id.tv_jifen));
        assertEquals("5", Backend.store().user(me).get("jifen"));
        List<String> days = new ArrayList<>();
        // Yesterday is expected marked only when it falls in today's month; on the first of a
        // month only today is marked.
        if (yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH)) days.add(String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)));
        days.add(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
        assertEquals(days, marked((KCalendar) sign.findViewById(R.id.calendar)));

        // A second screen the same day gets a refusal toast, and the run count, the points and the
        // number of check-ins stay unchanged.
        QiandaoActivity again = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
        TestSupport.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(again, R.id.tv_sign_days));
        assertEquals("5", Backend.store().user(me).get("jifen"));
        assertEquals(2, Backend.store().table("checkins").size());
    }

    @Test
    public void pointsRulesMonthsAndTheSignInHistoryByPages() {
        String me = login();
        // Twelve old check-ins one day (86400 seconds) apart, all with the same address.
        for (int i = 1; i <= 12; i++)
            Backend.store().insert("checkins", Store.row("uid", me, "createtime", String.valueOf(1500000000L + i * 86400), "address", "海口"));
        DataInfo.LAT = "20.0442"; // 附近页定位后留下的位置
        DataInfo.LNG = "110.3465";
        QiandaoActivity sign = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
        // Opening the screen signs in today, adding a 13th check-in; the wait confirms it was
        // stored.
        TestSupport.waitFor(() -> Backend.store().table("checkins").size() == 13);

        // The rule link opens WebViewActivity on the points rule page.
        WebViewActivity rules = open(WebViewActivity.class, next(sign, sign.findViewById(R.id.tv_rule)));
        assertEquals("http://workhub.example/api.php/AppView/jifen_rule",
                shadowOf((WebView) rules.findViewById(R.id.mWebView)).getLastLoadedUrl());
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // The previous-month arrow steps the header back one month; Calendar months count from 0,
        // so 1 is added for the shown month number.
        sign.findViewById(R.id.iv_last).performClick();
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", text(sign, R.id.tv_month));

        SignRecordActivity records = open(SignRecordActivity.class, next(sign, sign.findViewById(R.id.tv_record)));
        ListView list = (ListView) records.findViewById(R.id.mListView);
        // The record screen loads a first page of 10 of the 13 check-ins, newest first.
        waitRows(list, 10);
        // Today's check-in has no address, so the coordinates are shown as north latitude and east
        // longitude with degree signs.
        assertEquals("北纬20.0442°，东经110.3465°", text(row(list, 0), R.id.tv_address));
        // Times are shown as yyyy-MM-dd followed by the weekday in parentheses.
        assertTrue(text(row(list, 0), R.id.tv_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " (星期"));
        // 第二页没取到（服务器出错）：再上拉时重取这一页，不跳过
        Backend.store().table("checkins").add(null);
        ((MaterialRefreshLayout) records.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        // The null row makes the page-2 request fail, which shows the connection error toast.
        TestSupport.waitFor(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
        Backend.store().table("checkins").remove(null);
        ((MaterialRefreshLayout) records.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        // After the null is removed, the next load-more fetches page 2 again and the list reaches
        // all 13 rows.
        waitRows(list, 13);
        // The last row is the oldest seeded check-in, shown with its stored address.
        assertEquals("海口", text(row(list, 12), R.id.tv_address));
    }

    @Test
    public void plansShowFreePlansAndFindWorkPostsToConfirmDeleteOrEdit() {
        String me = login();
        // Times are in seconds: the free plan lasts from start to start + 2 days, the work post to
        // start + 9 days.
        long day = 86400, start = 1500000000L;
        // Free plans carry planning_id 0, as the add test also checks.
        Backend.store().insert("plannings", Store.row("uid", me, "planning_id", "0", "status", "1", "releasetime", "1500000000",
                "begindate", String.valueOf(start), "enddate", String.valueOf(start + 2 * day), "servicearea", AREA,
                "program_matters", "回老家", "other", ""));
        // The post's twid 101 is shown as 木工 in the row text, the same trade name that reply()
        // pairs with 101 in the experience test.
        Map<String, Object> post = Backend.store().insert("work_posts", Store.row("uid", me, "twid", "101", "servicearea", AREA,
                "begindate", String.valueOf(start), "enddate", String.valueOf(start + 9 * day), "releasetime", "1600000000"));
        PlanningActivity act = Robolectric.buildActivity(PlanningActivity.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.mListView);
        waitRows(list, 2);
        // The later-released post is listed first; day counts include both ends, so start + 9 days
        // shows 10天 and start + 2 days shows 3天.
        assertEquals(Arrays.asList("预约找活：木工，海南省-海口市-龙华区", "10天", "未更正"), Arrays.asList(text(row(list, 0), R.id.tv_content),
                text(row(list, 0), R.id.tv_days), text(row(list, 0), R.id.tv_no_correct)));
        assertEquals(Arrays.asList("空闲时间：海南省-海口市-龙华区，回老家", "3天"), Arrays.asList(text(row(list, 1), R.id.tv_content),
                text(row(list, 1), R.id.tv_days)));

        // Tapping the post opens an action dialog; its OK action marks the post corrected, and the
        // row changes once the backend answers.
        TestSupport.tap(row(list, 0).findViewById(R.id.mLL_planning));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestSupport.waitFor(() -> "已更正".equals(text(row(list, 0), R.id.tv_no_correct)));
        TestSupport.tap(row(list, 0).findViewById(R.id.mLL_planning));
        // Once the post is corrected, the dialog hides the OK action.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).getVisibility());
        // Edit starts WDPublishActivity with the post's id in intent_id_1.
        Intent edit = next(act, ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit));
        assertEquals(WDPublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(post.get("id"), edit.getStringExtra("intent_id_1"));

        // Deleting the free plan takes the dialog's delete action and then the alert's positive
        // button; the list then holds only the post.
        TestSupport.tap(row(list, 1).findViewById(R.id.mLL_planning));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitRows(list, 1);
        assertEquals(1, Backend.store().table("plannings").size());

        // 另外两个标签是我的找工头和材料需求
        Backend.store().insert("foreman_requests", Store.row("uid", me, "twid", "101", "servicearea", AREA, "seq", 1L, "releasetime", "1600000000"));
        Backend.store().insert("material_needs", Store.row("uid", me, "warename", "水泥", "numb", "20", "unit", "吨", "seq", 2L, "releasetime", "1600000000"));
        ((RadioButton) act.findViewById(R.id.rb_find_gongtou)).setChecked(true);
        // Each tab's fragment is added when its tab is first chosen, so the second tab makes the
        // manager hold 2 fragments and its list is in the fragment at index 1.
        TestSupport.waitFor(() -> act.getSupportFragmentManager().getFragments().size() == 2);
        ListView foremen = (ListView) act.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.mListView);
        waitRows(foremen, 1);
        assertTrue(text(row(foremen, 0), R.id.tv_content).startsWith("找工头：木工"));
        ((RadioButton) act.findViewById(R.id.rb_material_need)).setChecked(true);
        // The third tab adds a third fragment, found at index 2.
        TestSupport.waitFor(() -> act.getSupportFragmentManager().getFragments().size() == 3);
        ListView needs = (ListView) act.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.mListView);
        waitRows(needs, 1);
        assertTrue(text(row(needs, 0), R.id.tv_content).startsWith("材料需求：水泥"));
    }

    @Test
    public void freePlanIsAddedFromThePlanningScreenThenEachEditIsSavedAtOnce() {
        login();
        // Kept as a controller so the screen can be paused and resumed, which reloads its list.
        ActivityController<PlanningActivity> planning = Robolectric.buildActivity(PlanningActivity.class).setup();
        ListView list = (ListView) planning.get().findViewById(R.id.mListView);
        // The add button opens a choice dialog, and its free-time option starts
        // AddFreePlanActivity.
        TestSupport.tap(planning.get().findViewById(R.id.mLL_add));
        AddFreePlanActivity add = open(AddFreePlanActivity.class, next(planning.get(), ShadowDialog.getLatestDialog().findViewById(R.id.tv_free)));
        // Saving without a time only toasts and writes no row.
        TestSupport.tap(add.findViewById(R.id.btn_save));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.store().table("plannings").isEmpty());

        // Only the end date is picked, a year ahead, and the later save passes the time check with
        // it.
        nextYear(add.findViewById(R.id.tv_end));
        // The area reply carries both the shown names and the ids that end up in servicearea.
        reply(add, add.findViewById(R.id.mLL_plan_addr), "海南省-海口市-秀英区", "460000,460100,460105");
        input(add, add.findViewById(R.id.mRL_plan_event), "装修活");
        TestSupport.tap(add.findViewById(R.id.btn_save));
        TestSupport.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> plan = Backend.store().table("plannings").get(0);
        // A new free plan is stored with planning_id 0, status 1, the picked area ids and the
        // typed matter.
        assertEquals(Arrays.asList("0", "1", "460000,460100,460105", "装修活"),
                Arrays.asList(plan.get("planning_id"), plan.get("status"), plan.get("servicearea"), plan.get("program_matters")));

        // Pause and resume make the screen fetch its list again, which now holds the new plan.
        planning.pause().resume();
        waitRows(list, 1);
        assertEquals("空闲时间：海南省-海口市-秀英区，装修活", text(row(list, 0), R.id.tv_content));
        TestSupport.tap(row(list, 0).findViewById(R.id.mLL_planning));
        // Editing opens the same activity from the dialog's edit action; fields load
        // asynchronously and the save button is hidden.
        AddFreePlanActivity edit = open(AddFreePlanActivity.class, next(planning.get(), ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)));
        TestSupport.waitFor(() -> "装修活".equals(text(edit, R.id.tv_plan_event)));
        assertEquals("海南省-海口市-秀英区", text(edit, R.id.tv_plan_addr));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_save).getVisibility());
        // Each change is written as soon as its input returns; the plan map read earlier changes
        // too, because the store updates that row in place.
        input(edit, edit.findViewById(R.id.mRL_plan_other), "自带工具");
        TestSupport.waitFor(() -> "自带工具".equals(plan.get("other")));
        reply(edit, edit.findViewById(R.id.mLL_plan_addr), "海南省-三亚市", "460000,460200");
        TestSupport.waitFor(() -> "460000,460200".equals(plan.get("servicearea")));
    }

    @Test
    public void workExperienceIsAddedEditedDeletedAndAnotherUsersIsReadOnly() {
        login();
        // WorkLiveActivity is built from the Intent that the My-tab row R.id.mLL_work_jingli
        // starts.
        ActivityController<WorkLiveActivity> live = Robolectric.buildActivity(WorkLiveActivity.class, fromMyTab(R.id.mLL_work_jingli)).setup();
        ListView list = (ListView) live.get().findViewById(R.id.mListView);
        AddWorkLiveActivity add = open(AddWorkLiveActivity.class, next(live.get(), live.get().findViewById(R.id.mLL_add)));
        // Saving without a start month only toasts.
        TestSupport.tap(add.findViewById(R.id.btn_save));
        assertEquals("请选择工作时间", ShadowToast.getTextOfLatestToast());
        // Start month March 2018 and no end month, which the list shows as 至今.
        month(add.findViewById(R.id.tv_start), 2018, 3);
        reply(add, add.findViewById(R.id.mRL_work_addr), "海南省-海口市-龙华区", AREA);
        reply(add, add.findViewById(R.id.mRL_work_type), "木工", "101");
        input(add, add.findViewById(R.id.mRL_project_name), "万达广场");
        input(add, add.findViewById(R.id.mRL_work_content), "吊顶");
        input(add, add.findViewById(R.id.mRL_team_num), "5");
        TestSupport.tap(add.findViewById(R.id.btn_save));
        TestSupport.waitFor(add::isFinishing);
        // Pause and resume reload the list with the new row.
        live.pause().resume();
        waitRows(list, 1);
        // The row text joins the time range, project, trade, area and content with commas.
        assertEquals("2018-03至今，万达广场，木工，海南省-海口市-龙华区，吊顶", text(row(list, 0), R.id.tv_content));

        // The edit link opens AddWorkLiveActivity filled from the stored row.
        AddWorkLiveActivity edit = open(AddWorkLiveActivity.class, next(live.get(), row(list, 0).findViewById(R.id.tv_edit)));
        TestSupport.waitFor(() -> "万达广场".equals(text(edit, R.id.tv_project_name)));
        assertEquals(Arrays.asList("2018-03", "木工", "海南省-海口市-龙华区", "5"), Arrays.asList(text(edit, R.id.tv_start),
                text(edit, R.id.tv_work_twid), text(edit, R.id.tv_work_addr), text(edit, R.id.tv_team_num)));
        // Edits are saved at once: the team size goes to totalpeople and the end month to enddate,
        // which was empty before.
        input(edit, edit.findViewById(R.id.mRL_team_num), "8");
        month(edit.findViewById(R.id.tv_end), 2019, 6);
        Map<String, Object> e = Backend.store().table("experiences").get(0);
        TestSupport.waitFor(() -> "8".equals(e.get("totalpeople")) && !"".equals(e.get("enddate")));
        live.pause().resume();
        // After reload the row shows the range 2018-03至2019-06.
        TestSupport.waitFor(() -> text(row(list, 0), R.id.tv_content).startsWith("2018-03至2019-06，"));
        // Deleting needs the alert's positive button, after which both the list and the
        // experiences table are empty.
        TestSupport.tap(row(list, 0).findViewById(R.id.tv_delete));
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitRows(list, 0);
        assertTrue(Backend.store().table("experiences").isEmpty());

        // 别人的工程经历（从工人/工头详情页打开）：只能看
        Map<String, Object> other = Backend.store().insert("users", Store.row("mobile", "13700000000", "identity", "2"));
        Backend.store().insert("experiences", Store.row("uid", other.get("id"), "begindate", "1500000000", "enddate", "",
                "unitname", "海口大桥", "twid", "102", "address", "", "description", ""));
        // That user's id as token with role 2 and type 2 opens their list for viewing.
        WorkLiveActivity theirs = Robolectric.buildActivity(WorkLiveActivity.class, new Intent().putExtra("role", 2)
                .putExtra("token", (String) other.get("id")).putExtra("type", 2)).setup().get();
        ListView rows = (ListView) theirs.findViewById(R.id.mListView);
        waitRows(rows, 1);
        assertEquals("工程经历", text(theirs, R.id.tv_title));
        // The 2017-07 prefix is that begindate in seconds formatted as a month.
        assertTrue(text(row(rows, 0), R.id.tv_content).startsWith("2017-07至今，海口大桥，"));
        // Viewing someone else's list hides the add button and each row's delete action.
        assertEquals(View.GONE, theirs.findViewById(R.id.mLL_add).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void workVideoIsUploadedPublishedPlayedAndDeleted() throws Exception {
        login();
        ActivityController<WorkVideoActivity> videos = Robolectric.buildActivity(WorkVideoActivity.class, fromMyTab(R.id.mLL_work_video)).setup();
        ListView list = (ListView) videos.get().findViewById(R.id.mListView);
        // The list starts empty.
        waitRows(list, 0);
        AddJobVideoActivity add = open(AddJobVideoActivity.class, next(videos.get(), videos.get().findViewById(R.id.iv_add)));
        TestSupport.tap(add.findViewById(R.id.btn_submit));
        // Submitting before any video is chosen only toasts.
        assertEquals("请先上传视频", ShadowToast.getTextOfLatestToast());

        // A temporary .mp4 holding only a short ftyp header; duration, size and frame below are
        // registered against its path.
        File mp4 = File.createTempFile("clip", ".mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // 宿主没有视频解码器：给这段视频登记时长、尺寸和中间的一帧画面
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // The frame time 1000000 is in microseconds, 1 second into the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // The video row starts SendVideoActivity for a result, and that screen's pick button
        // starts a gallery request.
        TestSupport.tap(add.findViewById(R.id.mLL_video));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SendVideoActivity send = open(SendVideoActivity.class, pick);
        TestSupport.tap(send.findViewById(R.id.btn_pick));
        Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
        // The gallery request is answered with the file's Uri, and SendVideoActivity's own result
        // is relayed back to the add screen.
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        shadowOf(add).receiveResult(pick, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // 截图的上传没有进度显示：等到它的回复到了界面（video_img 有了网址）
        Field img = AddJobVideoActivity.class.getDeclaredField("video_img");
        img.setAccessible(true);
        TestSupport.waitFor(() -> add.findViewById(R.id.progress_bar).getVisibility() == View.GONE && !"".equals(img.get(add)));
        // Tapping the preview passes the local file path as localpath.
        assertEquals(mp4.getPath(), next(add, add.findViewById(R.id.iv_video_show)).getStringExtra("localpath"));
        input(add, add.findViewById(R.id.mLL_discrib), "铺地砖");
        TestSupport.tap(add.findViewById(R.id.btn_submit));
        TestSupport.waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> v = Backend.store().table("job_videos").get(0);
        // 视频和截图同时上传，先到哪个不一定：按文件认
        String clip = fileUrl(".mp4");
        // The stored row pairs the title with the .mp4 upload URL as video and the .jpg cover URL
        // as video_img.
        assertEquals(Arrays.asList("铺地砖", clip, fileUrl(".jpg")),
                Arrays.asList(v.get("title"), v.get("video"), v.get("video_img")));

        videos.pause().resume();
        waitRows(list, 1);
        // After reload the row shows today's date in 【】 before the title.
        assertEquals("【" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "】铺地砖", text(row(list, 0), R.id.tv_discrib));
        // Tapping the video starts ShowVideoActivity with the uploaded URL as remotepath.
        ShowVideoActivity play = open(ShowVideoActivity.class, next(videos.get(), row(list, 0).findViewById(R.id.mFL_video)));
        assertEquals(clip, play.getIntent().getStringExtra("remotepath"));
        // A long press asks for deletion; confirming empties both the list and the job_videos
        // table.
        row(list, 0).findViewById(R.id.mLL_video_list).performLongClick();
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitRows(list, 0);
        assertTrue(Backend.store().table("job_videos").isEmpty());
    }
}
