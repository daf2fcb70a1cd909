/*
 * Applies a caller-chosen title, white title text, background colour, navigation icon, and
 * navigation and menu listeners to the activity's R.id.toolbar. It also installs that toolbar as
 * the support action bar. All work happens in the constructor; the fields only carry the title and
 * colour into configure.
 */
package com.garrivan.vrstore.model;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garrivan.vrstore.R;

public class ToolbarConfigurator {
    private AppCompatActivity activity;

    private int backgroundColor;
    private String title;

    public ToolbarConfigurator(AppCompatActivity activity, String title, int backgroundColor,
            View.OnClickListener navigationClickListener,
            Drawable navigationIcon, Toolbar.OnMenuItemClickListener menuListener) {
        this.activity = activity;
        this.backgroundColor = backgroundColor;
        this.title = title;
        configure(navigationClickListener, navigationIcon, menuListener);
    }

    private void configure(View.OnClickListener navigationClickListener,
            Drawable navigationIcon, Toolbar.OnMenuItemClickListener menuListener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
        // backgroundColor is a colour value, not a resource id, because it goes straight to
        // setBackgroundColor.
        toolbar.setBackgroundColor(backgroundColor);
        activity.setSupportActionBar(toolbar);
        // Icon and listeners are set after setSupportActionBar(toolbar); a null listener or icon is
        // passed straight through.
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(navigationClickListener);
        toolbar.setOnMenuItemClickListener(menuListener);
    }
}
