package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ServerSetting;

/**
 * Shows the page it is started with: "url" (callers leave out the scheme) or "file" (a whole
 * file:// URL); the title is the page's own.
 */
public class WebViewActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        title = (TextView) getViewById(R.id.title_middle);
        back = (ImageView) getViewById(R.id.title_left);
        webView = (WebView) getViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                title.setText(t);
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("file");
        if (url == null) {
            url = getIntent().getStringExtra("url");
            if (url != null && !url.contains("://")) {
                url = "http://" + url;
            }
            url = ServerSetting.resolve(url);
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
