package com.garrivan.vrstore.backend;

import android.widget.Toast;

import cn.bmob.v3.listener.FindListener;

import com.garrivan.vrstore.model.bean.Shops;

import java.util.List;

/**
 * Hands the fetched page of shop items to the loader.
 */
class ShopsFindListener extends FindListener<Shops> {
    final ShopListLoader owner;
    final List<Shops> results;

    ShopsFindListener(ShopListLoader shopListLoader, List<Shops> shopResults) {
        owner = shopListLoader;
        results = shopResults;
    }

    /**
     * Adds the page to the loader's list and hands over that same, growing list.
     */
    @Override
    public void onSuccess(List<Shops> list) {
        results.addAll(list);
        owner.deliverResult(results);
    }

    /**
     * Only a toast is shown; the loader is given no result, so it keeps what it had.
     */
    @Override
    public void onError(int i, String s) {
        Toast.makeText(owner.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
