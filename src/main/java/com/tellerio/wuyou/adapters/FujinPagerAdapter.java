/*
 * Fills a view pager with cards for nearby workers, one card per pager position. instantiateItem
 * inflates fujin_list_item through ViewHolder and fills it from the list entry at position %
 * list.size(): avatar, name, label, rows that depend on identity, and distance. It then attaches a
 * click that opens PersonDetailActivity and adds the card to the container, and destroyItem
 * removes it again. Every card's distance is measured from the LatLng handed to the constructor,
 * and no setter changes that point later.
 */
package com.tellerio.wuyou.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.tellerio.wuyou.Entity.FujinWorker;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.PersonDetailActivity;
import com.tellerio.wuyou.helpers.ViewHolder;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * Pager over a list of nearby workers that presents itself as endless: getCount reports
 * Integer.MAX_VALUE and every position is mapped back into the list with position % list.size();
 * it is built only with a list that has items.
 */
public class FujinPagerAdapter extends PagerAdapter {
    /**
     * Last object passed to isViewFromObject; it is written only there.
     */
    Object object;

    /**
     * Container from the most recent instantiateItem call.
     */
    ViewGroup container;
    /**
     * 按位置缓存的条目视图
     */
    private HashMap<Integer, View> viewMap = new HashMap<>();
    /**
     * Every lookup goes through position % list.size(), so an empty list would make each access
     * throw ArithmeticException (division by zero).
     */
    List<FujinWorker.ListEntity> list;
    private Context mContext;
    /**
     * Reference point for the distance text on every card.
     */
    private LatLng latLng;

    public FujinPagerAdapter(List<FujinWorker.ListEntity> list, Context mContext, LatLng latLng) {
        // A copy: the caller clears and refills its list for the next query while this adapter
        // is still attached, and the list must not run empty under the pager.
        this.list = new ArrayList<>(list);
        this.mContext = mContext;
        this.latLng = latLng;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the card view itself (see isViewFromObject), so destroying a page
        // just detaches that view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Records the object before comparing; the result is true only when the page object is
        // this very view.
        object = obj;
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        this.container = container;
        View view;
        // The key is the raw pager position, not the list index, so two positions that land on the
        // same entry are separate keys.
        if (viewMap.containsKey(position)) {
            view = viewMap.get(position);
        } else {
            final ViewHolder holder = ViewHolder.get(mContext, R.layout.fujin_list_item);

            view = holder.getConvertView();
            // Loads the avatar with default settings first; if the entry has an identity, the next
            // call binds the same URL again with avatar options chosen for that identity.
            x.image().bind((ImageView) holder.getView(R.id.riv_head), list.get(position % list.size()).getIcon());
            if (!CommonUtil.isNull(list.get(position % list.size()).getIdentity())) {
                x.image().bind((ImageView) holder.getView(R.id.riv_head),
                        list.get(position % list.size()).getIcon(), ImgDispose.getAvatarOptions(Integer.valueOf(list.get(position % list.size()).getIdentity())));

            }

            holder.setText(R.id.tv_name, list.get(position % list.size()).getNickname());
            //标签
            if (!CommonUtil.isNull(list.get(position % list.size()).getLabel()) && !list.get(position % list.size()).getLabel().equals(".")) {

                // A label that is empty or exactly "." counts as none, and tv_grade is hidden
                // instead.
                holder.setText(R.id.tv_grade, list.get(position % list.size()).getLabel());
            } else {

                holder.setVisible(R.id.tv_grade, false);
            }
            if (!CommonUtil.isNull(list.get(position % list.size()).getIdentity())) {
                // Identity must be a numeric string, or Integer.valueOf throws
                // NumberFormatException. Values 1 to 4 choose which rows show; any other number
                // leaves those rows as inflated.
                switch (Integer.valueOf(list.get(position % list.size()).getIdentity())) {
                    // Identity 1 keeps the inflated rows and fills origin and work type. Identity
                    // 2 shows the project type row in place of the work type row, and both take
                    // twid.
                    case 1:
                        holder.setText(R.id.tv_origin, list.get(position % list.size()).getOrigin());
                        holder.setText(R.id.tv_work_type, list.get(position % list.size()).getTwid());
                        break;
                    case 2:
                        holder.setVisible(R.id.mLL_project_type, true);
                        holder.setVisible(R.id.mLL_work_type, false);
                        holder.setText(R.id.tv_origin, list.get(position % list.size()).getOrigin());
                        holder.setText(R.id.tv_project_type, list.get(position % list.size()).getTwid());
                        break;
                    case 3:
                        // Identities 3 and 4 swap the first content block for the second one,
                        // which holds time and phone.
                        holder.setVisible(R.id.mLL_content_1, false);
                        holder.setVisible(R.id.mLL_content_2, true);
                        if (!CommonUtil.isNull(list.get(position % list.size()).getTime())) {
                            // Time is held in seconds, and appending "000" turns it into
                            // milliseconds: "1600000000" becomes 1600000000000 before formatting.
                            holder.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(list.get(position % list.size()).getTime() + "000"), 5));
                        } else {
                            // An empty time shows the string resource wu instead.
                            holder.setText(R.id.tv_time, mContext.getText(R.string.wu).toString());
                        }
                        // Identity 3 shows the phone number in full.
                        holder.setText(R.id.tv_phone, list.get(position % list.size()).getPhone());
                        break;
                    case 4:
                        holder.setVisible(R.id.mLL_content_1, false);
                        holder.setVisible(R.id.mLL_content_2, true);
                        if (!CommonUtil.isNull(list.get(position % list.size()).getTime())) {
                            holder.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(list.get(position % list.size()).getTime() + "000"), 5));
                        } else {
                            holder.setText(R.id.tv_time, mContext.getText(R.string.wu).toString());
                        }

                        if (!CommonUtil.isNull(list.get(position % list.size()).getPhone())) {
                            // Identity 4 keeps the first three and last four characters, so
                            // "13812345678" becomes "138****5678". A phone shorter than four
                            // characters makes substring throw StringIndexOutOfBoundsException,
                            // and an empty phone leaves tv_phone as inflated.
                            holder.setText(R.id.tv_phone, list.get(position % list.size()).getPhone().substring(0, 3) +
                                    "****" + list.get(position % list.size()).getPhone().substring(list.get(position % list.size()).
                                    getPhone().length() - 4, list.get(position % list.size()).getPhone().length()));
                        }
                        break;
                    default:
                        break;
                }
            }

            //设置距离
            if (!CommonUtil.isNull(list.get(position % list.size()).getLng()) && !CommonUtil.isNull(list.get(position % list.size()).getLat())) {
                // Distance needs both coordinates, and the entry's longitude is passed before its
                // latitude. Each string must parse as a double, or parseDouble throws
                // NumberFormatException.
                String mi = CommonUtil.getDistance(latLng, Double.parseDouble(list.get(position % list.size()).getLng()),
                        Double.parseDouble(list.get(position % list.size()).getLat()));
                holder.setText(R.id.tv_distance, mi);
            }

            // The handler reads the list at click time through the captured pager position. It
            // passes the entry's identity and id as the "identity" and "uid" extras.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, PersonDetailActivity.class).putExtra("identity", list.get(position % list.size()).getIdentity())
                            .putExtra("uid", list.get(position % list.size()).getId()));

                }
            });
            // Only newly built cards are added here. The returned view is the page object that
            // isViewFromObject and destroyItem later receive.
            container.addView(view);
        }
        return view;
    }


    @Override
    public int getCount() {
        // Reporting the largest int means the pager never reaches an end. With 3 entries, position
        // 7 shows entry 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }


}
