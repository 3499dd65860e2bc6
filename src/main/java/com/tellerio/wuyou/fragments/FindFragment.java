/*
 * Home-page discovery screen. Its layout comes from @ContentView through BaseFragment's injection,
 * and one @Event handler sends taps on eight entries to other screens.
 */
package com.tellerio.wuyou.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.BaoguangActivity;
import com.tellerio.wuyou.activitys.ConsultActivity;
import com.tellerio.wuyou.activitys.NearPersonActivity;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 首页发现界面
 */
@ContentView(R.layout.index_find)
public class FindFragment extends BaseFragment {

    /**
     * Only delegates to the base class; the base class skips re-injection when its own
     * onCreateView has run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * xUtils binds clicks on all of the listed ids to this method during injection, so the method
     * can stay private.
     */
    @Event({R.id.mLL_worker, R.id.mLL_employer,
            R.id.mLL_supplier, R.id.mLL_gongtou, R.id.mLL_baoguang, R.id.mLL_zixun, R.id.mLL_shebao, R.id.mLL_baoxian})
    private void onClick(View v) {
        switch (v.getId()) {
            // The four NearPersonActivity entries differ only in the "identity" extra: mLL_worker
            // sends "1", mLL_gongtou "2", mLL_employer "3" and mLL_supplier "4".
            case R.id.mLL_worker:
                startActivity(new Intent(mContext, NearPersonActivity.class)
                        .putExtra("identity", "1"));
                break;
            case R.id.mLL_employer:
                startActivity(new Intent(mContext, NearPersonActivity.class)
                        .putExtra("identity", "3"));
                break;
            case R.id.mLL_supplier:
                startActivity(new Intent(mContext, NearPersonActivity.class)
                        .putExtra("identity", "4"));
                break;
            case R.id.mLL_gongtou:
                startActivity(new Intent(mContext, NearPersonActivity.class)
                        .putExtra("identity", "2"));
                break;
            // The exposure and consult entries open their activities with no extras.
            case R.id.mLL_baoguang:
                startActivity(new Intent(mContext, BaoguangActivity.class));
                break;
            case R.id.mLL_zixun:
                startActivity(new Intent(mContext, ConsultActivity.class));
                break;
            case R.id.mLL_shebao:
                // The two web entries pass a title from resources and a webType number (7 here, 8
                // for mLL_baoxian) but no webUrl, unlike the ad banner click.
                startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("title", getResources().getText(R.string.shebao))
                        .putExtra("webType", 7));
                break;
            case R.id.mLL_baoxian:
                startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("title", getResources().getText(R.string.baoxian))
                        .putExtra("webType", 8));
                break;

        }
    }
}
