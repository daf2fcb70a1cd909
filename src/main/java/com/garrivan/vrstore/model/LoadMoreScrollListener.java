/*
 * Requests the next page of the home item grid when the user scrolls down near the end. The
 * presenter's loading flag acts as the guard: this listener sets it before calling loadItems, and
 * the result callbacks clear it.
 */
package com.garrivan.vrstore.model;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

    private final GridLayoutManager layoutManager;
    private final HomeItemListPresenter owner;

    LoadMoreScrollListener(HomeItemListPresenter owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVicibleItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items, a downward scroll (dy > 0) triggers a load once the last visible
        // position, held in firstVicibleItem, reaches 17.
        int totalItemCount = layoutManager.getItemCount();
        // 剩下3个item时自动加载, dy>0 表示向下滑动
        if (firstVicibleItem >= totalItemCount - 3 && dy > 0 ) {
            if (owner.loading) {
                Log.d("TAG", "ignore manually update!");
            } else {
                owner.loading = true;
                owner.loadItems();
            }
        }
    }
}
