/*
 * Robolectric tests for profile editing: a worker's fields, an owner's company introduction and
 * service area, and the self-introduction screen. Each test logs in through Screens.login, which
 * returns the user's backend map. It then edits through the screen's rows, dialogs and picker
 * activities and polls that map with waitFor, since saves reach it after a delay. A second
 * PersonInfoActivity is opened at the end to show that the values load back from the backend and
 * not only from the first screen's state.
 */
package com.tellerio.wuyou;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.cross.CrossYearPicker;
import com.tellerio.wuyou.activitys.PersonInfoActivity;
import com.tellerio.wuyou.activitys.SelfIntroduceActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.activitys.TradesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import static com.tellerio.wuyou.Screens.back;
import static com.tellerio.wuyou.Screens.dialog;
import static com.tellerio.wuyou.Screens.input;
import static com.tellerio.wuyou.Screens.item;
import static com.tellerio.wuyou.Screens.open;
import static com.tellerio.wuyou.Screens.openNext;
import static com.tellerio.wuyou.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    private static String text(android.app.Activity a, int id) {
        // Returns the TextView's current text as a String; an id that is not a TextView throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workerEditsProfileFieldsAndSeesThemAgain() throws Exception {
        final Map<String, Object> me = Screens.login(1, 1);
        final PersonInfoActivity p = open(PersonInfoActivity.class, new Intent());
        // 老王 and 13800000001 are the name and phone the logged-in user starts with, and the screen
        // must show them once it has loaded.
        TestSupport.waitFor(() -> "老王".equals(text(p, R.id.tv_name)));
        assertEquals("13800000001", text(p, R.id.tv_phone));

        // pickPhoto goes through the head row and returns the uploaded URL, which must become the
        // user's icon. Reading 0xFF as the first byte matches the first byte of any JPEG file.
        final String url = Screens.pickPhoto(p, p.findViewById(R.id.mRL_head), p.findViewById(R.id.raiv_head));
        TestSupport.waitFor(() -> url.equals(me.get("icon")));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read()); // the cropped JPEG is served back
        }

        // Each input call edits one text field through its row; all six are checked together at
        // the end.
        input(p, R.id.mRL_nickname, "王师傅");
        input(p, R.id.mRL_phone, "13900000002");
        input(p, R.id.mRL_QQ, "12345");
        input(p, R.id.mRL_wechat, "wx_wang");
        input(p, R.id.mRL_email, "wang@example.com");
        input(p, R.id.mRL_school, "技工学校");

        tap(p, R.id.mRL_work_year);
        dialog().findViewById(R.id.iv_ok).performClick(); // 轮子没转：就是它显示的今年
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // This wait proves the first year was saved before the second pick below replaces it.
        TestSupport.waitFor(() -> thisYear.equals(me.get("workyear")));
        tap(p, R.id.mRL_work_year);
        ((CrossYearPicker) dialog().findViewById(R.id.wheel_str_year)).setItemIndex(2010 - 1900);
        dialog().findViewById(R.id.iv_ok).performClick();

        tap(p, R.id.mRL_education);
        // rb_educate_5 is saved as 本科, and the 在岗中 row is saved as wstatus 602. After rb_grade_2,
        // Screens.type supplies 高级工, which is saved as grade.
        dialog().findViewById(R.id.rb_educate_5).performClick();

        tap(p, R.id.mRL_work_situation);
        item((ListView) dialog().findViewById(R.id.mListView), "在岗中").performClick();

        tap(p, R.id.mRL_skill_rank);
        dialog().findViewById(R.id.rb_grade_2).performClick();
        Screens.type(p, "高级工");

        // 水电工 under 装饰装修类 is saved as twid 202 and shown back by name.
        tap(p, R.id.mRL_work_type);
        TradesActivity trades = openNext(p, TradesActivity.class);
        item((ListView) trades.findViewById(R.id.lv_big_work), "装饰装修类").performClick();
        item((GridView) trades.findViewById(R.id.gv_small_work), "水电工").performClick();
        tap(trades, R.id.iv_ok);
        back(p, trades);

        // This time the district level is used as well, so the codes are 460000,460100,460106 and
        // the text is 海南省-海口市-龙华区.
        tap(p, R.id.mRL_area);
        ServeAreaActivity area = openNext(p, ServeAreaActivity.class);
        item((ListView) area.findViewById(R.id.lv_pro), "海南省").performClick();
        item((ListView) area.findViewById(R.id.lv_city), "海口市").performClick();
        item((ListView) area.findViewById(R.id.lv_area), "龙华区").performClick();
        tap(area, R.id.iv_ok);
        back(p, area);

        // servicearea is the last edit, so once it arrives the earlier fields are asserted without
        // waiting.
        TestSupport.waitFor(() -> "460000,460100,460106".equals(me.get("servicearea")));
        assertEquals("王师傅", me.get("nickname"));
        assertEquals("13900000002", me.get("phone"));
        assertEquals("12345", me.get("qq"));
        assertEquals("wx_wang", me.get("wechat"));
        assertEquals("wang@example.com", me.get("email"));
        assertEquals("技工学校", me.get("schoolname"));
        assertEquals("2010", me.get("workyear"));
        assertEquals("本科", me.get("education"));
        assertEquals("602", me.get("wstatus"));
        assertEquals("高级工", me.get("grade"));
        assertEquals("202", me.get("twid"));

        final PersonInfoActivity again = open(PersonInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> "王师傅".equals(text(again, R.id.tv_name)));
        assertEquals("在岗中", text(again, R.id.tv_wstatus));
        assertEquals("水电工", text(again, R.id.tv_work_type));
        assertEquals("海南省-海口市-龙华区", text(again, R.id.tv_area));
        assertEquals("2010", text(again, R.id.tv_year));
    }

    @Test
    public void ownerEditsCompanyIntroductionAndServiceArea() {
        final Map<String, Object> me = Screens.login(3, 1);
        // Setting name on the backend map before the screen opens makes it show in tv_name_2,
        // beside the 公司介绍 label.
        me.put("name", "海口建工");
        final PersonInfoActivity p = open(PersonInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> "海口建工".equals(text(p, R.id.tv_name_2)));
        assertEquals("公司介绍", text(p, R.id.tv_company_intr_name));

        input(p, R.id.mRL_company_intr, "专注市政工程二十年");
        // With only province and city picked, the reply 440000,440300 is saved as servicearea and
        // shown again as 广东省-深圳市.
        tap(p, R.id.mRL_service_area);
        ServeAreaActivity area = openNext(p, ServeAreaActivity.class);
        item((ListView) area.findViewById(R.id.lv_pro), "广东省").performClick();
        item((ListView) area.findViewById(R.id.lv_city), "深圳市").performClick();
        tap(area, R.id.iv_ok);
        back(p, area);

        TestSupport.waitFor(() -> "440000,440300".equals(me.get("servicearea")));
        assertEquals("专注市政工程二十年", me.get("storeintroduction"));
        final PersonInfoActivity again = open(PersonInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> "广东省-深圳市".equals(text(again, R.id.tv_service_area)));
        assertEquals("专注市政工程二十年", text(again, R.id.tv_company_intr));
    }

    @Test
    public void selfIntroductionShowsGeneratesAndSaves() {
        final Map<String, Object> me = Screens.login(1, 1);
        // The editor must load the description 踏实肯干, whose 4 characters show in tv_zishu. twid 101
        // makes the generated text name 木工.
        me.put("description", "踏实肯干");
        me.put("twid", "101");
        final SelfIntroduceActivity s = open(SelfIntroduceActivity.class, new Intent()
                .putExtra("title", "个人简介").putExtra("intro_type", 1));
        final EditText et = (EditText) s.findViewById(R.id.et_introduce);
        TestSupport.waitFor(() -> "踏实肯干".equals(et.getText().toString()));
        assertEquals("4", text(s, R.id.tv_zishu));

        // Two taps give two different texts, the first starting 我是老王，从事木工工作 and the second 本人老王;
        // the second is what gets saved.
        tap(s, R.id.tv_create);
        TestSupport.waitFor(() -> et.getText().toString().startsWith("我是老王，从事木工工作"));
        tap(s, R.id.tv_create);
        TestSupport.waitFor(() -> et.getText().toString().startsWith("本人老王"));
        final String generated = et.getText().toString();

        // Saving finishes the screen, writes the generated text to description and shows 保存成功.
        tap(s, R.id.btn_save);
        TestSupport.waitFor(s::isFinishing);
        assertEquals(generated, me.get("description"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
