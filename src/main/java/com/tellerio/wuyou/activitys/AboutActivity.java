/*
 * Shows the app name from resources and the installed version name under a titled bar whose search
 * control is hidden.
 */
package com.tellerio.wuyou.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名称和版本号
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_app_name)
    private TextView tv_app_name;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the App singleton's activity collection, as the other screens do.
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("关于我们");
        tv_app_name.setText(getString(R.string.app_name));
        try {
            // Looks up this app's own package, so the lookup normally succeeds; the catch below
            // only satisfies the checked exception, and on failure the version view keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null versionName becomes an empty string, so the label never shows the word null.
            tv_version.setText("版本号：" + (versionName == null ? "" : versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
