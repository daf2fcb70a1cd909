/*
 * Handles a click on a toolbar view for NavigationDrawerHelper by showing a short "menu" toast,
 * using the helper's package-visible activity as the context.
 */
package com.garrivan.vrstore.model;

import android.view.View;
import android.widget.Toast;

class ToolbarMenuClickListener implements View.OnClickListener {
    final NavigationDrawerHelper toolbarHost;

    ToolbarMenuClickListener(NavigationDrawerHelper toolbarHost) {
        this.toolbarHost = toolbarHost;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(toolbarHost.activity, "menu", Toast.LENGTH_SHORT).show();
    }
}
