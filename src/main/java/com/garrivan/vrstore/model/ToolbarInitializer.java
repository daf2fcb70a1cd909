/*
 * Sets up the activity's toolbar as soon as it is constructed: a fixed title, a back-arrow
 * navigation icon, then installation as the support action bar.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garrivan.vrstore.R;

public class ToolbarInitializer {

    private AppCompatActivity activity;

    public ToolbarInitializer(AppCompatActivity activity) {
        this.activity = activity;
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("应用管理");
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        // Title and icon are set on the Toolbar before it becomes the action bar, and the
        // activity's layout must contain R.id.toolbar.
        activity.setSupportActionBar(toolbar);
    }
}
