/*
 * A three-level picker built from the inherited list_goods: big groups, their subclasses, and
 * their grandsons. getData finds the big and middle groups that hold the preselected small id and
 * fills the three lists. When an adapter binds the highlighted row, it replaces the next level's
 * adapter with that row's children. A click updates the shared selection fields and rebinds, which
 * drives the next levels. The ok button returns the chosen small name, id and type with result
 * code 200.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.GoodsCategory;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_category)
public class GoodsCategoryActivity extends BaseActivity {
    //大类
    @ViewInject(R.id.lv_big_work)
    private ListView lv_big_work;

    //中类
    @ViewInject(R.id.lv_second_type)
    private ListView lv_second_type;

    //小类
    @ViewInject(R.id.lv_third_type)
    private ListView lv_third_type;

    //中类
    private List<GoodsCategory.ListEntity.SubclassEntity> list_small_category = new ArrayList<>();

    @ViewInject(R.id.tv_input_title)
    private TextView tv_input_title;

    /**
     * Position of the highlighted big row, used while big_id is empty.
     */
    private int selPosition;
    private int type;
    /**
     * Preselected small id from "input_id", replaced when a small row is clicked and returned on
     * ok.
     */
    String category_id;
    /**
     * Name of the checked small row. It is set while rows bind, so a preselected id gives a name
     * without a click, and it stays null until then.
     */
    String category;

    /**
     * Empty until a big row is clicked; after that, the big list highlights by id instead of
     * selPosition.
     */
    String big_id = "";
    String small_id = "";
    /**
     * Middle row to highlight while small_id is empty; -1 in thirdPosion means no small row chosen
     * by position.
     */
    int secondPosition = 0;
    int thirdPosion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        if (!CommonUtil.isNull(getIntent().getStringExtra("input_title")))
            tv_input_title.setText(getIntent().getStringExtra("input_title"));
        // Not used for the choice; it is sent back unchanged in the result.
        type = getIntent().getIntExtra("input_type", 0);
        category_id = getIntent().getStringExtra("input_id");
        getCategory();

        if (list_goods.size() < 0)
            getData();
        else {
            getCategory();
            getData();
        }
    }

    @Override
    protected void onDictionaryLoaded() {
        getData();
    }

    @Event({R.id.iv_close, R.id.iv_ok, R.id.tv_no_limit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_no_limit:
                // Opens another screen without finishing, so this picker stays on the back stack.
                startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 3));
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_ok:
                // Requires a small choice; the result carries the name, its id and the original
                // type.
                if (!CommonUtil.isNull(category)) {
                    LogUtil.e(category);
                    setResult(200, new Intent().putExtra("input", category)
                            .putExtra("input_id", category_id)
                            .putExtra("input_type", type));
                    finish();
                } else {
                    CommonUtil.myToastA(mActivity, "请选择第三级");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Locates the preselected small-level id. If there is no id or no match, selPosition and
     * secondPosition stay at 0, so the first big and first middle groups open. An empty list_goods
     * builds nothing, and the chosen group must have at least one subclass, or the get calls below
     * throw.
     */
    private void getData() {
        // 分类还没取回时先不建列表，取回后由 onDictionaryLoaded 再建
        if (list_goods.isEmpty())
            return;
        // 找出已选第三级所在的大类和中类位置
        for (int i = 0; i < list_goods.size(); i++) {
            // The scan does not stop at a match, so if several grandsons share the id, the last
            // one found sets both positions. Example: a match in big group 2, subclass 1 gives
            // selPosition 2 and secondPosition 1.
            for (int j = 0; j < list_goods.get(i).getSubclass().size(); j++) {
                for (int k = 0; k < list_goods.get(i).getSubclass().get(j).getGrandson().size(); k++) {
                    if (category_id != null && category_id.equals(list_goods.get(i).getSubclass().get(j).getGrandson().get(k).getId())) {
                        selPosition = i;
                        secondPosition = j;
                    }
                }
            }
        }

        // While rows bind, the big adapter installs its own middle adapter for the highlighted
        // row, so the middle list ends up showing that row's subclasses.
        lv_big_work.setAdapter(new CategoryBigAdapter(mActivity, R.layout.lv_trades_big_item, list_goods));

        list_small_category = list_goods.get(selPosition).getSubclass();
        lv_second_type.setAdapter(new CategorySmallAdapter(mActivity, R.layout.lv_trades_big_item, list_small_category));

        // Shows the grandsons of the highlighted middle row; that row must exist in the chosen big
        // group's subclasses.
        lv_third_type.setAdapter(new ThirdAdapter(mActivity, R.layout.lv_project_type_small_item, list_small_category.get(secondPosition).getGrandson()));

    }


    /**
     * 大类列表展示
     */
    private class CategoryBigAdapter extends BaseAdapter<GoodsCategory.ListEntity> {

        public CategoryBigAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity item) {
            helper.setText(R.id.tv_big_trade, item.getName());
            // With big_id set, the highlight follows the id; otherwise it follows selPosition.
            // Binding the highlighted row rebuilds the middle list each time that row binds.
            if (!CommonUtil.isNull(big_id)) {
                if (big_id.equals(item.getId())) {
                    helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    helper.setVisible(R.id.line, false);
                    lv_second_type.setAdapter(new CategorySmallAdapter(context, R.layout.lv_trades_big_item, item.getSubclass()));
                } else {
                    helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    helper.setVisible(R.id.line, true);
                }
            } else if (selPosition == helper.getPosition()) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                lv_second_type.setAdapter(new CategorySmallAdapter(context, R.layout.lv_trades_big_item, item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }

            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the lower levels: the middle list opens on its first row by position,
                    // and no small row is chosen by position. category_id is not cleared, so the
                    // small list still checks by that id.
                    selPosition = helper.getPosition();
                    secondPosition = 0;
                    thirdPosion = -1;
                    small_id = "";
                    big_id = item.getId();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 中类列表展示
     */
    private class CategorySmallAdapter extends BaseAdapter<GoodsCategory.ListEntity.SubclassEntity> {

        public CategorySmallAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity.SubclassEntity item) {
            helper.setText(R.id.tv_big_trade, item.getName());

            // Same id-or-position rule as the big list, but the highlight changes only the text
            // colour, not the background.
            if (!CommonUtil.isNull(small_id)) {
                if (small_id.equals(item.getId())) {
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    helper.setVisible(R.id.line, false);
                    lv_third_type.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));
                } else {
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    helper.setVisible(R.id.line, true);
                }
            } else if (secondPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                lv_third_type.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));
            } else {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }

            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the grandsons at once; the rebind that follows sets the same list
                    // again when this row binds as highlighted.
                    lv_third_type.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));
                    small_id = item.getId();
                    secondPosition = helper.getPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 小类列表展示
     */
    private class ThirdAdapter extends BaseAdapter<GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity> {

        public ThirdAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity item) {
            helper.setText(R.id.cb_small_project, item.getName());
            // Once category_id is set, by the intent or by a click, rows are checked by id and
            // thirdPosion is ignored.
            if (!CommonUtil.isNull(category_id)) {
                if (category_id.equals(item.getId())) {
                    helper.setChecked(R.id.cb_small_project, true);
                    category = item.getName();
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }
            } else {
                if (thirdPosion == helper.getPosition()) {
                    helper.setChecked(R.id.cb_small_project, true);
                    category = item.getName();
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }
            }

            helper.setOnClickListener(R.id.cb_small_project, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the name, id and position, then rebinds so only this row shows as
                    // checked.
                    thirdPosion = helper.getPosition();
                    category = item.getName();
                    category_id = item.getId();
                    notifyDataSetChanged();
                }
            });
        }
    }

}
