/*
 * Checks the splash screen: started with chat extras, it opens nothing for 2.9 seconds of
 * main-looper time, then opens the home screen with the same extras and finishes itself.
 */
package com.tellerio.wuyou;

import android.content.Intent;
import android.os.Looper;

import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.StartActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Empties the backend and the static session state so the test begins signed out.
        TestSupport.setUp();
    }

    @Test
    public void splashOpensHomeAfterThreeSecondsPassingChatExtras() {
        // Storing identity 3 first lets the final assertion see that the splash changed it.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("identity", 3);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("chatType", 1).putExtra("userId", "7")).setup();

        // 2900 ms of looper time stays just under the three-second delay, so nothing may have
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Another 200 ms brings the total to 3100 ms, past the delay, so the home screen must be
        // started now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("chatType", 0));
        assertEquals("7", home.getStringExtra("userId"));
        assertTrue(splash.get().isFinishing());
        // 没有保存手机号时身份重置为工人
        assertEquals(1, SharedPreferenceUtil.getInstance(splash.get()).getInt("identity"));
    }
}
