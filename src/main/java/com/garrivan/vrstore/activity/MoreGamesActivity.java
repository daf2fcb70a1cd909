package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.fragment.TabPagerGameFragment;

/**
 * All games, recommended first, page after page.
 */
public class MoreGamesActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupToolbar("更多游戏");
        // After a recreation the manager restores the fragment; adding it again would show two
        // copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TabPagerGameFragment()).commit();
        }
    }
}
