/*
 * Hosts three publishing fragments in R.id.mFL_publish and switches among them with a radio group.
 * Launch extras choose the starting tab and give each fragment its type and id arguments; a
 * non-zero intent_type overrides all four type values. Each fragment is built the first time its
 * tab is chosen, gets its arguments, and is added under a fixed tag. After that it is only shown,
 * and the others are hidden. onCreate looks fragments up by tag first, so fragments restored by
 * the FragmentManager are reused. Activity results go to SelectPhotoHelper and then to the visible
 * fragment.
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

@ContentView(R.layout.activity_supplier_publish)
public class SupplierDPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Must be 0, 1 or 2 because it indexes checkid; any other value throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    private int tab;//0:Worker , 1:gongtou , 2:need
    /**
     * 0 means no override, and the per-fragment intent_type_N extras are used as given.
     */
    private int intent_type;

    @ViewInject(R.id.rg_supplier_publish)
    private RadioGroup group;
    @ViewInject(R.id.rb_find_worker)
    private RadioButton rb_find_worker;
    @ViewInject(R.id.rb_find_gongtou)
    private RadioButton rb_find_gongtou;
    @ViewInject(R.id.rb_material_need)
    private RadioButton rb_material_need;

    /**
     * The worker tab receives the _1 values, the gongtou tab the _2 values and the material tab
     * the _4 values.
     */
    private int intent_type_1, intent_type_2, intent_type_3, intent_type_4;
    private String intent_id_1, intent_id_2, intent_id_3, intent_id_4;

    /**
     * Maps a tab index to its radio button id, in the same order as the cases in changeFragment.
     */
    private int[] checkid = {R.id.rb_find_worker, R.id.rb_find_gongtou, R.id.rb_material_need};

    private EmployWorkerFragment workerFragment; // 找民工
    private FindGongtouFragment partnerFragment; // 找工头
    private MaterialNeedFragment needFragment;  //材料需求
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);

        getFooterAction().click_footer(mActivity);
        tab = getIntent().getIntExtra("publish_tab", 0);
        intent_type = getIntent().getIntExtra("intent_type", 0);

        fragmentManager = getSupportFragmentManager();
        // These lookups return fragments the FragmentManager restored after the activity was
        // recreated, and null on a fresh start.
        workerFragment = (EmployWorkerFragment) fragmentManager.findFragmentByTag("fragment_tag_0");
        partnerFragment = (FindGongtouFragment) fragmentManager.findFragmentByTag("fragment_tag_1");
        needFragment = (MaterialNeedFragment) fragmentManager.findFragmentByTag("fragment_tag_2");

        group.setOnCheckedChangeListener(this);

        intent_type_1 = getIntent().getIntExtra("intent_type_1", 0);
        intent_type_2 = getIntent().getIntExtra("intent_type_2", 0);
        intent_type_3 = getIntent().getIntExtra("intent_type_3", 0);
        intent_type_4 = getIntent().getIntExtra("intent_type_4", 0);
        intent_id_1 = getIntent().getStringExtra("intent_id_1");
        intent_id_2 = getIntent().getStringExtra("intent_id_2");
        intent_id_3 = getIntent().getStringExtra("intent_id_3");
        intent_id_4 = getIntent().getStringExtra("intent_id_4");

        // For example, SupplierLPublishActivity sends intent_type 1, which sets all four type
        // values to 1 whatever their own extras held.
        if (intent_type != 0) {
            intent_type_1 = intent_type;
            intent_type_2 = intent_type;
            intent_type_3 = intent_type;
            intent_type_4 = intent_type;
        }
        // Calls the listener directly to show the first tab; publish_tab 2 gives checkid[2],
        // rb_material_need, and so changeFragment(2).
        onCheckedChanged(group, checkid[tab]);
    }

    /**
     * 切换fragment
     */
    public void changeFragment(int index) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Arguments are attached only when a fragment is first built, so a fragment that already
        // exists keeps its original arguments.
        Bundle bundle = new Bundle();
        // Everything already added is hidden first, so only the chosen fragment is visible once
        // the transaction commits.
        hideFragments(beginTransaction);
        switch (index) {
            case 0:
                if (workerFragment == null) {
                    workerFragment = new EmployWorkerFragment();
                    bundle.putInt("intent_type_1", intent_type_1);
                    bundle.putString("intent_id_1", intent_id_1);
                    workerFragment.setArguments(bundle);
                    // Each of the three fragments has its own tag.
                    beginTransaction.add(R.id.mFL_publish, workerFragment, "fragment_tag_0");
                } else {
                    beginTransaction.show(workerFragment);
                }
                break;
            case 1:
                if (partnerFragment == null) {
                    partnerFragment = new FindGongtouFragment();
                    bundle.putInt("intent_type_2", intent_type_2);
                    bundle.putString("intent_id_2", intent_id_2);
                    partnerFragment.setArguments(bundle);
                    beginTransaction.add(R.id.mFL_publish, partnerFragment, "fragment_tag_1");
                } else {
                    beginTransaction.show(partnerFragment);
                }
                break;
            case 2:
                if (needFragment == null) {
                    needFragment = new MaterialNeedFragment();
                    bundle.putInt("intent_type_4", intent_type_4);
                    bundle.putString("intent_id_4", intent_id_4);
                    needFragment.setArguments(bundle);
                    beginTransaction.add(R.id.mFL_publish, needFragment, "fragment_tag_2");
                } else {
                    beginTransaction.show(needFragment);
                }
                break;
        }
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change can then be lost if the activity is restored.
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
        if (needFragment != null) {
            transaction.hide(needFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three buttons are cleared and then only the selected one is checked. An id outside
        // the three leaves every button unchecked and the fragments as they were.
        rb_find_worker.setChecked(false);
        rb_find_gongtou.setChecked(false);
        rb_material_need.setChecked(false);
        switch (checkedId) {
            case R.id.rb_find_worker:
                changeFragment(0);
                rb_find_worker.setChecked(true);
                break;
            case R.id.rb_find_gongtou:
                changeFragment(1);
                rb_find_gongtou.setChecked(true);
                break;
            case R.id.rb_material_need:
                changeFragment(2);
                rb_material_need.setChecked(true);
                break;
        }
    }

    @Event({R.id.mLL_add, R.id.iv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results go to the helper first and are then passed on to the visible tab's fragment.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);

        // Picks the worker fragment if it is visible, or else the gongtou fragment if it is
        // visible, or else needFragment.
        Fragment f = workerFragment != null && !workerFragment.isHidden() ? workerFragment
                : partnerFragment != null && !partnerFragment.isHidden() ? partnerFragment : needFragment;
        f.onActivityResult(requestCode, resultCode, data);
    }

}
