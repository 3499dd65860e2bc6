package com.tellerio.wuyou.widget;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.HomeActivity;
import com.tellerio.wuyou.exceptions.NotInitException;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class FooterAction {

    private RadioGroup group;
    private TextView tv_dot;
    private RadioButton rb_message;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (rb_message.isChecked()) {
                tv_dot.setVisibility(View.GONE);
            } else {
                tv_dot.setVisibility(View.VISIBLE);
            }
        }
    };

    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            LogUtil.e("来新消息了");
            handler.postDelayed(runnable, 200);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    public FooterAction(ViewGroup layout) throws NotInitException {
        if (layout == null)
            throw new NotInitException();
        group = (RadioGroup) layout.findViewById(R.id.main_bottom_tabs);
        tv_dot = (TextView) layout.findViewById(R.id.tv_dot);
        rb_message = (RadioButton) layout.findViewById(R.id.main_message);
        if (group == null)
            throw new NotInitException();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void click_footer(final FragmentActivity activity) {

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.main_home:
                        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("home_tab", 0));
                        activity.finish();
                        break;
                    case R.id.main_fujin:
                        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("home_tab", 1));
                        activity.finish();
                        break;
                    case R.id.main_message:
                        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("home_tab", 2));
                        activity.finish();
                        break;
                    case R.id.main_my:
                        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("home_tab", 3));
                        activity.finish();
                        break;
                }
            }
        });
    }

}
