package com.garrivan.vrstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.fragment.HomeFragment;
import com.garrivan.vrstore.model.MenuPresenter;
import com.garrivan.vrstore.model.NavigationDrawerHelper;

/**
 * The home screen: the store's content under a toolbar with a search item, and the menu in a
 * drawer.
 */
public class HomeActivity extends AppCompatActivity {

    private NavigationDrawerHelper drawerHelper;
    private MenuPresenter menuPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerHelper = new NavigationDrawerHelper(this);
        menuPresenter = new MenuPresenter(this);
        menuPresenter.bindViews(findViewById(R.id.layout_menu));
        // Registered here and unregistered in onDestroy; keep the two paired.
        menuPresenter.registerLoginReceiver();
        // Only on first creation: after a recreation the manager restores the fragment, and adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.layout_home_content, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search screen and consumes the click; other items go to the
        // base class.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are dropped before super.onDestroy so they do not outlive the screen.
        drawerHelper.unregisterCloseReceiver();
        menuPresenter.unregisterLoginReceiver();
        super.onDestroy();
    }
}
