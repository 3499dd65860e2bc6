/*
 * Robolectric tests for the publish flows of the four roles that `login(role)` sets up, run
 * against the in-process `Backend` store. Each role's list activity opens its form activity
 * through the add button. The visible `BaseFragment` form is filled by helpers that tap rows and
 * either pick from the fragment's `alertDialog` lists or answer its picker activity with result
 * 200. A successful publish finishes the form, and `list.pause().resume()` makes the list reload
 * from the store. The tests then check the stored row and the row text, bump, edit and delete
 * rows, and check that rejected or incomplete input leaves the store untouched.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.activitys.GTDPublishActivity;
import com.tellerio.wuyou.activitys.GTLPublishActivity;
import com.tellerio.wuyou.activitys.SupplierDPublishActivity;
import com.tellerio.wuyou.activitys.SupplierLPublishActivity;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.activitys.WLPublishActivity;
import com.tellerio.wuyou.activitys.YZDPublishActivity;
import com.tellerio.wuyou.activitys.YZLPublishActivity;
import com.tellerio.wuyou.fragments.BaseFragment;
import com.tellerio.wuyou.fragments.EmployWorkerFragment;
import com.tellerio.wuyou.fragments.FindPartnerFragment;
import com.tellerio.wuyou.fragments.MaterialNeedFragment;
import com.tellerio.wuyou.fragments.PProjectFragment;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() {
        // Gives every test a fresh backend and prefs before `login` writes into them.
        TestSupport.setUp();
    }

    @Test
    public void workerPublishesFindWorkPostThenBumpsEditsAndDeletesIt() {
        // The returned token is the user id, and the stored post's uid must equal it.
        String token = login(1);
        ActivityController<WLPublishActivity> list = Robolectric.buildActivity(WLPublishActivity.class).setup();
        ListView rows = listOf(list.get());

        WDPublishActivity form = openNext(list.get(), R.id.mLL_add, WDPublishActivity.class);
        BaseFragment f = shownFragment(form);
        // The option lists arrive asynchronously; picking before they load would open empty
        // dialogs.
        TestSupport.waitFor(() -> f.welfareEntity != null && f.list_month.size() > 0 && f.list_day.size() > 0 && f.list_hour.size() > 0);
        // The work type comes prefilled from the "twid" pref written by `login`.
        assertEquals("木工", text(f, R.id.tv_work_twid));
        // A date next year passes the form's time check, which an empty date fails with a toast.
        pickDate(f, f.getView().findViewById(R.id.tv_end));
        chooseOption(f, R.id.mRL_salary, R.id.lv_salary_month, 1);
        // Opens the welfare dialog; its list is looked up in the fragment's `alertDialog`.
        TestSupport.tap(f.getView().findViewById(R.id.mRL_welfare));
        ListView welfare = (ListView) f.alertDialog.findViewById(R.id.lv_welfare);
        // A fresh row view, with no convertView, is the one whose ticking the assert below reuses.
        CheckBox first = (CheckBox) welfare.getAdapter().getView(0, null, welfare);
        first.setChecked(true);
        // 这一行复用给下一项福利时显示那一项自己的选择
        assertFalse(((CheckBox) welfare.getAdapter().getView(1, first, welfare)).isChecked());
        // Ticking a box updates the summary row at once, without a confirm step.
        assertEquals("包吃", text(f, R.id.tv_welfare));
        TestSupport.tap(f.getView().findViewById(R.id.btn_publish));
        // The form finishing is the only sign that publishing succeeded.
        TestSupport.waitFor(form::isFinishing);

        Map<String, Object> post = Backend.store().table("work_posts").get(0);
        assertEquals(token, post.get("uid"));
        assertEquals("101", post.get("twid"));
        assertEquals("202", post.get("salary"));
        assertEquals("101", post.get("welfare"));
        // Pausing and resuming the list screen is what triggers the reload that shows the new
        // post.
        list.pause().resume();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().startsWith("预约找活：木工，海南省-海口市-龙华区"));

        // 刷新：发布时间变为今天
        post.put("releasetime", "1500000000");
        TestSupport.tap(row.findViewById(R.id.tv_refresh));
        TestSupport.waitFor(() -> !"1500000000".equals(post.get("releasetime")));
        // `longToTime` with format 5 is the same formatting the row uses for its date column.
        TestSupport.waitFor(() -> dateOfRow(rows, 0).equals(CommonUtil.longToTime(System.currentTimeMillis(), 5)));

        // 编辑：表单载入已发布的内容，改为时薪即保存
        WDPublishActivity edit = openNext(list.get(), rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_edit), WDPublishActivity.class);
        BaseFragment e = shownFragment(edit);
        // The form loads the stored salary label before any change is made.
        TestSupport.waitFor(() -> "3000-5000元".equals(text(e, R.id.tv_salary)));
        assertEquals("包吃", text(e, R.id.tv_welfare));
        chooseOption(e, R.id.mRL_salary, R.id.lv_salary_hour, 0);
        // Edit forms save each change straight to the store, with no publish tap.
        TestSupport.waitFor(() -> "501".equals(post.get("hourly")));
        // Picking an hourly wage clears the monthly salary, so only one wage kind stays set.
        assertEquals("", post.get("salary"));

        // 删除
        TestSupport.tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_delete));
        // Deletion only happens once the confirm dialog's positive button is tapped.
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertTrue(Backend.store().table("work_posts").isEmpty());
    }

    @Test
    public void workerPublishesFindForemanAndMaterialNeedFromTheirTabs() {
        login(1);
        ActivityController<WLPublishActivity> list = Robolectric.buildActivity(WLPublishActivity.class).setup();
        // `check` idles the main looper, so the fragment switch has run before the list is
        // fetched.
        check(list.get(), R.id.rb_find_gongtou);
        ListView foremen = listOf(list.get());
        WDPublishActivity form = openNext(list.get(), R.id.mLL_add, WDPublishActivity.class);
        BaseFragment f = form(form);
        assertTrue(f instanceof FindPartnerFragment);
        chooseOption(f, R.id.mRL_salary, R.id.lv_salary_day, 1);
        publish(f, R.id.btn_submit);
        // The index-1 daily option is stored under "dailywage", not "salary".
        assertEquals("402", Backend.store().table("foreman_requests").get(0).get("dailywage"));
        list.pause().resume();
        assertEquals("找工头：木工，海南省-海口市-龙华区，150-250元/天", contentOf(foremen, 1));

        check(list.get(), R.id.rb_material_need);
        ListView needs = listOf(list.get());
        BaseFragment m = form(openNext(list.get(), R.id.mLL_add, WDPublishActivity.class));
        // 从相册选一张照片：只打开一次裁剪
        ShadowActivity host = shadowOf(m.getActivity());
        host.clearNextStartedActivities();
        TestSupport.tap(m.getView().findViewById(R.id.iv_upload_1));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mLL_pick_photo));
        // Answers the gallery request with a picked image URI.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///photo.png")));
        assertEquals(ClipPictureActivity.class.getName(), host.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A second started activity here would mean the crop screen was opened twice.
        assertNull(host.getNextStartedActivityForResult());
        fillMaterialNeed(m);
        publish(m, R.id.btn_submit);
        list.pause().resume();
        assertEquals("材料需求：水泥，20吨，水泥", contentOf(needs, 1));
        // The stored need carries the publisher's role from `login(1)`.
        assertEquals("1", Backend.store().table("material_needs").get(0).get("identity"));
    }

    @Test
    public void editingFindForemanPostSavesMonthSalaryAndNote() {
        String token = login(1);
        // A seeded foreman request with only a daily wage, edited directly through its id.
        Map<String, Object> post = Backend.store().insert("foreman_requests", Store.row("uid", token, "twid", "101",
                "servicearea", "460000,460100", "dailywage", "401", "salary", "", "hourly", "", "other", ""));
        // Tab 1, edit mode 2 and the row id make the form load this post instead of starting
        // empty.
        Intent edit = new Intent().putExtra("publish_tab", 1).putExtra("intent_type_2", 2).putExtra("intent_id_2", (String) post.get("id"));
        BaseFragment f = form(Robolectric.buildActivity(WDPublishActivity.class, edit).setup().get());
        TestSupport.waitFor(() -> "150元以下/天".equals(text(f, R.id.tv_salary)));
        assertEquals("海南省-海口市", text(f, R.id.tv_work_addr));

        // Choosing monthly index 2 must store "203" and clear both the daily and the hourly wage,
        // as the asserts below check.
        chooseOption(f, R.id.mRL_salary, R.id.lv_salary_month, 2);
        reply(f, R.id.mRL_fuyan, "有带班经验", null);
        TestSupport.waitFor(() -> "203".equals(post.get("salary")) && "有带班经验".equals(post.get("other")));
        assertEquals("", post.get("dailywage"));
        assertEquals("", post.get("hourly"));
    }

    @Test
    public void crewLeaderPublishesHiringFindForemanAndMaterialNeedAndManagesThem() {
        login(2);
        ActivityController<GTLPublishActivity> list = Robolectric.buildActivity(GTLPublishActivity.class).setup();
        ListView hiring = listOf(list.get());
        BaseFragment f = form(openNext(list.get(), R.id.mLL_add, GTDPublishActivity.class));
        fillHiring(f);
        // Hiring forms publish through the next button rather than submit.
        publish(f, R.id.btn_next);
        Map<String, Object> post = Backend.store().table("recruit_posts").get(0);
        // The long-term type chosen in `fillHiring` is stored as wclass.
        assertEquals("801", post.get("wclass"));
        list.pause().resume();
        assertEquals("招工：木工，12人，海南省-海口市-龙华区，3000元以下", contentOf(hiring, 1));

        check(list.get(), R.id.rb_find_partner);
        ListView foremen = listOf(list.get());
        BaseFragment g = form(openNext(list.get(), R.id.mLL_add, GTDPublishActivity.class));
        fillFindForeman(g);
        publish(g, R.id.btn_submit);
        list.pause().resume();
        assertEquals("找包工头：住宅，海南省-海口市-龙华区", contentOf(foremen, 1));

        check(list.get(), R.id.rb_material_need);
        ListView needs = listOf(list.get());
        BaseFragment m = form(openNext(list.get(), R.id.mLL_add, GTDPublishActivity.class));
        fillMaterialNeed(m);
        publish(m, R.id.btn_submit);
        list.pause().resume();
        contentOf(needs, 1);

        // 编辑材料需求（购买）：打开班组发布界面的材料页（_4）并载入，没有上传过图片也一样
        Backend.store().table("material_needs").get(0).put("mode", "1");
        Backend.store().table("material_needs").get(0).remove("otheruploads");
        BaseFragment e = form(openNext(list.get(), row(needs).findViewById(R.id.tv_edit), GTDPublishActivity.class));
        TestSupport.waitFor(() -> "水泥".equals(text(e, R.id.tv_goods_name)));
        assertEquals("20", text(e, R.id.tv_goods_num));
        reply(e, R.id.mRL_goods_num, "30", null);
        TestSupport.waitFor(() -> "30".equals(Backend.store().table("material_needs").get(0).get("numb")));

        // 载入完成前就离开了编辑界面：迟到的数据不弄崩
        TestSupport.tap(row(needs).findViewById(R.id.tv_edit));
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        TextView name;
        // The screen is built and destroyed while this thread holds the store's monitor, so
        // backend work that locks the store runs only after destroy. The wait below then checks
        // that the late answer still fills the dead view without a crash.
        synchronized (Backend.store()) {
            ActivityController<GTDPublishActivity> left = Robolectric.buildActivity(GTDPublishActivity.class, edit).setup();
            name = (TextView) form(left.get()).getView().findViewById(R.id.tv_goods_name);
            left.pause().stop().destroy();
        }
        TestSupport.waitFor(() -> "水泥".equals(name.getText().toString()));
        // 需求已在别处删掉：服务器拒绝修改，界面说出来
        Map<String, Object> need = Backend.store().table("material_needs").remove(0);
        reply(e, R.id.mRL_goods_num, "40", null);
        TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.store().table("material_needs").add(need);
        deleteFirst(needs);
        assertTrue(Backend.store().table("material_needs").isEmpty());
    }

    @Test
    public void ownerProjectAndFindForemanPostsKeepToTheirOwnTabs() {
        login(3);
        ActivityController<YZLPublishActivity> list = Robolectric.buildActivity(YZLPublishActivity.class).setup();
        // For the owner, the find-work tab holds project posts.
        check(list.get(), R.id.rb_find_work);
        ListView projects = listOf(list.get());
        BaseFragment p = form(openNext(list.get(), R.id.mLL_add, YZDPublishActivity.class));
        assertTrue(p instanceof PProjectFragment);
        reply(p, R.id.mRL_project_type, "住宅", "101");
        chooseOption(p, R.id.mRL_project_budget, R.id.mListView, 1);
        chooseOption(p, R.id.mRL_jijia, R.id.mListView, 0);
        publish(p, R.id.btn_submit);
        // Owner projects are stored with mark "4"; find-foreman posts share the same table.
        assertEquals("4", Backend.store().table("project_posts").get(0).get("mark"));
        list.pause().resume();
        assertEquals("找工程：住宅，海南省-海口市-龙华区", contentOf(projects, 1));

        check(list.get(), R.id.rb_find_partner);
        ListView foremen = listOf(list.get());
        BaseFragment g = form(openNext(list.get(), R.id.mLL_add, YZDPublishActivity.class));
        fillFindForeman(g);
        publish(g, R.id.btn_submit);
        list.pause().resume();
        assertEquals("找包工头：住宅，海南省-海口市-龙华区", contentOf(foremen, 1));

        check(list.get(), R.id.rb_find_work);
        list.pause().resume();
        contentOf(projects, 1);
        // Looked up by mark, because the find-foreman post also lives in project_posts.
        bumpFirst(projects, Backend.store().find("project_posts", "mark", "4").get(0));

        BaseFragment e = form(openNext(list.get(), row(projects).findViewById(R.id.tv_edit), YZDPublishActivity.class));
        // The edit form shows the stored budget and pricing picks, index 1 and 0, as labels.
        TestSupport.waitFor(() -> "3%".equals(text(e, R.id.tv_project_budget)));
        assertEquals("按天计价", text(e, R.id.tv_jijia));
        deleteFirst(projects);
        // One row remains after the delete: the find-foreman post in the same table.
        assertEquals(1, Backend.store().table("project_posts").size());

        // 转屏重建：恢复的标签页留在原处，不再叠上新的一份
        list.recreate();
        int shown = 0;
        for (Fragment f : list.get().getSupportFragmentManager().getFragments())
            if (f != null && !f.isHidden()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void supplierPublishesHiringAndEditsItInItsOwnPublishScreen() {
        login(4);
        ActivityController<SupplierLPublishActivity> list = Robolectric.buildActivity(SupplierLPublishActivity.class).setup();
        ListView hiring = listOf(list.get());
        BaseFragment f = form(openNext(list.get(), R.id.mLL_add, SupplierDPublishActivity.class));
        fillHiring(f);
        publish(f, R.id.btn_next);
        list.pause().resume();
        contentOf(hiring, 1);
        // The supplier's hiring post lives in recruit_posts, like the crew leader's.
        bumpFirst(hiring, Backend.store().table("recruit_posts").get(0));

        BaseFragment e = form(openNext(list.get(), row(hiring).findViewById(R.id.tv_edit), SupplierDPublishActivity.class));
        TestSupport.waitFor(() -> "长期工".equals(text(e, R.id.tv_leixing)));
        assertEquals("12", text(e, R.id.tv_num));
        // Picking index 2 in edit mode stores wclass "803" at once.
        chooseOption(e, R.id.mLL_leixing, R.id.mListView, 2);
        TestSupport.waitFor(() -> "803".equals(Backend.store().table("recruit_posts").get(0).get("wclass")));
        // 帖子已在别处删掉：服务器拒绝修改，界面说出来
        Backend.store().table("recruit_posts").clear();
        chooseOption(e, R.id.mLL_leixing, R.id.mListView, 1);
        TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

        check(list.get(), R.id.rb_find_gongtou);
        ListView foremen = listOf(list.get());
        BaseFragment g = form(openNext(list.get(), R.id.mLL_add, SupplierDPublishActivity.class));
        fillFindForeman(g);
        publish(g, R.id.btn_submit);
        list.pause().resume();
        contentOf(foremen, 1);
        deleteFirst(foremen);
        // The supplier's find-foreman post is stored in project_posts, and the delete empties it.
        assertTrue(Backend.store().table("project_posts").isEmpty());
    }

    @Test
    public void requiredFieldsLeftEmptyAreRefusedWithTheFormsMessage() {
        login(3);
        // An owner opening the worker form in create mode with nothing filled in.
        BaseFragment work = form(Robolectric.buildActivity(WDPublishActivity.class,
                new Intent().putExtra("publish_tab", 0).putExtra("intent_type", 1)).setup().get());
        TestSupport.tap(work.getView().findViewById(R.id.btn_publish));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        YZDPublishActivity owner = Robolectric.buildActivity(YZDPublishActivity.class,
                new Intent().putExtra("publish_tab", 0).putExtra("intent_type", 1)).setup().get();
        BaseFragment hiring = form(owner);
        TestSupport.tap(hiring.getView().findViewById(R.id.btn_next));
        assertEquals("请选择工种", ShadowToast.getTextOfLatestToast());

        check(owner, R.id.rb_find_work);
        BaseFragment project = form(owner);
        reply(project, R.id.mRL_project_type, "住宅", "101");
        TestSupport.tap(project.getView().findViewById(R.id.btn_submit));
        assertEquals("请选择造价估算", ShadowToast.getTextOfLatestToast());

        check(owner, R.id.rb_material_need);
        BaseFragment need = form(owner);
        TestSupport.tap(need.getView().findViewById(R.id.btn_submit));
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // Lets pending main-thread work run once, so a late finish or store write would show up in
        // the checks below.
        TestSupport.waitFor(() -> true);
        assertFalse(owner.isFinishing());
        for (String t : new String[]{"work_posts", "recruit_posts", "project_posts", "material_needs"})
            assertTrue(Backend.store().table(t).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** A user of this role stored in the backend and the prefs the login screen keeps for it. */
    private static String login(int role) {
        // Mobile, nickname and phone are fixed, so each test can log in only once per fresh store.
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "13800000001",
                "identity", String.valueOf(role), "password", "", "nickname", "张三", "phone", "13800000001"));
        SharedPreferenceUtil p = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.putString("token", (String) u.get("id"));
        p.putInt("identity", role);
        p.putString("contact_person", "张三");
        p.putString("contact_phone", "13800000001");
        // Service area and work type prefs let the forms prefill those rows; row text asserts
        // depend on the area string.
        p.putString("service_area", "海南省-海口市-龙华区");
        p.putString("service_area_id", "460000,460100,460106");
        p.putString("twid", "木工");
        p.putString("twidId", "101");
        return (String) u.get("id");
    }

    /** Checks a tab of a publish screen and lets the fragment switch run. */
    private static void check(Activity a, int tabId) {
        ((RadioButton) a.findViewById(tabId)).setChecked(true);
        // Runs the queued fragment transaction so the new tab is visible before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible form, once the option lists it offers have arrived. */
    private static BaseFragment form(FragmentActivity a) {
        BaseFragment f = shownFragment(a);
        // Because && binds tighter than ||, the final wclass clause belongs to the welfare
        // alternative. Material need forms need no lists; project-style forms need choujin and
        // jijia; wage forms also need wclass when they are `EmployWorkerFragment`.
        TestSupport.waitFor(() -> f instanceof MaterialNeedFragment
                || f.list_choujin.size() > 0 && f.list_jijia.size() > 0
                || f.welfareEntity != null && f.list_month.size() > 0 && f.list_day.size() > 0 && f.list_hour.size() > 0
                && (!(f instanceof EmployWorkerFragment) || f.list_wclass.size() > 0));
        return f;
    }

    /** Taps the form's publish button and waits for the screen to close on success. */
    private static void publish(BaseFragment f, int buttonId) {
        // The host is taken before the tap, since the wait needs it after the form closes.
        Activity host = f.getActivity();
        TestSupport.tap(f.getView().findViewById(buttonId));
        TestSupport.waitFor(host::isFinishing);
    }

    private static void fillHiring(BaseFragment f) {
        reply(f, R.id.mRL_work_twid, "木工", "101");
        reply(f, R.id.mRL_num, "12", null);
        chooseOption(f, R.id.mRL_salary, R.id.lv_salary_month, 0);
        chooseOption(f, R.id.mLL_leixing, R.id.mListView, 0);
        // Index 0 of the type list shows as "长期工", which edit tests reload later.
        assertEquals("长期工", text(f, R.id.tv_leixing));
    }

    private static void fillFindForeman(BaseFragment f) {
        reply(f, R.id.mRL_project_type, "住宅", "101");
        chooseOption(f, R.id.mRL_project_budget, R.id.mListView, 1);
    }

    private static void fillMaterialNeed(BaseFragment f) {
        reply(f, R.id.mRL_goods_name, "水泥", null);
        reply(f, R.id.mRL_goods_category, "水泥", "111");
        reply(f, R.id.mRL_goods_num, "20", null);
        reply(f, R.id.mRL_goods_num_danwei, "吨", null);
    }

    private static View row(ListView lv) {
        // A new view each call, with no convertView, so it reflects the adapter's current data and
        // listeners.
        return lv.getAdapter().getView(0, null, lv);
    }

    /** Waits for the list to hold n rows and gives the first row's text. */
    private static String contentOf(ListView lv, int n) {
        // Waiting on the count also waits for the reload triggered by `pause().resume()`.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == n);
        return ((TextView) row(lv).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Refresh on the first row makes it released today. */
    private static void bumpFirst(ListView lv, Map<String, Object> post) {
        post.put("releasetime", "1500000000");
        TestSupport.tap(row(lv).findViewById(R.id.tv_refresh));
        // Both the stored time changing and the row showing today are needed, since the list
        // refreshes after the store does.
        TestSupport.waitFor(() -> !"1500000000".equals(post.get("releasetime"))
                && dateOfRow(lv, 0).equals(CommonUtil.longToTime(System.currentTimeMillis(), 5)));
    }

    /** Delete on the first row, confirmed, leaves one row less. */
    private static void deleteFirst(ListView lv) {
        // The count is read before the delete so that the wait can expect exactly one row fewer.
        int n = lv.getAdapter().getCount();
        TestSupport.tap(row(lv).findViewById(R.id.tv_delete));
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == n - 1);
    }

    /** Clicks the view and builds the activity it started. */
    private static <T extends Activity> T openNext(Activity from, View click, Class<T> cls) {
        TestSupport.tap(click);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails fast if the click opened a different screen than expected.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static <T extends Activity> T openNext(Activity from, int clickId, Class<T> cls) {
        return openNext(from, from.findViewById(clickId), cls);
    }

    private static BaseFragment shownFragment(FragmentActivity a) {
        // Polls until a fragment is visible, then looks it up again to return it.
        TestSupport.waitFor(() -> visible(a) != null);
        return visible(a);
    }

    private static BaseFragment visible(FragmentActivity a) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        // Returns the first visible fragment and assumes it is a `BaseFragment`. A null list from
        // the manager counts as none.
        if (all != null) for (Fragment f : all) if (f != null && f.isVisible()) return (BaseFragment) f;
        return null;
    }

    /** The list of the visible tab, once loaded. */
    private static ListView listOf(FragmentActivity a) {
        BaseFragment f = shownFragment(a);
        ListView lv = (ListView) f.getView().findViewById(R.id.mListView);
        // The adapter is set only after the tab's list has loaded.
        TestSupport.waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    private static String text(BaseFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String dateOfRow(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_date)).getText().toString();
    }

    /** Opens the option dialog of the row and taps option index of the given list. */
    private static void chooseOption(BaseFragment f, int rowId, int listId, int index) {
        TestSupport.tap(f.getView().findViewById(rowId));
        // The tap opens a dialog held in `alertDialog`, and the option list is found in it, not in
        // the fragment view.
        ListView lv = (ListView) f.alertDialog.findViewById(listId);
        TestSupport.tap(lv.getAdapter().getView(index, null, lv));
    }

    /** Picks the same day next year in the date dialog the view opens. */
    private static void pickDate(BaseFragment f, View opener) {
        TestSupport.tap(opener);
        ViewGroup picker = (ViewGroup) f.alertDialog.findViewById(R.id.wheel_str_date);
        ((AbstractWheelPicker) picker.getChildAt(0)).setItemIndex(Calendar.getInstance().get(Calendar.YEAR) + 1 - 1900);
        TestSupport.tap(f.alertDialog.findViewById(R.id.iv_ok));
    }

    /** Clicks a picker row of the form and answers it as the picker would (result 200, input_type echoed). */
    private static void reply(BaseFragment f, int rowId, String input, String inputId) {
        TestSupport.tap(f.getView().findViewById(rowId));
        ShadowActivity host = shadowOf(f.getActivity());
        // The picker the row started; its `input_type` is echoed so the fragment knows which row
        // the answer fills.
        ShadowActivity.IntentForResult req = host.getNextStartedActivityForResult();
        // Result code 200 with the typed value and its id, which is null for free text.
        host.receiveResult(req.intent, 200, new Intent().putExtra("input", input).putExtra("input_id", inputId)
                .putExtra("input_type", req.intent.getIntExtra("input_type", 0)));
    }
}
