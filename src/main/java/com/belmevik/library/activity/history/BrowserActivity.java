package com.belmevik.library.activity.history;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;

/**
 * Shows the page whose address comes in the URL_TAG extra, such as the privacy policy or the terms.
 * Links open inside the same view; back goes back in the page history first.
 */
public class BrowserActivity extends BelmevikActivity implements View.OnClickListener {

    public static final String URL_TAG = "url";
    private WebView webView;
    private ProgressBar pbBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_browser);
        webView = findViewById(R.id.webView);
        pbBrowser = findViewById(R.id.pbBrowser);
        findViewById(R.id.ivBackbtn).setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbBrowser.setProgress(newProgress);
                pbBrowser.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        Intent intent = getIntent();
        String url = intent != null ? intent.getStringExtra(URL_TAG) : null;
        // Without an address there is nothing to show.
        if (url == null || Uri.parse(url).getScheme() == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackbtn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
