/*
 * Shows the current user's bills in a paged list. The constructor sets up the toolbar and
 * RecyclerView, then requests page 0. Near the list end, OrderScrollListener increments pageIndex
 * and calls loadOrders. OrderLoadCallback appends each result to the shared orders list that the
 * adapter displays. isLoading starts true, so no scroll load can begin before the first page
 * arrives.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;

import cn.bmob.v3.BmobUser;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.OrderAdapter;
import com.garrivan.vrstore.backend.OrderListLoader;
import com.garrivan.vrstore.model.bean.Order;
import com.garrivan.vrstore.model.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListPage {
    private AppCompatActivity activity;

    int pageIndex = 0;
    boolean isLoading = true;
    RecyclerView recyclerView;
    OrderAdapter orderAdapter;
    List<Order> orders;

    public OrderListPage(AppCompatActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // orders must exist before setupViews runs, because the adapter is built over this same
        // list.
        orders = new ArrayList<>();
        setupViews();
        loadOrders();
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("我的账单");
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        activity.setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) activity.findViewById(R.id.recycleview_bill);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new OrderAdapter(orders);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addOnScrollListener(new OrderScrollListener(this, linearLayoutManager));
    }

    final void loadOrders() {
        // Looks up the logged-in Bmob user on every call; the username and pageIndex define which
        // page the loader fetches.
        String username = BmobUser.getCurrentUser(activity, UserBean.class).getUsername();
        new OrderListLoader(activity, pageIndex, username).setListener(
                new OrderLoadCallback(this));
    }
}
