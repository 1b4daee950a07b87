/*
 * Shows the terms-and-conditions page from the server in a WebView, under a title and a back
 * button. onCreate inflates the layout and calls bindViews, setBackClickListener and setupWebView
 * in that order, because the last two use the view fields that bindViews fills. setupWebView sets
 * the text, rendering, zoom and storage options, loads SERVER_URL + "term_condition", and installs
 * a client that keeps taps on links from moving the page.
 */
package com.rendator.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.groxr.R;

public class TermAndConditionActivity extends AppCompatActivity {
    private TextView titleText;
    private WebView webView;
    private ImageView backButton;

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        webView = findViewById(R.id.webview);
    }

    public void setupWebView() {
        titleText.setText("Term and condition");
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes the WebView fetch the page from the network on each load instead of
        // using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // From KitKat on, the WebView is drawn on a hardware layer; older releases get a software
        // layer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(com.rendator.common.Config.SERVER_URL + "term_condition");
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Returning true tells the WebView the app has handled the URL, and nothing else is
            // done here, so a link tapped inside the page leaves the terms page on screen.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    public void setBackClickListener() {
        backButton.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.frm_term_and_condition);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // bindViews must run first; setBackClickListener and setupWebView call methods on the
        // fields it assigns and would throw NullPointerException if those were still null.
        bindViews();
        setBackClickListener();
        setupWebView();
    }
}
