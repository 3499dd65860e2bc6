/*
 * Robolectric tests for the nearby tab, the location upload service, the location map screen and
 * the near-person lists, run against the in-process `Backend` store. `setUp` stores "me" as a
 * worker with empty coordinates and writes the token and identity prefs the screens read. Each
 * test seeds other users, opens `HomeActivity`, waits for its location fix and then follows the
 * intent that a tapped tab or tile starts. `tearDown` clears the `amap.*` system properties, which
 * one test sets to steer the fix.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.LocationActivity;
import com.tellerio.wuyou.activitys.NearPersonActivity;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.service.FujinService;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby tab, position upload, map screen and near persons (issue 5). Me: a worker at the default fix, Haikou. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /**
     * My own user row. The upload test waits on its "lat" key changing, so it expects `insert` to
     * hand back the live stored row.
     */
    private Map<String, Object> me;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Empty lat and lng, so my stored coordinates can only come from the upload service.
        me = user("1", "我", "", "");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // The token the app sends is my user id.
        prefs.putString("token", (String) me.get("id"));
        prefs.putInt("identity", 1);
    }

    @After
    public void tearDown() {
        // These run after every test, so a fix overridden in one test cannot leak into the next.
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
        System.clearProperty("amap.city");
        System.clearProperty("amap.district");
    }

    /**
     * The mobile is built from the nickname's hash so that users with different nicknames get
     * different mobiles. Location_type "2" is the shown state that the upload test checks; "1"
     * means hidden.
     */
    private static Map<String, Object> user(String identity, String nickname, String lat, String lng) {
        return Backend.store().insert("users", Store.row("mobile", "1380000" + nickname.hashCode(), "identity", identity,
                "nickname", nickname, "phone", "13800001234", "location_type", "2", "lat", lat, "lng", lng));
    }

    /** The home screen as the app opens it, after its location fix. */
    private static HomeActivity home() {
        // `setup()` takes the activity through create, start and resume. The wait ensures
        // `DataInfo.LAT` holds the fix before any nearby query runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> !DataInfo.LAT.isEmpty());
        return home;
    }

    /** The home screen on the footer tab tapped. */
    private static HomeActivity tab(HomeActivity home, int id) {
        ((RadioButton) home.findViewById(id)).setChecked(true);
        // Checking the tab makes `HomeActivity` start another `HomeActivity`. The started intent
        // is built into a new instance, and callers work on that one, not on the old screen.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls until the first card shows the expected name. The return re-reads that same view, so
     * callers' asserts only restate what was awaited.
     */
    private static String firstCard(final ViewPager pager, final String expected) {
        TestSupport.waitFor(() -> pager.getChildCount() > 0
                && expected.equals(((TextView) pager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        return ((TextView) pager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one down time and one point, 50 ms apart, so the map sees a short tap
        // rather than a drag or a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A tolerance of 1e-4 degrees (about 11 m of latitude) absorbs rounding when string
     * coordinates are parsed into doubles.
     */
    private static boolean onScreen(MapView map, double lat, double lng) {
        for (Marker m : map.getMap().getMapScreenMarkers())
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lng) < 1e-4) return true;
        return false;
    }

    @Test
    public void nearbyTabShowsFiltersSearchesAndOpensPeople() {
        // The default fix is 20.0442, 110.1999, as the map-screen test shows, so each offset is
        // measured from there.
        user("1", "张工", "20.0487", "110.1999");       // 0.5 km north
        Map<String, Object> wang = user("2", "老王", "20.0442", "110.2095"); // 1 km east
        user("3", "李业主", "20.0442", "110.1856");     // 1.5 km west
        user("4", "远方", "39.9087", "116.3975");       // Beijing: not near

        HomeActivity fujin = tab(home(), R.id.main_fujin);
        ViewPager pager = (ViewPager) fujin.findViewById(R.id.vp_fujin);
        MapView map = (MapView) fujin.findViewById(R.id.mapView);
        // everyone near, nearest first, each a marker beside my own
        assertEquals("张工", firstCard(pager, "张工"));
        // Three near users plus my own marker make four; the Beijing user gets none.
        assertEquals(4, map.getMap().getMapScreenMarkers().size());
        assertTrue(onScreen(map, 20.0442, 110.2095));

        // a tap on the map's west edge searches around that point: the owner is nearest there
        tap(map, 5, map.getHeight() / 2f);
        // x = 5 lies near the west edge, so the search centre moves west. The owner, 1.5 km west
        // of me, is then nearer than the worker 0.5 km north.
        assertEquals("李业主", firstCard(pager, "李业主"));
        // back to my position
        TestSupport.tap(fujin.findViewById(R.id.iv_restore));
        assertEquals("张工", firstCard(pager, "张工"));

        // The foreman filter leaves only identity "2" users. That is Wang's card, and two markers:
        // his and mine.
        TestSupport.tap(fujin.findViewById(R.id.tv_gongtou));
        assertEquals("老王", firstCard(pager, "老王"));
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        // 0.0096° of longitude × 111.32 km × cos(20.04°) ≈ 1.004 km, which is shown to one decimal
        // as "1.0km".
        assertEquals("1.0km", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());

        // Clicking a card starts the person detail screen with that person's id and identity.
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(fujin).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(wang.get("id"), open.getStringExtra("uid"));
        assertEquals("2", open.getStringExtra("identity"));
    }

    @Test
    @Config(qualifiers = "w640dp")
    public void tappedMarkerShowsItsPersonWhenANearerOneIsOffTheScreen() {
        HomeActivity home = home();
        double lat = Double.parseDouble(DataInfo.LAT), lng = Double.parseDouble(DataInfo.LNG);
        // Degrees of longitude per screen pixel at zoom 13 on the standard 256-pixel-tile web map:
        // 360 / (256 · density · 2^13).
        double perPx = 360 / (256 * home.getResources().getDisplayMetrics().density * Math.pow(2, 13));
        // on a wide screen the nearer one lies off the map's top edge, the farther one to the east on it
        int north = 250, east = 280;
        // On this projection one pixel of latitude spans the longitude step times cos(lat). The
        // north user is therefore exactly 250 px above me and 280 px east of nothing.
        user("1", "屏外", String.valueOf(lat + north * perPx * Math.cos(Math.toRadians(lat))), String.valueOf(lng));
        user("1", "屏内", String.valueOf(lat), String.valueOf(lng + east * perPx));
        HomeActivity fujin = tab(home, R.id.main_fujin);
        ViewPager pager = (ViewPager) fujin.findViewById(R.id.vp_fujin);
        MapView map = (MapView) fujin.findViewById(R.id.mapView);
        assertEquals("屏外", firstCard(pager, "屏外"));
        // Only markers inside the viewport count: the east user plus my own, not the off-screen
        // nearer one.
        assertEquals(2, map.getMap().getMapScreenMarkers().size());

        // The map is centred on me, so centre + 280 px east is where the on-screen user's marker
        // sits.
        tap(map, map.getWidth() / 2f + east, map.getHeight() / 2f);
        // Cards are ordered nearest first: index 0 is the off-screen user, so page 1 proves the
        // tap picked the on-screen one.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void positionIsUploadedAndCityComesFromTheFix() {
        // Set before `home()` so that the fix it waits for, and the city shown, come from these
        // values.
        System.setProperty("amap.lat", "18.2528");
        System.setProperty("amap.lng", "109.5120");
        System.setProperty("amap.city", "三亚市");
        System.setProperty("amap.district", "天涯区");
        HomeActivity next = tab(home(), R.id.main_home);
        // The city from the fix, "三亚市", is shown without its trailing "市".
        assertEquals("三亚", ((TextView) next.findViewById(R.id.tv_city)).getText().toString());

        // shown: LoginActivity stores is_location true and starts the service
        ServiceController<FujinService> service = Robolectric.buildService(FujinService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> "18.2528".equals(me.get("lat")));
        // Stored as "109.512", not "109.5120", so the value passes through a double on its way to
        // the store.
        assertEquals("109.512", me.get("lng"));
        assertEquals("2", me.get("location_type"));
        // hidden (SettingActivity): the next upload marks me hidden, which the nearby lists leave out
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_location", false);
        // A second start with id 2 re-runs the upload with the new pref.
        service.startCommand(0, 2);
        TestSupport.waitFor(() -> "1".equals(me.get("location_type")));
        // Destroying the service stops further uploads in later tests.
        service.destroy();
    }

    @Test
    public void mapScreenShowsMyPlaceGivenPointsAndAddresses() {
        // Only for its side effect: the location fix that the chat-type screen centres on.
        home();
        // type 1 (chat): my position, sent back to the chat
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("type", 1);
        LocationActivity mine = Robolectric.buildActivity(LocationActivity.class, chat).setup().get();
        TestSupport.waitFor(() -> onScreen((MapView) mine.findViewById(R.id.mapView), 20.0442, 110.1999));
        TestSupport.tap(mine.findViewById(R.id.tv_send));
        ShadowActivity sent = shadowOf(mine);
        assertEquals(Activity.RESULT_OK, sent.getResultCode());
        // The result carries a province-city-district address built from the fix, and the latitude
        // as a string.
        assertEquals("海南省海口市龙华区", sent.getResultIntent().getStringExtra("location"));
        assertEquals("20.0442", sent.getResultIntent().getStringExtra("latitude"));

        // type 2 (detail screens): the coordinates given, nothing to send
        Intent given = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("location", "位置")
                .putExtra("latitude", 39.9087).putExtra("longitude", 116.3975).putExtra("type", 2);
        LocationActivity point = Robolectric.buildActivity(LocationActivity.class, given).setup().get();
        TestSupport.waitFor(() -> onScreen((MapView) point.findViewById(R.id.mapView), 39.9087, 116.3975));
        assertEquals(View.GONE, point.findViewById(R.id.tv_send).getVisibility());

        // type 3 (goods detail): the address found by geocoding
        Intent address = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("location", "海南省三亚市天涯区").putExtra("type", 3);
        LocationActivity found = Robolectric.buildActivity(LocationActivity.class, address).setup().get();
        // Geocoding this address resolves to the same point the upload test used as its fix.
        TestSupport.waitFor(() -> onScreen((MapView) found.findViewById(R.id.mapView), 18.2528, 109.5120));
    }

    @Test
    public void eachFindTileListsThatRoleNearMe() {
        user("1", "张工", "20.0487", "110.1999");
        // Placed 0.0001° from me, so it would come first if the hidden flag were ignored; the flag
        // is set on the live row after insert.
        user("1", "隐身", "20.0443", "110.1999").put("location_type", "1"); // hid himself: not listed
        user("2", "老王", "20.0442", "110.2095");
        // A foreman far away, so the foreman list still holds exactly one row.
        user("2", "远工头", "39.9087", "116.3975");
        user("3", "李业主", "20.0442", "110.1856");
        HomeActivity home = home();
        int[] tiles = {R.id.mLL_worker, R.id.mLL_gongtou, R.id.mLL_employer, R.id.mLL_supplier};
        // No supplier is seeded, so that tile's list must come up empty with its empty-state view
        // visible.
        String[] firsts = {"张工", "老王", "李业主", null};
        for (int i = 0; i < tiles.length; i++) {
            TestSupport.tap(home.findViewById(tiles[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            final NearPersonActivity near = Robolectric.buildActivity(NearPersonActivity.class, intent).setup().get();
            final ListView list = (ListView) near.findViewById(R.id.mListView);
            // The adapter is set only once the query has answered, so it marks the list as loaded.
            TestSupport.waitFor(() -> list.getAdapter() != null);
            if (firsts[i] == null) {
                assertEquals(0, list.getCount());
                assertEquals(View.VISIBLE, near.findViewById(R.id.tv_empty).getVisibility());
                continue;
            }
            assertEquals(1, list.getCount());
            // Makes the ListView lay out its rows so that `getChildAt(0)` exists.
            shadowOf(list).populateItems();
            assertEquals(firsts[i], ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        }
    }
}
