/*
 * Collects a category name the pick lists lack and posts it to the server. onCreate sets the title
 * from the type extra and shows the third field only for goods categories. The submit button
 * checks that the second field is filled, then calls other_kind with the fields and the type, and
 * the screen closes only when the reply status is 200.
 */
package com.tellerio.wuyou.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 其他类别：列表里没有的类别由用户填写后提交给后台。
 * type：1 工种，2 工程类型，3 商品类别（三级），4 班组类型。
 */
@ContentView(R.layout.activity_other_kind)
public class OtherKindActivity extends BaseActivity {

    @ViewInject(R.id.et_first)
    private EditText et_first;
    @ViewInject(R.id.et_second)
    private EditText et_second;
    @ViewInject(R.id.et_third)
    private EditText et_third;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        // ProjectTypeActivity 不带 type，它是工程类型的选择页
        type = getIntent().getIntExtra("type", 2);
        // Type 2 and any unlisted value fall to the default title.
        switch (type) {
            case 1:
                getTitleBar().setTitle("其他工种");
                break;
            case 3:
                getTitleBar().setTitle("其他商品类别");
                break;
            case 4:
                getTitleBar().setTitle("其他班组类型");
                break;
            default:
                getTitleBar().setTitle("其他工程类型");
                break;
        }
        // 只有商品类别有第三级
        et_third.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    @Event(R.id.btn_submit)
    private void click(View v) {
        // Only the second field is required; an empty first field is sent as "".
        if (CommonUtil.isNull(et_second.getText().toString().trim())) {
            CommonUtil.myToastA(mActivity, "请输入类别名称");
            return;
        }
        // The third value is sent only for type 3 and is "" otherwise, whatever the hidden field
        // holds.
        mNetWork.other_kind(et_first.getText().toString().trim(), et_second.getText().toString().trim(),
                type == 3 ? et_third.getText().toString().trim() : "", type, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        // The server message is shown in either case; on any other status the form
                        // stays open for another try.
                        CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                        if (httpMsg.getStatus() == 200)
                            finish();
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
