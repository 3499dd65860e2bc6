/*
 * Hosts three publishing forms as tabs, shown one at a time in mFL_publish and switched by the
 * rg_publish radio buttons. onCreate reads the starting tab and the per-tab type and id extras,
 * then selects that tab. changeFragment creates each fragment on first use, with its extras as
 * arguments, and afterwards only hides or shows it. Fragments the FragmentManager has already
 * restored are found by tag and reused rather than added again. Activity results go first to
 * SelectPhotoHelper and then to the visible fragment.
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
import com.tellerio.wuyou.fragments.FindPartnerFragment;
import com.tellerio.wuyou.fragments.MaterialNeedFragment;
import com.tellerio.wuyou.fragments.YuyueFindWorkFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_worker_publish)
public class WDPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;
    @ViewInject(R.id.rb_yuyue_work)
    private RadioButton rb_yuyue_work;
    @ViewInject(R.id.rb_find_gongtou)
    private RadioButton rb_find_gongtou;
    @ViewInject(R.id.rb_material_need)
    private RadioButton rb_material_need;

    /**
     * Radio button ids in tab order. publish_tab indexes this array, so it must be 0, 1 or 2.
     */
    private int[] checkid = new int[]{R.id.rb_yuyue_work,R.id.rb_find_gongtou,R.id.rb_material_need};

    private FragmentManager fragmentManager;
    private YuyueFindWorkFragment workFragment;
    private FindPartnerFragment partnerFragment;
    private MaterialNeedFragment needFragment;

    private int tab;
    /**
     * intent_type is a shared default; the numbered fields hold the types passed to the first,
     * second and third tab.
     */
    private int intent_type,intent_type_1,intent_type_2,intent_type_3;
    private String intent_id_1,intent_id_2,intent_id_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager already holds fragments under these tags. Picking
        // them up keeps changeFragment from adding a second copy.
        workFragment = (YuyueFindWorkFragment) fragmentManager.findFragmentByTag("fragment_tag_0");
        partnerFragment = (FindPartnerFragment) fragmentManager.findFragmentByTag("fragment_tag_1");
        needFragment = (MaterialNeedFragment) fragmentManager.findFragmentByTag("fragment_tag_2");
        rg_publish.setOnCheckedChangeListener(this);
        tab = getIntent().getIntExtra("publish_tab",0);
        intent_type = getIntent().getIntExtra("intent_type",0);
        // A non-zero intent_type becomes the default for all tabs, and a per-tab extra then
        // overrides it. For example, intent_type 1 with intent_type_2 3 gives 1, 3 and 1; with
        // neither extra each stays 0.
        if(intent_type != 0){
            intent_type_1 = intent_type;
            intent_type_2 = intent_type;
            intent_type_3 = intent_type;
        }
        intent_type_1 = getIntent().getIntExtra("intent_type_1",intent_type_1);
        intent_type_2 = getIntent().getIntExtra("intent_type_2",intent_type_2);
        intent_type_3 = getIntent().getIntExtra("intent_type_3",intent_type_3);
        intent_id_1 = getIntent().getStringExtra("intent_id_1");
        intent_id_2 = getIntent().getStringExtra("intent_id_2");
        intent_id_3 = getIntent().getStringExtra("intent_id_3");
        // Called directly because no radio button is checked yet that would fire the listener.
        onCheckedChanged(rg_publish,checkid[tab]);
    }

    /**
     * 切换fragment
     * **/
    public void changeFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The bundle is used only when a fragment is created in this call.
        Bundle bundle = new Bundle();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (workFragment == null) {
                    workFragment = new YuyueFindWorkFragment();
                    bundle.putInt("intent_type_1",intent_type_1);
                    bundle.putString("intent_id_1",intent_id_1);
                    workFragment.setArguments(bundle);
                    // Each fragment is given its arguments only when created, so later intent data
                    // does not reach it. Each one has its own tag.
                    fragmentTransaction.add(R.id.mFL_publish, workFragment,"fragment_tag_0");
                } else {
                    fragmentTransaction.show(workFragment);
                }
                break;

            case 1:
                if (partnerFragment == null) {
                    partnerFragment = new FindPartnerFragment();
                    bundle.putInt("intent_type_2",intent_type_2);
                    bundle.putString("intent_id_2",intent_id_2);
                    partnerFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.mFL_publish, partnerFragment,"fragment_tag_1");
                } else {
                    fragmentTransaction.show(partnerFragment);
                }
                break;

            case 2:
                if (needFragment == null) {
                    needFragment = new MaterialNeedFragment();
                    bundle.putInt("intent_type_3",intent_type_3);
                    bundle.putString("intent_id_3",intent_id_3);
                    needFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.mFL_publish, needFragment,"fragment_tag_2");
                } else {
                    fragmentTransaction.show(needFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the state was saved, at the cost
        // of losing the change if the activity is then restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
            // Fragments are created lazily, so any that were never shown are still null and are
            // skipped.
            if (workFragment != null) {
                transaction.hide(workFragment);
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
        // All three buttons are reset and only the matching one is checked, which keeps them in
        // step when this is called from onCreate.
        rb_yuyue_work.setChecked(false);
        rb_find_gongtou.setChecked(false);
        rb_material_need.setChecked(false);
        switch (checkedId){
            case R.id.rb_yuyue_work:
                changeFragment(0);
                rb_yuyue_work.setChecked(true);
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

    @Event(R.id.iv_back)
    private void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // SelectPhotoHelper sees every result before a fragment does.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment that is not hidden. It is null, and throws, if none has
        // been added.
        Fragment fragment = workFragment != null && !workFragment.isHidden() ? workFragment
                : partnerFragment != null && !partnerFragment.isHidden() ? partnerFragment : needFragment;
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
