/*
 * Wires the home screen: six clickable entries each open a fixed activity, and two three-column
 * grids show games and apps. Both grids start from placeholder beans and are refilled when
 * HomeItemLoader delivers data through the games and apps callbacks, each of which holds its
 * grid's adapter. All setup runs from the constructor, so the root view passed in must already
 * contain every id looked up here. The presenter itself keeps no loaded data; the adapters hold
 * it.
 */
package com.garrivan.vrstore.model;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.HomeItemAdapter;
import com.garrivan.vrstore.activity.AppsActivity;
import com.garrivan.vrstore.activity.CommunityActivity;
import com.garrivan.vrstore.activity.GamesActivity;
import com.garrivan.vrstore.activity.MoreAppsActivity;
import com.garrivan.vrstore.activity.MoreGamesActivity;
import com.garrivan.vrstore.activity.ShopActivity;
import com.garrivan.vrstore.backend.HomeItemLoader;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements View.OnClickListener {
    private RecyclerView learnList;
    private RecyclerView appList;
    private AppCompatActivity activity;
    private View rootView;

    public HomePresenter(AppCompatActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        rootView.findViewById(R.id.layout_btn_home_app).setOnClickListener(this);
        rootView.findViewById(R.id.layout_btn_home_game).setOnClickListener(this);
        rootView.findViewById(R.id.layout_btn_home_shop).setOnClickListener(this);
        rootView.findViewById(R.id.layout_btn_home_community).setOnClickListener(this);

        rootView.findViewById(R.id.tv_home_more_game).setOnClickListener(this);
        rootView.findViewById(R.id.tv_home_more_app).setOnClickListener(this);

        learnList = (RecyclerView) rootView.findViewById(R.id.recycleview_home_learn);
        appList = (RecyclerView) rootView.findViewById(R.id.recycleview_home_app);

        initLists();
    }

    private void initLists() {
        List<HomeItemBean> initList = new ArrayList<>();
        // Three blank beans fill exactly one row of each three-column grid until real items
        // arrive.
        for (int i = 0; i < 3; i++)
            initList.add(new HomeItemBean());

        // Both adapters are given the same placeholder list object.
        HomeItemAdapter gamesAdapter = new HomeItemAdapter(activity, initList, "TYPE_GAME");
        final HomeItemAdapter appsAdapter = new HomeItemAdapter(activity, initList, "TYPE_APP");

        learnList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The list named learn holds the games adapter.
        learnList.setAdapter(gamesAdapter);

        appList.setLayoutManager(new GridLayoutManager(activity, 3));
        appList.setAdapter(appsAdapter);

        // The loader is not kept; the callbacks hold the adapters they must refill.
        HomeItemLoader homeItemLoader = new HomeItemLoader(activity);
        homeItemLoader.setAppsCallback(new HomeAppsListCallback(this, appsAdapter));
        homeItemLoader.setGamesCallback(new HomeGamesListCallback(this, gamesAdapter));
    }

    @Override
    public void onClick(View v) {
        // Each handled id starts one activity with a plain intent and no extras; ids not listed
        // fall through without effect.
        switch (v.getId()) {

            case R.id.tv_home_more_game:
                activity.startActivity(new Intent(activity, MoreGamesActivity.class));
                break;

            case R.id.tv_home_more_app:
                activity.startActivity(new Intent(activity, MoreAppsActivity.class));
                break;

            case R.id.layout_btn_home_app:
                activity.startActivity(new Intent(activity, AppsActivity.class));
                break;

            case R.id.layout_btn_home_game:
                activity.startActivity(new Intent(activity, GamesActivity.class));
                break;

            case R.id.layout_btn_home_shop:
                activity.startActivity(new Intent(activity, ShopActivity.class));
                break;

            case R.id.layout_btn_home_community:
                activity.startActivity(new Intent(activity, CommunityActivity.class));
                break;

        }
    }
}
