/*
 * Robolectric tests for the picker screens: area, trades, crew types, project subtypes, goods
 * categories and the free-form other-kind form. Most pickers are opened with the four extras that
 * picker builds and answer through their result intent. reply checks that the activity finished
 * with code 200 and joins the answer into one input|input_id|input_type string, so a single
 * comparison covers all three parts. Tests that need a user log in first through Screens.login,
 * which returns that user's backend map; saves change the map later, so waitFor polls its fields.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.BanzuActivity;
import com.tellerio.wuyou.activitys.GoodsCategoryActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.OtherKindActivity;
import com.tellerio.wuyou.activitys.PersonInfoActivity;
import com.tellerio.wuyou.activitys.ProjectTypeActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.activitys.TradesActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.tellerio.wuyou.Screens.back;
import static com.tellerio.wuyou.Screens.item;
import static com.tellerio.wuyou.Screens.open;
import static com.tellerio.wuyou.Screens.openNext;
import static com.tellerio.wuyou.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * In the trades cases, status 2 allows up to three picks and status 1 allows one. input_id
     * pre-checks items by id; for example "101" pre-checks 木工.
     */
    private static Intent picker(int inputType, int status, String id) {
        return new Intent().putExtra("input_title", "选择").putExtra("input_type", inputType)
                .putExtra("input_status", status).putExtra("input_id", id);
    }

    private static void tapItem(Activity a, int list, String text) {
        // Clicks the child that Screens.item finds for the text. The ViewGroup cast lets the same
        // helper serve both ListView and GridView ids.
        item((android.view.ViewGroup) a.findViewById(list), text).performClick();
    }

    /** The picker's reply: "input|input_id|input_type", after checking it finished with 200. */
    private static String reply(Activity a) {
        // getIntExtra falls back to 0 when input_type is absent, and a missing string extra joins
        // as "null", so a bad reply still gives a comparable string. An empty input_id gives two
        // bars in a row, as in 全部区域||3.
        assertTrue(a.isFinishing());
        assertEquals(200, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        return r.getStringExtra("input") + "|" + r.getStringExtra("input_id") + "|" + r.getIntExtra("input_type", 0);
    }

    @Test
    public void areaPickStopsAtTheLevelItsTypeAllows() {
        // Type 100 hides the all-areas link and needs a city. With only the province picked, OK
        // shows 选择目的城市 and the screen stays open.
        ServeAreaActivity city = open(ServeAreaActivity.class, picker(100, 0, null));
        assertEquals(View.GONE, city.findViewById(R.id.tv_all).getVisibility());
        tapItem(city, R.id.lv_pro, "海南省");
        tap(city, R.id.iv_ok);
        assertEquals("选择目的城市", ShadowToast.getTextOfLatestToast());
        assertFalse(city.isFinishing());
        tapItem(city, R.id.lv_city, "海口市");
        // At type 100 the district list stays hidden, so the reply is province-city with the codes
        // 460000,460100.
        assertEquals(View.GONE, city.findViewById(R.id.lv_area).getVisibility());
        tap(city, R.id.iv_ok);
        assertEquals("海南省-海口市|460000,460100|100", reply(city));

        // Type 200 replies with the short city name (广州市 becomes 广州) and also stores it under city
        // in shared preferences.
        ServeAreaActivity home = open(ServeAreaActivity.class, picker(200, 0, null));
        tapItem(home, R.id.lv_pro, "广东省");
        tapItem(home, R.id.lv_city, "广州市");
        tap(home, R.id.iv_ok);
        assertEquals("广州|440000,440100|200", reply(home));
        assertEquals("广州", SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("city"));

        // Type 3 shows tv_all, and tapping it answers at once with 全部区域 and an empty id.
        ServeAreaActivity all = open(ServeAreaActivity.class, picker(3, 0, null));
        tap(all, R.id.tv_all);
        assertEquals("全部区域||3", reply(all));
    }

    @Test
    public void tradesPickUpToThreeOrOne() {
        // The picker starts with 101 (木工) checked, and 钢筋工 makes two picks. Switching to 装饰装修类
        // keeps the earlier picks, and 油漆工 makes three. 水电工 is then refused with a toast and stays
        // unchecked.
        TradesActivity t = open(TradesActivity.class, picker(6, 2, "101"));
        assertTrue(((CheckBox) item((GridView) t.findViewById(R.id.gv_small_work), "木工")).isChecked());
        tapItem(t, R.id.gv_small_work, "钢筋工");
        tapItem(t, R.id.lv_big_work, "装饰装修类");
        tapItem(t, R.id.gv_small_work, "油漆工");
        tapItem(t, R.id.gv_small_work, "水电工");
        assertEquals("最多可以选3项", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) item((GridView) t.findViewById(R.id.gv_small_work), "水电工")).isChecked());
        // Names and ids are joined with commas in the order they were picked, giving 101,102,201.
        tap(t, R.id.iv_ok);
        assertEquals("木工,钢筋工,油漆工|101,102,201|6", reply(t));

        // With status 1 only one pick is held: picking 焊工 replaces the preset 101, so the reply
        // carries 302 alone.
        TradesActivity one = open(TradesActivity.class, picker(3, 1, "101"));
        tapItem(one, R.id.lv_big_work, "安装类");
        tapItem(one, R.id.gv_small_work, "焊工");
        tap(one, R.id.iv_ok);
        assertEquals("焊工|302|3", reply(one));
    }

    @Test
    public void tradesAfterSignupAreCompulsoryAndSaved() {
        final Map<String, Object> me = Screens.login(1, 1);
        // With type 500 and no input_id, back is ignored, and OK with nothing picked only shows
        // 添加工种. The screen cannot be left without a trade.
        TradesActivity t = open(TradesActivity.class, new Intent().putExtra("input_type", 500).putExtra("input_status", 2));
        t.onBackPressed();
        assertFalse(t.isFinishing());
        tap(t, R.id.iv_ok);
        assertEquals("添加工种", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());

        tapItem(t, R.id.lv_big_work, "安装类");
        tapItem(t, R.id.gv_small_work, "电工");
        // A valid pick starts HomeActivity rather than replying. It saves twid 301 on the backend
        // user, and stores the trade's name, not its id, under twid in shared preferences.
        tap(t, R.id.iv_ok);
        assertEquals(HomeActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> "301".equals(me.get("twid")));
        assertEquals("电工", SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("twid"));
    }

    @Test
    public void crewLeaderPicksAtMostThreeCrewTypes() {
        final Map<String, Object> me = Screens.login(2, 1);
        PersonInfoActivity p = open(PersonInfoActivity.class, new Intent());
        tap(p, R.id.mRL_work_type_1);
        // From this login's profile, the trade row opens BanzuActivity, which has its own big and
        // small lists.
        BanzuActivity b = openNext(p, BanzuActivity.class);
        // The three-pick limit holds across categories: 木工班组 and 钢筋班组, then 油漆班组 under 装修班组. The
        // fourth pick is refused with the toast.
        tapItem(b, R.id.lv_project_small, "木工班组");
        tapItem(b, R.id.lv_project_small, "钢筋班组");
        tapItem(b, R.id.lv_project_big, "装修班组");
        tapItem(b, R.id.lv_project_small, "油漆班组");
        tapItem(b, R.id.lv_project_small, "水电班组");
        assertEquals("最多可以选3项", ShadowToast.getTextOfLatestToast());
        tap(b, R.id.iv_ok);
        // back hands the picker's result to the profile screen, which saves it. The ids
        // 101,102,201 then reach the backend user, and a fresh profile shows the three names
        // joined with commas.
        back(p, b);

        TestSupport.waitFor(() -> "101,102,201".equals(me.get("twid")));
        final PersonInfoActivity again = open(PersonInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> "木工班组,钢筋班组,油漆班组".equals(
                ((TextView) again.findViewById(R.id.tv_work_type_1)).getText().toString()));
    }

    @Test
    public void projectSubtypeAndGoodsCategoryArePicked() {
        // An empty input_id pre-checks nothing, and a single subtype replies with 给排水 and id 202.
        ProjectTypeActivity pt = open(ProjectTypeActivity.class, picker(2, 1, ""));
        tapItem(pt, R.id.lv_project_big, "市政工程");
        tapItem(pt, R.id.lv_project_small, "给排水");
        tap(pt, R.id.iv_ok);
        assertEquals("给排水|202|2", reply(pt));

        GoodsCategoryActivity g = open(GoodsCategoryActivity.class, picker(2, 0, null));
        // Screens.item only looks up the 水泥 row and does not click it, so OK finds no third level
        // picked and shows 请选择第三级.
        item((ListView) g.findViewById(R.id.lv_third_type), "水泥");
        tap(g, R.id.iv_ok);
        assertEquals("请选择第三级", ShadowToast.getTextOfLatestToast());
        // Picking all three levels replies with the third level's name and id only: 卷尺 and 222.
        tapItem(g, R.id.lv_big_work, "施工工具");
        tapItem(g, R.id.lv_second_type, "手动工具");
        tapItem(g, R.id.lv_third_type, "卷尺");
        tap(g, R.id.iv_ok);
        assertEquals("卷尺|222|2", reply(g));
    }

    @Test
    public void otherKindRequestsAreStored() {
        Screens.login(4, 1);
        GoodsCategoryActivity g = open(GoodsCategoryActivity.class, picker(2, 0, null));
        // tv_no_limit starts OtherKindActivity, and that started intent is handed to open, so the
        // form is built with the picker's extras.
        tap(g, R.id.tv_no_limit);
        final OtherKindActivity goods = open(OtherKindActivity.class, shadowOf(g).getNextStartedActivity());
        // An empty submit is refused with a toast and stores nothing, which is why the table later
        // holds exactly two rows.
        tap(goods, R.id.btn_submit);
        assertEquals("请输入类别名称", ShadowToast.getTextOfLatestToast());
        ((EditText) goods.findViewById(R.id.et_first)).setText("建筑材料");
        ((EditText) goods.findViewById(R.id.et_second)).setText("防水材料");
        ((EditText) goods.findViewById(R.id.et_third)).setText("防水卷材");
        tap(goods, R.id.btn_submit);
        TestSupport.waitFor(goods::isFinishing);

        // From trades only one name is asked for: et_third is hidden and et_first is left empty.
        TradesActivity t = open(TradesActivity.class, picker(6, 2, ""));
        tap(t, R.id.tv_no_limit);
        final OtherKindActivity trade = open(OtherKindActivity.class, shadowOf(t).getNextStartedActivity());
        assertEquals(View.GONE, trade.findViewById(R.id.et_third).getVisibility());
        ((EditText) trade.findViewById(R.id.et_second)).setText("幕墙工");
        tap(trade, R.id.btn_submit);
        TestSupport.waitFor(trade::isFinishing);

        // Rows are checked in submit order. The goods request has mark 3 and all three names; the
        // trade request has mark 1 and only sub_class filled, with the other two stored as empty
        // strings. Its uid is DataInfo.TOKEN.
        List<Map<String, Object>> asked = Backend.store().table("custom_categories");
        assertEquals(2, asked.size());
        assertEquals("3 建筑材料/防水材料/防水卷材", asked.get(0).get("mark") + " " + asked.get(0).get("father_class")
                + "/" + asked.get(0).get("sub_class") + "/" + asked.get(0).get("sun_class"));
        assertEquals("1 /幕墙工/", asked.get(1).get("mark") + " " + asked.get(1).get("father_class")
                + "/" + asked.get(1).get("sub_class") + "/" + asked.get(1).get("sun_class"));
        assertEquals(DataInfo.TOKEN, asked.get(1).get("uid"));
    }
}
