/*
 * Shows a paged list of consult posts, each with an avatar, text, an image grid and nested
 * comments, and lets a signed-in user reply through a bottom comment bar. On each resume, init
 * sets up pull-to-refresh and load-more. These call request, which appends each fetched page to
 * mDatas, and setAdapter then shows the list. The fields page and isLoad tell the callbacks
 * whether a response belongs to a refresh or a load-more. The reply target (pclassid, problem_id)
 * is set by showComment from the item click handlers and read when tv_ok is clicked. It is cleared
 * on scroll and by hideSoftKeyboard, and a successful comment calls init again so the list
 * reloads.
 */
package com.tellerio.wuyou.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.tellerio.wuyou.Entity.Consult;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.EMImageEntity;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ImgDispose;
import com.tellerio.wuyou.views.CusLargeDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_consult)
public class ConsultActivity extends BaseActivity {

    @ViewInject(R.id.swip_index)
    private MaterialRefreshLayout swip;
    @ViewInject(R.id.mListView)
    private ListView mListView;

    /**
     * Null means no adapter is attached yet; onRefresh sets it back to null so the next setAdapter
     * builds a fresh adapter instead of reusing the old one.
     */
    private ConsultAdapter mAdapter;

    /**
     * One-based page number sent to zixun_list; a refresh resets it to 1 and each load-more adds
     * one.
     */
    private int page = 1;
    /**
     * True only while a load-more request is pending, so the success and error callbacks can
     * handle load-more results apart from refresh results.
     */
    private boolean isLoad;

    @ViewInject(R.id.mLL_comment)
    private LinearLayout mLL_comment;
    @ViewInject(R.id.et_comment)
    private EditText et_comment;
    @ViewInject(R.id.tv_huifu)
    private TextView tv_huifu;

