/*
 * Wraps a title bar layout holding a back icon, a title label and a search icon, all found once in
 * the constructor. The host then sets the title text, makes back finish a given activity, toggles
 * the search icon, and makes search open InputActivity for a result that the host activity
 * handles.
 */
package com.tellerio.wuyou.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.InputActivity;
import com.tellerio.wuyou.exceptions.NotInitException;

public class TitleBar {


    private ImageView iv_back, iv_search;
    private TextView tv_title;

    /**
     * Throws NotInitException if the layout is null or any of the three views is absent, so the
     * other methods can use them without null checks.
     */
    public TitleBar(ViewGroup layout) throws NotInitException {
        if (layout == null)
            throw new NotInitException();
        iv_back = (ImageView) layout.findViewById(R.id.iv_back);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        iv_search = (ImageView) layout.findViewById(R.id.iv_search);
        if (iv_back == null || tv_title == null || iv_search == null)
            throw new NotInitException();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setFinishClick(final Activity mActivity) {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the icon keeps its layout space.
     */
    public void setSearchShow(boolean show) {
        if (show) {
            iv_search.setVisibility(View.VISIBLE);
        } else {
            iv_search.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The title, hint and type are captured when the listener is set and the input length is fixed
     * at 10; calling this again replaces the previous listener.
     */
    public void setSearchClick(final Activity mActivity, final String title, final String hint, final int type) {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // input type 50 opens the search input; result comes back with request code 100
                mActivity.startActivityForResult(new Intent(mActivity, InputActivity.class).putExtra("input_title", title).putExtra("input_hint", hint)
                        .putExtra("input_length", 10).putExtra("search_type", type).putExtra("input_type", 50), 100);
            }
        });
    }


    /**
     * Exposes the title label for changes beyond setTitle.
     */
    public TextView getTv_title() {
        return tv_title;
    }

}
