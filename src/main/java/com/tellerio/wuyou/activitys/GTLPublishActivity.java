/*
 * Lists published items in three tabs, each a fragment switched by a radio group. The index field
 * records the selected tab. onResume uses it to tell that tab's fragment to resume(), and the add
 * button uses it to open GTDPublishActivity on the same tab. Fragments are created the first time
 * their tab is shown and are hidden or shown after that.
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

@ContentView(R.layout.activity_gtlpublish)
public class GTLPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;


    @ViewInject(R.id.rb_employ_worker)
    private RadioButton rb_employ_worker;


    /**
     * Fragment references; each is null until its tab is first shown or it is found by tag after
     * the activity is recreated.
     */
    private FragmentManager fragmentManager;
    private GTFWKFragment gtfwkFragment;
    private GTFPFragment gtfpFragment;
    private GTMNFrament gtmnFrament;
    //选择
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFooterAction().click_footer(mActivity);
        App.getInstance().addActivity(mActivity);
        fragmentManager = getSupportFragmentManager();
        // Recovers fragments the fragment manager restored after recreation, so changeFragment
        // shows them rather than adding duplicates.
        gtfwkFragment = (GTFWKFragment) fragmentManager.findFragmentByTag("tab_worker");
        gtfpFragment = (GTFPFragment) fragmentManager.findFragmentByTag("tab_partner");
        gtmnFrament = (GTMNFrament) fragmentManager.findFragmentByTag("tab_material");
        // Checked before the listener is registered, so it does not call onCheckedChanged; the
        // next call shows the first tab explicitly.
        rb_employ_worker.setChecked(true);
        rg_publish.setOnCheckedChangeListener(this);
        changeFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment for the stored index is non-null here because changeFragment creates it
        // whenever that index is selected, and onCreate has already selected index 0.
        switch (index) {
            case 0:
                gtfwkFragment.resume();
                break;
            case 1:
                gtfpFragment.resume();
                break;
            case 2:
                gtmnFrament.resume();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The parameter shadows the index field; only onCheckedChanged updates the field. Same
     * hide-then-add-or-show pattern as GTDPublishActivity, but without arguments.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 0:
                if (gtfwkFragment == null) {
                    gtfwkFragment = new GTFWKFragment();
                    transaction.add(R.id.mFL_publish, gtfwkFragment, "tab_worker");
                } else {
                    transaction.show(gtfwkFragment);
                }
                break;
            case 1:
                if (gtfpFragment == null) {
                    gtfpFragment = new GTFPFragment();
                    transaction.add(R.id.mFL_publish, gtfpFragment, "tab_partner");

                } else {
                    transaction.show(gtfpFragment);
                }
                break;
            case 2:
                if (gtmnFrament == null) {
                    gtmnFrament = new GTMNFrament();
                    transaction.add(R.id.mFL_publish, gtmnFrament, "tab_material");
                } else {
                    transaction.show(gtmnFrament);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (gtfwkFragment != null)
            transaction.hide(gtfwkFragment);
        if (gtfpFragment != null)
            transaction.hide(gtfpFragment);
        if (gtmnFrament != null)
            transaction.hide(gtmnFrament);
    }


    /**
     * Switches the fragment, then records the index that onResume and toAddPublish read. An
     * unknown id leaves index unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_material_need:
                changeFragment(2);
                index = 2;
                break;
            case R.id.rb_employ_worker:
                changeFragment(0);
                index = 0;
                break;
            case R.id.rb_find_partner:
                changeFragment(1);
                index = 1;
                break;
            default:
                break;
        }
    }


    /**
     * The back icon closes the screen; the add area opens the publishing form for the current tab.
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
            default:
                break;
        }
    }

    private void authDialog() {
        DialogUtil.showTowButtonDialog(mActivity,
                "",
                "请先认证个人信息",
                getString(R.string.cancel),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            dialog.dismiss();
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
                                default:
                                    break;
                            }
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Example: index 1 opens GTDPublishActivity with publish_tab 1, so rb_find_partner is checked
     * there; intent_type 1 is nonzero, so all four of its per-tab types become 1.
     */
    private void toAddPublish() {
        if (index == 0)
            startActivity(new Intent(mActivity, GTDPublishActivity.class).putExtra("publish_tab", 0).putExtra("intent_type", 1));
        else if (index == 1)
            startActivity(new Intent(mActivity, GTDPublishActivity.class).putExtra("publish_tab", 1).putExtra("intent_type", 1));
        else if (index == 2)
            startActivity(new Intent(mActivity, GTDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type", 1));
    }

    /**
     * Only the photo helper receives the result; no fragment is forwarded to here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
