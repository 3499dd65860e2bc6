/*
 * Posts a question with optional images. Each of three image slots opens the shared photo helper,
 * which returns a bitmap to show and an uploaded address that is stored under that slot's view id.
 * On submit, the content must be non-empty; the stored addresses are joined with commas and sent
 * with a token. The screen closes only when the server returns status 200. Photo results come back
 * through onActivityResult, which must forward them so the helper's callback fires.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.helpers.SelectPhotoHelper;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要提问：问题内容和最多三张图片
 */
@ContentView(R.layout.activity_add_consult)
public class AddConsultActivity extends BaseActivity {

    @ViewInject(R.id.et_content)
    private EditText et_content;

    /**
     * 图片位的 id → 上传后的图片地址
     */
    private SparseArray<String> urls = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        getTitleBar().setTitle("我要提问");
    }

    /**
     * One handler serves all three slots, and the clicked view's id tells the slots apart.
     */
    @Event({R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3})
    private void pick(final View v) {
        SelectPhotoHelper.getPhoto(mActivity, v, new SelectPhotoHelper.OnGetPhotoListener() {
            @Override
            public void onGetPhoto(Bitmap bitmap, String url) {
                ((ImageView) v).setImageBitmap(bitmap);
                // put replaces any earlier address for the same id, so picking a slot again keeps
                // just one address for it and the total never goes past three.
                urls.put(v.getId(), url);
            }
        });
    }

    @Event(R.id.btn_submit)
    private void click(View v) {
        // Trimmed first, so content made only of spaces is rejected before any request is sent.
        if (CommonUtil.isNull(et_content.getText().toString().trim())) {
            CommonUtil.myToastA(mActivity, "请输入问题内容");
            return;
        }
        // 上传成功的图片地址用逗号连接
        StringBuilder icon = new StringBuilder();
        // SparseArray iterates in ascending key order, so addresses join in view-id order, not in
        // the order they were picked. Entries that CommonUtil.isNull flags are skipped, and a
        // comma goes only between kept entries: addresses a and b give "a,b", one address gives
        // "a", none gives "".
        for (int i = 0; i < urls.size(); i++) {
            if (!CommonUtil.isNull(urls.valueAt(i)))
                icon.append(icon.length() > 0 ? "," : "").append(urls.valueAt(i));
        }
        // The last string argument is fixed, not taken from user input.
        mFindNet.zixun_add(DataInfo.TOKEN, et_content.getText().toString().trim(), icon.toString(), "全国",
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The toast shows the server message whatever the status is.
                        HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                        CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                        // 回到问答列表时列表会重新加载
                        if (httpMsg.getStatus() == 200)
                            finish();
                    }

                    // Network errors, cancellation and completion are ignored, so a failed request
                    // leaves the form as it is with no message shown.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs before the helper gets the result.
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照、选图、裁剪的结果交给选图助手
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
