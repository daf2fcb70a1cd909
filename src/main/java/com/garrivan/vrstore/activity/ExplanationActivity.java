package com.garrivan.vrstore.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.backend.ExplanationLoader;
import com.garrivan.vrstore.model.WebPageView;
import com.garrivan.vrstore.model.bean.Explanation;

/**
 * The directions for use, fetched from the store's backend.
 */
public class ExplanationActivity extends ToolbarActivity {

    private WebPageView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        page = new WebPageView(this, "使用说明");
        // The loader starts fetching in its constructor, so the listener is set right away. A null
        // result means the fetch failed and gets a toast, not a page.
        new ExplanationLoader(this).setListener(new ExplanationLoader.ResultListener() {
            @Override
            public void onResult(Explanation explanation) {
                if (explanation == null) {
                    Toast.makeText(ExplanationActivity.this, "网络连接异常", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    page.loadUrl(explanation.getUrl());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the page built in onCreate before the activity goes.
        page.destroy();
        super.onDestroy();
    }
}
