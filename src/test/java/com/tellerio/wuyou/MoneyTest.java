/*
 * Robolectric tests for the cash-back wallet (FanqianActivity), reached through the My tab. The
 * first test fills in the application form in JobCheckActivity. It hits each validation toast in
 * turn, picks a date and cause from dialogs, and uploads a voucher photo through the gallery and
 * crop flow. It then checks the stored rebate_applications row and the wallet list. The second
 * test seeds a balance entry and tries withdrawals above the balance and below the minimum before
 * a valid one. It then reopens the wallet to see the reduced balance, the remembered bank name,
 * the rules page and the balance detail list. Helpers come from WorkLifeTest, and every check
 * reads the Backend store tables.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.activitys.FanqianActivity;
import com.tellerio.wuyou.activitys.JobCheckActivity;
import com.tellerio.wuyou.activitys.MoneyDetailActivity;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.tellerio.wuyou.WorkLifeTest.fromMyTab;
import static com.tellerio.wuyou.WorkLifeTest.input;
import static com.tellerio.wuyou.WorkLifeTest.login;
import static com.tellerio.wuyou.WorkLifeTest.next;
import static com.tellerio.wuyou.WorkLifeTest.open;
import static com.tellerio.wuyou.WorkLifeTest.row;
import static com.tellerio.wuyou.WorkLifeTest.text;
import static com.tellerio.wuyou.WorkLifeTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** Picks a photo from the gallery for the slot, crops it and waits for its upload to reach the slot. */
    private static void pickPhoto(Activity act, int slot) throws Exception {
        ImageView iv = (ImageView) act.findViewById(slot);
        // Keeps the current drawable so the end of the upload can be detected by a change of
        // drawable instance.
        Object before = iv.getDrawable();
        TestSupport.tap(iv);
        // Choosing the gallery option in the photo dialog starts an activity for result, and the
        // test captures its Intent.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mLL_pick_photo));
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        // Writes a real 60 by 40 PNG into the cache dir to stand for the gallery choice, so the
        // crop screen has a file to decode.
        File png = new File(act.getCacheDir(), "voucher.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Hands the file Uri back as the gallery result, and the activity then starts the crop
        // screen for result.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        ClipPictureActivity clip = open(ClipPictureActivity.class, crop);
        TestSupport.tap(clip.findViewById(R.id.btn_ok));
        // Confirms the crop and forwards ClipPictureActivity's own result code and Intent to the
        // form, as the system would.
        shadowOf(act).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The upload ends asynchronously. The check compares references, so any new drawable
        // object counts as done.
        TestSupport.waitFor(() -> iv.getDrawable() != before);
    }

    @Test
    public void returnMoneyApplicationWithVoucherIsSubmittedAndListedUnderReview() throws Exception {
        String me = login();
        // The wallet is built from the Intent that the mLL_fanqian entry of the My tab starts. The
        // controller is kept so the wallet can be paused and resumed later.
        ActivityController<FanqianActivity> wallet = Robolectric.buildActivity(FanqianActivity.class, fromMyTab(R.id.mLL_fanqian)).setup();
        JobCheckActivity form = open(JobCheckActivity.class, next(wallet.get(), wallet.get().findViewById(R.id.tv_shenhe)));
        // An empty submit fails on the name first, so this toast proves the validation order
        // starts with the name.
        TestSupport.tap(form.findViewById(R.id.btn_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        input(form, form.findViewById(R.id.mLL_name), "王强");
        input(form, form.findViewById(R.id.mLL_company_name), "海口建工");
        input(form, form.findViewById(R.id.mLL_gangwei), "木工");
        TestSupport.tap(form.findViewById(R.id.mLL_time));
        Dialog date = ShadowDialog.getLatestDialog();
        ((AbstractWheelPicker) ((ViewGroup) date.findViewById(R.id.wheel_str_date)).getChildAt(1)).setItemIndex(0);
        TestSupport.tap(date.findViewById(R.id.iv_ok));
        TestSupport.tap(form.findViewById(R.id.mLL_cause));
        // tv_enter_1 is the cause that is stored as 入职满一个月, as the row check below shows.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter_1));
        TestSupport.tap(form.findViewById(R.id.btn_submit));
        // With every text field filled, the voucher image is the last check left.
        assertEquals("请添加凭证图片", ShadowToast.getTextOfLatestToast());

        pickPhoto(form, R.id.iv_upload_1);
        // Filling the first photo slot reveals the second one.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_upload_2).getVisibility());
        TestSupport.tap(form.findViewById(R.id.btn_submit));
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, Object> a = Backend.store().table("rebate_applications").get(0);
        // voucher_picture must equal the url of the first files row, which is the photo just
        // uploaded; the new application has state 1.
        assertEquals(Arrays.asList(me, "王强", "海口建工", "木工", "入职满一个月", Backend.store().table("files").get(0).get("url"), "1"),
                Arrays.asList(a.get("uid"), a.get("my_name"), a.get("enterprise_name"), a.get("twid_name"),
                        a.get("money_description"), a.get("voucher_picture"), a.get("state")));

        // Pausing and resuming makes the wallet reload its list so the new application appears.
        wallet.pause().resume();
        ListView list = (ListView) wallet.get().findViewById(R.id.mListView);
        waitRows(list, 1);
        // An application in state 1 shows 审核中 with an empty amount.
        assertEquals(Arrays.asList("海口建工", "木工", "", "审核中"), Arrays.asList(text(row(list, 0), R.id.tv_company_name),
                text(row(list, 0), R.id.tv_gangwei), text(row(list, 0), R.id.tv_money), text(row(list, 0), R.id.tv_status)));
    }

    @Test
    public void cashBackIsWithdrawnToABankCardWithinTheBalance() {
        String me = login();
        // A single type 2 entry of 300 gives a balance of 300, shown as ￥300.00.
        Backend.store().insert("balance_entries", Store.row("uid", me, "title", "入职返钱：海口建工", "type", "2",
                "how_much_money", "300", "createtime", "1500000000"));
        ActivityController<FanqianActivity> wallet = Robolectric.buildActivity(FanqianActivity.class, fromMyTab(R.id.mLL_fanqian)).setup();
        FanqianActivity w = wallet.get();
        TestSupport.waitFor(() -> "￥300.00".equals(text(w, R.id.tv_balance)));
        assertEquals("王强", text(w, R.id.tv_name));
        ((EditText) w.findViewById(R.id.et_bank_num)).setText("6222020200001234");
        // The card number field groups the digits in fours with spaces, while the stored
        // bank_card_number keeps the bare 16 digits.
        assertEquals("6222 0202 0000 1234", text(w, R.id.et_bank_num));
        ((EditText) w.findViewById(R.id.et_bank_name)).setText("工商银行");
        ((EditText) w.findViewById(R.id.et_money)).setText("500");
        TestSupport.tap(w.findViewById(R.id.btn_submit));
        // 500 is more than the 300 balance, so it is rejected before the minimum check.
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.et_money)).setText("50");
        TestSupport.tap(w.findViewById(R.id.btn_submit));
        // 50 is within the balance but under the 100 minimum. After both refusals no withdrawals
        // row exists.
        assertEquals("提现最小金额100元", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.store().table("withdrawals").isEmpty());
        ((EditText) w.findViewById(R.id.et_money)).setText("200");
        TestSupport.tap(w.findViewById(R.id.btn_submit));
        // 200 lies between 100 and 300, so it is accepted and the wallet finishes.
        TestSupport.waitFor(w::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("6222020200001234", Backend.store().table("withdrawals").get(0).get("bank_card_number"));

        // 再打开：余额减少，银行卡已记住；兑换规则和余额明细
        FanqianActivity again = Robolectric.buildActivity(FanqianActivity.class).setup().get();
        // A new wallet reads the balance again: 300 − 200 = 100, shown as ￥100.00.
        TestSupport.waitFor(() -> "￥100.00".equals(text(again, R.id.tv_balance)));
        // The bank name entered for the withdrawal is filled in again the next time the wallet
        // opens.
        assertEquals("工商银行", text(again, R.id.et_bank_name));
        WebViewActivity rules = open(WebViewActivity.class, next(again, again.findViewById(R.id.tv_rule)));
        // The rules link opens WebViewActivity, which loads the fanqian_rule page from the
        // backend.
        assertEquals("http://workhub.example/api.php/AppView/fanqian_rule",
                shadowOf((WebView) rules.findViewById(R.id.mWebView)).getLastLoadedUrl());
        MoneyDetailActivity detail = open(MoneyDetailActivity.class, next(again, again.findViewById(R.id.tv_money_detail)));
        ListView list = (ListView) detail.findViewById(R.id.mListView);
        waitRows(list, 2);
        // The detail list shows the withdrawal first as − 200.00, titled with the bank name, and
        // the seeded return below it as + 300.00.
        assertEquals(Arrays.asList("提现到工商银行", "- 200.00"), Arrays.asList(text(row(list, 0), R.id.tv_title), text(row(list, 0), R.id.tv_money)));
        assertEquals(Arrays.asList("入职返钱：海口建工", "+ 300.00"), Arrays.asList(text(row(list, 1), R.id.tv_title), text(row(list, 1), R.id.tv_money)));
    }
}
