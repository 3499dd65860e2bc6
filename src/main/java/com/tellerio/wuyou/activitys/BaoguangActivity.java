/*
 * Shows a paged list of exposure entries fetched by mFindNet.exposure_list, with a search by
 * phone, pull-to-refresh and load-more. Each entry has an image grid that opens a full-size
 * viewer, and a nested list of comments. A refresh resets page and mDatas; request appends each
 * parsed page, and setAdapter either creates the adapter or replaces its data. The comment bar
 * shares the pclassid and problem_id fields: showComment sets them, tv_ok sends them through
 * comment, and hideSoftKeyboard or any scroll clears them. init runs on every onResume and after a
 * successful comment, and each run starts a refresh.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.EMImageEntity;
import com.tellerio.wuyou.Entity.Exposure;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.views.CusLargeDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 曝光中心
 */
@ContentView(R.layout.activity_baoguang)
public class BaoguangActivity extends BaseActivity {

    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.mLL_comment)
    private LinearLayout mLL_comment;
    @ViewInject(R.id.tv_huifu)
    private TextView tv_huifu;
    @ViewInject(R.id.et_comment)
    private EditText et_comment;
    /**
     * Header row added above the entries; a ListView header takes position 0, so entry positions
     * in list callbacks are shifted by one.
     */
    private TextView head_text;

    /**
     * Search term sent with every list request; it keeps its value after the search box is cleared
     * on success, so later pages use the same filter.
     */
    String phone = "";
    /**
     * Target of the pending comment: pclassid is "0" for a top-level comment or the id of the
     * comment being answered, and problem_id is the exposure id.
     */
    String pclassid = "";
    String problem_id = "";
    private BaoguangAdapter mAdapter;
    /**
     * True while a load-more request is in flight; it decides how an empty page or an error is
     * handled.
     */
    private boolean isLoad;
    private int page = 1;
    private List<Exposure.ListBean> mDatas = new ArrayList<>();
    private Dialog dialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        head_text = new TextView(mActivity);
        head_text.setText("以下是被曝光人及相关事件");
        head_text.setGravity(Gravity.CENTER_HORIZONTAL);
        head_text.setTextColor(getResources().getColor(R.color.text_hint));
        head_text.setPadding(0, CommonUtil.dip2px(mActivity, 15.0F), 0, 0);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        head_text.setLayoutParams(params);
        mListView.addHeaderView(head_text);
        // Any change of scroll state closes the comment bar and drops the reply target.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mLL_comment.setVisibility(View.GONE);
                hideSoftKeyboard();
                pclassid = "";
                problem_id = "";
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the login or add
        // screens, and re-registers the listeners.
        init();
    }

    private void init() {

        swip.autoRefresh();
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Nulling mAdapter makes setAdapter build a new adapter for the first page.
                page = 1;
                mDatas.clear();
                mAdapter = null;
                request();
                // The spinner is stopped after 5 seconds as a fallback, because a failed refresh
                // does not stop it and would otherwise leave it running.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // If this request fails, onError decrements page, so the next load-more asks for
                // the same page again.
                isLoad = true;
                page++;
                request();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the query, resets to page 1 and starts a refresh; returning false
                // lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    phone = et_search.getText().toString();
                    page = 1;
                    swip.autoRefresh();
                }
                return false;
            }
        });
    }

    /**
     * Fetches page number page for the current phone filter. A non-null list is appended, while a
     * null list means "no more" during load-more or "no data" on a refresh.
     */
    private void request() {

        mFindNet.exposure_list(phone, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                et_search.setText("");
                Exposure exposure = gson.fromJson(result, Exposure.class);
                if (exposure.getList() != null) {
                    mDatas.addAll(exposure.getList());
                    setAdapter();
                } else {
                    if (isLoad) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        isLoad = false;
                    } else {
                        // On a refresh with no results, the list is cleared and redrawn empty
                        // instead of keeping old rows.
                        mDatas.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more failures are rolled back here; a failed refresh is left to the
                // delayed finishRefresh.
                if (isLoad) {
                    page--;
                    isLoad = false;
                    swip.finishRefreshLoadMore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The first call after a refresh binds a new adapter to mDatas. Later calls pass mDatas to
     * replaceAll and close the load-more spinner if one is pending.
     */
    private void setAdapter() {

        if (mAdapter == null) {
            mAdapter = new BaoguangAdapter(mActivity, R.layout.baoguang_list_item, mDatas);
            mListView.setAdapter(mAdapter);
            swip.finishRefresh();

        } else {
            mAdapter.replaceAll(mDatas);
            if (isLoad) {
                swip.finishRefreshLoadMore();
                isLoad = false;
            }
            swip.finishRefresh();
        }
    }

    @Event(value = {R.id.iv_back, R.id.iv_add, R.id.tv_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // Adding an exposure requires DataInfo.TOKEN; without it the login screen opens
                // instead.
                if (CommonUtil.isNull(DataInfo.TOKEN))
                    startActivity(new Intent(mActivity, LoginActivity.class));
                else
                    startActivity(new Intent(mActivity, AddExposureActivity.class));
                break;
            case R.id.tv_ok:
                if (CommonUtil.isNull(et_comment.getText().toString())) {
                    CommonUtil.myToastA(mActivity, "请输入评论内容");
                } else {
                    // Sends the comment with whatever target showComment last stored; if the bar
                    // was closed by a scroll, both ids have been reset to "".
                    comment(DataInfo.TOKEN, pclassid, problem_id, et_comment.getText().toString());
                }
                break;

        }
    }

    /**
     * Hides the keyboard from the focused view when the soft input mode is not hidden, then from
     * the decor view regardless, and clears the reply target; it always returns true.
     */
    public boolean hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        pclassid = "";
        problem_id = "";
        return true;
    }

    /**
     * Binds one exposure: text fields, an image grid, a comment list and a comment button.
     */
    private class BaoguangAdapter extends BaseAdapter<Exposure.ListBean> {

        public BaoguangAdapter(Context context, int layoutResId, List<Exposure.ListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final Exposure.ListBean item) {
            helper.setText(R.id.tv_name, item.getTo_name());
            helper.setText(R.id.tv_phone, item.getTo_phone());
            helper.setText(R.id.tv_address, item.getLocation());
            helper.setText(R.id.tv_content, item.getContent());
            helper.setAdapter(R.id.mGridView, new BaseAdapter<String>(context, R.layout.exposure_grid_item,
                    item.getIcon()) {
                @Override
                protected void convert(QAAdapterHelper helper, final String item) {
                    x.image().bind((ImageView) helper.getView(R.id.iv_grid), item);
                    helper.setOnClickListener(R.id.iv_grid, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<EMImageEntity> list = new ArrayList<>();
                            // Builds a viewer list from all icons of this entry, each of type 2,
                            // and opens it at the tapped image; the modulo keeps the index in
                            // range, e.g. position 4 with 3 images gives 1.
                            for (String s : data) {
                                EMImageEntity emImageEntity = new EMImageEntity();
                                emImageEntity.setImageUrl(s);
                                emImageEntity.setType(2);
                                list.add(emImageEntity);
                            }
                            CusLargeDialog cusLargeDialog = new CusLargeDialog(context, list, helper.getPosition() % data.size());
                            cusLargeDialog.show();
                        }
                    });
                }
            });
            // Each comment adapter carries the exposure id so replies from its rows are attached
            // to this entry.
            CommentAdapter plAdapter = new CommentAdapter(context, R.layout.comment_list_item, item.getPl(), item
                    .getId());
            helper.setAdapter(R.id.mListView, plAdapter);
            helper.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isNull(DataInfo.TOKEN))
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    else
                        showComment("", "0", item.getId());
                }
            });
            if (!CommonUtil.isNull(item.getCreatetime())) {
                // Appending "000" scales the stored value by 1000 before parsing, e.g. "12"
                // becomes 12000.
                helper.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"),
                        0));
            }
        }

        private class CommentAdapter extends BaseAdapter<Exposure.ListBean.PlBean> {

            /**
             * Id of the exposure these comments belong to, used as problem_id when replying.
             */
            private String id;

            public CommentAdapter(Context context, int layoutResId, List<Exposure.ListBean.PlBean> data, String id) {
                super(context, layoutResId, data);
                this.id = id;
            }

            @Override
            protected void convert(QAAdapterHelper helper, final Exposure.ListBean.PlBean item) {
                // Visibility is reset first because rows are reused; the reply marker and the
                // second name are hidden when the comment has no to_name.
                helper.setVisible(R.id.tv_huifu, true);
                helper.setVisible(R.id.tv_name_1, true);
                if (CommonUtil.isNull(item.getTo_name())) {
                    helper.setVisible(R.id.tv_huifu, false);
                    helper.setVisible(R.id.tv_name_1, false);
                }
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_name_1, item.getTo_name());
                // Comment content arrives URL-encoded and is decoded before display.
                String content = URLDecoder.decode(item.getContent());
                helper.setText(R.id.tv_comment_content, "：" + content);
                // Tapping either name starts a reply whose parent is this comment's id, shown with
                // the tapped name.
                helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isNull(DataInfo.TOKEN))
                            startActivity(new Intent(mActivity, LoginActivity.class));
                        else
                            showComment(item.getName(), item.getId(), id);
                    }
                });
                helper.setOnClickListener(R.id.tv_name_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isNull(DataInfo.TOKEN))
                            startActivity(new Intent(mActivity, LoginActivity.class));
                        else
                            showComment(item.getTo_name(), item.getId(), id);
                    }
                });


            }
        }
    }

    /**
     * Opens the comment bar with the keyboard and records which comment and exposure the next
     * tv_ok sends to.
     */
    private void showComment(String name, String to_id, String wen_id) {
        if (inputMethodManager != null) {
            et_comment.requestFocus();
            inputMethodManager.showSoftInput(et_comment, 0);
        }
        mLL_comment.setVisibility(View.VISIBLE);
        tv_huifu.setText(" 回复 " + name);
        pclassid = to_id;
        problem_id = wen_id;
    }

    /**
     * Posts the comment. On status 200 it clears the input, closes the bar and keyboard (which
     * also clears the target) and reloads through init; any other status or an error leaves
     * everything as it was.
     */
    private void comment(String uid, String pclassid, String exposure_id, String content) {
        mFindNet.exposure_comment(uid, pclassid, exposure_id, content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                if (httpMsg.getStatus() == 200) {
                    et_comment.setText("");
                    mLL_comment.setVisibility(View.GONE);
                    hideSoftKeyboard();
                    init();
                }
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


}
