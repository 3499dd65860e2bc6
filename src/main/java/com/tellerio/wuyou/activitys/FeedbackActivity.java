package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.OtherMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.EmojiToText;
import com.tellerio.wuyou.utils.TimeUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 反馈方案
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    private MsgListAdapter msgListAdapter;
    private String id;
    private String hireinfo_worker_id;
    private int mark;
    private int type;
    private int unreadMsgCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        hireinfo_worker_id = getIntent().getStringExtra("hireinfo_worker_id");
        getList(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList(id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getList(id);
    }

    @Event({R.id.iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void setDot(TextView tv, int count) {
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText(count + "");
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    //将list加入到Adapter用于显示到Listview中
    private void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
        mListView.setSelector(R.color.delete_pressed);
    }

    //从网络获取反馈消息列表
    private void getList(String id) {
        mNetWork.feedback_news(DataInfo.TOKEN, id, type, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                OtherMsg otherMsg = gson.fromJson(result, OtherMsg.class);

                msgListAdapter = new MsgListAdapter(mActivity, R.layout.other_msg_list_item, otherMsg.getList());
                setAdapter(msgListAdapter);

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

    //自定义Adapter 继承自抽象BaseAdapter，得到Activity可以直接调用的adapter
    private class MsgListAdapter extends BaseAdapter<OtherMsg.ListEntity> {
        public MsgListAdapter(Context context, int layoutResId, List<OtherMsg.ListEntity>
                data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final OtherMsg.ListEntity item) {
            final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(item.getTo_uid());
            if(conversation != null){
                unreadMsgCount = conversation.getUnreadMsgCount();
                setDot((TextView) helper.getView(R.id.iv_weidu), unreadMsgCount);
            }

            ImageOptions.Builder builder = new ImageOptions.Builder();
            if (!CommonUtil.isNull(item.getIdentity())) {
                switch (Integer.valueOf(item.getIdentity())) {
                    case 1:
                        builder.setFailureDrawableId(R.mipmap.cb_worker_pressed);
                        break;
                    case 2:
                        builder.setFailureDrawableId(R.mipmap.cb_gongtou_pressed);
                        break;
                    case 3:
                        builder.setFailureDrawableId(R.mipmap.cb_yonggongfang_pressed);
                        break;
                    case 4:
                        builder.setFailureDrawableId(R.mipmap.cb_supplier_pressed);
                        break;
                }
            }
            builder.setUseMemCache(true);
            builder.setCircular(true);
            builder.setFadeIn(true);
            x.image().bind((ImageView) helper.getView(R.id.raiv_head), item.getCome_icon(), builder.build());

            helper.setText(R.id.tv_name, item.getTo_name());
            helper.setText(R.id.tv_content, EmojiToText.addSmileySpans(context, item.getMessges()));
            helper.setText(R.id.tv_time, TimeUtil.getChatTime(Long.parseLong(item.getCreatetime() + "000")));

            try {
                if (isBlack(item.getTo_uid()))
                    helper.setVisible(R.id.iv_black, true);
                else
                    helper.setVisible(R.id.iv_black, false);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            helper.setOnClickListener(R.id.raiv_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, PersonDetailActivity.class)
                            .putExtra("uid", item.getTo_uid())
                            .putExtra("identity", item.getIdentity()));
                }
            });

            helper.setOnClickListener(R.id.view_msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(conversation != null){
                        conversation.markAllMessagesAsRead();
                    }
                    if (DataInfo.ROLE == 1) {
                        startActivity(new Intent(mActivity, ChatActivity.class)
                                .putExtra("userId", item.getTo_uid())
                                .putExtra("projectId", item.getPlanning_id()));
                    } else {
                        startActivity(new Intent(mActivity, ChatActivity.class)
                                .putExtra("userId", item.getTo_uid())
                                .putExtra("projectId", item.getProjectid())
                                .putExtra("jobId", item.getHireinfo_worker_id()));
                    }
                }
            });
        }
    }

}
