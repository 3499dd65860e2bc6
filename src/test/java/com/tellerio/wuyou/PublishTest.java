package com.tellerio.wuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.activitys.WLPublishActivity;
import com.tellerio.wuyou.fragments.BaseFragment;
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

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void workerPublishesFindWorkPostThenBumpsEditsAndDeletesIt() {
        String token = login(1);
        ActivityController<WLPublishActivity> list = Robolectric.buildActivity(WLPublishActivity.class).setup();
        ListView rows = listOf(list.get());

        WDPublishActivity form = openNext(list.get(), R.id.mLL_add, WDPublishActivity.class);
        BaseFragment f = shownFragment(form);
        TestSupport.waitFor(() -> f.welfareEntity != null && f.list_hour.size() > 0);
        assertEquals("木工", text(f, R.id.tv_work_twid));
        pickDate(f, f.getView().findViewById(R.id.tv_end));
        chooseOption(f, R.id.mRL_salary, R.id.lv_salary_month, 1);
        tap(f.getView().findViewById(R.id.mRL_welfare));
        ListView welfare = (ListView) f.alertDialog.findViewById(R.id.lv_welfare);
        ((CheckBox) welfare.getAdapter().getView(0, null, welfare)).setChecked(true);
        assertEquals("包吃", text(f, R.id.tv_welfare));
        tap(f.getView().findViewById(R.id.btn_publish));
        TestSupport.waitFor(form::isFinishing);

        Map<String, Object> post = Backend.store().table("work_posts").get(0);
        assertEquals(token, post.get("uid"));
        assertEquals("101", post.get("twid"));
        assertEquals("202", post.get("salary"));
        assertEquals("101", post.get("welfare"));
        list.pause().resume();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().startsWith("预约找活：木工，海南省-海口市-龙华区"));

        // 刷新：发布时间变为今天
        post.put("releasetime", "1500000000");
        tap(row.findViewById(R.id.tv_refresh));
        TestSupport.waitFor(() -> !"1500000000".equals(post.get("releasetime")));
        TestSupport.waitFor(() -> dateOfRow(rows, 0).equals(CommonUtil.longToTime(System.currentTimeMillis(), 5)));

        // 编辑：表单载入已发布的内容，改为时薪即保存
        WDPublishActivity edit = openNext(list.get(), rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_edit), WDPublishActivity.class);
        BaseFragment e = shownFragment(edit);
        TestSupport.waitFor(() -> "3000-5000元".equals(text(e, R.id.tv_salary)));
        assertEquals("包吃", text(e, R.id.tv_welfare));
        chooseOption(e, R.id.mRL_salary, R.id.lv_salary_hour, 0);
        TestSupport.waitFor(() -> "501".equals(post.get("hourly")));
        assertEquals("", post.get("salary"));

        // 删除
        tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertTrue(Backend.store().table("work_posts").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** A user of this role stored in the backend and the prefs the login screen keeps for it. */
    private static String login(int role) {
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "13800000001",
                "identity", String.valueOf(role), "password", "", "nickname", "张三", "phone", "13800000001"));
        SharedPreferenceUtil p = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.putString("token", (String) u.get("id"));
        p.putInt("identity", role);
        p.putString("contact_person", "张三");
        p.putString("contact_phone", "13800000001");
        p.putString("service_area", "海南省-海口市-龙华区");
        p.putString("service_area_id", "460000,460100,460106");
        p.putString("twid", "木工");
        p.putString("twidId", "101");
        return (String) u.get("id");
    }

    /** Clicks the view and builds the activity it started. */
    private static <T extends Activity> T openNext(Activity from, View click, Class<T> cls) {
        tap(click);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static <T extends Activity> T openNext(Activity from, int clickId, Class<T> cls) {
        return openNext(from, from.findViewById(clickId), cls);
    }

    private static BaseFragment shownFragment(FragmentActivity a) {
        TestSupport.waitFor(() -> visible(a) != null);
        return visible(a);
    }

    private static BaseFragment visible(FragmentActivity a) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        if (all != null) for (Fragment f : all) if (f != null && f.isVisible()) return (BaseFragment) f;
        return null;
    }

    /** The list of the visible tab, once loaded. */
    private static ListView listOf(FragmentActivity a) {
        BaseFragment f = shownFragment(a);
        ListView lv = (ListView) f.getView().findViewById(R.id.mListView);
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
        tap(f.getView().findViewById(rowId));
        ListView lv = (ListView) f.alertDialog.findViewById(listId);
        tap(lv.getAdapter().getView(index, null, lv));
    }

    /** Picks the same day next year in the date dialog the view opens. */
    private static void pickDate(BaseFragment f, View opener) {
        tap(opener);
        ViewGroup picker = (ViewGroup) f.alertDialog.findViewById(R.id.wheel_str_date);
        ((AbstractWheelPicker) picker.getChildAt(0)).setItemIndex(Calendar.getInstance().get(Calendar.YEAR) + 1 - 1900);
        tap(f.alertDialog.findViewById(R.id.iv_ok));
    }

    /** Clicks the view; xUtils drops a click within 300 ms of the one before, so its clock is reset first. */
    private static void tap(View v) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Clicks a picker row of the form and answers it as the picker would (result 200, input_type echoed). */
    private static void reply(BaseFragment f, int rowId, String input, String inputId) {
        tap(f.getView().findViewById(rowId));
        ShadowActivity host = shadowOf(f.getActivity());
        ShadowActivity.IntentForResult req = host.getNextStartedActivityForResult();
        host.receiveResult(req.intent, 200, new Intent().putExtra("input", input).putExtra("input_id", inputId)
                .putExtra("input_type", req.intent.getIntExtra("input_type", 0)));
    }
}
