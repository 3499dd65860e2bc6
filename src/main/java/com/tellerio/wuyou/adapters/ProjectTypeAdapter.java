/*
 * Drives a two-level project type picker. This adapter lists the top-level classes, and the
 * selected one fills mListView with a SmallAdapter over its subclasses, whose rows are check
 * boxes. Both levels select by id first, and by the stored position when the id is empty; the
 * outer fields hold that state for the inner adapter. The getters report the chosen big and small
 * ids to the caller.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.ProjectType;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.List;

public class ProjectTypeAdapter extends BaseAdapter<ProjectType.DataEntity.ListEntity> {
    private String small_id;
    private String big_id;
    /**
     * bigPosition starts at 0, so the first row is selected when no big_id is given. smallPosition
     * of -1 checks no subclass row.
     */
    private int bigPosition;
    private int smallPosition = -1;
    private ListView mListView;


    public ProjectTypeAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity> data, String small_id, String big_id, ListView mListView) {
        super(context, layoutResId, data);

        this.small_id = small_id;
        this.big_id = big_id;
        this.mListView = mListView;
    }

    @Override
    protected void convert(final QAAdapterHelper helper, final ProjectType.DataEntity.ListEntity item) {

        helper.setText(R.id.tv_big_trade, item.getClassname());
        if (!CommonUtil.isNull(big_id)) {
            if (big_id.equals(item.getId())) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                setBig_id(big_id);
                mListView.setAdapter(new SmallAdapter(context, R.layout.lv_project_type_small_item, item.getSubclass()));

            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        } else {
            // Without a big_id, the row at bigPosition is selected and its id is stored, so later
            // binds select by id.
            if (bigPosition == helper.getPosition()) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);

                setBig_id(item.getId());
                mListView.setAdapter(new SmallAdapter(context, R.layout.lv_project_type_small_item, item.getSubclass()));

            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
        }
        helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bigPosition is saved, but the big_id set below is what selects the row on later
                // binds, because a non-empty id is checked first.
                bigPosition = helper.getPosition();
                notifyDataSetChanged();
                big_id = item.getId();
                // small_id is cleared, so a second-level id kept from an earlier choice no longer
                // decides which row is checked.
                small_id = null;
                smallPosition = -1;
                // mListView is refilled directly, so the subclass list changes even before the
                // rows are bound again.
                mListView.setAdapter(new SmallAdapter(context, R.layout.lv_project_type_small_item, item.getSubclass()));
            }
        });
    }


    public String getSmall_id() {
        return small_id;
    }

    public void setSmall_id(String small_id) {
        this.small_id = small_id;
    }

    public String getBig_id() {
        return big_id;
    }

    public void setBig_id(String big_id) {
        this.big_id = big_id;
    }

    /**
     * Check box rows for one class's subclasses. It checks the row whose id equals small_id, or
     * the row at smallPosition when small_id is empty, and unchecks all others.
     */
    private class SmallAdapter extends BaseAdapter<ProjectType.DataEntity.ListEntity.SubclassEntity> {

        public SmallAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final ProjectType.DataEntity.ListEntity.SubclassEntity item) {
            helper.setText(R.id.cb_small_project, item.getClassname());
            if (!CommonUtil.isNull(small_id)) {
                if (small_id.equals(item.getId())) {
                    helper.setChecked(R.id.cb_small_project, true);
                    setSmall_id(small_id);
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }

            } else {
                if (smallPosition == helper.getPosition()) {
                    helper.setChecked(R.id.cb_small_project, true);
                    // The position choice is stored as an id, so getSmall_id reports it.
                    setSmall_id(item.getId());
                } else {
                    helper.setChecked(R.id.cb_small_project, false);
                }
            }

            helper.setOnClickListener(R.id.cb_small_project, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click records both position and id, so the next bind checks this row
                    // alone.
                    smallPosition = helper.getPosition();
                    small_id = item.getId();
                    notifyDataSetChanged();
                }
            });
        }
    }

}
