/*
 * Robolectric tests drive the account screens (register, password and code login, language,
 * password change, role switch, settings and logout) through taps and typed text. Each test then
 * checks the outcome in three places: the Backend store, the "wuyou" SharedPreferences and the
 * EMClient current user. The account and signIn helpers write a user straight into the store and
 * prefs, so a test can start already logged in. Replies arrive asynchronously, so started and
 * toast poll with TestSupport.waitFor. Any form that needs an SMS code must first go through
 * code(), which reads the server's code back from Backend.smsCode.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.AboutActivity;
import com.tellerio.wuyou.activitys.ChangeAcountActivity;
import com.tellerio.wuyou.activitys.ChangePasswordActivity;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.LoginActivity;
import com.tellerio.wuyou.activitys.RegisterActivity;
import com.tellerio.wuyou.activitys.SettingActivity;
import com.tellerio.wuyou.activitys.TradesActivity;
import com.tellerio.wuyou.service.FujinService;
import com.tellerio.wuyou.widget.EaseSwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Every test uses this one number; store lookups such as user(PHONE, "4") tell accounts apart
     * by role string, so one phone can hold a worker row and a supplier row at once.
     */
    private static final String PHONE = "13800000001";
    private Application app;
    /**
     * Opened with the same name and mode 0 (MODE_PRIVATE) that the app writes to, so the
     * assertions read the app's own session fields rather than an empty file.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before the application and prefs are fetched, so every field below belongs to this
        // test's fresh Robolectric application.
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("wuyou", 0);
    }

    @Test
    public void registerAsSupplierStoresUserAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.mLL_register);
        RegisterActivity reg = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        click(reg, R.id.cb_supplier);
        assertEquals(4, DataInfo.IDENTITY);
        fillRegister(reg, code(reg), "abc123");
        // Save is only enabled once fillRegister has typed both passwords and ticked the agree
        // box; asserting it here stops the click below from silently doing nothing.
        assertTrue(reg.findViewById(R.id.btn_save).isEnabled());
        click(reg, R.id.btn_save);

        // started() polls, because HomeActivity is only launched after the server reply comes
        // back.
        assertEquals(HomeActivity.class.getName(), started(reg).getComponent().getClassName());
        Map<String, Object> user = Backend.store().user(PHONE, "4");
        assertEquals(MD5.md5("abc123"), user.get("password"));
        assertEquals(user.get("id"), prefs.getString("token", ""));
        assertEquals(4, prefs.getInt("identity", 0));
        assertEquals(user.get("id"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerRefusesWrongCodeWithServerMessage() {
        RegisterActivity reg = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        click(reg, R.id.cb_worker);
        code(reg);
        fillRegister(reg, "000000", "abc123");
        click(reg, R.id.btn_save);

        assertEquals("验证码错误", toast());
        // A refused registration must leave no trace: no user row, no next screen, no token or
        // authenty pref.
        assertTrue(Backend.store().find("users", "mobile", PHONE).isEmpty());
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(prefs.contains("token") || prefs.contains("authenty"));
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenOpensHome() {
        Map<String, Object> user = account("2", "abc123");
        LoginActivity login = logIn(R.id.cb_worker_head, "wrong1");
        assertEquals("密码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.contains("token") || prefs.contains("authenty") || prefs.contains("password"));
        assertEquals("", DataInfo.TOKEN);

        // logIn builds a new LoginActivity each time, so the second attempt starts from an
        // untouched screen rather than from the refused one.
        login = logIn(R.id.cb_worker_head, "abc123");
        assertEquals("登录成功", toast());
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(user.get("id"), prefs.getString("token", ""));
        assertEquals(MD5.md5("abc123"), prefs.getString("password", ""));
        assertEquals(2, prefs.getInt("identity", 0));
        // getNextStartedService pops the recorded start, so this check holds only if FujinService
        // was the first service started since setUp.
        assertEquals(FujinService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(user.get("id"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void codeLoginCreatesWorkerAndAsksForTrade() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView toggle = (TextView) login.findViewById(R.id.tv_code_login);
        assertEquals("快捷注册/登录", toggle.getText().toString());
        click(login, R.id.tv_code_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.mLL_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.mLL_password).getVisibility());
        type(login, R.id.et_code, code(login));
        click(login, R.id.btn_login);

        Intent next = started(login);
        assertEquals(TradesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(500, next.getIntExtra("input_type", 0));
        Map<String, Object> user = Backend.store().user(PHONE, "1");
        assertEquals(user.get("id"), prefs.getString("token", ""));
    }

    @Test
    public void languageSwitchReopensLoginInEnglishAndPersists() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        click(login, R.id.tv_language);
        assertTrue(login.isFinishing());
        assertEquals("en", prefs.getString("language", ""));

        LoginActivity en = open(LoginActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("Log in", ((TextView) en.findViewById(R.id.btn_login)).getText().toString());
        assertEquals("Mobile number", ((TextView) en.findViewById(R.id.et_phone)).getHint().toString());
        // 之后打开的登录界面仍是英文；再点切回中文
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Log in", ((TextView) again.findViewById(R.id.btn_login)).getText().toString());
        click(again, R.id.tv_language);
        LoginActivity zh = open(LoginActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("登录", ((TextView) zh.findViewById(R.id.btn_login)).getText().toString());
        assertEquals("zh", prefs.getString("language", ""));
    }

    @Test
    public void changePasswordWithCodeReplacesTheLoginPassword() {
        signIn(account("2", "old123"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.mRL_password);
        ChangePasswordActivity cp = open(ChangePasswordActivity.class, shadowOf(setting).getNextStartedActivity());
        type(cp, R.id.et_code, code(cp));
        type(cp, R.id.et_new_password, "new456");
        type(cp, R.id.et_password_ag, "new456");
        click(cp, R.id.btn_submit);
        TestSupport.waitFor(cp::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("new456"), prefs.getString("password", ""));

        logIn(R.id.cb_worker_head, "old123");
        assertEquals("密码错误", toast());
        logIn(R.id.cb_worker_head, "new456");
        assertEquals("登录成功", toast());
    }

    @Test
    public void switchAccountOpensHomeAsTheOtherRole() {
        signIn(account("2", "abc123"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.mRL_change_acount);
        ChangeAcountActivity change = open(ChangeAcountActivity.class, shadowOf(setting).getNextStartedActivity());
        click(change, R.id.mLL_supplier);

        Intent home = started(change);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("chatType", 0));
        Map<String, Object> supplier = Backend.store().user(PHONE, "4");
        assertEquals(MD5.md5("abc123"), supplier.get("password"));
        assertEquals(supplier.get("id"), prefs.getString("token", ""));
        assertEquals(4, prefs.getInt("identity", 0));
        assertEquals(supplier.get("id"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void refusedSwitchKeepsTheSession() {
        Map<String, Object> user = account("2", "abc123");
        signIn(user);
        Backend.store().remove("users", (String) user.get("id"));
        ChangeAcountActivity change = open(ChangeAcountActivity.class, new Intent(app, ChangeAcountActivity.class));
        click(change, R.id.mLL_supplier);
        assertEquals("该手机号未注册", toast());
        assertEquals(user.get("id"), DataInfo.TOKEN);
        assertEquals(user.get("id"), prefs.getString("token", ""));
    }

    @Test
    public void settingsSwitchesPersistAndUpdateAndAboutOpen() {
        signIn(account("2", "abc123"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[]{R.id.swith_sound, R.id.swith_shock, R.id.swith_hide_loction}) {
            assertTrue(((EaseSwitchButton) setting.findViewById(id)).isSwitchOpen());
            click(setting, id);
        }
        // Reading with default true makes a missing key count as a failure, so each key must
        // really have been written as false.
        assertFalse(prefs.getBoolean("sound", true) || prefs.getBoolean("shock", true) || prefs.getBoolean("is_location", true));
        assertEquals(FujinService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[]{R.id.swith_sound, R.id.swith_shock, R.id.swith_hide_loction})
            assertFalse(((EaseSwitchButton) again.findViewById(id)).isSwitchOpen());

        // Cleared so toast() waits for the update reply rather than returning a toast left over
        // from the switches.
        ShadowToast.reset();
        click(again, R.id.mRL_update);
        assertEquals("已是最新版本", toast());
        // With the installed versionCode lowered to 0, the server's version number (1, saved
        // below) counts as newer, so the check now shows the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        click(again, R.id.mRL_update);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.0", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the started view intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://workhub.example/apk/wuyou_gjx.apk", shadowOf(again).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.getInt("version", 0));

        click(again, R.id.mRL_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        signIn(account("2", "abc123"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        click(setting, R.id.btn_logout);

        assertTrue(home.isFinishing()); // 返回键不再回到退出的用户的首页

        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertFalse(prefs.contains("token"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals(FujinService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** A stored account as register leaves it: phone, role and the md5 of the password. */
    private Map<String, Object> account(String identity, String password) {
        // Returns the inserted row, whose generated "id" the tests use as the token and chat user
        // name; mobile and phone are both PHONE.
        return Backend.store().insert("users", Store.row("mobile", PHONE, "phone", PHONE, "identity", identity,
                "password", MD5.md5(password)));
    }

    /** The prefs the login screen stores for this account. */
    private void signIn(Map<String, Object> user) {
        // The identity column is a string in the store but an int in prefs, hence the parseInt.
        // apply() updates the in-memory prefs at once, so screens built right after see the
        // session.
        prefs.edit().putString("token", (String) user.get("id")).putString("mobile", PHONE)
                .putInt("identity", Integer.parseInt((String) user.get("identity")))
                .putString("password", (String) user.get("password")).apply();
    }

    /** A new login screen, role picked and the password login sent; waits for its toast. */
    private LoginActivity logIn(int role, String password) {
        // The toast is reset just before the login tap, so the caller's toast() returns this
        // attempt's result and not an earlier one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, role);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        click(login, R.id.btn_login);
        return login;
    }

    /** Types the phone, asks for an SMS code and returns the code the server keeps. */
    private String code(Activity a) {
        // The first reset makes toast() wait for the "sent" toast. The second keeps that toast
        // from satisfying the caller's next toast() call.
        type(a, R.id.et_phone, PHONE);
        ShadowToast.reset();
        click(a, R.id.tv_code);
        assertEquals("验证码已发送", toast());
        ShadowToast.reset();
        // 60 秒倒计时的线程比测试活得久：让它之后的消息落空，不去碰下一个测试的主线程
        set(a, "countDownHandler", new Handler(Looper.getMainLooper()));
        return Backend.smsCode(PHONE);
    }

    private void fillRegister(RegisterActivity reg, String code, String password) {
        // Both password fields and the agree box are filled so the form meets the conditions for
        // btn_save to be enabled.
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_password_ag, password);
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
    }

    /** A tap; xUtils drops taps within 300 ms of the last one, a person's pace is slower. */
    private static void click(Activity a, int id) {
        TestSupport.tap(a.findViewById(id));
    }

    private static void set(Object o, String field, Object value) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. A missing
            // field throws, and the catch turns that into an AssertionError that fails the test.
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails with a class-name mismatch when the previous screen started something else; a null
        // intent throws here before any activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so the value seen by the polling
        // lambda is kept in the one-slot array instead of being fetched again.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String toast() {
        // Returns the newest toast of any kind, which is why callers reset ShadowToast before the
        // action they wait on.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
