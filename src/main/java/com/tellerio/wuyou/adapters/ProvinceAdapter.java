/*
 * Drives a three-level province, city and area picker. This adapter fills the province list and,
 * for the selected province, builds a CityAdapter on lv_city; the selected city there can in turn
 * build an AreaAdapter on lv_area. All three levels share selPosition, cityPosition and
 * areaPosition on the outer adapter, where -1 means nothing is chosen, and a tap on one level
 * resets the positions below it. Each bind works out colours and which child list is showing from
 * these positions, so click handlers change them and then call notifyDataSetChanged so the rows
 * redraw. With type 0, lists of more than one entry get a synthetic leading entry and the area
 * level is used; any other type shows the province's own city list and never opens areas.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.AreaNew;
import com.tellerio.wuyou.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter<AreaNew.ListEntity> {
    private ListView lv_city;
    private ListView lv_area;
    /**
     * 0 means city lists carry the synthetic leading entry and a city can open the area list. Any
     * other value shows the province's city list unchanged, and CityAdapter only highlights for
     * value 1.
     */
    private int type;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Selected indices into the province, city and area lists, where -1 means none. The first
     * constructor leaves all three at Java's default 0, so on the first bind province 0 is opened.
     * With type 0, city 0 is also highlighted and its areas are shown.
     */
    private int selPosition,cityPosition,areaPosition;

    public ProvinceAdapter(Context context, int layoutResId, List<AreaNew.ListEntity> data, ListView lv_city, ListView lv_area, int type) {
        super(context, layoutResId, data);
        this.lv_city = lv_city;
        this.lv_area = lv_area;
        this.type = type;

    }
    /**
     * Restores an earlier choice. selPosition must be -1 or a valid index into data, because
     * convert reads data.get(selPosition).
     */
    public ProvinceAdapter(Context context, int layoutResId, List<AreaNew.ListEntity> data, ListView lv_city, ListView lv_area, int type,int selPosition,int cityPosition, int areaPosition) {
        super(context, layoutResId, data);
        this.lv_city = lv_city;
        this.lv_area = lv_area;
        this.type = type;
        this.selPosition = selPosition;
        this.cityPosition = cityPosition;
        this.areaPosition = areaPosition;
    }


    @Override
    protected void convert(final QAAdapterHelper helper, final AreaNew.ListEntity item) {
        helper.setText(R.id.tv_big_trade, item.getProvince());

        // Synthetic entry that leads the city list. It is built fresh on every bind and is only
        // added when the province has more than one city.
        final AreaNew.ListEntity.CityEntity cityEntity = new AreaNew.ListEntity.CityEntity();

        if (selPosition>-1){
            // The id is taken from the currently selected province, not from the row being bound.
            // A selPosition at or past data.size() throws here.
            cityEntity.setId(data.get(selPosition).getProvinceid());
        }
        cityEntity.setCity("全部-"+item.getProvince());
        cityEntity.setFather(item.getId());

        final List<AreaNew.ListEntity.CityEntity> list = new ArrayList<>();
        // Example: 3 cities give a 4-entry list with the synthetic entry at index 0. Exactly 1
        // city gives that city alone, and a null or empty city list gives an empty list.
        if (item.getCity() != null) {
            if (item.getCity().size() > 1) {
                if (!list.contains(cityEntity)) {
                    list.add(0, cityEntity);
                }
                list.addAll(1, item.getCity());
            } else if (item.getCity().size() == 1) {
                list.addAll(item.getCity());
            }
        }

        // Only the selected row sets a city adapter, so redrawing the province list after a
        // selection change is what swaps the city list on screen. The area list is hidden until a
        // city bind shows it again.
        if (selPosition>-1&&selPosition == helper.getPosition()) {
            helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
            helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
            helper.setVisible(R.id.line, false);
            lv_city.setVisibility(View.VISIBLE);
            lv_area.setVisibility(View.GONE);
            if (type == 0) {
                cityAdapter = new CityAdapter(context, R.layout.lv_trades_big_item, list);
                lv_city.setAdapter(cityAdapter);
            }else{
                cityAdapter = new CityAdapter(context,R.layout.lv_trades_big_item, item.getCity());
                lv_city.setAdapter(cityAdapter);
            }
        } else {
            helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
            helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
            helper.setVisible(R.id.line, true);
        }

        helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh is only requested here. Rows are rebuilt later, after the fields
                // below have changed, so they draw from the new state.
                notifyDataSetChanged();
                // Tapping the province that is already open collapses both child lists and clears
                // the selection. Any other tap opens the tapped province.
                if (selPosition == helper.getPosition() && lv_city.getVisibility() == View.VISIBLE) {
                    lv_city.setVisibility(View.GONE);
                    lv_area.setVisibility(View.GONE);
                    helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    helper.setVisible(R.id.line, true);
                    selPosition = -1;
                } else {
                    helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                    helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    helper.setVisible(R.id.line, false);
                    lv_city.setVisibility(View.VISIBLE);
                    lv_area.setVisibility(View.GONE);
                    if (type == 0) {
                        cityAdapter = new CityAdapter(context,R.layout.lv_trades_big_item, list);
                        lv_city.setAdapter(cityAdapter);
                    }else{
                        cityAdapter = new CityAdapter(context,R.layout.lv_trades_big_item, item.getCity());
                        lv_city.setAdapter(cityAdapter);
                    }
                    selPosition = helper.getPosition();
                    setSelPosition(selPosition);
                }
                // Every province tap drops the city and area choice, because those indices
                // belonged to the previous city list.
                cityPosition = -1;
                areaPosition = -1;
            }
        });

    }

    public int getSelPosition() {
        return selPosition;
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public void setCityPosition(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    public int getAreaPosition() {
        return areaPosition;
    }

    public void setAreaPosition(int areaPosition) {
        this.areaPosition = areaPosition;
    }

    /**
     * Area list for the chosen city. It highlights the row at the outer areaPosition and moves
     * that position when a row is tapped.
     */
    private class AreaAdapter extends BaseAdapter<AreaNew.ListEntity.CityEntity.AreaEntity> {

        public AreaAdapter(Context context, int layoutResId, List<AreaNew.ListEntity.CityEntity.AreaEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final AreaNew.ListEntity.CityEntity.AreaEntity item) {
            helper.setText(R.id.tv_big_trade, item.getArea());
            if (areaPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
            } else {
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaPosition = helper.getPosition();
                    setAreaPosition(areaPosition);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * City list for the chosen province. When type is 0, binding the row at cityPosition also
     * builds the area list.
     */
    private class CityAdapter extends BaseAdapter<AreaNew.ListEntity.CityEntity> {

        public CityAdapter(Context context, int layoutResId, List<AreaNew.ListEntity.CityEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final AreaNew.ListEntity.CityEntity item) {
            helper.setText(R.id.tv_big_trade, item.getCity());
            final AreaNew.ListEntity.CityEntity.AreaEntity areaEntity = new AreaNew.ListEntity.CityEntity.AreaEntity();

            if (cityPosition > -1){
                // data here is this adapter's own city list, so cityPosition must be a valid index
                // into it.
                areaEntity.setId(data.get(cityPosition).getId());
            }
            areaEntity.setArea("全部-"+item.getCity());
            areaEntity.setAreaid(item.getCityid());

            final List<AreaNew.ListEntity.CityEntity.AreaEntity> list = new ArrayList<>();
            // Same expansion as for provinces. More than one area puts the synthetic entry first,
            // a single area stands alone, and null or empty gives an empty list.
            if (item.getArea() != null) {
                if (item.getArea().size() > 1) {
                    if (!list.contains(areaEntity)) {
                        list.add(0, areaEntity);
                    }
                    list.addAll(1, item.getArea());
                } else if (item.getArea().size() == 1) {
                    list.addAll(item.getArea());
                }
            }
            switch (type) {
                case 0:
                    // Rebuilding lv_area while the selected city binds keeps the area list in step
                    // after each notifyDataSetChanged.
                    if (cityPosition == helper.getPosition()) {
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                        lv_area.setVisibility(View.VISIBLE);

                        AreaAdapter areaAdapter = new AreaAdapter(context, R.layout.lv_trades_big_item, list);
                        lv_area.setAdapter(areaAdapter);
                    } else {
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    }

                    break;
                case 1:
                    if (cityPosition == helper.getPosition()) {
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                    } else {
                        helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                    }

                    break;
            }


            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case 0:
                            // Tapping the open city again hides the area list and clears the city
                            // and area choices.
                            if (cityPosition == helper.getPosition() && lv_area.getVisibility() == View.VISIBLE) {
                                lv_area.setVisibility(View.GONE);
                                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                                areaPosition = -1;
                                cityPosition = -1;
                                notifyDataSetChanged();
                                // Returning skips the cityPosition assignment below, so the
                                // cleared selection is kept.
                                return;
                            } else {
                                areaPosition = -1;
                                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                                if (cityPosition>0){
                                    if (item.getArea() != null&&item.getArea().size()>0){
                                        lv_area.setVisibility(View.VISIBLE);
                                        areaAdapter = new AreaAdapter(context, R.layout.lv_trades_big_item, list);
                                        lv_area.setAdapter(areaAdapter);
                                    }else{
                                        lv_area.setVisibility(View.GONE);
                                    }
                                }else{
                                    lv_area.setVisibility(View.GONE);
                                }

                            }
                            break;
                        case 1:
                            // In city-only mode the area list is always hidden and any area choice
                            // is cleared.
                            lv_area.setVisibility(View.GONE);
                            helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                            areaPosition = -1;
                            break;
                    }
                    // This is recorded after the switch, so the checks above still see the
                    // previously selected city.
                    cityPosition = helper.getPosition();
                    setCityPosition(cityPosition);
                    notifyDataSetChanged();
                }
            });

        }
    }
}
