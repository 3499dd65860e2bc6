/*
 * getView fetches or creates a QAAdapterHelper for the recycled row and calls the subclass's
 * convert with that helper and the item at the position. replaceAll swaps the whole copy and
 * notifies the list.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用适配器：持有数据的副本，每行用 layoutResId 布局（可复用），
 * 子类在 convert 中通过 QAAdapterHelper 填充一行。
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    /**
     * data 会被复制；为 null 时为空列表。
     */
    public BaseAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Copying means later changes to the caller's list do not reach the adapter until
        // replaceAll.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item across replaceAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QAAdapterHelper helper = QAAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * 用新的数据替换全部数据并刷新
     */
    public void replaceAll(List<T> elements) {
        // The copy is taken before clear, so passing the very list that data holds does not empty
        // it.
        List<T> copy = new ArrayList<T>(elements);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 填充一行
     */
    protected abstract void convert(QAAdapterHelper helper, T item);
}
