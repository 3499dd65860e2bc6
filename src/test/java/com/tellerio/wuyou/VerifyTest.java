/*
 * Robolectric tests that drive the verification screens end to end: a worker's personal
 * verification through AuthManagerActivity, and an owner's personal or company verification
 * through YEZHUAuthActivity. Each test logs in through Screens.login and keeps the returned map,
 * which the final asserts read as the stored user row. It then opens the screen with an auth_type
 * extra, fills fields through the shared helpers (photo pick, text input, sex and date dialogs,
 * the ServeAreaActivity area picker) and taps submit. With auth_type 1 the form starts empty and
 * the tests check the toasts for missing uploads. With auth_type 2 stored values are loaded first
 * and then shown read only or corrected field by field.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.AuthManagerActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.activitys.YEZHUAuthActivity;
import com.tellerio.wuyou.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.tellerio.wuyou.Screens.back;
import static com.tellerio.wuyou.Screens.dialog;
import static com.tellerio.wuyou.Screens.input;
import static com.tellerio.wuyou.Screens.item;
import static com.tellerio.wuyou.Screens.open;
import static com.tellerio.wuyou.Screens.openNext;
import static com.tellerio.wuyou.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric, so the activities, dialogs and toasts are built on the JVM without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    private static String text(Activity a, int id) {
        // The view is cast to TextView, so the id must name a TextView or a subclass; an id
        // missing from the layout makes findViewById return null and the call throw a
        // NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a date on the app's date dialog (year wheel moved to year) and confirms; returns the day shown. */
    private static String pickDate(Activity a, int row, int year, int shownIn) {
        // The row's tap is what opens the date dialog that dialog() then returns, so it must come
        // before the wheel lookup.
        tap(a, row);
        // Only the first child of the wheel group, the year wheel, is moved; an index of year -
        // 1900 means that wheel starts at 1900, so 1990 becomes index 90, while month and day stay
        // as the dialog opened them, which is why callers check only the year prefix.
        ViewGroup wheels = (ViewGroup) dialog().findViewById(R.id.wheel_str_date);
        ((AbstractWheelPicker) wheels.getChildAt(0)).setItemIndex(year - 1900);
        // Confirming writes the chosen day into the screen's text view as yyyy-MM-dd, the form
        // that seconds() below parses.
        dialog().findViewById(R.id.iv_ok).performClick();
        return text(a, shownIn);
    }

    /** Picks province and city (and the district when given) on the area picker the row opens. */
    private static void pickArea(Activity a, int row, String... names) {
        tap(a, row);
        // The tap starts ServeAreaActivity, and openNext builds that started screen so its lists
        // can be clicked.
        ServeAreaActivity area = openNext(a, ServeAreaActivity.class);
        // Names are matched to lists by position (province, city, district), so two names leave
        // the district unpicked and more than three would run past this array.
        int[] lists = {R.id.lv_pro, R.id.lv_city, R.id.lv_area};
        for (int i = 0; i < names.length; i++)
            item((ListView) area.findViewById(lists[i]), names[i]).performClick();
        // Confirming on the picker and then going back to a is what makes the picked area appear
        // on the calling screen, as later checks such as 海南省-海口市 show.
        tap(area, R.id.iv_ok);
        back(a, area);
    }

    private static String seconds(String day) {
        // Stored dates are second counts kept as strings, so expected values are built through the
        // same CommonUtil conversion and compared as text.
        return String.valueOf(CommonUtil.getSecondsFromDate(day, "yyyy-MM-dd"));
    }

    @Test
    public void workerSubmitsRealNameVerification() throws Exception {
        // The map from Screens.login is the logged-in user's row; the asserts at the end read the
        // submitted fields back from it.
        Map<String, Object> me = Screens.login(1, 1);
        AuthManagerActivity a = open(AuthManagerActivity.class, new Intent().putExtra("auth_type", 1));
        // With nothing filled, submitting stops at the ID card check and only shows a toast.
        tap(a, R.id.btn_submit);
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());

        // pickPhoto returns the uploaded image's value, later expected in idcardiconf, and the
        // extra photo's value is expected at the front of multiupload.
        String card = Screens.pickPhoto(a, a.findViewById(R.id.iv_card_1), (ImageView) a.findViewById(R.id.iv_card_1));
        String extra = Screens.pickPhoto(a, a.findViewById(R.id.iv_upload_1), (ImageView) a.findViewById(R.id.iv_upload_1));
        // Filling the first extra upload slot makes the second slot visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_upload_2).getVisibility());
        input(a, R.id.mRL_name, "王大锤");
        tap(a, R.id.mRL_sex);
        // The sex row opens a dialog; the woman option is stored as sex 2, asserted below.
        dialog().findViewById(R.id.tv_woman).performClick();
        String day = pickDate(a, R.id.mRL_birth_date, 1990, R.id.tv_birth_date);
        // Two names pick province and city only, so origin is stored as two comma-joined ids and
        // shown as the names joined by a dash.
        pickArea(a, R.id.mRL_origin, "海南省", "海口市");
        input(a, R.id.mRL_IdCard_num, "460100199001011234");
        assertEquals("海南省-海口市", text(a, R.id.tv_origin));

        tap(a, R.id.btn_submit);
        // Submission finishes asynchronously; the screen finishing marks that the backend call has
        // returned.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("3", me.get("authentication"));
        // Besides the stored row moving to 3, the static DataInfo.AUTHENTY is updated to the same
        // value.
        assertEquals(3, DataInfo.AUTHENTY);
        assertEquals(card, me.get("idcardiconf"));
        // multiupload holds the extra photos joined by commas; only the first entry is checked.
        assertTrue(((String) me.get("multiupload")).startsWith(extra + ","));
        assertEquals("王大锤", me.get("username"));
        assertEquals("2", me.get("sex"));
        assertTrue(day.startsWith("1990-"));
        assertEquals(seconds(day), me.get("dateofbirth"));
        assertEquals("460000,460100", me.get("origin"));
        assertEquals("460100199001011234", me.get("idcardnum"));
    }

    @Test
    public void submittedVerificationIsShownReadOnly() {
        // This login state makes the screen show stored data read only.
        Map<String, Object> me = Screens.login(2, 3);
        // The stored fields are merged into the user row before the screen opens, so auth_type 2
        // has data to load.
        me.putAll(backend.Store.row("username", "王大锤", "sex", "2", "dateofbirth", seconds("1990-05-20"),
                "origin", "460000,460100", "idcardnum", "460100199005201234"));
        final AuthManagerActivity a = open(AuthManagerActivity.class, new Intent().putExtra("auth_type", 2));
        // Data arrives asynchronously; waiting on the name means the fetch has been applied before
        // the other fields are checked.
        TestSupport.waitFor(() -> "王大锤".equals(text(a, R.id.tv_name)));
        // Sex 2 is shown as 女 and the stored seconds are formatted back to the same day, so the
        // date round-trips.
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("1990-05-20", text(a, R.id.tv_birth_date));
        assertEquals("海南省-海口市", text(a, R.id.tv_origin));
        assertEquals("460100199005201234", text(a, R.id.tv_IdCard_num));
        // In this state the submit button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());

        tap(a, R.id.mRL_name);
        // Tapping a field only toasts that the data can't be changed; no picker is started for a
        // result.
        assertEquals("认证信息不可修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
    }

    @Test
    public void returnedVerificationIdNumberIsCorrectedAlone() {
        final Map<String, Object> me = Screens.login(1, 4);
        me.putAll(backend.Store.row("username", "王大锤", "sex", "2", "dateofbirth", seconds("1990-05-20"), "origin", "460000,460100",
                "idcardnum", "460100199005201234", "idcardiconf", "http://img.workhub.example/uploads/card.png"));
        final AuthManagerActivity a = open(AuthManagerActivity.class, new Intent().putExtra("auth_type", 2));
        TestSupport.waitFor(() -> "王大锤".equals(text(a, R.id.tv_name)));

        // In this login state a single field edit is saved at once without submit, so the test
        // waits for the store to hold the new number.
        input(a, R.id.mRL_IdCard_num, "460100199005204321");
        TestSupport.waitFor(() -> "460100199005204321".equals(me.get("idcardnum")));
        // Only that field changes: origin keeps its ids and authentication stays 4 until the form
        // is submitted.
        assertEquals("460000,460100", me.get("origin"));
        assertEquals("4", me.get("authentication"));

        // 再提交：载入的资料照旧提交，只有籍贯（载入的是名称）要重选
        pickArea(a, R.id.mRL_origin, "海南省", "三亚市");
        // Resubmitting moves authentication to 3, keeps the loaded sex and birth date, and stores
        // origin as the ids of the newly picked city.
        tap(a, R.id.btn_submit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("3", me.get("authentication"));
        assertEquals("2", me.get("sex"));
        assertEquals(seconds("1990-05-20"), me.get("dateofbirth"));
        assertEquals("460000,460200", me.get("origin"));
    }

    @Test
    public void ownerSubmitsCompanyVerification() throws Exception {
        Map<String, Object> me = Screens.login(3, 1);
        YEZHUAuthActivity a = open(YEZHUAuthActivity.class, new Intent().putExtra("auth_type", 1));
        // The default type is personal, whose first check is the ID card.
        tap(a, R.id.btn_submit);
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());

        // Choosing company shows the company block and makes the business licence the first
        // failing check.
        tap(a, R.id.rb_company);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLL_company).getVisibility());
        tap(a, R.id.btn_submit);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        String licence = Screens.pickPhoto(a, a.findViewById(R.id.raiv_licence), (ImageView) a.findViewById(R.id.raiv_licence));
        String extra = Screens.pickPhoto(a, a.findViewById(R.id.iv_upload_1), (ImageView) a.findViewById(R.id.iv_upload_1));
        input(a, R.id.mRL_user_name, "海口建工有限公司");
        input(a, R.id.mRL_licence_num, "9146000012345");
        String day = pickDate(a, R.id.mRL_register_date, 2005, R.id.tv_register_date);
        pickArea(a, R.id.mRL_register_addr, "海南省", "海口市");
        // Three names also pick the district, so the work address is stored as three comma-joined
        // ids and shown as three names.
        pickArea(a, R.id.mRL_work_addr, "海南省", "三亚市", "吉阳区");
        input(a, R.id.mRL_detail_addr, "迎宾路1号");
        assertEquals("海南省-三亚市-吉阳区", text(a, R.id.tv_work_addr));

        tap(a, R.id.btn_submit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("3", me.get("authentication"));
        // Company submissions are stored with classification 2.
        assertEquals("2", me.get("classification"));
        assertEquals(licence, me.get("licence"));
        assertTrue(((String) me.get("multiupload")).startsWith(extra + ","));
        assertEquals("海口建工有限公司", me.get("username"));
        assertEquals("9146000012345", me.get("licencenum"));
        assertEquals(seconds(day), me.get("establishdate"));
        assertEquals("460000,460100", me.get("registered_address"));
        assertEquals("460000,460200,460203", me.get("address"));
        assertEquals("迎宾路1号", me.get("detail_address"));
    }

    @Test
    public void returnedCompanyVerificationIsShownAndCorrected() {
        final Map<String, Object> me = Screens.login(4, 4);
        // A stored company row (classification 2) is merged in for the screen to load.
        me.putAll(backend.Store.row("classification", "2", "username", "海口建材商行", "licencenum", "111",
                "licence", "http://img.workhub.example/uploads/licence.png",
                "establishdate", seconds("2005-03-01"), "registered_address", "460000,460100",
                "address", "460000,460200,460203", "detail_address", "迎宾路1号"));
        final YEZHUAuthActivity a = open(YEZHUAuthActivity.class, new Intent().putExtra("auth_type", 2));
        // Waiting on the licence number shows the fetch has filled the form.
        TestSupport.waitFor(() -> "111".equals(text(a, R.id.tv_licence_num)));
        // For a loaded company the company block shows and the personal/company radio group is
        // hidden, so the type can't be switched.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLL_company).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rg_auth).getVisibility());
        assertEquals("海口建材商行", text(a, R.id.tv_user_name));
        assertEquals("2005-03-01", text(a, R.id.tv_register_date));
        assertEquals("海南省-海口市", text(a, R.id.tv_register_addr));
        assertEquals("海南省-三亚市-吉阳区", text(a, R.id.tv_work_addr));

        // Editing the licence number is written to licencenum at once while the other fields stay
        // as loaded.
        input(a, R.id.mRL_licence_num, "222");
        TestSupport.waitFor(() -> "222".equals(me.get("licencenum")));
        assertEquals("海口建材商行", me.get("username"));

        // 再提交：载入的资料照旧提交，只有两个地址（载入的是名称）要重选
        pickArea(a, R.id.mRL_register_addr, "海南省", "海口市");
        pickArea(a, R.id.mRL_work_addr, "海南省", "三亚市", "吉阳区");
        tap(a, R.id.btn_submit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("3", me.get("authentication"));
        // Resubmission keeps the loaded establish date and detail address as stored.
        assertEquals(seconds("2005-03-01"), me.get("establishdate"));
        assertEquals("迎宾路1号", me.get("detail_address"));
    }
}
