/*
 * Reuses ProjectTypeAdapter unchanged for team types, passing every constructor argument straight
 * through, so the two-level selection behaves as it does for project types.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.ProjectType;

import java.util.List;

/**
 * 班组类型两级选择：班组类型与工程类型同一结构（大类→小类），选法与 ProjectTypeAdapter 相同。
 */
public class BanzuAdapter extends ProjectTypeAdapter {

    public BanzuAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity> data, String small_id, String big_id, ListView mListView) {
        super(context, layoutResId, data, small_id, big_id, mListView);
    }
}
