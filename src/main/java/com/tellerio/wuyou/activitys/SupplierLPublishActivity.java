/*
 * Hosts three fragments in R.id.mFL_publish behind a radio group and keeps the chosen tab in
 * index. onResume uses index to call resume() on that tab's fragment. The add button uses it to
 * open SupplierDPublishActivity on the matching tab with intent_type 1. Fragments are built when
 * first chosen, added under fixed tags and later shown or hidden. onCreate looks them up by tag
 * first, so fragments restored by the FragmentManager are reused. authDialog offers an
 * authentication screen chosen by the user's role.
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
import com.tellerio.wuyou.fragments.GTFWKFragment;
import com.tellerio.wuyou.fragments.GTMNFrament;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_supplier_l)
public class SupplierLPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Selected tab, 0 to 2; it starts at 0, so the worker tab opens first.
     */
    private int index = 0;

    @ViewInject(R.id.rg_supplier_publish)
    private RadioGroup group;
    @ViewInject(R.id.rb_find_worker)
    private RadioButton rb_find_worker;

    /**
     * Null until the tab is first shown, unless the FragmentManager restored the fragment under
     * its tag.
     */
    private GTFWKFragment workerFragment;
    private GTFPFragment partnerFragment;
    private GTMNFrament gtmnFrament;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);

        getFooterAction().click_footer(mActivity);

        fragmentManager = getSupportFragmentManager();
        workerFragment = (GTFWKFragment) fragmentManager.findFragmentByTag("tab_worker");
        partnerFragment = (GTFPFragment) fragmentManager.findFragmentByTag("tab_partner");
        gtmnFrament = (GTMNFrament) fragmentManager.findFragmentByTag("tab_material");
        // The button is checked before the listener is attached, so this does not call
        // onCheckedChanged. The first tab is shown by the explicit changeFragment call instead.
        rb_find_worker.setChecked(true);
        group.setOnCheckedChangeListener(this);
        changeFragment(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (index) {
            case 0:
                workerFragment.resume();
                break;
            case 1:
                partnerFragment.resume();
                break;
            case 2:
                gtmnFrament.resume();
                break;
        }
    }

    /**
     * 切换fragment
     */
    public void changeFragment(int index) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible after the
        // commit.
        hideFragments(beginTransaction);
        switch (index) {
            case 0:
                if (workerFragment == null) {
                    workerFragment = new GTFWKFragment();
                    beginTransaction.add(R.id.mFL_publish, workerFragment, "tab_worker");
                } else {
                    beginTransaction.show(workerFragment);
                }
                break;
            case 1:
                if (partnerFragment == null) {
                    partnerFragment = new GTFPFragment();
                    beginTransaction.add(R.id.mFL_publish, partnerFragment, "tab_partner");
                } else {
                    beginTransaction.show(partnerFragment);
                }
                break;
            case 2:
                if (gtmnFrament == null) {
                    gtmnFrament = new GTMNFrament();
                    beginTransaction.add(R.id.mFL_publish, gtmnFrament, "tab_material");
                } else {
                    beginTransaction.show(gtmnFrament);
                }
                break;
        }


        // Goes through even after the state has been saved; the change may then be lost on
        // restore.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (workerFragment != null) {
            transaction.hide(workerFragment);
        }
        if (partnerFragment != null) {
            transaction.hide(partnerFragment);
        }
        if (gtmnFrament != null) {
            transaction.hide(gtmnFrament);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // index is set only for the three known buttons; any other id leaves both the tab and
        // index unchanged.
        switch (checkedId) {
            case R.id.rb_find_worker:
                changeFragment(0);
                index = 0;
                break;
            case R.id.rb_find_gongtou:
                changeFragment(1);
                index = 1;
                break;
            case R.id.rb_material_need:
                changeFragment(2);
                index = 2;
                break;
        }
    }

    /**
     * mLL_add opens the publish screen for the current tab, and back closes this screen.
     */
    @Event({R.id.mLL_add, R.id.iv_back})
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

    /**
     * 认证提示框
     */
    private void authDialog() {
        // Two-button dialog with an empty title. OK dismisses it and opens an auth screen chosen
        // by DataInfo.ROLE: roles 1 and 2 open AuthManagerActivity, and roles 3 and 4 open
        // YEZHUAuthActivity, both with auth_type 1. Any other role only dismisses. Cancel only
        // dismisses.
        DialogUtil.showTowButtonDialog(mActivity, "", "请先认证个人信息",
                getString(R.string.cancel), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            dialog.dismiss();
                            switch (DataInfo.ROLE) {
                                case 1:
                                    startActivity(new Intent(mActivity, AuthManagerActivity.class)
                                            .putExtra("auth_type", 1));
                                    break;
                                case 2:
                                    startActivity(new Intent(mActivity, AuthManagerActivity.class)
                                            .putExtra("auth_type", 1));
                                    break;
                                case 3:
                                    startActivity(new Intent(mActivity, YEZHUAuthActivity.class)
                                            .putExtra("auth_type", 1));
                                    break;
                                case 4:
                                    startActivity(new Intent(mActivity, YEZHUAuthActivity.class)
                                            .putExtra("auth_type", 1));
                                    break;
                            }
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 转至发布
     */
    private void toAddPublish() {
        // publish_tab always equals index; for example, index 1 opens SupplierDPublishActivity on
        // checkid[1], the gongtou tab. intent_type 1 sets all of that screen's type values to 1,
        // and an index outside 0 to 2 opens nothing.
        if (index == 0) {
            startActivity(new Intent(mActivity, SupplierDPublishActivity.class)
                    .putExtra("publish_tab", 0)
                    .putExtra("intent_type", 1));
        } else if (index == 1) {
            startActivity(new Intent(mActivity, SupplierDPublishActivity.class)
                    .putExtra("publish_tab", 1)
                    .putExtra("intent_type", 1));
        } else if (index == 2) {
            startActivity(new Intent(mActivity, SupplierDPublishActivity.class)
                    .putExtra("publish_tab", 2)
                    .putExtra("intent_type", 1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to SelectPhotoHelper and are not passed on to any fragment here.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
