/*
 * Shows a withdrawal screen. On each onResume it loads an account summary, which sets the balance
 * in money, the name, the authentication status, prefilled bank fields and a record list rendered
 * by CheckAdapter. A watcher on the amount field enables submit only while text is present, the
 * balance is positive and the authentication equals "2". A second watcher regroups the card number
 * into blocks of four separated by spaces. sumbit strips those spaces, validates the input against
 * the balance and a 100 minimum, then calls withdraw and closes the screen when the reply status
 * is 200.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FanQian;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.views.MyListView;
import com.tellerio.wuyou.webviews.WebViewActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fanqian)
public class FanqianActivity extends BaseActivity {
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.et_bank_num)
    private EditText et_bank_num;
    @ViewInject(R.id.et_bank_name)
    private EditText et_bank_name;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.mListView)
    private MyListView myListView;

    /**
     * Filled from the loaded summary and sent with the withdraw request.
     */
    String name = "";
    /**
     * Starts empty, so the submit button stays disabled until the summary reports "2".
     */
    private String authentication = "";

    FanQian fanQian;
    private Dialog dialog;

    /**
     * Stays 0 until a total is parsed, so before loading any typed amount leaves submit disabled.
     */
    double money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBankNum();
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads money and authentication at the moment of each edit; a later load does not
                // re-evaluate the button until the text changes again.
                if (charSequence.length() > 0 && money > 0 && authentication.equals("2")) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.btn_login_bg);
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.btn_login_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the history or review screens reloads the data
        // with a fresh dialog.
        dialog = DialogUtil.showProgressDialog(mActivity, "", getText(R.string.load_data).toString(), null);
        getFanqian();
    }

    @Event(value = {R.id.iv_back, R.id.btn_submit, R.id.tv_rule, R.id.tv_money_detail, R.id.tv_shenhe})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                sumbit();
                break;
            case R.id.tv_rule://兑换规则
                // Opens the rules page only when the summary has supplied a URL.
                if (fanQian != null && !CommonUtil.isNull(fanQian.getUrl())) {
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webUrl", fanQian.getUrl()));
                }
                break;
            case R.id.tv_money_detail://历史兑换记录
                startActivity(new Intent(mActivity, MoneyDetailActivity.class));
                break;
            case R.id.tv_shenhe://审核信息
                startActivity(new Intent(mActivity, JobCheckActivity.class));
                break;
        }

    }

    /**
     * Regroups card digits as the user types. beforeTextChanged records the old length and counts
     * its spaces, onTextChanged copies the new text into buffer and decides whether to reformat,
     * and afterTextChanged rewrites the field.
     */
    private void setBankNum() {
        et_bank_num.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            // 用来标识更改之前，字符串中空格的数量
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // isChanged also guards re-entry: the setText in afterTextChanged fires this
                // watcher again, this branch sees isChanged true, clears it and returns, so the
                // nested afterTextChanged does nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = et_bank_num.getSelectionEnd();
                    int index = 0;
                    // First removes every space, leaving only the typed characters.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // Inserting into the growing buffer at 4, 9, 14 and 19 gives groups of four.
                    // For example, "12345678" becomes "1234 5678": after one insert the length is
                    // 9, so the loop stops at index 9.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }
                    // Moves the cursor forward only when spaces were added. Typing the fifth digit
                    // after "1234" adds one space, so the cursor goes from 5 to 6, just past the
                    // new digit.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);

                    String str = buffer.toString();
                    // Keeps the cursor within 0 and the new text length before it is applied.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    et_bank_num.setText(str);
                    Editable etable = et_bank_num.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }

            }
        });
    }

    private void getFanqian() {
        mMoneyNet.getFanqian(DataInfo.TOKEN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.e(result);
                fanQian = gson.fromJson(result, FanQian.class);
                // An empty total leaves money at its previous value, which is 0 on the first load.
                if (!CommonUtil.isNull(fanQian.getTotal_amount())) {
                    money = Double.parseDouble(fanQian.getTotal_amount());
                }
                // Always shows two decimals; for example, 12.5 is shown as "￥12.50".
                tv_balance.setText("￥" + new DecimalFormat("0.00").format(money));
                name = fanQian.getName();
                authentication = fanQian.getAuthentication();
                tv_name.setText(fanQian.getName());
                if (!CommonUtil.isNull(fanQian.getBank_name())) {
                    et_bank_name.setText(fanQian.getBank_name());
                }
                if (!CommonUtil.isNull(fanQian.getBank_card_number())) {
                    // Setting this text runs the formatting watcher, so a stored number appears
                    // grouped just like typed input.
                    et_bank_num.setText(fanQian.getBank_card_number());
                }

                myListView.setAdapter(new CheckAdapter(mActivity, R.layout.fanqian_check_list_item, fanQian.getList()));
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


    /**
     * Renders one record row. A return of "0" shows nothing, and any other value shows as "返X元".
     * The entry and creation times are second strings: appending "000" makes milliseconds, so
     * "1500000000" becomes 1500000000000. The status string is rendered as HTML.
     */
    private class CheckAdapter extends BaseAdapter<FanQian.ListBean> {

        public CheckAdapter(Context context, int layoutResId, List<FanQian.ListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, FanQian.ListBean item) {
            helper.setText(R.id.tv_company_name, item.getEnterprise_name());
            helper.setText(R.id.tv_gangwei, item.getTwid_name());
            if (item.getMoney_return().equals("0")) {
                helper.setText(R.id.tv_money, "");
            } else {
                helper.setText(R.id.tv_money, "返" + item.getMoney_return() + "元");
            }
            helper.setText(R.id.tv_start, CommonUtil.longToTime(Long.parseLong(item.getEntry_time() + "000"), 5));
            helper.setText(R.id.tv_end, CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 5));
            helper.setText(R.id.tv_status, Html.fromHtml(item.getStatus()));
        }
    }

    private void sumbit() {
        // Removes the spaces the formatting watcher inserts, so only the digits are sent.
        String bank_num = et_bank_num.getText().toString().replace(" ", "");
        String bank_name = et_bank_name.getText().toString();
        String draw_money = et_money.getText().toString();
        // The checks run in order and only the first failure is reported. With a balance of 80,
        // entering 90 gives the exceeds-balance toast before the 100-minimum check is reached.
        if (CommonUtil.isNull(bank_num)) {
            CommonUtil.myToastA(mActivity, "请输入银行卡号");
        } else if (CommonUtil.isNull(bank_name)) {
            CommonUtil.myToastA(mActivity, "请输入银行名称");
        } else if (CommonUtil.isNull(draw_money)) {
            CommonUtil.myToastA(mActivity, "请输入提现金额");
        } else if (Double.parseDouble(draw_money) > money) {
            CommonUtil.myToastA(mActivity, "提现金额不能大于余额");
        } else if (Double.parseDouble(draw_money) < 100) {
            CommonUtil.myToastA(mActivity, "提现最小金额100元");
        } else {
            mMoneyNet.withdraw(DataInfo.TOKEN, name, bank_num, bank_name, draw_money,new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String s) {
                    LogUtil.e(s);
                    HttpMsg httpMsg = gson.fromJson(s,HttpMsg.class);
                    CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                    // Every reply shows its message, but the screen closes only on status 200 and
                    // otherwise stays open for another try.
                    if(httpMsg.getStatus() == 200){
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


}
