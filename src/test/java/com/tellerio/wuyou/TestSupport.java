package com.tellerio.wuyou;

import android.os.Looper;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the Robolectric tests: the in-process backend, xUtils bound to this test's
 * Application, and a bounded wait for x.http() callbacks on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void setUp() {
        Backend.start();
        Backend.reset();
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
            // 会话数据是静态的，每个测试从未登录开始
            for (Field f : DataInfo.class.getFields()) {
                if (Modifier.isFinal(f.getModifiers())) continue;
                f.set(null, f.getType() == int.class ? (Object) 0 : "");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * A tap by a person: xUtils drops an @Event click that comes within 300 ms of the previous one,
     * and the host's clock hardly moves, so the time of the last click is cleared first.
     */
    public static void tap(View v) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
