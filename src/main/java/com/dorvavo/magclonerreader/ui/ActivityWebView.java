/*
 * Opens a screen that loads into a full-screen WebView the URL that start put in its intent. The
 * up arrow finishes the screen.
 */
package com.dorvavo.magclonerreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page (help, terms, privacy) inside the app.
 */
public class ActivityWebView extends BaseActivity {

    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ActivityWebView.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A default client keeps links tapped in the page inside this view, rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
