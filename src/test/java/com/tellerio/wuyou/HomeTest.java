package com.tellerio.wuyou;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void headerShowsWeatherFromBackendForGuest() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView temperature = (TextView) home.findViewById(R.id.tv_temperature);
        TestSupport.waitFor(() -> temperature.getVisibility() == View.VISIBLE);
        assertTrue(temperature.getText().toString().startsWith("海口"));
        assertEquals("海口", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_tag") instanceof FindFragment);
    }

    @Test
    public void cityPickAndSignInIconOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.mLL_city).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(ServeAreaActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(200, pick.intent.getIntExtra("input_type", 0));
        assertEquals(100, pick.requestCode);

        home.findViewById(R.id.iv_qiandao).performClick();
        assertEquals(QiandaoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerTabReopensHomeOnThatTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.main_my)).setChecked(true);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("home_tab", -1));
        assertTrue(home.isFinishing());

        HomeActivity my = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(((RadioButton) my.findViewById(R.id.main_my)).isChecked());
    }
}
