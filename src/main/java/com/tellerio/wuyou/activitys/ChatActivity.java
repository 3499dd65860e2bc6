/*
 * Hosts one chat fragment for one conversation partner. It reads userId, projectId, jobId, mark
 * and type from the intent extras. It reuses the fragment stored under the tag fragment_tag when
 * restoring, or creates one with those values as arguments. Resume, back presses and activity
 * results are forwarded to that fragment. The static activityInstance exposes the live screen and
 * is cleared in onDestroy.
 */
package com.tellerio.wuyou.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.fragments.ChatFrament;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    String toChatUsername;
    /**
     * Set in onCreate and reset to null in onDestroy, so other code can tell whether a chat screen
     * is alive.
     */
    public static ChatActivity activityInstance;
    private ChatFrament chatFragment;
    private String projectId = "";
    private String jobId = "";
    private String mark;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        // Request code 100 ties the result, passed through onRequestPermissionsResult to
        // PermissionGen, to permission_su.
        PermissionGen.with(mActivity).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO).request();
        activityInstance = this;
        DataInfo.HOME_GUIDE = 0;
        //获取意图
        toChatUsername = getIntent().getExtras().getString("userId");
        projectId = getIntent().getExtras().getString("projectId");
        jobId = getIntent().getExtras().getString("jobId");
        mark = getIntent().getExtras().getString("mark");
        type = getIntent().getExtras().getInt("type");
        // After a configuration change the fragment manager restores the fragment under this tag.
        // Reusing it avoids adding a second copy, and because setArguments is skipped the restored
        // fragment keeps its earlier arguments.
        chatFragment = (ChatFrament) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        boolean restored = chatFragment != null;
        if (!restored) chatFragment = new ChatFrament();
        //传入参数
        Bundle bundle = new Bundle();
        bundle.putString("userId", toChatUsername);
        bundle.putString("jobId", jobId);
        bundle.putString("projectId", projectId);
        bundle.putString("mark", mark);
        bundle.putInt("type", type);
        if (!restored) chatFragment.setArguments(bundle);
        App.getInstance().notifiCancel();
        if (!restored) getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment, "fragment_tag").commit();

        PermissionGen.with(mActivity).addRequestCode(100).permissions(Manifest.permission.RECORD_AUDIO).request();
    }

    @PermissionSuccess(requestCode = 100)
    private void permission_su(){
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatFragment.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        chatFragment.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证同一用户只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // The same user keeps the current screen. A different user closes this one and starts a
        // new screen with the incoming intent, so only one chat screen is open at a time.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back is delegated entirely without calling super, so the fragment decides whether the
        // screen closes.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_tag");
        // Forwards every result to the tagged fragment so results from screens it started reach
        // it.
        f.onActivityResult(requestCode, resultCode, data);
    }
}
