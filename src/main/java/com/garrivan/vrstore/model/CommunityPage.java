/*
 * Builds the community screen inside an already-inflated activity layout. The constructor styles
 * the R.id.toolbar view, installs it as the support action bar, then adds a CommunityMainFragment
 * to R.id.container. Both steps look views up by id, so those ids must exist in the current
 * layout.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garrivan.vrstore.R;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

public class CommunityPage {
    private AppCompatActivity activity;

    public CommunityPage(AppCompatActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // Setup toolbar
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("社区");
        toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
        toolbar.setSubtitle("虚拟现实-调侃帅哥调戏美女");
        toolbar.setSubtitleTextColor(activity.getResources().getColor(R.color.colorShopText));
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        activity.setSupportActionBar(toolbar);

        CommunityMainFragment feedsFragment = new CommunityMainFragment();
        // Hides the fragment's own back button before the fragment is added.
        feedsFragment.setBackButtonVisibility(View.GONE);
        activity.getSupportFragmentManager()
                .beginTransaction().add(R.id.container, feedsFragment).commit();
    }
}
