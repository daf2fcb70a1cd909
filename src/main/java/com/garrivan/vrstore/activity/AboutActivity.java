package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.WebPageView;

/**
 * About the store: a page the app ships.
 */
public class AboutActivity extends ToolbarActivity {

    /**
     * Made in onCreate and destroyed in onDestroy, so it lives exactly as long as this screen.
     */
    private WebPageView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        page = new WebPageView(this, "关于");
        page.loadUrl("file:///android_asset/about.html");
    }

    @Override
    protected void onDestroy() {
        // The page was built with this activity and is released before the activity goes.
        page.destroy();
        super.onDestroy();
    }
}
