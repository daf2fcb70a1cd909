/*
 * Hides WebPageView's progress bar once progress exceeds 60 of 100 (for example at 61); nothing
 * here shows it again.
 */
package com.garrivan.vrstore.model;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {

    private final WebPageView owner;

    WebProgressChromeClient(WebPageView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 60) {
            owner.progressBar.setVisibility(View.GONE);
        }

    }
}
