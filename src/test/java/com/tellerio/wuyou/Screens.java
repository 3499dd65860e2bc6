package com.tellerio.wuyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the profile, verification and picker tests: a signed-in user, pickers, photo pick. */
final class Screens {
    private Screens() {
    }

    /** A new user of this role in the backend, signed in the way the login screen leaves the prefs. */
    static Map<String, Object> login(int identity, int authenty) {
        // Every call inserts another row with the same mobile number; the row id is the only thing
        // that tells users apart.
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "13800000001", "identity",
                String.valueOf(identity), "password", "p", "phone", "13800000001", "nickname", "老王", "sex", "1",
                "description", "", "authentication", String.valueOf(authenty), "classification", "1"));
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // The signed-in token is the backend's row id.
        sp.putString("token", (String) u.get("id"));
        sp.putInt("identity", identity);
        sp.putInt("authenty", authenty);
        sp.putString("password", "p");
        return u;
    }

    static void tap(View v) {
        TestSupport.tap(v);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the host started for a result, checked to be cls, built from that intent. */
    static <T extends Activity> T openNext(Activity host, Class<T> cls) {
        // Peeking leaves the request queued, so back() can take the same request afterwards.
        IntentForResult next = shadowOf(host).peekNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return open(cls, next.intent);
    }

    /** Hands the finished picker's result back to the host, as Android does. */
    static void back(Activity host, Activity picker) {
        // This removes the oldest pending request, so every openNext must be matched by back
        // before the next screen is opened.
        IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        // The code and intent are whatever the picker set before finishing, normally on its OK
        // tap.
        shadowOf(host).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row, types the text into the InputActivity it opens, confirms and returns to the host. */
    static void input(Activity host, int row, String text) {
        tap(host, row);
        type(host, text);
    }

    /** Types the text into the InputActivity the host has opened, confirms and returns to the host. */
    static void type(Activity host, String text) {
        InputActivity in = openNext(host, InputActivity.class);
        ((EditText) in.findViewById(R.id.et_input)).setText(text);
        tap(in, R.id.btn_ok);
        back(host, in);
    }

    /**
     * The item of a list or grid that shows this text. Its window is laid out at once, tall enough for every
     * row; a picker started cold fills its lists when the dictionary arrives, so this waits for rows.
     */
    static TextView item(final ViewGroup list, String text) {
        TestSupport.waitFor(() -> {
            View root = list.getRootView();
            // Adapter views create no row views until laid out, so without this find sees no rows.
            // The 3000 px height leaves room for every row.
            root.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(3000, EXACTLY));
            root.layout(0, 0, 480, 3000);
            // A plain ViewGroup is ready after one layout; an adapter view must first have rows.
            return !(list instanceof AdapterView) || ((AdapterView<?>) list).getCount() > 0;
        });
        TextView found = find(list, text);
        assertNotNull("no item " + text, found);
        return found;
    }

    private static TextView find(View v, String text) {
        // Only the whole text matches; a partial or differently spaced label is not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static Dialog dialog() {
        // This is the most recently shown dialog, so it must be called right after the tap that
        // opens it.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Picks a small image from the gallery through the tapped control: the app's photo dialog, the gallery
     * reply, the crop screen and the upload. Waits until the screen shows the photo in {@code shown};
     * returns the URL the backend gave it.
     */
    static String pickPhoto(Activity host, View tap, ImageView shown) throws Exception {
        File png = File.createTempFile("pick", ".png");
        // 60 by 40 px is enough for the crop screen to accept and small enough to upload quickly.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // The check is on the drawable's identity, so any new drawable counts as the photo
        // arriving.
        final Object before = shown.getDrawable();
        tap(tap);
        dialog().findViewById(R.id.mLL_pick_photo).performClick();
        // Taking the gallery request off the queue here lets openNext see the crop screen's
        // request next.
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ClipPictureActivity clip = openNext(host, ClipPictureActivity.class);
        tap(clip, R.id.btn_ok);
        back(host, clip);
        TestSupport.waitFor(() -> shown.getDrawable() != before);
        List<Map<String, Object>> files = Backend.store().table("files");
        // The newest files row is taken to be this upload. An empty table throws.
        return (String) files.get(files.size() - 1).get("url");
    }
}
