/*
 * Opens the webUrl extra in a WebView under a title bar that shows the title extra. The activity
 * registers itself with App on creation.
 */
package com.tellerio.wuyou.webviews;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.BaseActivity;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 文档页面（帮助中心的附件）：title 为标题，在网页控件里打开 webUrl 指向的文档。
 */
@ContentView(R.layout.activity_pdf)
public class PdfActivity extends BaseActivity {

    @ViewInject(R.id.mWebView)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        String title = getIntent().getStringExtra("title");
        // A missing title extra shows as an empty title.
        getTitleBar().setTitle(title == null ? "" : title);

        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("webUrl");
        // When CommonUtil.isNull rejects the URL, nothing is loaded and the page stays blank.
        if (!CommonUtil.isNull(url))
            mWebView.loadUrl(url);
    }
}
