/*
 * Lists people near the current location for one identity and opens PersonDetailActivity for a
 * tapped row. onCreate picks the title from the identity extra, wires the empty view and row
 * clicks, then getNear sends that identity with DataInfo.LNG and DataInfo.LAT, parses the reply
 * into FujinWorker and installs a NearAdapter. Each row shows the avatar, nickname, trade or
 * origin, and the distance from the stored coordinates to the person's.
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
import com.tellerio.wuyou.Entity.FujinWorker;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 附近的人：按身份（identity "1" 工人，"2" 工头，"3" 业主，"4" 供应商）列出我附近的人，点一行看其资料。
 */
@ContentView(R.layout.activity_near_person)
public class NearPersonActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    private String identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        identity = getIntent().getStringExtra("identity");
        // Any identity other than "2", "3" or "4", a missing extra included, gets the workers
        // title; the raw value, null included, is still what findNear receives.
        if ("2".equals(identity))
            getTitleBar().setTitle("附近的工头");
        else if ("3".equals(identity))
            getTitleBar().setTitle("附近的业主");
        else if ("4".equals(identity))
            getTitleBar().setTitle("附近的供应商");
        else
            getTitleBar().setTitle("附近的工人");
        mListView.setEmptyView(tv_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id and identity of the tapped row are passed on to the detail screen.
                FujinWorker.ListEntity item = (FujinWorker.ListEntity) parent.getItemAtPosition(position);
                startActivity(new Intent(mActivity, PersonDetailActivity.class)
                        .putExtra("uid", item.getId())
                        .putExtra("identity", item.getIdentity()));
            }
        });
        getNear();
    }

    private void getNear() {
        mFindNet.findNear(identity, DataInfo.LNG, DataInfo.LAT, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 没有 list 表示附近没有人
                FujinWorker fujinWorker = gson.fromJson(result, FujinWorker.class);
                // A reply with no list gives BaseAdapter a null, which becomes an empty list and
                // brings up tv_empty.
                mListView.setAdapter(new NearAdapter(mActivity, R.layout.near_person_list_item, fujinWorker.getList()));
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

    private class NearAdapter extends BaseAdapter<FujinWorker.ListEntity> {

        public NearAdapter(Context context, int layoutResId, List<FujinWorker.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, FujinWorker.ListEntity item) {
            // With an identity the avatar uses ImgDispose.getAvatarOptions for that identity
            // number; without one the plain bind is used.
            if (!CommonUtil.isNull(item.getIdentity()))
                x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getIcon(),
                        ImgDispose.getAvatarOptions(Integer.valueOf(item.getIdentity())));
            else
                x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getIcon());
            helper.setText(R.id.tv_name, item.getNickname() == null ? "" : item.getNickname());
            // 工种（工人、工头）或籍贯
            String content = !CommonUtil.isNull(item.getTwid()) ? item.getTwid() : item.getOrigin();
            // twid wins when it is non-empty, otherwise origin is shown; a null result shows as
            // blank.
            helper.setText(R.id.tv_content, content == null ? "" : content);
            // The distance is computed only when both the stored location and the person's
            // location are present, since each string goes through Double.parseDouble; otherwise
            // the field is cleared so a reused row does not keep an old distance.
            if (!CommonUtil.isNull(DataInfo.LNG) && !CommonUtil.isNull(DataInfo.LAT)
                    && !CommonUtil.isNull(item.getLng()) && !CommonUtil.isNull(item.getLat())) {
                // Each point is passed as longitude then latitude, the same order findNear is
                // called with.
                helper.setText(R.id.tv_distance, CommonUtil.getDistance(Double.parseDouble(DataInfo.LNG), Double.parseDouble(DataInfo.LAT),
                        Double.parseDouble(item.getLng()), Double.parseDouble(item.getLat())));
            } else {
                helper.setText(R.id.tv_distance, "");
            }
        }
    }
}
