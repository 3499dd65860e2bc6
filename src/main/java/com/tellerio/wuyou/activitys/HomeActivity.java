/*
 * Home screen that picks its tab from the "home_tab" extra, sets up the header and starts
 * location. It then shows a single fragment for that tab in mFL_home under the tag "fragment_tag".
 * The lifecycle callbacks forward resume, pause, save and destroy to the nearby tab's fragment,
 * and onRestart refreshes the profile tab. A notification intent carrying userId opens the chat on
 * top of this screen.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.exceptions.NotInitException;
import com.tellerio.wuyou.fragments.FindFragment;
import com.tellerio.wuyou.fragments.FujinFragment;
import com.tellerio.wuyou.fragments.MessageFragment;
import com.tellerio.wuyou.fragments.MyFragment;
import com.tellerio.wuyou.map.GaoLocUtils;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.widget.HeadAction;

import org.xutils.view.annotation.ContentView;

/**
 * 首页：头部（城市、天气、扫一扫、签到），中间是当前标签页，底部导航由FooterAction切换（home_tab 0..3）
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    private int[] tabs = new int[]{R.id.main_home, R.id.main_fujin, R.id.main_message, R.id.main_my};
    private HeadAction headAction;
    private FujinFragment fujinFragment;
    private MyFragment myFragment;
    private GaoLocUtils gaoLocUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        // A missing extra shows tab 0; the value indexes tabs and selects the case in the switch
        // below.
        int tab = getIntent().getIntExtra("home_tab", 0);
        // 先选中当前标签，再设置监听，避免重新打开首页
        ((RadioButton) findViewById(tabs[tab])).setChecked(true);
        getFooterAction().click_footer(mActivity);

        try {
            headAction = new HeadAction((ViewGroup) findViewById(R.id.head_action));
        } catch (NotInitException e) {
        }
        headAction.setCity();
        headAction.setTemperature(mActivity);
        headAction.setCityClick(mActivity);
        headAction.setScanClick(mActivity);
        headAction.to_qiandao(mActivity);
        // 进入首页就定位：附近页、地图和位置上传(FujinService)都读 DataInfo.LAT/LNG，城市也由定位填入
        gaoLocUtils = new GaoLocUtils(mActivity);

        // 重建时系统已恢复当前标签页，按标签取回，不再重复添加
        Fragment restored = getSupportFragmentManager().findFragmentByTag("fragment_tag");
        Fragment fragment = null;
        switch (tab) {
            case 0:
                // All tabs share one tag, so a restored fragment belongs to the tab of the same
                // intent, and the casts below rely on that.
                fragment = restored != null ? restored : new FindFragment();
                break;
            case 1:
                fragment = fujinFragment = restored != null ? (FujinFragment) restored : new FujinFragment();
                break;
            case 2:
                fragment = restored != null ? restored : new MessageFragment();
                break;
            case 3:
                // 游客先登录
                if (CommonUtil.isNull(DataInfo.TOKEN)) {
                    // For a visitor no fragment is created, so nothing is added and myFragment
                    // stays null.
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    break;
                }
                fragment = myFragment = restored != null ? (MyFragment) restored : new MyFragment();
                break;
        }
        // Adding only when nothing was restored avoids placing a second copy over the restored
        // fragment.
        if (fragment != null && restored == null)
            getSupportFragmentManager().beginTransaction().add(R.id.mFL_home, fragment, "fragment_tag").commit();

        // 从通知进入时直接打开聊天
        String userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            // chatType defaults to 0 when the notification gave none.
            startActivity(new Intent(mActivity, ChatActivity.class)
                    .putExtra("chatType", getIntent().getIntExtra("chatType", 0))
                    .putExtra("userId", userId));
        }
    }

    // 附近页的地图跟随首页的生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // fujinFragment is set only for tab 1, so on other tabs these forwards do nothing.
        if (fujinFragment != null)
            fujinFragment.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fujinFragment != null)
            fujinFragment.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fujinFragment != null)
            fujinFragment.saveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fujinFragment != null)
            fujinFragment.destroy();
        // Releases the location helper created in onCreate.
        gaoLocUtils.onDestroy();
    }

    // 回到“我的”页时刷新
    @Override
    protected void onRestart() {
        // onRestart runs only when the screen returns from a stopped state, so myFragment.resume
        // runs on returns and not at first launch.
        super.onRestart();
        if (myFragment != null)
            myFragment.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市选择返回
        if (requestCode == 100 && resultCode == 200) {
            headAction.selectCity();
            headAction.setTemperature(mActivity);
        }
    }
}
