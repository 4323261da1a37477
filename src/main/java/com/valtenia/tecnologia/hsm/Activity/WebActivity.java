/*
 * Shows a link in an in-app WebView: startActivity packs the link and title as extras, and
 * onCreate puts the title on the shared toolbar and loads the link.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtenia.tecnologia.hsm.R;

/**
 * A web page inside the app, under its title.
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_LINK = "link";
    private static final String EXTRA_TITLE = "title";

    /**
     * Callers pass link and title here and never handle the extra keys themselves.
     */
    public static void startActivity(Activity activity, String link, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web, getIntent().getStringExtra(EXTRA_TITLE));

        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links of the page open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // WebView runs no scripts by default; this turns them on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_LINK));
    }
}
