/*
 * Shows three list fragments as tabs in mFL_publish, switched by rg_publish, and lets the user
 * start a new publication for the current tab. index records the visible tab. onResume uses it to
 * call the refresh method of that tab's fragment, and toAddPublish uses it to open
 * WDPublishActivity on the matching tab. Fragments are created on first use, tagged with their
 * class names and found again by those tags after recreation. authDialog sends the user to the
 * authentication screen that fits DataInfo.ROLE.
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
import com.tellerio.wuyou.fragments.WPFGTFragment;
import com.tellerio.wuyou.fragments.WPFMNFragment;
import com.tellerio.wuyou.fragments.WPFWFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wpublish)
public class WLPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;
    @ViewInject(R.id.rb_yuyue_work)
    private RadioButton rb_yuyue_work;

    private FragmentManager fragmentManager;
    private WPFWFragment wpfwFragment;
    private WPFGTFragment wpfgtFragment;
    private WPFMNFragment wpfmnFragment;

    /**
     * Index of the visible tab, from 0 to 2. It is set only in onCheckedChanged, so after a
     * recreation it starts again at 0.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        fragmentManager = getSupportFragmentManager();
        wpfwFragment = (WPFWFragment) fragmentManager.findFragmentByTag("WPFWFragment");
        wpfgtFragment = (WPFGTFragment) fragmentManager.findFragmentByTag("WPFGTFragment");
        wpfmnFragment = (WPFMNFragment) fragmentManager.findFragmentByTag("WPFMNFragment");
        // The button is checked before the listener is attached, so this triggers no switch;
        // changeFragment(0) then shows the first tab explicitly.
        rb_yuyue_work.setChecked(true);
        rg_publish.setOnCheckedChangeListener(this);
        changeFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (index){
            case 0:
                // onCreate always creates or finds the first fragment, and tabs 1 and 2 are
                // created when first selected, so the fragment for index exists by the time this
                // runs.
                wpfwFragment.resueme();
                break;
            case 1:
                wpfgtFragment.resume();
                break;
            case 2:
                wpfmnFragment.resume();
                break;
        }
    }

    /**
     * 切换fragment
     * **/
    public void changeFragment(int index) {
        // The index parameter hides the field of the same name; onCheckedChanged updates the field
        // itself.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (wpfwFragment == null) {
                    wpfwFragment = new WPFWFragment();
                    fragmentTransaction.add(R.id.mFL_publish, wpfwFragment, "WPFWFragment");
                } else {
                    fragmentTransaction.show(wpfwFragment);
                }
                break;

            case 1:
                if (wpfgtFragment == null) {
                    wpfgtFragment = new WPFGTFragment();
                    fragmentTransaction.add(R.id.mFL_publish, wpfgtFragment, "WPFGTFragment");
                } else {
                    fragmentTransaction.show(wpfgtFragment);
                }
                break;

            case 2:
                if (wpfmnFragment == null) {
                    wpfmnFragment = new WPFMNFragment();
                    fragmentTransaction.add(R.id.mFL_publish, wpfmnFragment, "WPFMNFragment");
                } else {
                    fragmentTransaction.show(wpfmnFragment);
                }
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (wpfwFragment != null) {
            transaction.hide(wpfwFragment);
        }
        if (wpfgtFragment != null) {
            transaction.hide(wpfgtFragment);
        }
        if (wpfmnFragment != null) {
            transaction.hide(wpfmnFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_yuyue_work:
                changeFragment(0);
                // The field is set after each switch so that onResume and toAddPublish follow the
                // visible tab.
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

    @Event({R.id.iv_back,R.id.mLL_add})
    private void click(View view){
        switch (view.getId()){
            case R.id.mLL_add:
                toAddPublish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Asks the user to verify personal data first. In the listener, which -1 is
     * DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
     */
    private void authDialog(){
        DialogUtil.showTowButtonDialog(mActivity, "",
                "请先认证个人信息", getString(R.string.cancel),
                getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (-1 == which) {
                            dialog.dismiss();
                            // Roles 1 and 2 go to AuthManagerActivity and roles 3 and 4 to
                            // YEZHUAuthActivity, both with auth_type 1. Any other role only closes
                            // the dialog.
                            switch (DataInfo.ROLE) {
                                case 1:
                                    startActivity( new Intent(mActivity, AuthManagerActivity.class).putExtra("auth_type",1));
                                    break;
                                case 2:
                                    startActivity(new Intent(mActivity, AuthManagerActivity.class).putExtra("auth_type",1));
                                    break;
                                case 3:
                                    startActivity(new Intent(mActivity, YEZHUAuthActivity.class).putExtra("auth_type",1));
                                    break;
                                case 4:
                                    startActivity(new Intent(mActivity, YEZHUAuthActivity.class).putExtra("auth_type",1));
                                    break;
                            }
                        } else if (-2 == which) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void toAddPublish(){
        // Opens WDPublishActivity on the tab with the same index and intent_type 1, which that
        // screen applies to all three of its forms. An index outside 0 to 2 opens nothing.
        if(index == 0){
            startActivity(new Intent(mActivity, WDPublishActivity.class).putExtra("publish_tab",0).putExtra("intent_type",1));
        }else if(index == 1){
            startActivity(new Intent(mActivity, WDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type",1));
        }else if(index == 2){
            startActivity(new Intent(mActivity, WDPublishActivity.class).putExtra("publish_tab",2).putExtra("intent_type",1));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // After the base handling, results are passed to SelectPhotoHelper.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
