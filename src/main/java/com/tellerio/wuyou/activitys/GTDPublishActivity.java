/*
 * Hosts three publishing fragments under one radio group. Tapping a button switches which fragment
 * is visible. The launching intent chooses the first tab and supplies per-tab types and ids, and a
 * nonzero "intent_type" replaces all four types. Each fragment is created the first time its tab
 * is shown, gets its arguments then, and is only hidden and shown after that. Activity results go
 * to SelectPhotoHelper first and then to the fragment that is showing.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.fragments.EmployWorkerFragment;
import com.tellerio.wuyou.fragments.FindGongtouFragment;
import com.tellerio.wuyou.fragments.MaterialNeedFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_publish)

public class GTDPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Maps a tab index to its radio button id, so "publish_tab" must be 0, 1 or 2; any other value
     * makes checkid[tab] throw in onCreate.
     */
    private int[] checkid = {R.id.rb_employ_worker, R.id.rb_find_partner, R.id.rb_material_need};

    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;

    @ViewInject(R.id.rb_employ_worker)
    private RadioButton rb_employ_worker;

    @ViewInject(R.id.rb_find_partner)
    private RadioButton rb_find_partner;

    @ViewInject(R.id.rb_material_need)
    private RadioButton rb_material_need;

    private MaterialNeedFragment needFragment;
    private EmployWorkerFragment workerFragment;
    private FindGongtouFragment partnerFragment;
    private FragmentManager fragmentManager;

    /**
     * Index of the tab shown first, read from "publish_tab" and 0 when the extra is absent.
     */
    private int tab;

    /**
     * When nonzero, replaces every per-tab type below; 0 keeps the individual extras.
     */
    private int intent_type;
    /**
     * Per-tab types, each 0 when its extra is absent, copied into a fragment's arguments when that
     * fragment is created.
     */
    private int intent_type_1;
    private int intent_type_2;
    private int intent_type_3;
    private int intent_type_4;

    /**
     * Per-tab ids, null when the extra is absent, passed into the fragment Bundle as they are.
     */
    private String intent_id_1;
    private String intent_id_2;
    private String intent_id_3;
    private String intent_id_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        tab = getIntent().getIntExtra("publish_tab", 0);
        intent_type = getIntent().getIntExtra("intent_type", 0);

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the fragments, so
        // they are found by tag rather than added a second time; each is null on first launch.
        workerFragment = (EmployWorkerFragment) fragmentManager.findFragmentByTag("fragment_tag_0");
        partnerFragment = (FindGongtouFragment) fragmentManager.findFragmentByTag("fragment_tag_1");
        needFragment = (MaterialNeedFragment) fragmentManager.findFragmentByTag("fragment_tag_2");
        rg_publish.setOnCheckedChangeListener(this);

        intent_type_1 = getIntent().getIntExtra("intent_type_1", 0);
        intent_type_2 = getIntent().getIntExtra("intent_type_2", 0);
        intent_type_3 = getIntent().getIntExtra("intent_type_3", 0);
        intent_type_4 = getIntent().getIntExtra("intent_type_4", 0);
        intent_id_1 = getIntent().getStringExtra("intent_id_1");
        intent_id_2 = getIntent().getStringExtra("intent_id_2");
        intent_id_3 = getIntent().getStringExtra("intent_id_3");
        intent_id_4 = getIntent().getStringExtra("intent_id_4");

        // Example: GTLPublishActivity sends intent_type 1, so all four types become 1, whatever
        // the per-tab extras held.
        if (intent_type != 0) {
            intent_type_1 = intent_type;
            intent_type_2 = intent_type;
            intent_type_3 = intent_type;
            intent_type_4 = intent_type;
        }
        // Shows the first tab by calling the listener directly, e.g. publish_tab 2 gives
        // checkid[2], rb_material_need, which leads to changeFragment(2).
        onCheckedChanged(rg_publish, checkid[tab]);
    }


    @Event(R.id.iv_back)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides every fragment that exists, then adds or shows the one at index. Arguments are set
     * only when a fragment is created, so a fragment found by tag keeps the arguments it already
     * had. An index outside 0 to 2 only hides.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // One Bundle per call; at most one case fills it, and only when its fragment is new.
        Bundle bundle = new Bundle();
        hideFragments(transaction);
        switch (index) {
            case 0://雇佣工人
                if (workerFragment == null) {
                    workerFragment = new EmployWorkerFragment();
                    //动态传参数
                    bundle.putInt("intent_type_1", intent_type_1);
                    bundle.putString("intent_id_1", intent_id_1);
                    workerFragment.setArguments(bundle);
                    // Each of the three fragments has its own tag.
                    transaction.add(R.id.mFL_publish, workerFragment, "fragment_tag_0");
                } else {
                    transaction.show(workerFragment);
                }
                break;
            case 1://找工头
                if (partnerFragment == null) {
                    partnerFragment = new FindGongtouFragment();
                    //动态传参数
                    bundle.putInt("intent_type_2", intent_type_2);
                    bundle.putString("intent_id_2", intent_id_2);
                    partnerFragment.setArguments(bundle);
                    transaction.add(R.id.mFL_publish, partnerFragment, "fragment_tag_1");

                } else {
                    transaction.show(partnerFragment);
                }
                break;
            case 2://材料需求
                if (needFragment == null) {
                    needFragment = new MaterialNeedFragment();
                    //动态传参数
                    bundle.putInt("intent_type_4", intent_type_4);
                    bundle.putString("intent_id_4", intent_id_4);
                    needFragment.setArguments(bundle);
                    transaction.add(R.id.mFL_publish, needFragment, "fragment_tag_2");
                } else {
                    transaction.show(needFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw if state was already saved, but the change can then
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are null and are skipped.
        if (workerFragment != null)
            transaction.hide(workerFragment);
        if (partnerFragment != null)
            transaction.hide(partnerFragment);
        if (needFragment != null)
            transaction.hide(needFragment);
    }


    /**
     * Unchecks all three buttons, switches the fragment, then checks only the matching button, so
     * the checked button matches the visible fragment even when onCreate calls this directly. An
     * unknown id leaves every button unchecked and the fragments unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        rb_employ_worker.setChecked(false);
        rb_find_partner.setChecked(false);
        rb_material_need.setChecked(false);
        switch (checkedId) {
            case R.id.rb_material_need:
                changeFragment(2);
                rb_material_need.setChecked(true);
                break;
            case R.id.rb_employ_worker:
                changeFragment(0);
                rb_employ_worker.setChecked(true);
                break;
            case R.id.rb_find_partner:
                changeFragment(1);
                rb_find_partner.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo helper sees the result first. The result is then passed on to the fragment
        // currently shown.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Takes the first visible fragment in the order worker, partner; otherwise needFragment,
        // the only one left.
        Fragment fragment = workerFragment != null && !workerFragment.isHidden() ? workerFragment
                : partnerFragment != null && !partnerFragment.isHidden() ? partnerFragment : needFragment;
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
