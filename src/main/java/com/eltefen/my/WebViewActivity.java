/*
 * Shows one web page full-screen, loading the address passed in the URL extra, with JavaScript and
 * built-in zoom controls enabled. Because shouldOverrideUrlLoading returns false, links followed
 * in the page load inside the same view. Any setup failure is only printed.
 */
package com.eltefen.my;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

    public static final String URL = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            // The theme is set before setContentView, so the layout is inflated with it.
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            setContentView(R.layout.web_page);

            WebView webView = findViewById(R.id.web_view);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

            webView.loadUrl(getIntent().getStringExtra(URL));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
