/*
 * Shows one configurable text field and returns its trimmed text to the caller. onCreate reads the
 * intent extras to set the title, keyboard type, length limit, hint and starting text, and
 * switches the screen into search mode when input_type is 50. A text watcher keeps the length
 * counter current through showLength. Both the confirm button and, in search mode, the keyboard
 * search key end in submit, which sets the result and finishes.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.http.Config;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用文字输入 / 搜索页。
 * 传入：input_title 标题，input_content 原内容，input_hint 提示，input_length 最多字数，
 * edit_type 键盘类型（InputType 的值，101 为手机号），input_type 字段编号（50 为搜索），input_id。
 * 确定后以结果码 200 返回：input 输入的文字，input_id、input_type 原样带回。
 */
@ContentView(R.layout.activity_input)
public class InputActivity extends BaseActivity {

    @ViewInject(R.id.et_input)
    private EditText et_input;
    @ViewInject(R.id.tv_length)
    private TextView tv_length;
    @ViewInject(R.id.btn_ok)
    private Button btn_ok;

    private int input_type;
    private int input_length;
    private String input_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        // 有的调用方用 getText() 传标题（CharSequence），所以按 CharSequence 读
        CharSequence title = getIntent().getCharSequenceExtra("input_title");
        getTitleBar().setTitle(title == null ? "" : title.toString());

        // input_length may be replaced below: the phone type forces 11 whatever the caller sent,
        // and 0 means no limit.
        input_type = getIntent().getIntExtra("input_type", 0);
        input_length = getIntent().getIntExtra("input_length", 0);
        input_id = getIntent().getStringExtra("input_id");
        int edit_type = getIntent().getIntExtra("edit_type", 0);
        if (edit_type == 101) {
            // 手机号：电话键盘，11 位
            et_input.setInputType(InputType.TYPE_CLASS_PHONE);
            input_length = 11;
        } else if (edit_type > 0) {
            // 只给了文字变体（如邮箱）时补上文字类别
            if ((edit_type & InputType.TYPE_MASK_CLASS) == 0)
                edit_type |= InputType.TYPE_CLASS_TEXT;
            et_input.setInputType(edit_type);
        }
        // The filter is set before the starting text so that setText is cut to the limit too: with
        // a limit of 11, a 15-character content keeps only its first 11 characters.
        if (input_length > 0)
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input_length)});
        et_input.setHint(getIntent().getStringExtra("input_hint"));

        if (input_type == 50) {
            // 搜索：单行，键盘上的搜索键即确定
            et_input.setSingleLine(true);
            et_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            btn_ok.setText("搜索");
            et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        submit();
                        // Returning true consumes the search action; other actions fall through to
                        // the default handling.
                        return true;
                    }
                    return false;
                }
            });
        }

        // The watcher is added before the starting text is set, so setText below also refreshes
        // the counter.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showLength();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        String content = getIntent().getStringExtra("input_content");
        if (content != null) {
            et_input.setText(content);
            // Puts the cursor after the existing text.
            et_input.setSelection(et_input.length());
        }
        // Needed when there is no starting content, because then no text change fires.
        showLength();
    }

    /**
     * Shows "count/limit", e.g. "5/20", or just the count, e.g. "5", when no limit was given.
     */
    private void showLength() {
        if (input_length > 0)
            tv_length.setText(et_input.length() + "/" + input_length);
        else
            tv_length.setText(et_input.length() + "");
    }

    private void submit() {
        Intent intent = new Intent();
        // The text is trimmed, so "  ab " returns "ab"; input_id and input_type go back unchanged,
        // letting the caller match the result to the field it opened.
        intent.putExtra("input", et_input.getText().toString().trim());
        intent.putExtra("input_id", input_id);
        intent.putExtra("input_type", input_type);
        setResult(Config.INPUT_RESULT_CODE, intent);
        finish();
    }

    @Event(R.id.btn_ok)
    private void click(View v) {
        submit();
    }
}
