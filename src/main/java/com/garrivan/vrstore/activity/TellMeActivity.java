package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.WebPageView;

/**
 * Telling us: a page the app ships.
 */
public class TellMeActivity extends ToolbarActivity {

    private WebPageView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        page = new WebPageView(this, "联系我们");
        // A page bundled in the app's assets, so it loads without the network.
        page.loadUrl("file:///android_asset/tellme.html");
    }

    @Override
    protected void onDestroy() {
        page.destroy();
        super.onDestroy();
    }
}