    /**
     * The first adapter wraps this same list, so every page fetched is appended here rather than
     * replacing it.
     */
    private List<Consult.ListBean> mDatas=new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any scroll state change closes the comment bar and drops the reply target, so a
        // half-written reply never stays tied to a post that has scrolled away.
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
        init();
    }

    /**
     * Runs on every resume and after a successful comment, so coming back to the screen always
     * reloads from page 1.
     */
    private void init() {
        swip.autoRefresh();
        /**
         * 同时实现 加载更多和刷新效果
         */
        swip.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Resets paging, data and adapter together; leaving any of them set would mix old
                // rows into the new first page.
                page = 1;
                mDatas.clear();
                mAdapter = null;
                request();
                // Stops the refresh spinner after 5 seconds even if no callback has stopped it,
                // since onError never finishes the refresh.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swip.finishRefresh();
                    }
                }, 5000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoad = true;
                // Advances the page before the request; onError steps it back, e.g. page 3 becomes
                // 4 and returns to 3 if the request fails.
                page = page + 1;
                request();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swip.finishRefreshLoadMore();
                    }
                }, 5000);
            }
        });
    }

    private void request() {
        mFindNet.zixun_list(page, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                Consult consult = gson.fromJson(result, Consult.class);
                // A non-null list is appended to mDatas, whichever action started the request.
                if (consult.getList() != null) {
                    mDatas.addAll(consult.getList());
                    setAdapter();
                } else {
                    // A null list during load-more means no further page, so only the load-more
                    // spinner stops and the rows already shown stay.
                    if (isLoad) {
                        swip.finishRefreshLoadMore();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_more).toString());
                        isLoad = false;
                    } else {
                        // A null list on refresh clears the rows and still calls setAdapter, so
                        // the list shows empty instead of keeping stale posts.
                        mDatas.clear();
                        CommonUtil.myToastA(mActivity, getText(R.string.no_data).toString());
                        setAdapter();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isLoad) {
                    page = page - 1;
                    isLoad = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setAdapter() {
        // On the first call the adapter is built over mDatas itself; on later calls replaceAll
        // pushes the grown list into the existing adapter.
        if (mAdapter == null) {
            mAdapter = new ConsultAdapter(mActivity, R.layout.consult_list_item, mDatas);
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

    @Event({R.id.iv_back, R.id.iv_add, R.id.tv_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // hideSoftKeyboard always returns true, so the decision depends only on whether
                // the comment bar is hidden; the call runs first either way, hiding the keyboard
                // and clearing the reply target.
                if (hideSoftKeyboard() && mLL_comment.getVisibility() == View.GONE)
                    finish();
                else {
                    hideSoftKeyboard();
                    mLL_comment.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_add:
                if (CommonUtil.isNull(DataInfo.TOKEN))
                    startActivity(new Intent(mActivity, LoginActivity.class));
                else
                    startActivity(new Intent(mActivity, AddConsultActivity.class));
                break;

            case R.id.tv_ok:
                // An empty input only shows a toast; otherwise the current reply target chosen by
                // showComment is sent along with the token as the user id.
                if (CommonUtil.isNull(et_comment.getText().toString()))
                    CommonUtil.myToastA(mActivity, "请输入评论内容");
                else {
                    comment(DataInfo.TOKEN, pclassid, problem_id, et_comment.getText().toString());
                }
                break;
        }
    }

    /**
     * The reply target is stored in fields because the send button in onClick reads it later, not
     * this method.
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

    private void comment(String uid, String pclassid, String problem_id, String content) {
        mFindNet.comment(uid, pclassid, problem_id, content, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // Only status 200 clears the input and reloads the list; any other status, or an
                // error, leaves the typed text and bar as they were.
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 隐藏软键盘，并清空回复目标
     */
    public boolean hideSoftKeyboard() {
        // The focused view is only asked to hide the keyboard when the window's soft input mode is
        // not already the hidden state; the decor-view hide below runs every time.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken
                (), 0);
        // Clearing the reply target here means every caller that hides the keyboard also cancels
        // the pending reply.
        pclassid = "";
        problem_id = "";
        return true;
    }

    private void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard instead of hiding it, so when it is already hidden this call would
        // show it.
        if (imm.isActive()) {//isActive若返回true，则切换输入法显示状态
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：评论栏可见时先隐藏，否则关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLL_comment.getVisibility() == View.GONE)
                finish();
            else
                mLL_comment.setVisibility(View.GONE);
            return true;
        }
        // Only Back is consumed here; other keys get the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    private class ConsultAdapter extends BaseAdapter<Consult.ListBean> {

        public ConsultAdapter(Context context, int layoutResId, List<Consult.ListBean> data) {
            super(context, layoutResId, data);
        }


        @Override
        protected void convert(QAAdapterHelper helper, final Consult.ListBean item) {
            // A non-empty identity is parsed as an integer to pick avatar options, so a
            // non-numeric value throws NumberFormatException; with no identity a plain circular
            // avatar is used.
            if (!CommonUtil.isNull(item.getIdentity()))
                x.image().bind((ImageView) helper.getView(R.id.iv_head), item.getIcon(), ImgDispose.getAvatarOptions(Integer.valueOf(item.getIdentity())));
            else {
                ImageOptions.Builder builder = new ImageOptions.Builder();
                builder.setCircular(true);
                x.image().bind((ImageView) helper.getView(R.id.iv_head), item.getIcon(), builder.build());
            }
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_content, item.getContent());

            // Each post gets its own grid adapter over its problem_icon URLs, built anew every
            // time the row is bound.
            helper.setAdapter(R.id.mGridView, new BaseAdapter<String>(context, R.layout.consult_grid_list_item, item.getProblem_icon()) {

                @Override
                protected void convert(QAAdapterHelper helper, final String item) {
                    x.image().bind((ImageView) helper.getView(R.id.iv_grid), item);
                    helper.setOnClickListener(R.id.iv_grid, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the viewer list from every URL in the grid's data, type 2, so
                            // the dialog can page through all of the post's images.
                            List<EMImageEntity> array = new ArrayList<>();
                            for (String str: data) {
                                EMImageEntity emImageEntity = new EMImageEntity();
                                emImageEntity.setImageUrl(str);
                                emImageEntity.setType(2);
                                array.add(emImageEntity);
                            }
                            // The modulo keeps the start index within the list, e.g. three images
                            // and position 4 give index 1.
                            CusLargeDialog cusLargeDialog = new CusLargeDialog(context, array, helper.getPosition() % data.size());
                            cusLargeDialog.show();
                        }


                    });
                }
            });

            // The post id goes into the nested adapter so that replies to its comments use it as
            // problem_id.
            CommentAdapter plAdapter = new CommentAdapter(context, R.layout.comment_list_item, item.getPl(), item.getId());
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
            if (!CommonUtil.isNull(item.getCreatetime()))
                helper.setText(R.id.tv_time, CommonUtil.longToTime(Long.parseLong(item.getCreatetime() + "000"), 0));
        }

        /**
         * Binds a post's comments and makes each name clickable to reply under the same post.
         */
        private class CommentAdapter extends BaseAdapter<Consult.ListBean.PlBean> {
            private String id;

            public CommentAdapter(Context context, int layoutResId, List<Consult.ListBean.PlBean> data, String id) {
                super(context, layoutResId, data);
                this.id = id;
            }

            @Override
            protected void convert(QAAdapterHelper helper, final Consult.ListBean.PlBean item) {
                // Both views are shown again first because rows are reused, and a row whose
                // comment had no target would otherwise stay hidden.
                helper.setVisible(R.id.tv_huifu, true);
                helper.setVisible(R.id.tv_name_1, true);
                // Without a to_name the comment is a plain comment, so the reply label and target
                // name are hidden.
                if (CommonUtil.isNull(item.getTo_name())) {
                    helper.setVisible(R.id.tv_huifu, false);
                    helper.setVisible(R.id.tv_name_1, false);
                }
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_name_1, item.getTo_name());
                helper.setText(R.id.tv_comment_content, "：" + item.getContent());

                // Clicking either name replies with this comment's id as the target; only the name
                // shown in the bar differs.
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
     * Reply target set by showComment and sent by tv_ok; an empty string means no target has been
     * chosen.
     */
    String pclassid = "";
    String problem_id = "";
}
