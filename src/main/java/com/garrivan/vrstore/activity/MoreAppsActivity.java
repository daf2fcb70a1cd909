package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.fragment.TabPagerAppFragment;

/**
 * All apps, recommended first, page after page.
 */
public class MoreAppsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupToolbar("更多应用");
        // After a recreation the manager restores the fragment; adding it again would show two
        // copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TabPagerAppFragment()).commit();
        }
    }
}
