package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;

/**
 * What was bought.
 */
public class BoughtActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows just the titled toolbar from the shared layout.
        setContentView(R.layout.activity_toolbar);
        setupToolbar("已购买");
    }
}
