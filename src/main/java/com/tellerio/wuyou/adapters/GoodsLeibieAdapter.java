/*
 * Drives a three-level category picker over three lists. This adapter shows the top categories;
 * the selected row installs a SmallAdapter with its subclasses on lv_small, whose selected row in
 * turn installs a ThirdAdapter with its grandson entries on lv_third. Selection state for all
 * three levels lives in the outer fields, which the inner adapters read and write directly. At
 * each level a non-empty id picks the row, and only when it is empty does the stored position
 * decide; binding that row writes its id back, so later binds match by id. The getters let the
 * caller read the chosen ids.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.GoodsCategory;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.List;

public class GoodsLeibieAdapter extends BaseAdapter<GoodsCategory.ListEntity> {
    /**
     * These defaults select the first top row and the first second-level row. thirdPosition of -1
     * leaves every third-level row unchecked until one is clicked.
     */
    private int bigPosition = 0;
    private int smallPosition = 0;
    private int thirdPosition = -1;
    /**
     * Ids given to the constructor preselect rows; an empty one falls back to the matching
     * position field.
     */
    private String big_id;
    private String small_id;
    private String third_id;
    /**
     * Target lists that the selected rows fill with child adapters.
     */
    private ListView lv_small, lv_third;

    public GoodsLeibieAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity> data, String big_id, String small_id, String third_id, ListView lv_small, ListView lv_third) {
        super(context, layoutResId, data);
        this.big_id = big_id;
        this.small_id = small_id;
        this.third_id = third_id;
        this.lv_small = lv_small;
        this.lv_third = lv_third;
    }

    public String getBig_id() {
        return big_id;
    }

    public void setBig_id(String big_id) {
        this.big_id = big_id;
    }

    public String getSmall_id() {
        return small_id;
    }

    public void setSmall_id(String small_id) {
        this.small_id = small_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    /**
     * The selected top row gets a white background, main_bg text and a hidden divider; every other
     * row is styled as unselected. Binding the selected row also replaces lv_small's adapter, so
     * each bind of that row resets the second-level list to its subclasses.
     */
    @Override
    protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity item) {
        helper.setText(R.id.tv_big_trade, item.getName());
        if (!CommonUtil.isNull(big_id)) {
            if (big_id.equals(item.getId())) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                setBig_id(item.getId());
                lv_small.setAdapter(new SmallAdapter(context, R.layout.lv_trades_big_item, item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        } else {
            if (bigPosition == helper.getPosition()) {
                // Turns the position choice into an id, so later binds of any row take the id
                // branch above.
                setBig_id(item.getId());
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                lv_small.setAdapter(new SmallAdapter(context, R.layout.lv_trades_big_item, item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        }

        helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bigPosition is saved, but big_id is set below, so later binds pick the row by
                // id.
                bigPosition = helper.getPosition();
                smallPosition = 0;
                // small_id is cleared so SmallAdapter selects by smallPosition, which is 0;
                // third_id is cleared too, so no old third id can match a row.
                small_id = "";
                third_id = "";
                thirdPosition = -1;
                big_id = item.getId();
                // Once the rows are bound again, the highlight follows the click and the newly
                // selected row's bind swaps lv_small to its subclasses.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Second level: it uses the same id-then-position choice over one category's subclasses,
     * reading small_id and smallPosition from the outer adapter, and its selected row fills
     * lv_third. Unlike the top level, it changes only the text color and divider, not the
     * background.
     */
    private class SmallAdapter extends BaseAdapter<GoodsCategory.ListEntity.SubclassEntity> {

        public SmallAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity.SubclassEntity item) {
            helper.setText(R.id.tv_big_trade, item.getName());
            if (!CommonUtil.isNull(small_id)) {
                if (small_id.equals(item.getId())) {
                    setSmall_id(item.getId());
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    helper.setVisible(R.id.line, false);
                    lv_third.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));

                } else {
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    helper.setVisible(R.id.line, true);
                }
            } else {
                if (smallPosition == helper.getPosition()) {
                    // Records the id chosen by position, so the id branch takes over on later
                    // binds.
                    setSmall_id(item.getId());
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    helper.setVisible(R.id.line, false);
                    lv_third.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));
                } else {
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    helper.setVisible(R.id.line, true);
                }
            }

            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lv_third is refilled at once on click, and the selected row's next bind sets
                    // it again from the same grandson list.
                    lv_third.setAdapter(new ThirdAdapter(context, R.layout.lv_project_type_small_item, item.getGrandson()));
                    smallPosition = helper.getPosition();
                    // The third-level choice is reset in both position and id, so nothing is
                    // checked in the new list.
                    thirdPosition = -1;
                    third_id = "";
                    small_id = item.getId();
                    notifyDataSetChanged();

                }
            });

        }
    }

    /**
     * Third level: it checks one grandson row by third_id, or by thirdPosition when the id is
     * empty, and installs no further list.
     */
    private class ThirdAdapter extends BaseAdapter<GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity> {

        public ThirdAdapter(Context context, int layoutResId, List<GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final GoodsCategory.ListEntity.SubclassEntity.GrandsonEntity item) {
            helper.setText(R.id.cb_small_project, item.getName());

            if (!CommonUtil.isNull(third_id)) {
                if (third_id.equals(item.getId())) {
                    setThird_id(item.getId());
                    helper.setChecked(R.id.cb_small_project, true);
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }

            } else {

                if (thirdPosition == helper.getPosition()) {
                    setThird_id(item.getId());
                    helper.setChecked(R.id.cb_small_project, true);
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }
            }

            // A click only records the row and its id. Because third_id is then set, the id
            // decides the checked row from the next bind on.
            helper.setOnClickListener(R.id.cb_small_project, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thirdPosition = helper.getPosition();
                    third_id = item.getId();
                    notifyDataSetChanged();
                }
            });

        }
    }
}
