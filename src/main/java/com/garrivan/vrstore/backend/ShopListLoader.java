/*
 * Starts its query from the constructor, keeping only rows whose isShow is true, and gives
 * ShopsFindListener this loader and a fresh list to fill. deliverResult passes results on only
 * when a listener is set, so a result that arrives before setListener is called is dropped.
 */
package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.garrivan.vrstore.model.bean.Shops;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of six visible shop items, cheapest first.
 */
public class ShopListLoader {

    public interface ResultListener {
        void onResult(List<Shops> data);
    }

    Context context;
    private ResultListener listener;
    private int page;

    public ShopListLoader(Context context, int page) {
        this.context = context;
        this.page = page;
        loadData();
    }

    private void loadData() {
        loadShops();
    }

    private void loadShops() {
        final List<Shops> results = new ArrayList<>();
        BmobQuery<Shops> query = new BmobQuery<>();
        query.order("price");
        query.addWhereEqualTo("isShow", true);
        query.setLimit(6);
        // With six rows per page, page 1 skips six and returns the seventh to twelfth cheapest
        // items.
        query.setSkip(page * 6);
        query.findObjects(context, new ShopsFindListener(this, results));
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    void deliverResult(List<Shops> results) {
        if (listener != null) {
            listener.onResult(results);
        }
    }

}
