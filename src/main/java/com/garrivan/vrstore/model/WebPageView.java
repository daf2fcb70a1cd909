/*
 * Wraps the activity's toolbar, web view and progress bar for a simple in-app web page. The
 * constructor styles the toolbar and looks up the views. loadUrl configures the WebView, attaches
 * WebProgressChromeClient to hide the progress bar, and loads the address. destroy detaches and
 * destroys the WebView, so it must be the last call made on this object.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garrivan.vrstore.R;

public class WebPageView {
    private AppCompatActivity activity;
    /**
     * Package-visible so WebProgressChromeClient can hide it.
     */
    ProgressBar progressBar;
    private LinearLayout container;
    private WebView webView;
    private String title;

    public WebPageView(AppCompatActivity activity, String title) {
        this.activity = activity;
        this.title = title;
        setupViews();
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        activity.setSupportActionBar(toolbar);

        container = (LinearLayout) activity.findViewById(R.id.layout_webview_about_parent);
        webView = (WebView) activity.findViewById(R.id.wv_about);
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_web);
    }

    public void loadUrl(String url) {
        // If the layout has no R.id.wv_about, webView is null and loadUrl does nothing.
        if (webView != null) {
            // Clears the cache, including disk files, on every load, so each page is fetched
            // fresh.
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true); // 支持js
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
            webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件

            webView.setWebChromeClient(new WebProgressChromeClient(this));

            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.loadUrl(url);
        }
    }

    public void destroy() {
        // Removes the view from its parent before destroying it.
        container.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
