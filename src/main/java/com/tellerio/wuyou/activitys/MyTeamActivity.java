/*
 * Lists team members fetched from the server and opens PersonDetailActivity for a tapped row.
 * onCreate wires the empty view and row clicks, then calls getMyTeam, which sends DataInfo.TOKEN
 * and the member type, parses the JSON reply into OtherMsg and installs a new TeamAdapter over its
 * list. TeamAdapter fills each row with the avatar, name and join time.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.OtherMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.utils.TimeUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的团队（我的班组）：列出团队成员，点一行看其资料
 */
@ContentView(R.layout.activity_my_team)
public class MyTeamActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    /**
     * 成员身份：1-4 只看该身份，5 全部（同黑名单）
     */
    private int type = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("我的团队");
        // tv_empty shows until an adapter supplies rows, and again when the list from the server
        // is empty.
        mListView.setEmptyView(tv_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads through the adapter's getItem, so the cast matches
                // TeamAdapter's element type.
                OtherMsg.ListEntity item = (OtherMsg.ListEntity) parent.getItemAtPosition(position);
                // Only the member's id and identity are passed on to the detail screen.
                startActivity(new Intent(mActivity, PersonDetailActivity.class)
                        .putExtra("uid", item.getId())
                        .putExtra("identity", item.getIdentity()));
            }
        });
        getMyTeam();
    }

    private void getMyTeam() {
        mNetWork.getMyTeam(DataInfo.TOKEN, type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each successful reply builds a fresh adapter; a null list becomes an empty one
                // in BaseAdapter, which brings up the empty view.
                OtherMsg otherMsg = gson.fromJson(result, OtherMsg.class);
                mListView.setAdapter(new TeamAdapter(mActivity, R.layout.my_team_list_item, otherMsg.getList()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private class TeamAdapter extends BaseAdapter<OtherMsg.ListEntity> {

        public TeamAdapter(Context context, int layoutResId, List<OtherMsg.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, OtherMsg.ListEntity item) {
            // With an identity the avatar is bound with ImgDispose.getAvatarOptions for that
            // identity number; without one the plain bind is used.
            if (!CommonUtil.isNull(item.getIdentity()))
                x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getIcon(),
                        ImgDispose.getAvatarOptions(Integer.valueOf(item.getIdentity())));
            else
                x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getIcon());
            // A null name shows as blank; the join time below is made milliseconds by appending
            // "000" to the string, e.g. "1600" becomes 1600000 before TimeUtil.getChatTime formats
            // it, and an empty value leaves the text blank.
            helper.setText(R.id.tv_name, item.getName() == null ? "" : item.getName().toString());
            // 加入时间为秒，补齐为毫秒
            helper.setText(R.id.tv_content, CommonUtil.isNull(item.getCreatetime()) ? ""
                    : TimeUtil.getChatTime(Long.parseLong(item.getCreatetime() + "000")));
            // Every row shows the right arrow and hides mLL_remove, so the removal control in this
            // layout is never visible here.
            helper.setVisible(R.id.iv_right, true);
            helper.setVisible(R.id.mLL_remove, false);
        }
    }

}
