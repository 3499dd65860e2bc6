/*
 * Hosts three tab pages in the R.id.mFL_publish container and switches between them from the
 * rg_publish radio group. onCreate first looks up any pages already attached under their tags,
 * then shows page 0. changeFragment hides every existing page, then either adds the chosen one
 * once under a fixed tag or shows it again. index remembers the visible tab so onResume can call
 * resume() on it. The add button routes by DataInfo.AUTHENTY and the current index to a
 * verification prompt, a bottom choice dialog or WDPublishActivity.
 */
package com.tellerio.wuyou.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.fragments.PlanningFragment;
import com.tellerio.wuyou.fragments.WPFGTFragment;
import com.tellerio.wuyou.fragments.WPFMNFragment;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_planning)
public class PlanningActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private WPFMNFragment wpfmnFragment;
    private WPFGTFragment wpfgtFragment;
    private PlanningFragment wpfwFragment;
    private FragmentManager fragmentManager;
    @ViewInject(R.id.rg_publish)
    private RadioGroup rg_publish;
    /**
     * Position of the visible tab, 0 to 2; set in onCheckedChanged and read by onResume and
     * toAddPublish.
     */
    private int index = 0;
    @ViewInject(R.id.rb_yuyue_work)
    private RadioButton rb_yuyue_work;
    /**
     * Stays 0 here and reaches PlanningFragment only through the "style" argument, when that page
     * is first created.
     */
    private int style = 0;
    Bundle bundle = new Bundle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        fragmentManager = getSupportFragmentManager();
        // These tags must match the ones changeFragment passes to transaction.add; when the
        // activity is recreated with its pages still attached, they are found here instead of
        // being added a second time.
        wpfwFragment = (PlanningFragment) fragmentManager.findFragmentByTag("PlanningFragment");
        wpfgtFragment = (WPFGTFragment) fragmentManager.findFragmentByTag("WPFGTFragment");
        wpfmnFragment = (WPFMNFragment) fragmentManager.findFragmentByTag("WPFMNFragment");
        // The first button is checked before the listener is registered, so onCheckedChanged does
        // not fire for it and page 0 is shown once, by the explicit changeFragment(0) call below.
        rb_yuyue_work.setChecked(true);
        rg_publish.setOnCheckedChangeListener(this);
        changeFragment(0);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each case relies on the page for index already existing: changeFragment creates a page
        // before index is set to the same value, and onCreate has created page 0 before the first
        // onResume.
        switch (index) {
        case 0:
            wpfwFragment.resume();
            break;
        case 1:
            wpfgtFragment.resume();
            break;
        case 2:
            wpfmnFragment.resume();
            break;
        default:
            break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The index parameter shadows the field; any value other than 0, 1 or 2 just hides all pages
     * and commits.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every non-null page is hidden first, so only the chosen one stays visible, whether it is
        // newly added or shown again.
        hideFragments(transaction);
        switch (index) {
        case 0:
            if (wpfwFragment == null) {
                wpfwFragment = new PlanningFragment();
                // The bundle is attached only when this page is first created, so later changes to
                // style never reach an existing page.
                bundle.putInt("style", style);
                wpfwFragment.setArguments(bundle);
                transaction.add(R.id.mFL_publish, wpfwFragment, "PlanningFragment");
            } else {
                transaction.show(wpfwFragment);
            }
            break;

        case 1:
            if (wpfgtFragment == null) {
                wpfgtFragment = new WPFGTFragment();
                transaction.add(R.id.mFL_publish, wpfgtFragment, "WPFGTFragment");
            } else {
                transaction.show(wpfgtFragment);
            }
            break;
        case 2:
            if (wpfmnFragment == null) {
                wpfmnFragment = new WPFMNFragment();
                transaction.add(R.id.mFL_publish, wpfmnFragment, "WPFMNFragment");
            } else {
                transaction.show(wpfmnFragment);
            }
            break;
        default:
            break;
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state is saved;
        // that change is then not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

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
        // The page is switched first and index updated after; e.g. tapping rb_find_gongtou adds or
        // shows page 1, then sets index to 1.
        switch (checkedId) {
        case R.id.rb_yuyue_work:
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
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to SelectPhotoHelper so it receives photo picks returned to this
        // screen.
        SelectPhotoHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Event({R.id.iv_back,R.id.mLL_add})
    private void click(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLL_add:// 添加 自己的作品或意向
                // AUTHENTY 1 opens the verification prompt, 2 allows publishing, and every other
                // value only shows the check_auth toast.
                if(DataInfo.AUTHENTY==1){
                   authDialog();
                }else if(DataInfo.AUTHENTY==2){
                toAddPublish();
                }else{
                    CommonUtil.myToastA(mActivity,getText(R.string.check_auth).toString());
                }
                break;
        }
    }

    private void authDialog(){
        DialogUtil.showTowButtonDialog(mActivity,"","请先认证个人信息",getString(R.string.cancel),getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE==which) {
                    dialog.dismiss();
                    // Roles 1 and 2 open AuthManagerActivity and roles 3 and 4 open
                    // YEZHUAuthActivity, both with auth_type 1; any other role only closes the
                    // dialog.
                    switch (DataInfo.ROLE){
                        case 1:
                            startActivity(new Intent(mActivity,AuthManagerActivity.class).putExtra("auth_type",1));
                            break;
                        case 2:
                            startActivity(new Intent(mActivity,AuthManagerActivity.class).putExtra("auth_type",1));
                            break;
                        case 3:
                            startActivity(new Intent(mActivity,YEZHUAuthActivity.class).putExtra("auth_type",1));
                            break;
                        case 4:
                            startActivity(new Intent(mActivity,YEZHUAuthActivity.class).putExtra("auth_type",1));
                            break;
                    }

                } else if(DialogInterface.BUTTON_NEGATIVE==which){
                    dialog.dismiss();
                }
            }
        });

    }

    private void toAddPublish(){
        // Tab 0 first asks through a bottom dialog; tabs 1 and 2 open WDPublishActivity directly,
        // with publish_tab equal to the tab index.
        if(index==0){
           add_dialog();
        }else if(index==1){
            startActivity(new Intent(mActivity,WDPublishActivity.class).putExtra("publish_tab",1).putExtra("intent_type",1));
        }else if(index==2){
            startActivity(new Intent(mActivity,WDPublishActivity.class).putExtra("publish_tab",2).putExtra("intent_type",1));
        }
    }


    private void add_dialog(){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_planning, null);
        TextView tv_yuyue= (TextView) view.findViewById(R.id.tv_yuyue);
        TextView tv_free= (TextView) view.findViewById(R.id.tv_free);
        ImageView iv_close= (ImageView) view.findViewById(R.id.iv_close);
        tv_yuyue.setOnClickListener(addListener);
        tv_free.setOnClickListener(addListener);
        iv_close.setOnClickListener(addListener);
        // All three controls share addListener, which later dismisses this dialog through
        // alertDialog.
        show_bottom_dialog(view);
    }
    private View.OnClickListener addListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the switch, so any of the three controls closes it;
            // iv_close matches no case, so dismissing is all it does.
            alertDialog.dismiss();
            switch (v.getId()){
                case R.id.tv_yuyue:
                    startActivity(new Intent(mActivity,WDPublishActivity.class).putExtra("publish_tab",0).putExtra("intent_type",1));
                    break;
                case R.id.tv_free:
                    startActivity(new Intent(mActivity,AddFreePlanActivity.class));
                    break;
            }
        }
    };

}
