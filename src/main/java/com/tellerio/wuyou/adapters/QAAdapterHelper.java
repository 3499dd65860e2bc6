/*
 * Holds one inflated list row for BaseAdapter and lets convert set its child views by id. get
 * either takes the helper stored as the row's tag or inflates a new row and tags it, then records
 * the position being bound. getView finds each child once and caches it by id; the setters each
 * look up a child, apply one change and return the helper so calls can be chained.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 列表一行的视图助手：缓存该行的子控件，记录当前绑定的位置，提供常用的设置方法。
 * 作为 tag 挂在行视图上，行视图复用时一起复用。
 */
public class QAAdapterHelper {

    /**
     * Per-row cache of child views by id; it lives as long as the row view is reused.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    /**
     * Rewritten on every get, so after reuse it holds the newest position bound to this row.
     */
    private int position;

    protected QAAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // attachToRoot false lets the list add the row itself while the parent still supplies
        // layout params.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises a recycled row.
        this.convertView.setTag(this);
    }

    /**
     * 复用 convertView 的助手（同一布局时），否则新建一行
     */
    static QAAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        QAAdapterHelper helper = null;
        // A recycled view without a helper tag, or no view at all, gets a fresh row; layoutId is
        // only used in that case.
        if (convertView != null && convertView.getTag() instanceof QAAdapterHelper) {
            helper = (QAAdapterHelper) convertView.getTag();
        }
        if (helper == null) {
            helper = new QAAdapterHelper(context, parent, layoutId);
        }
        helper.position = position;
        return helper;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 当前绑定的数据位置
     */
    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id yields null, which is cached and looked up again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong widget type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public QAAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public QAAdapterHelper setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id, resolved through the context's resources.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public QAAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public QAAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public QAAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public QAAdapterHelper setChecked(int viewId, boolean checked) {
        // Any view implementing Checkable works, such as a CheckBox.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public QAAdapterHelper setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public QAAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public QAAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public QAAdapterHelper setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 给行内的列表/网格设置适配器
     */
    @SuppressWarnings("unchecked")
    public QAAdapterHelper setAdapter(int viewId, Adapter adapter) {
        // The cast accepts any AdapterView, such as a ListView or GridView inside the row.
        AdapterView<Adapter> view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }
}
