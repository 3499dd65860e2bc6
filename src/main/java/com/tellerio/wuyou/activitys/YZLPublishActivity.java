/*
 * Shows a four-tab publishing screen in which a radio group picks which fragment is visible inside
 * the mFL_publish container. Each tab's fragment is created the first time it is selected and
 * tagged "publish_tab_N"; after that it is only hidden or shown, so each tab keeps a single
 * instance. The four fragment fields and index are shared state: onCheckedChanged updates both,
 * onResume uses index to call resume() on the visible fragment, and the add button uses index to
 * open YZDPublishActivity on the matching tab. onCreate must look the fragments up by tag before
 * the first changeFragment call.
 */
package com.tellerio.wuyou.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.fragments.GTFPFragment;
import com.tellerio.wuyou.fragments.YRDWFMNFragment;
import com.tellerio.wuyou.fragments.YRDWFWKFragment;
import com.tellerio.wuyou.fragments.YRDWWFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yrdwlpublish)
public class YZLPublishActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.rb_employ_worker)
    private RadioButton rb_employ_worker;
    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;
    private FragmentManager fragmentManager;
    private YRDWFWKFragment yrdwfwkFragment;
    private GTFPFragment yrdwfgtFragment;
    private YRDWWFragment yrdwfwFragment;
    private YRDWFMNFragment yrdwfmnFragment;
    /**
     * Position of the selected tab, 0 to 3, matching the publish_tab_N tags; it starts at 0
     * because onCreate selects the first tab.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may still hold earlier tab
        // fragments. Fetching them by tag lets changeFragment show those fragments instead of
        // adding duplicates. Any tag that is not found leaves its field null, so that tab is
        // created when first selected.
        yrdwfwkFragment = (YRDWFWKFragment) fragmentManager.findFragmentByTag("publish_tab_0");
        yrdwfgtFragment = (GTFPFragment) fragmentManager.findFragmentByTag("publish_tab_1");
        yrdwfwFragment = (YRDWWFragment) fragmentManager.findFragmentByTag("publish_tab_2");
        yrdwfmnFragment = (YRDWFMNFragment) fragmentManager.findFragmentByTag("publish_tab_3");
        // The button is checked before the listener is attached, so this produces no callback. The
        // first tab is then shown once, by the explicit changeFragment(0) below, rather than
        // twice.
        rb_employ_worker.setChecked(true);
        rg_publish.setOnCheckedChangeListener(this);
        changeFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the fragment of the current tab is told to resume; hidden tabs are not. onCreate
        // always builds tab 0, so its fragment exists while index is still 0.
        switch (index) {
            case 0:
                yrdwfwkFragment.resume();
                break;
            case 1:
                yrdwfgtFragment.resume();
                break;
            case 2:
                yrdwfwFragment.resume();
                break;
            case 3:
                yrdwfmnFragment.resume();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // 切换card页卡
    public void changeFragment(int index) {
        // Every existing fragment is hidden first, then the chosen one is either added under its
        // tag or shown, so at most one tab is visible after the commit. For example, choosing 2
        // the first time adds a new YRDWWFragment as "publish_tab_2", and choosing it again only
        // shows that same instance. An index outside 0 to 3 leaves every tab hidden.
        FragmentTransaction mFT = fragmentManager.beginTransaction();
        hideFragments(mFT);
        switch (index) {
            case 0:// 找劳务
                if (yrdwfwkFragment == null) {
                    yrdwfwkFragment = new YRDWFWKFragment();
                    mFT.add(R.id.mFL_publish, yrdwfwkFragment, "publish_tab_0");
                } else {
                    mFT.show(yrdwfwkFragment);
                }
                break;
            case 1:// 找搭档
                if (yrdwfgtFragment == null) {
                    yrdwfgtFragment = new GTFPFragment();
                    mFT.add(R.id.mFL_publish, yrdwfgtFragment, "publish_tab_1");
                } else {
                    mFT.show(yrdwfgtFragment);
                }
                break;
            case 2:// 工作招聘
                if (yrdwfwFragment == null) {
                    yrdwfwFragment = new YRDWWFragment();
                    mFT.add(R.id.mFL_publish, yrdwfwFragment, "publish_tab_2");
                } else {
                    mFT.show(yrdwfwFragment);
                }
                break;
            case 3:// 材料下单
                if (yrdwfmnFragment == null) {
                    yrdwfmnFragment = new YRDWFMNFragment();
                    mFT.add(R.id.mFL_publish, yrdwfmnFragment, "publish_tab_3");
                } else {
                    mFT.show(yrdwfmnFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the state has already been saved, but the tab
        // change can then be lost when the activity is restored.
        mFT.commitAllowingStateLoss();
    }

    /**
     * The null checks skip tabs that were never opened. Hiding a fragment keeps it attached with
     * its view and state rather than destroying it.
     */
    private void hideFragments(FragmentTransaction mFT) {
        if (yrdwfwkFragment != null) {
            mFT.hide(yrdwfwkFragment);
        }
        if (yrdwfwFragment != null) {
            mFT.hide(yrdwfwFragment);
        }
        if (yrdwfgtFragment != null) {
            mFT.hide(yrdwfgtFragment);
        }
        if (yrdwfmnFragment != null) {
            mFT.hide(yrdwfmnFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab is switched before index is stored, so during changeFragment the field still
        // holds the previous tab. Ids that match no case change nothing.
        switch (checkedId) {// 单选按钮对应的值
            case R.id.rb_employ_worker:
                changeFragment(0);
                index = 0;
                break;
            case R.id.rb_find_partner:
                changeFragment(1);
                index = 1;
                break;
            case R.id.rb_find_work:
                changeFragment(2);
                index = 2;
                break;
            case R.id.rb_material_need:
                changeFragment(3);
                index = 3;
                break;
        }
    }

    @Event({R.id.iv_back, R.id.mLL_add})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_add:
                toAddPublish();
                break;
        }
    }

    private void authDialog() {
        DialogUtil.showTowButtonDialog(mActivity, "", "请先认证个人信息",
                getString(R.string.cancel), getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialogInterface.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                dialogInterface.dismiss();
                                switch (DataInfo.ROLE) {
                                    case 1:
                                        startActivity(new Intent(mActivity, AuthManagerActivity.class).putExtra("auth_type", 1));
                                        break;
                                    case 2:
                                        startActivity(new Intent(mActivity, AuthManagerActivity.class).putExtra("auth_type", 1));
                                        break;
                                    case 3:
                                        startActivity(new Intent(mActivity, YEZHUAuthActivity.class).putExtra("auth_type", 1));
                                        break;
                                    case 4:
                                        startActivity(new Intent(mActivity, YEZHUAuthActivity.class).putExtra("auth_type", 1));
                                        break;
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the publishing form with publish_tab set to the current index and intent_type fixed at
     * 1. For example, with index 3 the extras are publish_tab 3 and intent_type 1. Any other index
     * starts nothing.
     */
    private void toAddPublish() {
        if (index == 0) {
            startActivity(new Intent(mActivity, YZDPublishActivity.class)
                    .putExtra("publish_tab", 0).putExtra("intent_type", 1));
        } else if (index == 1) {
            startActivity(new Intent(mActivity, YZDPublishActivity.class)
                    .putExtra("publish_tab", 1).putExtra("intent_type", 1));
        } else if (index == 2) {
            startActivity(new Intent(mActivity, YZDPublishActivity.class)
                    .putExtra("publish_tab", 2).putExtra("intent_type", 1));
        } else if (index == 3) {
            startActivity(new Intent(mActivity, YZDPublishActivity.class)
                    .putExtra("publish_tab", 3).putExtra("intent_type", 1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass handles the result, it is also passed to SelectPhotoHelper's static
        // handler unchanged.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
