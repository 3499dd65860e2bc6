/*
 * Binds welfare tags to checkbox rows and keeps two parallel selection lists, one of tag names and
 * one of tag ids. After every check change, both full lists go to WelFareCallback.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tellerio.wuyou.Entity.Welfare;
import com.tellerio.wuyou.R;

import java.util.ArrayList;
import java.util.List;

public class WelfareAdapter extends BaseAdapter<Welfare.ListEntity> {
    /**
     * Selected tag names, in the order they were checked; contains() keeps out duplicates.
     */
    private  List<String> list_fare_select= new ArrayList<>() ;
    /**
     * Selected tag ids; a row's checked state on rebind is decided by membership here.
     */
    private List<String> list_fare_select_id = new ArrayList<>();

    private  WelFareCallback callback;
    public  WelfareAdapter (Context context, int layoutResId, List<Welfare.ListEntity> data,WelFareCallback callback) {
        super(context, layoutResId, data);
        this.callback=callback;
    }


    @Override
    protected void convert(QAAdapterHelper helper, final Welfare.ListEntity item) {
        helper.setText(R.id.cb_welfare, item.getDname());
        helper.setOnClickListener(R.id.cb_welfare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        helper.setOnCheckedChangeListener(R.id.cb_welfare, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a row that is already listed adds nothing, so repeated callbacks leave
                // a single entry.
                if (isChecked) {
                    if (!list_fare_select.contains(item.getDname())) {
                        list_fare_select.add(item.getDname());
                    }
                    if (!list_fare_select_id.contains(item.getId())) {
                        list_fare_select_id.add(item.getId());
                    }
                    // The callback receives the adapter's own list objects, so it sees later
                    // changes as well.
                    callback.getData(list_fare_select,list_fare_select_id);
                } else {
                    // remove(Object) drops the first equal entry; if the entry is absent, nothing
                    // changes.
                    list_fare_select.remove(item.getDname());
                    list_fare_select_id.remove(item.getId());
                    callback.getData(list_fare_select, list_fare_select_id);
                }
            }
        });
        // A recycled row shows this item's selection, set after its own listener is in place.
        helper.setChecked(R.id.cb_welfare, list_fare_select_id.contains(item.getId()));
    }
    /**
     * Receives the selected names and the selected ids, in matching order.
     */
    public  interface WelFareCallback{
        public  void getData(List<String> data,
                                    List<String> list_id) ;
    }
}
