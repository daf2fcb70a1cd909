package com.garrivan.vrstore.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.ShopAdapter;
import com.garrivan.vrstore.backend.ShopListLoader;
import com.garrivan.vrstore.model.bean.Shops;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop, cheapest first.
 */
public class ShopActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setupToolbar("商城");
        RecyclerView list = (RecyclerView) findViewById(R.id.recycleview_shop);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty so it can be attached before the data arrives.
        final ShopAdapter adapter = new ShopAdapter(this, new ArrayList<Shops>());
        list.setAdapter(adapter);
        new ShopListLoader(this, 0).setListener(new ShopListLoader.ResultListener() {
            @Override
            public void onResult(List<Shops> data) {
                // Replaces the empty list once the loader returns.
                adapter.setShops(data);
            }
        });
    }
}
