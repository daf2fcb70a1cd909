package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.CommunityPage;

/**
 * The community's feeds.
 */
public class CommunityActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only the constructor's work with this activity matters; the instance is dropped.
        new CommunityPage(this);
    }
}
