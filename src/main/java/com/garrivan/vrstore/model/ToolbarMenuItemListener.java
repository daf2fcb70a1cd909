/*
 * Handles toolbar menu item clicks for NavigationDrawerHelper; only the search item has an effect,
 * a short toast that uses the helper's activity.
 */
package com.garrivan.vrstore.model;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.garrivan.vrstore.R;

class ToolbarMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final NavigationDrawerHelper toolbarHost;

    ToolbarMenuItemListener(NavigationDrawerHelper toolbarHost) {
        this.toolbarHost = toolbarHost;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            Toast.makeText(toolbarHost.activity, "search", Toast.LENGTH_SHORT).show();
        }
        // Returns true for every item, including ones it ignores, so the toolbar treats every
        // click as consumed.
        return true;
    }
}
