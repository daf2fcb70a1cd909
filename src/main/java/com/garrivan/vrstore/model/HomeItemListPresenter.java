package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.HomeItemAdapter;
import com.garrivan.vrstore.backend.HomeAppsLoader;
import com.garrivan.vrstore.backend.HomeGamesLoader;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged three-column list of apps ("TYPE_APP") or games ("TYPE_GAME") in one sort order (1
 * newest, 2 most downloaded, 3 recommended); scrolling near the end loads the next page.
 */
public class HomeItemListPresenter {

    private final AppCompatActivity activity;
    private final String type;
    private final int sortType;
    /**
     * Index of the next page to fetch, starting at 0.
     */
    int page = 0;
    final List<HomeItemBean> items = new ArrayList<>();
    final HomeItemAdapter adapter;
    /** true while a page is on its way, or once the last page came */
    boolean loading = true;

    public HomeItemListPresenter(AppCompatActivity activity, View root, String type, int sortType) {
        this.activity = activity;
        this.type = type;
        this.sortType = sortType;
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycleview_tab);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(layoutManager);
        adapter = new HomeItemAdapter(activity, items, type);
        list.setAdapter(adapter);
        list.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
        loadItems();
    }

    final void loadItems() {
        // Any type other than "TYPE_GAME" loads apps.
        if ("TYPE_GAME".equals(type)) {
            new HomeGamesLoader(activity, sortType, page).setListener(new HomeItemsLoadCallback(this));
        } else {
            new HomeAppsLoader(activity, sortType, page).setListener(new HomeItemsPagingCallback(this));
        }
    }
}
