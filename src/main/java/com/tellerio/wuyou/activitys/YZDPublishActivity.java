/*
 * Hosts four publishing tabs, each backed by its own fragment in the mFL_publish container, and
 * switches between them from a radio group. The starting tab comes from the publish_tab extra. The
 * per-tab type and id extras are read in onCreate and handed to each fragment as arguments when
 * that fragment is first created. Switching hides every existing fragment, then shows or adds the
 * chosen one, so fragments are created lazily and keep their state while hidden. Activity results
 * go to SelectPhotoHelper first and then to the visible fragment.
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
import com.tellerio.wuyou.fragments.PProjectFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yrdwdpublish)
public class YZDPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rb_employ_worker)
    private RadioButton rb_employ_worker;
    @ViewInject(R.id.rb_find_partner)
    private RadioButton rb_find_partner;
    @ViewInject(R.id.rb_find_work)
    private RadioButton rb_find_work;
    @ViewInject(R.id.rb_material_need)
    private RadioButton rb_material_need;
    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;

    /**
     * These four stay null until their tab is first opened, unless the FragmentManager restored
     * them; hideFragments and onActivityResult both treat null as not yet added.
     */
    private EmployWorkerFragment workerFragment;
    private PProjectFragment findWorkFragment;
    private FindGongtouFragment partnerFragment;
    private MaterialNeedFragment needFragment;
    private FragmentManager fragmentManager;

    /**
     * Maps the publish_tab index to a radio button id: 0 rb_employ_worker, 1 rb_find_partner, 2
     * rb_find_work, 3 rb_material_need, so tab must be 0 to 3.
     */
    private int[] checkid = new int[]{R.id.rb_employ_worker, R.id.rb_find_partner, R.id.rb_find_work, R.id.rb_material_need};
    private int tab = 0;  //进入此界面的tab，默认第一个tab

    private int intent_type;//非0时覆盖全部分页的类型
    private int intent_type_1;
    private int intent_type_2;
    private int intent_type_3;
    private int intent_type_4;

    private String intent_id_1;
    private String intent_id_2;
    private String intent_id_3;
    private String intent_id_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores fragments under these
        // tags; finding them here lets changeFragment show them again instead of adding a second
        // copy.
        workerFragment = (EmployWorkerFragment) fragmentManager.findFragmentByTag("fragment_tag_0");
        partnerFragment = (FindGongtouFragment) fragmentManager.findFragmentByTag("fragment_tag_1");
        findWorkFragment = (PProjectFragment) fragmentManager.findFragmentByTag("fragment_tag_2");
        needFragment = (MaterialNeedFragment) fragmentManager.findFragmentByTag("fragment_tag_3");
        rg_publish.setOnCheckedChangeListener(this);

        tab = getIntent().getIntExtra("publish_tab", 0);
        intent_type = getIntent().getIntExtra("intent_type", 0);
        intent_type_1 = getIntent().getIntExtra("intent_type_1", 0);
        intent_type_2 = getIntent().getIntExtra("intent_type_2", 0);
        intent_type_3 = getIntent().getIntExtra("intent_type_3", 0);
        intent_type_4 = getIntent().getIntExtra("intent_type_4", 0);

        intent_id_1 = getIntent().getStringExtra("intent_id_1");
        intent_id_2 = getIntent().getStringExtra("intent_id_2");
        intent_id_3 = getIntent().getStringExtra("intent_id_3");
        intent_id_4 = getIntent().getStringExtra("intent_id_4");

        // For example, intent_type 3 with intent_type_2 set to 1 gives all four tabs type 3; the
        // per-tab values only apply when intent_type is 0.
        if (intent_type != 0) {
            intent_type_1 = intent_type;
            intent_type_2 = intent_type;
            intent_type_3 = intent_type;
            intent_type_4 = intent_type;
        }

        // The first tab is opened by calling the handler directly, which creates that fragment and
        // checks its button.
        onCheckedChanged(rg_publish, checkid[tab]);

    }


    @Event(R.id.iv_back)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }


    /**
     * 切换Fragment
     */
    public void changeFragment(int index) {
        // Each call builds one transaction that hides all fragments and then shows or adds the
        // chosen one, so after commit the chosen fragment is the only visible one.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The bundle is used only when a fragment is created; a reused fragment keeps the
        // arguments it got when it was created.
        Bundle bundle = new Bundle();
        hideFragments(transaction);
        switch (index) {
            case 0://聘请工人
                if (workerFragment == null) {
                    workerFragment = new EmployWorkerFragment();

                    // Each fragment receives keys with its own suffix, here _1 for tab 0, matching
                    // the extras read in onCreate.
                    bundle.putInt("intent_type_1", intent_type_1);
                    bundle.putString("intent_id_1", intent_id_1);
                    workerFragment.setArguments(bundle);

                    // Each of the four fragments has its own tag.
                    transaction.add(R.id.mFL_publish, workerFragment, "fragment_tag_0");
                } else {
                    transaction.show(workerFragment);
                }
                break;
            case 1://查找包工头
                if (partnerFragment == null) {
                    partnerFragment = new FindGongtouFragment();

                    bundle.putInt("intent_type_2", intent_type_2);
                    bundle.putString("intent_id_2", intent_id_2);
                    partnerFragment.setArguments(bundle);

                    transaction.add(R.id.mFL_publish, partnerFragment, "fragment_tag_1");
                } else {
                    transaction.show(partnerFragment);
                }
                break;
            case 2://找工程
                if (findWorkFragment == null) {
                    findWorkFragment = new PProjectFragment();

                    bundle.putInt("intent_type_3", intent_type_3);
                    bundle.putString("intent_id_3", intent_id_3);
                    findWorkFragment.setArguments(bundle);

                    transaction.add(R.id.mFL_publish, findWorkFragment, "fragment_tag_2");

                } else {
                    transaction.show(findWorkFragment);
                }
                break;
            case 3://材料需求

                if (needFragment == null) {
                    needFragment = new MaterialNeedFragment();

                    bundle.putInt("intent_type_4", intent_type_4);
                    bundle.putString("intent_id_4", intent_id_4);
                    needFragment.setArguments(bundle);

                    transaction.add(R.id.mFL_publish, needFragment, "fragment_tag_3");
                } else {
                    transaction.show(needFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost that this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that have been created; a null field means that fragment was never
     * added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (workerFragment != null) {
            transaction.hide(workerFragment);
        }
        if (findWorkFragment != null) {
            transaction.hide(findWorkFragment);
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
        // All four buttons are cleared and the chosen one is checked again, so only one appears
        // checked, even when this is called directly from onCreate.
        rb_employ_worker.setChecked(false);
        rb_find_work.setChecked(false);
        rb_find_partner.setChecked(false);
        rb_material_need.setChecked(false);
        // An id that matches none of the four buttons leaves all of them unchecked and the
        // fragments unchanged.
        switch (checkedId) {
            case R.id.rb_material_need:
                changeFragment(3);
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
            case R.id.rb_find_work:
                changeFragment(2);
                rb_find_work.setChecked(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectPhotoHelper receives every result first. The result is then forwarded to the
        // tab fragment that is currently shown.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Picks the first fragment that exists and is not hidden, checking worker, partner and
        // find-work in that order, and otherwise falls back to needFragment.
        Fragment f = workerFragment != null && !workerFragment.isHidden() ? workerFragment
                : partnerFragment != null && !partnerFragment.isHidden() ? partnerFragment
                : findWorkFragment != null && !findWorkFragment.isHidden() ? findWorkFragment : needFragment;
        f.onActivityResult(requestCode, resultCode, data);
    }
}
