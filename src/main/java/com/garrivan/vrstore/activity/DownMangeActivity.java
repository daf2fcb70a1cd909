package com.garrivan.vrstore.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.DownloadStatePagerAdapter;
import com.garrivan.vrstore.fragment.DownloadingFragment;
import com.garrivan.vrstore.fragment.InstallFilesFragment;
import com.garrivan.vrstore.model.ToolbarInitializer;

import java.util.Arrays;

/**
 * The download manager: downloads in progress and the install files.
 */
public class DownMangeActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        new ToolbarInitializer(this);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs follow the list order, with downloads in progress first and install files
        // second. setupWithViewPager must come after setAdapter, since the tabs are built from the
        // adapter's pages.
        pager.setAdapter(new DownloadStatePagerAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(new DownloadingFragment(), new InstallFilesFragment())));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
    }
}
