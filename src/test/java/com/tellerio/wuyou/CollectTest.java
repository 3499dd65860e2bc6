/*
 * Checks the favourites screen end to end against Backend.store(). It seeds a foreman, one recruit
 * post by that foreman and two favourites belonging to another user, then logs that user in and
 * opens CollectActivity. On the first tab, tapping the post's row opens its detail, while a long
 * press only raises a dialog. The second tab lists the foreman, and confirming that row's
 * long-press dialog deletes only that favourite.
 */
package com.tellerio.wuyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tellerio.wuyou.activitys.CollectActivity;
import com.tellerio.wuyou.activitys.FindGongtouActivity;
import com.tellerio.wuyou.activitys.ZhaohuoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.Backend;

import static com.tellerio.wuyou.BrowseTest.click;
import static com.tellerio.wuyou.BrowseTest.item;
import static com.tellerio.wuyou.BrowseTest.login;
import static com.tellerio.wuyou.BrowseTest.open;
import static com.tellerio.wuyou.BrowseTest.row;
import static com.tellerio.wuyou.BrowseTest.rows;
import static com.tellerio.wuyou.BrowseTest.user;
import static com.tellerio.wuyou.BrowseTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My favourites (CollectActivity): one tab per kind, open one, remove one by a long press. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void favouritesByKindOpenOneAndRemoveOne() {
        // 工头的用户id与职位的id相同（都是1）：删除只动当前这一类
        Map<String, Object> lead = user("2", "nickname", "陈班长");
        Map<String, Object> job = row("recruit_posts", "uid", lead.get("id"), "workerinfo", "101", "begindate", "0");
        Map<String, Object> me = user("1");
        // Mark 1 ties this favourite to the recruit post, and mark 2 on the next line ties the
        // other to the foreman. Both titleids hold the same id, so a delete has to match on mark
        // as well.
        row("collections", "uid", me.get("id"), "titleid", job.get("id"), "mark", "1", "createtime", "1");
        row("collections", "uid", me.get("id"), "titleid", lead.get("id"), "mark", "2", "createtime", "2");
        login(me);
        CollectActivity fav = open(CollectActivity.class, new Intent());
        final ListView lv = rows(fav, 1);
        // 长按只弹出取消收藏，不再当作点击打开详情
        TestSupport.waitFor(() -> lv.getChildCount() == 1);
        assertTrue(lv.getChildAt(0).findViewById(R.id.mLL_zhaohuo).performLongClick());
        // Dismissing the dialog without confirming must leave both favourites in place. The final
        // count of one row depends on this.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Intent detail = click(fav, item(lv, 0));
        assertEquals(ZhaohuoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(job.get("id"), detail.getStringExtra("id"));

        ((RadioButton) fav.findViewById(R.id.rb_two)).setChecked(true);
        // Checking the tab swaps in a new adapter. Waiting for its type keeps the next click from
        // landing on the old list.
        TestSupport.waitFor(() -> lv.getAdapter() instanceof FindGongtouActivity.GongtouAdapter);
        assertEquals(lead.get("id"), click(fav, item(lv, 0)).getStringExtra("id"));
        TestSupport.waitFor(() -> lv.getChildCount() == 1);
        assertTrue(lv.getChildAt(0).performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("已取消收藏");
        // One row remains and its mark is 1, so deleting the foreman favourite kept the post
        // favourite that shares its titleid.
        assertEquals(1, Backend.store().table("collections").size());
        assertEquals("1", Backend.store().table("collections").get(0).get("mark"));
    }
}
