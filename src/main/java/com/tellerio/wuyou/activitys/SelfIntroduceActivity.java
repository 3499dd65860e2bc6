/*
 * Screen for viewing and editing the user's self-introduction. On start it reads the title and
 * intro_type extras, then fetches the current text for DataInfo.ROLE with DataInfo.TOKEN and fills
 * the editor and the character counter, which a text watcher keeps in step. The save button sends
 * the edited text back; the create button asks the server for a generated text, which replaces the
 * editor content, and remembers the returned type for the next create request. Each request runs
 * asynchronously through an mNetWork callback.
 */
package com.tellerio.wuyou.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.CreateIntro;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PersonCenter;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 个人介绍
 */
@ContentView(R.layout.activity_self_introduce)
public class SelfIntroduceActivity extends BaseActivity {
    @ViewInject(R.id.et_introduce)
    private EditText et_introduce;
    @ViewInject(R.id.tv_zishu)
    private TextView tv_zishu;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Read from the intro_type extra, 0 when the extra is absent.
     */
    private int type;
    private PersonCenter introduce;
    private CreateIntro createIntro;
    /**
     * Sent with every create request and replaced by the type in each response that has info, so
     * the next request carries the value the server last returned.
     */
    private int create_type =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        tv_title.setText(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("intro_type",0);
        // The counter shows 0 until the fetched text arrives.
        tv_zishu.setText("0");
        getIntroduce();
        LogUtil.e(type + "");
        et_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length counts UTF-16 chars. Past 200 the counter keeps its last value of 200 or
                // less and each further edit toasts a warning; the text itself is not cut, so
                // typing a 201st character leaves the counter at 200.
                if (et_introduce.getText().length() <= 200) {
                    tv_zishu.setText(et_introduce.getText().length() + "");
                }else {
                    CommonUtil.myToastA(mActivity, "请输入少于200字内容");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //文本网络请求
    private void getIntroduce() {
        mNetWork.getIntroduce(DataInfo.TOKEN, DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                introduce = gson.fromJson(result, PersonCenter.class);
                if (introduce.getStatus() == 200) {
                    // setText fires the watcher, so a fetched text over 200 chars toasts the
                    // warning before the next lines set the counter to its full length; a null
                    // description would throw at the length call.
                    et_introduce.setText(introduce.getInfo().getDescription());
                    LogUtil.e(introduce.getInfo().getDescription().length()+"");
                    tv_zishu.setText(introduce.getInfo().getDescription().length() + "");
                }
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

    //保存简介
    private void introduce() {
        // The whole editor text is sent with no length check of its own.
        mNetWork.introduce(DataInfo.TOKEN, et_introduce.getText().toString(), DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                HttpMsg msg = gson.fromJson(result, HttpMsg.class);
                // Only status 200 toasts success and closes the screen; any other status, and any
                // network error, toasts failure and keeps the user on the screen.
                if (msg.getStatus() == 200) {
                    CommonUtil.myToastA(mActivity, "保存成功");
                    finish();
                } else {
                    CommonUtil.myToastA(mActivity, "保存失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.toString());
                CommonUtil.myToastA(mActivity, "保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id.iv_back, R.id.btn_save,R.id.tv_create})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                introduce();
                break;
            case R.id.tv_create:
                create_intro();
                break;
        }
    }

    //生成简介
    private void create_intro(){
        mNetWork.create_introduce(DataInfo.TOKEN, create_type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                createIntro = gson.fromJson(result,CreateIntro.class);
                // The response status is not checked; any reply with info replaces the editor
                // text, which also fires the watcher and updates the counter.
                if (createIntro != null){
                    if (createIntro.getInfo() != null) {
                        et_introduce.setText(createIntro.getInfo().getContent());
                        create_type = createIntro.getInfo().getType();
                    }
                }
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
}
