package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;

/**
 * Searching the store.
 */
public class SearchActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        // Shows just the titled toolbar from the shared layout.
        setupToolbar("搜索");
    }
}
