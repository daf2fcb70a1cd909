package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.TabbedPageSetup;

/**
 * Apps in three tabs: newest, most downloaded and recommended.
 */
public class AppsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // The instance is dropped, so only what its constructor does with this activity matters.
        new TabbedPageSetup(this, "应用", "TYPE_APP");
    }
}
