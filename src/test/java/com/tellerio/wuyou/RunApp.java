/*
 * Starts the app through Robolectric and reports what one screen shows. start gets that screen
 * from home or from screen, depending on the screen property. It then walks the decor view with
 * collect, prints the visible texts, and draws the same view into an ARGB bitmap saved as a PNG
 * under target. Both home and screen run the main looper for a while so backend replies reach the
 * views before they are read.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.activitys.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): `mvn -B test -Dtest=RunApp`. Starts the backend, launches StartActivity as
 * the launcher does, lets the 3 s splash pass, then prints what HomeActivity shows and saves target/home.png.
 * With -Dscreen=activitys.NAME (and -Dextras=key=value,...) it starts that activity by its intent instead, as
 * `am start` would, and saves target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        String screen = System.getProperty("screen");
        Activity shown = screen == null ? home() : screen(screen);

        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(shown.getClass().getSimpleName() + " shows:" + texts);

        // With a screen property the file takes the activity's simple class name, e.g.
        // activitys.PersonInfoActivity gives target/PersonInfoActivity.png.
        String png = "target/" + (screen == null ? "home" : shown.getClass().getSimpleName()) + ".png";
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    private static Activity home() {
        // Uses the launcher's MAIN and LAUNCHER intent, then advances the main looper by 3 seconds
        // so the splash's delayed start fires. HomeActivity is built from the intent the splash
        // started. tv_temperature turning visible marks the home data as loaded.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.tv_temperature).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The screen started by its intent; a whole-number extra is an int, S.key=value a String. */
    private static Activity screen(String name) throws Exception {
        Intent intent = new Intent();
        // For example, extras=page=2,S.code=007,title=Hi gives the int 2, the String "007" and the
        // String "Hi". An entry without = is skipped, and the split limit of 2 keeps any later =
        // inside the value.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].startsWith("S.")) intent.putExtra(kv[0].substring(2), kv[1]);
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        // name is relative to com.tellerio.wuyou, so activitys.X resolves there; asSubclass throws
        // ClassCastException for a class that is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName("com.tellerio.wuyou." + name)
                .asSubclass(Activity.class), intent).setup().get();
        // Fifty rounds of a 20 ms real sleep plus 20 ms of looper time give other threads about a
        // second of wall time, while posted UI work keeps running.
        for (int i = 0; i < 50; i++) { // its lists arrive from the backend
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // The walk is depth-first, so texts appear in view-tree order. A view that is not VISIBLE
        // skips its whole subtree, and each text goes on its own indented line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
