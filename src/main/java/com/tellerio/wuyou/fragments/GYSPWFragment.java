/*
 * Shows the frag_gysmn layout through the ContentView annotation; its onViewCreated only calls the
 * superclass.
 */
package com.tellerio.wuyou.fragments;

import android.os.Bundle;
import android.view.View;

import com.tellerio.wuyou.R;

import org.xutils.view.annotation.ContentView;

/**
 * 供应商-员工
 */
@ContentView(R.layout.frag_gysmn)
public class GYSPWFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
