/*
 * Loads a web page whose URL comes from the webUrl extra or, failing that, from the webType extra
 * via getUrl. JavaScript is on and links stay in this WebView. The title bar shows the title extra
 * when one is given, and otherwise the page's own title as WebChromeClient reports it.
 */
package com.tellerio.wuyou.webviews;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.BaseActivity;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.http.Config;
import com.tellerio.wuyou.utils.CommonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页页面：显示 webUrl；没有 webUrl 时按 webType 打开固定页面
 * （6 积分规则，7 社保，8 保险）。title 为标题，没给标题时用网页自己的标题。
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.mWebView)
    private WebView mWebView;

    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getTitleBar().setFinishClick(mActivity);
        getTitleBar().setSearchShow(false);
        // 调用方多用 getText() 传标题（CharSequence）
        CharSequence title = getIntent().getCharSequenceExtra("title");
        // Remembered so that onReceivedTitle, which can fire for each loaded page, does not
        // overwrite a caller-supplied title.
        hasTitle = title != null;
        if (hasTitle)
            getTitleBar().setTitle(title.toString());

        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接留在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // The page title replaces the bar text only when the caller gave no title.
                if (!hasTitle)
                    getTitleBar().setTitle(t);
            }
        });
        // webType defaults to 0, which getUrl maps to null when webUrl is also absent, so nothing
        // loads.
        String url = getUrl(getIntent().getStringExtra("webUrl"), getIntent().getIntExtra("webType", 0));
        if (!CommonUtil.isNull(url))
            mWebView.loadUrl(url);
    }

    private String getUrl(String webUrl, int webType) {
        // An explicit webUrl wins; e.g. no webUrl with webType 7 gives Config.SHARE_URL +
        // "/shebao".
        if (!CommonUtil.isNull(webUrl))
            return webUrl;
        switch (webType) {
            case 6:
                return Config.SHARE_URL + "/jifen_rule";
            case 7:
                return Config.SHARE_URL + "/shebao";
            case 8:
                return Config.SHARE_URL + "/baoxian";
            default:
                return null;
        }
    }
}
