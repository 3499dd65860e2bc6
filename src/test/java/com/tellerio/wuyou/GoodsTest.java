/*
 * Covers the goods and material-need screens under Robolectric: browsing with filters, sorting and
 * search; goods detail actions; a supplier's views of equipment and client needs; publishing goods
 * with a photo and a video and then editing them; managing a user's own goods; and refusal of
 * incomplete forms. Tests seed Backend.store() rows through user, goods and need, write login
 * prefs through login, and build each screen from the intent its host started. Lists are read
 * through shown, which first waits for the MaterialRefreshLayout to finish loading. Taps go
 * through tap, and InputActivity results are relayed by input.
 */
package com.tellerio.wuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.ToolMaterial;
import com.tellerio.wuyou.activitys.AddGoodsActivity;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.ClipPictureActivity;
import com.tellerio.wuyou.activitys.GoodsCategoryActivity;
import com.tellerio.wuyou.activitys.GoodsManageActivity;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.activitys.LocationActivity;
import com.tellerio.wuyou.activitys.SendVideoActivity;
import com.tellerio.wuyou.activitys.ShowVideoActivity;
import com.tellerio.wuyou.activitys.ToolMaterialDActivity;
import com.tellerio.wuyou.activitys.ToolMaterialLActivity;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.views.LinearLayoutForListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void browseGoodsWithFiltersSortAndSearch() {
        // The first shop has authentication 2 and the second has 1. releasetime grows with each
        // insert, and the list shows the last inserted first: 电钻, 螺纹钢, 水泥.
        String shop = user(4, "建材店", "2", "460000,460100");
        goods(shop, "水泥", "300", "350", "1", "111");
        goods(shop, "螺纹钢", "100", "200", "3", "121");
        goods(user(4, "五金店", "1", "440000,440100"), "电钻", "50", "80", "2", "211");
        login(3);
        ToolMaterialLActivity list = Robolectric.buildActivity(ToolMaterialLActivity.class).setup().get();
        assertEquals(Arrays.asList("电钻", "螺纹钢", "水泥"), names(list));
        assertEquals("五金店", row(list, 0, R.id.tv_goods_shop));

        ((CheckBox) list.findViewById(R.id.cb_renzheng)).setChecked(true);
        // The certified box keeps only the goods of the shop whose authentication is 2.
        assertEquals(Arrays.asList("螺纹钢", "水泥"), names(list));
        tap(list.findViewById(R.id.mLL_leixing));
        // rb_ershou keeps only the row with moed 3, the rebar.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_ershou).performClick();
        assertEquals(Arrays.asList("螺纹钢"), names(list));
        tap(list.findViewById(R.id.mLL_leixing));
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_all).performClick();
        assertEquals(2, names(list).size());
        ((CheckBox) list.findViewById(R.id.cb_renzheng)).setChecked(false);
        // Unchecking drops the certification filter, and the type filter is already back to all,
        // so all three rows return.
        assertEquals(3, names(list).size());
        tap(list.findViewById(R.id.mLL_area));
        Dialog area = ShadowDialog.getLatestDialog();
        ListView pro = (ListView) area.findViewById(R.id.lv_pro);
        pro.getAdapter().getView(0, null, pro).findViewById(R.id.tv_big_trade).performClick(); // 海南省
        area.findViewById(R.id.iv_ok).performClick();
        // The chosen province keeps the first shop's two goods. The other shop's service area
        // differs.
        assertEquals(Arrays.asList("螺纹钢", "水泥"), names(list));

        tap(list.findViewById(R.id.mLL_price));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_up_to_down).performClick();
        // High-to-low puts the 300–350 cement before the 100–200 rebar.
        assertEquals(Arrays.asList("水泥", "螺纹钢"), names(list));
        tap(list.findViewById(R.id.mLL_price));
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_low)).setText("320");
        ((EditText) price.findViewById(R.id.et_high)).setText("250"); // 高低填反也按 250-320
        price.findViewById(R.id.iv_ok).performClick();
        // With the bounds taken as 250–320, only the cement row passes.
        assertEquals(Arrays.asList("水泥"), names(list));
        tap(list.findViewById(R.id.mLL_price));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default).performClick();
        // Default restores newest-first order. The area filter is still on, so two rows remain.
        assertEquals(Arrays.asList("螺纹钢", "水泥"), names(list));

        tap(list.findViewById(R.id.iv_search));
        input(list, "水泥");
        // Search text is typed through InputActivity. A name with no match empties the list and
        // shows a toast.
        assertEquals(Arrays.asList("水泥"), names(list));
        tap(list.findViewById(R.id.iv_search));
        input(list, "钢管");
        assertEquals(new ArrayList<String>(), names(list));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openGoodsDetailAndActOnIt() {
        // The checks below expect this shop's phone to be 13900000001, which makes its id 1. The
        // lat, lng, contact name and level are set on its stored user map.
        String shop = user(4, "建材店", "2", "460000");
        Map<String, Object> u = Backend.store().user(shop);
        u.put("lat", "20.0442");
        u.put("lng", "110.1999");
        u.put("username", "李四");
        u.put("tianmaolevel", "4");
        goods(shop, "螺纹钢", "100", "200", "1", "121");
        Map<String, Object> g = goods(shop, "水泥", "300", "350", "1", "111");
        // Only two entries of this icon list are URLs, and the detail shows two images with two
        // pager dots.
        g.put("icon", "http://img.workhub.example/uploads/a.jpg,http://img.workhub.example/uploads/b.jpg,null,null,null");
        g.put("video", "http://workhub.example/uploads/v.mp4");
        login(3);
        // The viewer's position is set in the DataInfo statics before any screen is built.
        DataInfo.LAT = "20.03";
        DataInfo.LNG = "110.32";
        ToolMaterialLActivity list = Robolectric.buildActivity(ToolMaterialLActivity.class).setup().get();
        // Waits for the first load. Index 0 is then the cement, the row inserted last.
        names(list);
        ListView lv = (ListView) list.findViewById(R.id.mListview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cv_material).performClick();
        ToolMaterialDActivity d = open(list, ToolMaterialDActivity.class);
        TestSupport.waitFor(() -> text(d, R.id.tv_address).length() > 0);
        assertEquals("水泥", text(d, R.id.tv_goods_name));
        assertEquals("￥300-350", text(d, R.id.tv_goods_price));
        assertEquals("水泥", text(d, R.id.tv_goods_leibie));
        assertEquals("李四", text(d, R.id.tv_person));
        // The phone is masked down to its first three and last four digits.
        assertEquals("139****0001", text(d, R.id.tv_phone));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.ll)).getChildCount()); // 两张图，两个圆点

        tap(d.findViewById(R.id.mLL_phone));
        assertEquals("tel:13900000001", shadowOf(d).getNextStartedActivity().getDataString());
        tap(d.findViewById(R.id.mLL_sms));
        assertEquals("smsto:13900000001", shadowOf(d).getNextStartedActivity().getDataString());
        tap(d.findViewById(R.id.mLL_address));
        Intent map = shadowOf(d).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        // type 3 and the shown address are passed to LocationActivity.
        assertEquals(3, map.getIntExtra("type", 0));
        assertEquals(text(d, R.id.tv_address), map.getStringExtra("location"));
        tap(d.findViewById(R.id.iv_video_show));
        assertEquals("http://workhub.example/uploads/v.mp4", next(d, ShowVideoActivity.class).getStringExtra("remotepath"));
        tap(d.findViewById(R.id.btn_chat));
        Intent chat = next(d, ChatActivity.class);
        assertEquals(shop, chat.getStringExtra("userId"));
        // The chat screen gets the shop as userId, type 0 and the goods id as projectId.
        assertEquals(0, chat.getIntExtra("type", -1));
        assertEquals(g.get("id"), chat.getStringExtra("projectId"));

        LinearLayoutForListView others = (LinearLayoutForListView) d.findViewById(R.id.mMyListView);
        // The shop's other goods leave out the one being shown, so only the rebar appears, rated 4
        // from the shop's tianmaolevel.
        assertEquals(1, others.getChildCount());
        assertEquals("螺纹钢", ((TextView) others.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(4f, ((RatingBar) others.getChildAt(0).findViewById(R.id.ratingbar)).getRating(), 0.01f);
        others.getChildAt(0).findViewById(R.id.cv_material).performClick();
        ToolMaterialDActivity other = open(d, ToolMaterialDActivity.class);
        TestSupport.waitFor(() -> text(other, R.id.tv_goods_name).equals("螺纹钢"));

        tap(d.findViewById(R.id.iv_collect));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Favouriting goods stores mark 5 in collections.
        assertEquals("5", Backend.store().find("collections", "titleid", g.get("id")).get(0).get("mark"));
        tap(d.findViewById(R.id.iv_share));
        // alertDialog is a field of the detail activity read directly. Its share button reports
        // success with a toast.
        d.alertDialog.findViewById(R.id.btn_share_wx).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A supplier browsing equipment opens the shop's other goods as equipment too, not as client needs. */
    @Test
    public void supplierEquipmentDetailKeepsTypeForShopItems() {
        String shop = user(4, "租赁站", "2", "460000");
        // All three rows belong to one shop: two equipment rows and one cement row.
        goods(shop, "塔吊", "8000", "9000", "2", "311");
        goods(shop, "挖掘机", "5000", "6000", "2", "321");
        goods(shop, "水泥", "300", "350", "1", "111");
        login(4);
        // The type 1 extra makes the list show equipment, newest first: the excavator, then the
        // tower crane.
        ToolMaterialLActivity list = Robolectric.buildActivity(ToolMaterialLActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals(Arrays.asList("挖掘机", "塔吊"), names(list));
        ListView lv = (ListView) list.findViewById(R.id.mListview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cv_material).performClick();
        ToolMaterialDActivity d = open(list, ToolMaterialDActivity.class);
        // The shop's other goods are the crane and the cement, everything except the row being
        // shown.
        TestSupport.waitFor(() -> ((LinearLayoutForListView) d.findViewById(R.id.mMyListView)).getChildCount() == 2);
        assertEquals("设备", text(d, R.id.tv_input_title));
        ((LinearLayoutForListView) d.findViewById(R.id.mMyListView)).getChildAt(0).findViewById(R.id.cv_material).performClick();
        // The first other item is the cement, the newest row. It opens titled as equipment,
        // keeping the list's type instead of showing as a client need.
        ToolMaterialDActivity other = open(d, ToolMaterialDActivity.class);
        TestSupport.waitFor(() -> text(other, R.id.tv_goods_name).length() > 0);
        assertEquals("水泥", text(other, R.id.tv_goods_name));
        assertEquals("设备", text(other, R.id.tv_input_title));
    }

    @Test
    public void supplierBrowsesClientNeedsAndFavouritesShowNeedCards() {
        String owner = user(3, "王业主", "2", "460000,460100");
        // cb_baozhang_1 below filters on ketubbah 2, while users created by user() get 1.
        Backend.store().user(owner).put("ketubbah", "2");
        need(owner, "脚手架管", "500", "800", "1");
        need(user(1, "小工", "1", "460000"), "木板", "50", "100", "3");
        login(4);
        ToolMaterialLActivity list = Robolectric.buildActivity(ToolMaterialLActivity.class).setup().get();
        // A role-4 user with no type extra sees client needs. Their cards use the _1 view ids,
        // hence names1.
        assertEquals("客户需求", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Newest first: the plank need was inserted second.
        assertEquals(Arrays.asList("木板", "脚手架管"), names1(list));
        ((CheckBox) list.findViewById(R.id.cb_baozhang_1)).setChecked(true);
        assertEquals(Arrays.asList("脚手架管"), names1(list));
        ListView lv = (ListView) list.findViewById(R.id.mListview);
        View card = lv.getAdapter().getView(0, null, lv);
        // The card's role label follows the poster's identity, 3.
        assertEquals("业主", ((TextView) card.findViewById(R.id.tv_role_name_1)).getText().toString());
        card.findViewById(R.id.cv_material_1).performClick();
        ToolMaterialDActivity d = open(list, ToolMaterialDActivity.class);
        TestSupport.waitFor(() -> text(d, R.id.tv_goods_name).length() > 0);
        assertEquals("脚手架管", text(d, R.id.tv_goods_name));
        // Category, condition, amount and price come from the need row: goods_category_id 122,
        // mode 1, numb 20, and prices 500 and 800.
        assertEquals("钢管", text(d, R.id.tv_goods_leibie_1));
        assertEquals("全新", text(d, R.id.tv_goods_leixing));
        assertEquals("20", text(d, R.id.tv_need_num));
        assertEquals("￥500-800", text(d, R.id.tv_goods_price));

        // 浏览过设备后，收藏页（CollectActivity 的 mark 6）用同一适配器显示需求：仍是需求卡片，打开需求详情
        Robolectric.buildActivity(ToolMaterialLActivity.class, new Intent().putExtra("type", 1)).setup();
        // identity 3 marks this favourite as posted by a role-3 user, like the need cards above.
        ToolMaterial.ListEntity item = new Gson().fromJson("{\"id\":\"1\",\"cname\":\"脚手架管\",\"identity\":\"3\"}", ToolMaterial.ListEntity.class);
        ListView favourites = new ListView(list);
        favourites.setAdapter(new ToolMaterialLActivity.GoodsAdapter(list, R.layout.tool_material_list_item, Arrays.asList(item), true));
        View fav = favourites.getAdapter().getView(0, null, favourites);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.cv_material_1).getVisibility());
        fav.findViewById(R.id.cv_material_1).performClick();
        // Clicking a need card still opens the detail with type 0, even after the equipment list
        // has been built.
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void addGoodsWithPhotoAndVideoThenEditIt() throws Exception {
        String me = login(4);
        ActivityController<GoodsManageActivity> mc = Robolectric.buildActivity(GoodsManageActivity.class).setup();
        GoodsManageActivity manage = mc.get();
        tap(manage.findViewById(R.id.mLL_add));
        // The manage screen's add button starts AddGoodsActivity, which is built here from that
        // intent.
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.mRL_goods_name));
        input(add, "水泥");
        tap(add.findViewById(R.id.mRL_goods_category));
        IntentForResult cat = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(GoodsCategoryActivity.class.getName(), cat.intent.getComponent().getClassName());
        // Hands back result code 200 with the category name, id 111 and type 2, as the category
        // screen's result.
        shadowOf(add).receiveResult(cat.intent, 200, new Intent().putExtra("input", "水泥").putExtra("input_id", "111").putExtra("input_type", 2));
        tap(add.findViewById(R.id.mRL_goods_format));
        input(add, "50kg/袋");
        ((EditText) add.findViewById(R.id.tv_start)).setText("350");
        ((EditText) add.findViewById(R.id.tv_end)).setText("300");
        // The prices above were entered high first, and the stored row keeps them as 300 and 350.
        tap(add.findViewById(R.id.mRL_sale_mode));
        // Leasing gives moed 2, and delivery yes gives whether_delivery 2 in the stored row.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_zuling).performClick();
        tap(add.findViewById(R.id.mRL_songhuo));
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_yes).performClick();
        tap(add.findViewById(R.id.mRL_goods_discription));
        input(add, "正品保证");
        // 照片：相册选图、裁剪、上传
        File png = File.createTempFile("pick", ".png");
        // ImageIO writes a decodable 60 by 40 PNG for the gallery result.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        tap(add.findViewById(R.id.iv_upload_1));
        ShadowDialog.getLatestDialog().findViewById(R.id.mLL_pick_photo).performClick();
        IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup().get();
        tap(clip.findViewById(R.id.btn_ok));
        shadowOf(add).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The second slot becomes visible once the first photo has been uploaded.
        TestSupport.waitFor(() -> add.findViewById(R.id.iv_upload_2).getVisibility() == View.VISIBLE);
        // 视频：在 SendVideoActivity 里选一段视频，再上传视频和缩略图
        File mp4 = File.createTempFile("clip", ".mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // 宿主没有视频解码器：给这段视频登记时长、尺寸和一帧画面
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // A duration of 2000 ms and a frame at 1,000,000 µs (one second) are registered under the
        // file path the picker returns.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        tap(add.findViewById(R.id.mLL_video));
        IntentForResult video = shadowOf(add).getNextStartedActivityForResult();
        // Request code 11 identifies the video pick to AddGoodsActivity.
        assertEquals(11, video.requestCode);
        SendVideoActivity send = Robolectric.buildActivity(SendVideoActivity.class, video.intent).setup().get();
        tap(send.findViewById(R.id.btn_pick));
        IntentForResult gallery = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(send).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        // SendVideoActivity returns the path and the length in seconds, so 2000 ms gives 2.
        assertEquals(mp4.getPath(), shadowOf(send).getResultIntent().getStringExtra("path"));
        assertEquals(2, shadowOf(send).getResultIntent().getIntExtra("dur", 0));
        shadowOf(add).receiveResult(video.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // 截图的上传没有进度显示：等到它的回复到了界面（video_img 有了网址）
        Field img = AddGoodsActivity.class.getDeclaredField("video_img");
        // video_img is private and is read by reflection. The wait needs both the progress bar
        // hidden and a non-empty thumbnail URL.
        img.setAccessible(true);
        TestSupport.waitFor(() -> add.findViewById(R.id.progress_bar).getVisibility() == View.GONE && !"".equals(img.get(add)));
        tap(add.findViewById(R.id.iv_video_show));
        Intent play = next(add, ShowVideoActivity.class);
        // Before submitting, playback uses the local file path.
        assertEquals(mp4.getPath(), play.getStringExtra("localpath"));
        // ShowVideoActivity stays open when built from that intent.
        assertFalse(Robolectric.buildActivity(ShowVideoActivity.class, play).setup().get().isFinishing());

        tap(add.findViewById(R.id.btn_submit));
        TestSupport.waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> g = Backend.store().table("goods").get(0);
        List<Map<String, Object>> files = Backend.store().table("files");
        assertEquals(me, g.get("uid"));
        // The stored fields in order are name, format, low and high price (swapped from the
        // entry), category id, mode, delivery and description.
        assertEquals(Arrays.asList("水泥", "50kg/袋", "300", "350", "111", "2", "2", "正品保证"), Arrays.asList(g.get("cname"),
                g.get("specifications"), g.get("productprice"), g.get("productprice_end"), g.get("goods_category_id"),
                g.get("moed"), g.get("whether_delivery"), g.get("description")));
        // icon starts with the first stored file's URL followed by a comma, and that first file is
        // the photo.
        assertTrue(((String) g.get("icon")).startsWith(files.get(0).get("url") + ","));
        // The video and thumbnail URLs each match a files row whose name ends in .mp4 and .jpg.
        assertTrue(((String) Backend.store().find("files", "url", g.get("video")).get(0).get("name")).endsWith(".mp4"));
        assertTrue(((String) Backend.store().find("files", "url", g.get("video_image")).get(0).get("name")).endsWith(".jpg"));

        // 回到商品管理，打开这件商品修改介绍
        mc.pause().resume();
        // Resuming reloads the manage list, which now holds the new goods.
        assertEquals(Arrays.asList("水泥"), names(manage));
        ListView lv = (ListView) manage.findViewById(R.id.mListview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cv_material).performClick();
        AddGoodsActivity edit = open(manage, AddGoodsActivity.class);
        TestSupport.waitFor(() -> text(edit, R.id.tv_goods_name).length() > 0);
        assertEquals(Arrays.asList("水泥", "50kg/袋", "300", "350", "租赁", "是"), Arrays.asList(text(edit, R.id.tv_goods_category),
                text(edit, R.id.tv_goods_format), text(edit, R.id.tv_start), text(edit, R.id.tv_end), text(edit, R.id.tv_sale),
                text(edit, R.id.tv_songhuo)));
        // Opened from the list, the form is in edit mode and has no submit button.
        assertEquals(View.GONE, edit.findViewById(R.id.btn_submit).getVisibility());
        tap(edit.findViewById(R.id.mRL_goods_discription));
        input(edit, "袋装水泥，量大从优");
        // The description is saved without a submit. The wait reads g, the row map taken from the
        // store before editing, and the price stays 300.
        TestSupport.waitFor(() -> "袋装水泥，量大从优".equals(g.get("description")));
        assertEquals("300", g.get("productprice"));
    }

    @Test
    public void manageOwnGoodsByCategoryAndModeAndDelete() {
        String me = login(4);
        // Eleven goods of the user's own, plus one from another shop.
        for (int i = 0; i < 10; i++) goods(me, "水泥" + i, "300", "350", "1", "111");
        goods(me, "电钻", "50", "80", "2", "211");
        goods(user(4, "别家", "1", "460000"), "扳手", "10", "20", "2", "221");
        GoodsManageActivity manage = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        // The first page shows 10. Load-more brings the eleventh, and a further load-more only
        // toasts that there is no more.
        assertEquals(10, names(manage).size());
        ((MaterialRefreshLayout) manage.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        TestSupport.waitFor(() -> names(manage).size() == 11);
        ((MaterialRefreshLayout) manage.findViewById(R.id.swip_index)).autoRefreshLoadMore();
        TestSupport.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        tap(manage.findViewById(R.id.mLL_sale));
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_zuling).performClick();
        // Leasing mode keeps the drill. The other shop's spanner, also moed 2, does not belong to
        // this user.
        assertEquals(Arrays.asList("电钻"), names(manage));
        tap(manage.findViewById(R.id.mLL_sale));
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_all).performClick();
        // Setting all modes again shows the first page of 10.
        assertEquals(10, names(manage).size());
        tap(manage.findViewById(R.id.mLL_leibie));
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView big = (ListView) pick.findViewById(R.id.lv_big_work);
        big.getAdapter().getView(1, null, big).findViewById(R.id.tv_big_trade).performClick(); // 施工工具
        big.getAdapter().getView(1, null, big);
        ListView small = (ListView) pick.findViewById(R.id.lv_second_type);
        small.getAdapter().getView(0, null, small);
        ListView third = (ListView) pick.findViewById(R.id.lv_third_type);
        third.getAdapter().getView(0, null, third).findViewById(R.id.cb_small_project).performClick(); // 电钻
        pick.findViewById(R.id.iv_ok).performClick();
        // Filtering by the drill category leaves one row, whose category label is the drill.
        assertEquals(Arrays.asList("电钻"), names(manage));
        ListView lv = (ListView) manage.findViewById(R.id.mListview);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("电钻", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());

        // A long press followed by confirm deletes the goods. The list empties and the store drops
        // from 12 to 11 rows.
        row.findViewById(R.id.cv_material).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> names(manage).isEmpty());
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertTrue(Backend.store().find("goods", "cname", "电钻").isEmpty());
        assertEquals(11, Backend.store().table("goods").size());
    }

    @Test
    public void addGoodsRefusesMissingNameOrCategory() {
        login(4);
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        tap(add.findViewById(R.id.btn_submit));
        // Name is checked before category: with neither set, the name toast comes first.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.mRL_goods_name));
        input(add, "水泥");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请选择商品类别", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertFalse(add.isFinishing());
        // Neither refusal finishes the screen or stores a row.
        assertTrue(Backend.store().table("goods").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The goods names the list shows once its reload has come back. */
    private static List<String> names(Activity a) {
        return shown(a, R.id.tv_goods_name);
    }

    private static List<String> names1(Activity a) {
        return shown(a, R.id.tv_goods_name_1);
    }

    /**
     * Waits for an adapter and an idle refresh layout. It then builds a fresh view for each
     * position and reads the given TextView id, so the result covers every row, not only those
     * laid out.
     */
    private static List<String> shown(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(R.id.mListview);
        TestSupport.waitFor(() -> lv.getAdapter() != null && !busy(a.findViewById(R.id.swip_index)));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        return out;
    }

    /** True while the list's refresh or load-more has not come back. */
    private static boolean busy(View swip) {
        try {
            // Reads the private refreshing and loadingMore flags. Either one being set means a
            // load is still running.
            boolean busy = false;
            for (String f : new String[]{"refreshing", "loadingMore"}) {
                Field flag = MaterialRefreshLayout.class.getDeclaredField(f);
                flag.setAccessible(true);
                busy |= flag.getBoolean(swip);
            }
            return busy;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String row(Activity a, int pos, int id) {
        // Reads one TextView of the row at pos from a view built fresh by the adapter.
        ListView lv = (ListView) a.findViewById(R.id.mListview);
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the host started, checked to be cls, built from that intent. */
    private static <T extends Activity> T open(Activity host, Class<T> cls) {
        // next checks the class before the activity is built.
        return Robolectric.buildActivity(cls, next(host, cls)).setup().get();
    }

    private static Intent next(Activity host, Class<?> cls) {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Types the text into the InputActivity the host started and hands its result back. */
    private static void input(Activity host, String text) {
        IntentForResult f = shadowOf(host).getNextStartedActivityForResult();
        InputActivity in = Robolectric.buildActivity(InputActivity.class, f.intent).setup().get();
        ((EditText) in.findViewById(R.id.et_input)).setText(text);
        tap(in.findViewById(R.id.btn_ok));
        shadowOf(host).receiveResult(f.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    private static void tap(View v) {
        try {
            // The xUtils dynamic click handler keeps a static lastClickTime. Zeroing it before
            // every tap lets quick taps in a row each reach their listener.
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** A user of this role in the backend; phone 1390000000N with N the new user's id. */
    private static String user(int role, String nick, String auth, String area) {
        // mobile and password are left empty. authentication, ketubbah and servicearea are the
        // fields the list filters above depend on.
        Map<String, Object> u = Backend.store().insert("users", Store.row("mobile", "", "identity", String.valueOf(role),
                "password", "", "nickname", nick, "authentication", auth, "ketubbah", "1", "servicearea", area));
        // phone is set after the insert because the id is only known then: id 1 gives 13900000001.
        u.put("phone", "1390000000" + u.get("id"));
        return (String) u.get("id");
    }

    /** A goods row as supplier/goodsRelease stores it, each newer than the last. */
    private static Map<String, Object> goods(String uid, String name, String low, String high, String moed, String cat) {
        // releasetime is a base plus the table's size before this insert, so each row is one newer
        // than the last: 1700000000, then 1700000001, and so on.
        return Backend.store().insert("goods", Store.row("uid", uid, "icon", "", "cname", name, "specifications", "袋装",
                "productprice", low, "productprice_end", high, "goods_category_id", cat, "moed", moed, "whether_delivery", "2",
                "description", "说明", "video", "", "video_image", "",
                "releasetime", String.valueOf(1700000000 + Backend.store().table("goods").size())));
    }

    /** A material need as Common/publishedMRP stores it. */
    private static void need(String uid, String name, String low, String high, String mode) {
        // Uses the same releasetime scheme as goods, counted over material_needs. Mode, name and
        // prices come from the caller, and the rest is fixed.
        Backend.store().insert("material_needs", Store.row("uid", uid, "mode", mode, "warename", name, "goods_category_id", "122",
                "product_specifications", "6米", "numb", "20", "description", "急用", "usagetime", "1700000000", "linkmen", "王先生",
                "phone", "13800000009", "otheruploads", "", "lowestprice", low, "highestprice", high, "unit", "根",
                "releasetime", String.valueOf(1700000000 + Backend.store().table("material_needs").size())));
    }

    /** A user of this role stored in the backend and the prefs the login screen keeps for it. */
    private static String login(int role) {
        // Unlike FindTest's login, this writes no mobile pref. The token is the user id.
        String id = user(role, "张三", "1", "460000");
        SharedPreferenceUtil p = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.putString("token", id);
        p.putInt("identity", role);
        return id;
    }
}
