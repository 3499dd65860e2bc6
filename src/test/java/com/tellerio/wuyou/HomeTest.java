/*
 * Robolectric tests that drive the home screen. They check that a guest sees the weather and city
 * in the header, that a city picked through ServeAreaActivity replaces both, that iv_qiandao
 * starts QiandaoActivity, and that a footer tab reopens HomeActivity on that tab. Each test builds
 * a fresh HomeActivity after the shared TestSupport setup.
 */
package com.tellerio.wuyou;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.QiandaoActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.fragments.FindFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same TestSupport state rather than
        // what an earlier test left behind.
        TestSupport.setUp();
    }

    @Test
    public void headerShowsWeatherFromBackendForGuest() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView temperature = (TextView) home.findViewById(R.id.tv_temperature);
        // The weather arrives asynchronously, so the test waits for the temperature view to turn
        // visible before reading its text.
        TestSupport.waitFor(() -> temperature.getVisibility() == View.VISIBLE);
        // The temperature line is expected to begin with the city name, here 海口, the city a guest
        // sees.
        assertTrue(temperature.getText().toString().startsWith("海口"));
        assertEquals("海口", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        // The body under the header is looked up by its tag, and it must be a FindFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_tag") instanceof FindFragment);
    }

    @Test
    public void pickedCityUpdatesHeaderAndSignInIconOpensSignIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Opens the area picker, chooses a province and then a city in the two lists, confirms
        // with iv_ok, and goes back to home.
        home.findViewById(R.id.mLL_city).performClick();
        ServeAreaActivity area = Screens.openNext(home, ServeAreaActivity.class);
        Screens.item((ViewGroup) area.findViewById(R.id.lv_pro), "广东省").performClick();
        Screens.item((ViewGroup) area.findViewById(R.id.lv_city), "广州市").performClick();
        Screens.tap(area, R.id.iv_ok);
        Screens.back(home, area);
        // The list item was 广州市 but the header shows 广州, so the header drops that last character.
        assertEquals("广州", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        final TextView temperature = (TextView) home.findViewById(R.id.tv_temperature);
        // Changing the city reloads the weather asynchronously, so the test waits for text that
        // starts with the new city.
        TestSupport.waitFor(() -> temperature.getText().toString().startsWith("广州"));

        home.findViewById(R.id.iv_qiandao).performClick();
        // The click only records an Intent under Robolectric, so the test checks the class name of
        // the next started activity.
        assertEquals(QiandaoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerTabReopensHomeOnThatTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.main_my)).setChecked(true);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The main_my tab is passed as 3 in the home_tab extra, and the -1 default shows up if the
        // extra is missing.
        assertEquals(3, next.getIntExtra("home_tab", -1));
        assertTrue(home.isFinishing());

        // Building a HomeActivity from that same Intent must restore the checked tab from the
        // extra.
        HomeActivity my = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(((RadioButton) my.findViewById(R.id.main_my)).isChecked());
    }
}
