package com.garrivan.vrstore.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.garrivan.vrstore.R;

/**
 * A screen under a toolbar whose back arrow closes it.
 */
public class ToolbarActivity extends AppCompatActivity {

    /** the layout's toolbar with this title and the back arrow, as the action bar */
    protected void setupToolbar(String title) {
        // The layout must contain R.id.toolbar, or this throws a NullPointerException.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once the toolbar is the action bar, its back arrow arrives as android.R.id.home and
        // closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
