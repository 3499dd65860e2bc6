/*
 * Shows the user's money records. Each time the screen resumes it puts up a loading dialog,
 * requests the detail list with the stored DataInfo.TOKEN, and binds the parsed list to the
 * ListView through the inner adapter, which formats each row's title, time and signed amount.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.MoneyDetail;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_money_detail)
public class MoneyDetailActivity extends BaseActivity {

    private Dialog dialog;

    @ViewInject(R.id.mListView)
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the list is fetched again and rebuilt each
        // time the user returns to this screen.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_data).toString(), null);
        getDetail();
    }

    @Event(value = {R.id.iv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getDetail() {
        mMoneyNet.money_detail(DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On success the dialog is closed here, and onError closes it too; onFinished does
                // nothing.
                dialog.dismiss();
                MoneyDetail data = gson.fromJson(result, MoneyDetail.class);
                mListView.setAdapter(new ListAdpter(mActivity, R.layout.money_detail_list_item, data.getList()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class ListAdpter extends BaseAdapter<MoneyDetail.ListBean> {
        public ListAdpter(Context context, int layoutResId, List<MoneyDetail.ListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, MoneyDetail.ListBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            if (!CommonUtil.isNull(item.getCreatetime())) {
                // The creation time arrives in seconds. Appending "000" turns it into milliseconds
                // before parsing, for example "1500000000" becomes 1500000000000. Rows with an
                // empty time keep the layout's default text.
                helper.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 0));
            }
            // An empty amount shows as 0.00. Otherwise the string is parsed, and the "0.00"
            // pattern gives two decimals, for example "12.5" becomes "12.50".
            double money = 0;
            if (!CommonUtil.isNull(item.getHow_much_money())) {
                money = Double.parseDouble(item.getHow_much_money());
            }

            // Type "1" is shown as an outgoing "- " amount in the text_dialog_bottom colour. Any
            // other type is shown as "+ " in green.
            if (item.getType().equals("1")) {
                helper.setTextColorRes(R.id.tv_money, R.color.text_dialog_bottom);
                helper.setText(R.id.tv_money, "- " + new DecimalFormat("0.00").format(money));
            } else {
                helper.setTextColorRes(R.id.tv_money, R.color.green);
                helper.setText(R.id.tv_money, "+ " + new DecimalFormat("0.00").format(money));
            }

        }
    }
}
