/*
 * Requests the next page of orders when the user scrolls down near the end of the list. The page's
 * isLoading flag blocks a new request while one is pending and after the last page.
 */
package com.garrivan.vrstore.model;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

class OrderScrollListener extends RecyclerView.OnScrollListener {
    private final OrderListPage owner;
    private final LinearLayoutManager layoutManager;

    OrderScrollListener(OrderListPage owner, LinearLayoutManager layoutManager) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVicibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // 剩下3个item时自动加载, dy>0 表示向下滑动
        if (firstVicibleItem >= totalItemCount - 3 && dy > 0) {
            if (owner.isLoading) {
                Log.d("TAG", "ignore manually update!");
            } else {
                // pageIndex advances before loadOrders reads it. isLoading is set first so that
                // further scroll events are ignored until OrderLoadCallback responds.
                owner.pageIndex ++;
                owner.isLoading = true;
                owner.loadOrders();
            }
        }
    }
}
