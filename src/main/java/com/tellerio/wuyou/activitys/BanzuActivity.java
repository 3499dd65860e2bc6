/*
 * Lets the user pick at most three sub-items from a two-level category list, list_banzu, and
 * returns the picks to the caller. The ids passed in as a comma-separated string are parsed into
 * list_project_id. getType then marks every matching subclass and its parent and builds the left
 * list. Drawing the highlighted left row installs a SmallAdapter for that row's subclasses on the
 * right list. Both adapters and the OK handler share list_project_id, list_project_str and the
 * entity marks, so each checkbox change immediately shows up in the parent dots and in the result.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.ProjectType;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班组类型选择，最多可选3项
 */
@ContentView(R.layout.activity_banzu)
public class BanzuActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_other)
    private TextView tv_other;
    @ViewInject(R.id.lv_project_big)
    private ListView lv_project_big;
    @ViewInject(R.id.lv_project_small)
    private ListView lv_project_small;

    /**
     * Names of the checked subclasses, added and removed together with their ids in the checkbox
     * listener and joined into the result on OK.
     */
    private List<String> list_project_str = new ArrayList<>();
    /**
     * Ids of the checked subclasses, first filled from the input_id extra; its size is what
     * enforces the three-item cap.
     */
    private List<String> list_project_id = new ArrayList<>();
    private String project_type;
    private String project_type_id;
    private int status;
    private int type;
    /**
     * Index into list_banzu of the highlighted parent row; 0 highlights the first parent at start,
     * and BigTypeAdapter reads list_banzu.get(selPosition) on every row it draws.
     */
    private int selPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // input_type is only echoed back in the result, while an input_status of 2 makes OK return
        // the current selection.
        type = getIntent().getIntExtra("input_type", 0);
        status = getIntent().getIntExtra("input_status", 0);
        project_type_id = getIntent().getStringExtra("input_id");
        tv_other.setVisibility(View.GONE);
        tv_title.setText(R.string.banzu_type);
        // The contains check runs before spaces are stripped: for "12, 34,12", " 34" is added as
        // "34" and the second "12" is skipped as a duplicate, while a value without any comma is
        // added as-is.
        if (!CommonUtil.isNull(project_type_id)) {
            if (project_type_id.contains(",")) {
                String[] split = project_type_id.split(",");
                for (String s : split) {
                    if (!list_project_id.contains(s)) {
                        s = s.replace(" ", "");
                        if (!CommonUtil.isNull(s))
                            list_project_id.add(s);
                    }
                }
            } else {
                list_project_id.add(project_type_id);
            }
        }
        getBanzu();
        getType();
    }

    @Override
    protected void onDictionaryLoaded() {
        getType();
    }

    /**
     * Marks every subclass whose id is in list_project_id, together with its parent, and adds each
     * matching class name once, so a second call does not duplicate names; marks are only ever set
     * here, never cleared.
     */
    private void getType() {
        if (list_banzu.size() < 0) {
            getBanzu();
        }
        for (ProjectType.DataEntity.ListEntity listEntity : list_banzu) {
            for (ProjectType.DataEntity.ListEntity.SubclassEntity subclassEntity : listEntity.getSubclass()) {
                for (String s : list_project_id) {
                    if (subclassEntity.getId().equals(s)) {
                        listEntity.setMark(true);
                        subclassEntity.setMark(true);
                        if (!list_project_str.contains(subclassEntity.getClassname())) {
                            list_project_str.add(subclassEntity.getClassname());
                        }
                    }
                }
            }
        }
        // A fresh adapter redraws the left list, which also rebuilds the right list for the
        // highlighted row.
        lv_project_big.setAdapter(new BigTypeAdapter(mActivity, R.layout.lv_trades_big_item, list_banzu));
    }

    @Event(value = {R.id.iv_close, R.id.iv_ok, R.id.tv_no_limit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_ok:
                // Joins names and ids with commas and drops the trailing one, e.g. ["A","B"] gives
                // "A,B," and then "A,B"; with nothing selected both stay empty.
                if (status == 2) {
                    project_type = "";
                    for (String s : list_project_str) {
                        project_type = project_type + s + ",";
                    }
                    if (project_type.length() > 0)
                        project_type = project_type.substring(0, project_type.length() - 1);
                    project_type_id = "";
                    for (String s : list_project_id) {
                        project_type_id = project_type_id + s + ",";
                    }
                    if (project_type_id.length() > 0)
                        project_type_id = project_type_id.substring(0, project_type_id.length() - 1);
                    // Result code 200 with keys input, input_id and input_type; the caller reads
                    // the result under these names.
                    setResult(200, new Intent().putExtra("input", project_type)
                            .putExtra("input_id", project_type_id)
                            .putExtra("input_type", type));
                    finish();
                } else {
                    // Outside status 2, input_id is the string received in onCreate, not the
                    // current checkbox state.
                    setResult(200, new Intent().putExtra("input", project_type)
                            .putExtra("input_id", project_type_id)
                            .putExtra("input_type", type));
                    finish();
                }


                break;
            case R.id.tv_no_limit:
                startActivity(new Intent(mActivity, OtherKindActivity.class).putExtra("type", 4));
                break;
        }
    }

    /**
     * Left list of parent categories, with highlighting for selPosition and a dot for parents that
     * have a checked subclass.
     */
    private class BigTypeAdapter extends BaseAdapter<ProjectType.DataEntity.ListEntity> {

        public BigTypeAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, ProjectType.DataEntity.ListEntity item) {
            helper.setText(R.id.tv_big_trade, item.getClassname());
            // Only the highlighted row sets the right list's adapter, so every redraw of the left
            // list replaces the subclass list with the one belonging to selPosition.
            if (list_banzu.get(selPosition).getId().equals(item.getId())) {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line, false);
                lv_project_small.setAdapter(new SmallAdapter(mActivity, R.layout.lv_project_type_small_item,
                        item.getSubclass()));
            } else {
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line, true);
            }
            if (item.isMark()) {
                helper.setVisible(R.id.tv_dot, true);
            } else {
                helper.setVisible(R.id.tv_dot, false);
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped row and redraws; the redraw re-runs convert, which moves
                    // the highlight and swaps the right list.
                    selPosition = helper.getPosition();
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Right list of checkboxes for one parent's subclasses; data is that parent's subclass list.
     */
    class SmallAdapter extends BaseAdapter<ProjectType.DataEntity.ListEntity.SubclassEntity> {

        public SmallAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final ProjectType.DataEntity.ListEntity.SubclassEntity item) {
            helper.setText(R.id.cb_small_project, item.getClassname());
            // The listener is removed before the checked state is restored, so a recycled row's
            // old listener does not fire and change the selection lists.
            helper.setOnCheckedChangeListener(R.id.cb_small_project, null);
            if (item.isMark()) {
                helper.setChecked(R.id.cb_small_project, true);
            } else {
                helper.setChecked(R.id.cb_small_project, false);
            }
            helper.setOnCheckedChangeListener(R.id.cb_small_project, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!list_project_id.contains(item.getId())) {
                            // With three ids already chosen, a fourth check shows a toast,
                            // unchecks the box and leaves the item unmarked.
                            if (list_project_id.size() < 3) {
                                list_project_id.add(item.getId());
                                list_project_str.add(item.getClassname());
                                item.setMark(true);
                            } else {
                                CommonUtil.myToastA(context, "最多可以选3项");
                                helper.setChecked(R.id.cb_small_project, false);
                                list_project_str.remove(item.getClassname());
                                list_project_id.remove(item.getId());
                                item.setMark(false);
                            }
                            // Marking the current parent and rebuilding the left list makes its
                            // dot appear at once.
                            if (item.isMark()) {
                                list_banzu.get(selPosition).setMark(true);
                                lv_project_big.setAdapter(new BigTypeAdapter(mActivity, R.layout.lv_trades_big_item,
                                        list_banzu));
                            }
                        }
                    } else {
                        // After unchecking, the loop scans this parent's other subclasses; only
                        // when none is still marked is the parent's dot cleared.
                        list_project_str.remove(item.getClassname());
                        list_project_id.remove(item.getId());
                        item.setMark(false);
                        boolean b = false;
                        for (ProjectType.DataEntity.ListEntity.SubclassEntity s : data) {
                            if (s.isMark())
                                b = true;
                        }
                        if (!b) {
                            list_banzu.get(selPosition).setMark(false);
                            lv_project_big.setAdapter(new BigTypeAdapter(mActivity, R.layout.lv_trades_big_item,
                                    list_banzu));
                        }
                    }
                }
            });
        }
    }


}
