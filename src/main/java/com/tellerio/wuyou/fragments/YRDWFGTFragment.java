/*
 * Inflates frag_yrdwfgt through the ContentView annotation and adds nothing to BaseFragment's
 * onViewCreated. It makes no requests.
 */
package com.tellerio.wuyou.fragments;

import android.os.Bundle;
import android.view.View;

import com.tellerio.wuyou.R;

import org.xutils.view.annotation.ContentView;

/**
 * 业人发布 工头
 *
 */
@ContentView(R.layout.frag_yrdwfgt)
public class YRDWFGTFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
