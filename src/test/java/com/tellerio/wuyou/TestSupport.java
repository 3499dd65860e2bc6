package com.tellerio.wuyou;

import android.os.Looper;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.http.NetWork;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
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

    /**
     * Each test starts as a fresh process would: the backend and the chat stand-in emptied, xUtils
     * bound to this test's Application with empty image caches, the app's static session state
     * cleared, and no xUtils worker of an earlier test left waiting.
     */
    public static void setUp() {
        // This must run first, so stuck workers free their image threads before this test queues
        // work.
        cancelTasksWaitingForTheMainThread();
        Backend.start();
        // The reset runs after start so that a backend left over from an earlier test is emptied
        // too.
        Backend.reset();
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
            // 会话数据是静态的，每个测试从未登录开始
            for (Field f : DataInfo.class.getFields()) {
                // Final fields are constants and are kept.
                if (Modifier.isFinal(f.getModifiers())) continue;
                // Every other public field must be int or String; another type makes set throw
                // IllegalArgumentException, which is not caught here.
                f.set(null, f.getType() == int.class ? (Object) 0 : "");
            }
            // NetWork 单例记着头一个取它的测试的 Context：每个测试像新进程一样重新取
            for (String name : new String[]{"netWork", "mContext"}) {
                Field f = NetWork.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
            // 聊天服务端的数据（会话、黑名单、消息监听）也和后端一样每个测试清空
            clear(EMClient.getInstance().chatManager(), "conversations");
            clear(EMClient.getInstance().chatManager(), "listeners");
            clear(EMClient.getInstance().contactManager(), "blackLists");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // 图片按网址缓存在内存和第一个测试的缓存目录里；后端每个测试从 id 1 重新编号，
        // 同一网址不能拿上个测试的图顶替这次的下载
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        // The logout result is ignored; only the cleared session matters.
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
     * xUtils answers an image found in its disk cache on the main thread and its worker waits for
     * that answer. Robolectric drops the main looper's messages when a test ends, so a worker of an
     * earlier test would wait for ever and hold one of the ten image threads. xUtils takes an
     * interrupt as a cancel.
     */
    private static void cancelTasksWaitingForTheMainThread() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            // Only threads whose top frame is wait are candidates; running workers are left alone.
            if (stack.length == 0 || !stack[0].getMethodName().equals("wait")) continue;
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("org.xutils.http.HttpTask") && e.getMethodName().equals("doBackground")) {
                    // One interrupt per thread is enough, so the search stops at the first
                    // matching frame.
                    t.getKey().interrupt();
                    break;
                }
            }
        }
    }

    private static void clear(Object owner, String field) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object v = f.get(owner);
        // Any field that is not a Map is taken to be a Collection; another type throws
        // ClassCastException.
        if (v instanceof Map) ((Map<?, ?>) v).clear();
        else ((Collection<?>) v).clear();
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
            // The field is static, so clearing it affects the next click on any view.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds. The looper's clock
     * moves on with the host's, so messages posted with a delay (xUtils retries a locked image
     * cache file 10 ms later) come due as on a device.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is host wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            // Work that is already posted runs before the first check, so a condition that is
            // already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            while (true) {
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (AssertionError e) {
            // This rethrows the timeout unchanged; only other exceptions, InterruptedException
            // among them, are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
