/*
 * Shows the help center: a list of help topics fetched for DataInfo.ROLE, and a feedback form that
 * sends the typed text to suggest. The radio group switches between the list and the form by
 * toggling their visibility. Tapping a topic opens its attachment in PdfActivity. A live counter
 * shows the length of the feedback text, and sending the feedback closes the screen.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HelpList;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.PdfActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助中心页面
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {


    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.rb_help)
    private RadioButton rb_help;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.include1)
    private View include1;
    @ViewInject(R.id.tv_length)
    private TextView tv_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        // Starts with the help tab checked, which matches the help list being the view to show
        // first.
        rb_help.setChecked(true);
        getHelp();

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count of the feedback text after each edit.
                tv_length.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getHelp() {
        // Help topics are requested by role only. A failed request leaves the list empty.
        mNetWork.helpList(DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HelpList helpList = gson.fromJson(result, HelpList.class);
                // The adapter is created once, from the first successful reply.
                mListView.setAdapter(new HelpAdapter(mActivity, R.layout.use_help_layout, helpList.getList()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void suggest() {
        // The phone number comes from the value stored under "mobile" in shared preferences and is
        // sent with the token, role and feedback text.
        String phone = SharedPreferenceUtil.getInstance(mActivity).getString("mobile");
        mNetWork.suggest(DataInfo.TOKEN, DataInfo.ROLE, phone, et_name.getText().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                // The screen closes after any reply that parses, whatever status it carries.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id.iv_back, R.id.btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Submits only when the text is not empty; otherwise a toast shows the feedback
                // hint.
                if (!CommonUtil.isNull(et_name.getText().toString())) {
                    suggest();
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getText(R.string.hint_idea_feedback).toString());
                }
                break;
        }
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rg)
    private void onCheckedChange(RadioGroup group, int checkedId) {
        // The two tabs show either the help list or the included feedback form, never both.
        switch (checkedId) {
            case R.id.rb_help:
                mListView.setVisibility(View.VISIBLE);
                include1.setVisibility(View.GONE);
                break;
            case R.id.rb_feed_back:
                mListView.setVisibility(View.GONE);
                include1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private class HelpAdapter extends BaseAdapter<HelpList.ListEntity> {

        public HelpAdapter(Context context, int layoutResId, List<HelpList.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final HelpList.ListEntity item) {
            helper.setText(R.id.tv_title, item.getTitle());
            // Hides the divider under the last row, where position + 1 equals the item count.
            if (helper.getPosition() + 1 == data.size()) {
                helper.setVisible(R.id.line, false);
            }
            helper.setOnClickListener(R.id.mRL_zhaohuo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the attachment in PdfActivity; items without an attachment open nothing.
                    if (item.getFujian() == null) {
                        return;
                    }
                    startActivity(new Intent(context, PdfActivity.class).putExtra("title", item.getTitle()).putExtra("webUrl", item.getFujian().toString()));
                }
            });
        }
    }
}
