/*
 * Handles each page of orders. An empty page only shows a snackbar and leaves isLoading unchanged,
 * which is true after any scroll-triggered request, so paging stops. Otherwise the orders are
 * appended and the adapter refreshed.
 */
package com.garrivan.vrstore.model;

import android.support.design.widget.Snackbar;

import com.garrivan.vrstore.model.bean.Order;
import com.garrivan.vrstore.backend.OrderListLoader;

import java.util.List;

class OrderLoadCallback implements OrderListLoader.ResultListener {
    private final OrderListPage owner;

    OrderLoadCallback(OrderListPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(List<Order> orderList) {
        if (orderList.size() == 0) {
            Snackbar.make(owner.recyclerView, "暂无账单", Snackbar.LENGTH_SHORT).show();
        } else {
            owner.orders.addAll(orderList);
            owner.orderAdapter.setOrders(owner.orders);
            // A page of fewer than 10 orders is taken as the last one and keeps isLoading true.
            if (orderList.size() < 10) {
                // 全部加载完毕
                owner.isLoading = true;
            } else {
                owner.isLoading = false;
            }
        }
    }
}
