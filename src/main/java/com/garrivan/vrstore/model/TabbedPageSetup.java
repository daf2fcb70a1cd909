/*
 * Sets up a three-tab screen for one item. The toolbar shows the given title and becomes the
 * support action bar. Three tab fragments, each created with the same item id, are placed in a
 * ViewPager through StorePagerAdapter and linked to the TabLayout.
 */
package com.garrivan.vrstore.model;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.StorePagerAdapter;
import com.garrivan.vrstore.fragment.TabPagerFirstFragment;
import com.garrivan.vrstore.fragment.TabPagerSecondFragment;
import com.garrivan.vrstore.fragment.TabPagerThirdFragment;

import java.util.ArrayList;
import java.util.List;

public class TabbedPageSetup {
    private AppCompatActivity activity;

    /**
     * All work happens here, so the activity's layout must already contain the toolbar, tablayout
     * and viewpager ids.
     */
    public TabbedPageSetup(AppCompatActivity activity, String title,String itemId) {
        this.activity = activity;
        setupTabs(title,itemId);
    }

    private void setupTabs(String title,String itemid) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        activity.setSupportActionBar(toolbar);
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Each of the three fragments receives the same itemid.
        List<Fragment> frags=new ArrayList<>();
        frags.add(TabPagerFirstFragment.newInstance(itemid));
        frags.add(TabPagerSecondFragment.newInstance(itemid));
        frags.add(TabPagerThirdFragment.newInstance(itemid));
        StorePagerAdapter adapter = new StorePagerAdapter(activity.getSupportFragmentManager(),frags);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter, so the TabLayout builds its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
