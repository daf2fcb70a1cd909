package com.garrivan.vrstore.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.bean.Shops;

/**
 * One shop item, passed as "shop".
 */
public class ShopInfoActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        // The intent must carry a Shops under "shop"; without it, shop is null and getName throws.
        Shops shop = (Shops) getIntent().getSerializableExtra("shop");
        setupToolbar(shop.getName());
        ((TextView) findViewById(R.id.tv_shop_info_name)).setText(shop.getName());
        ((TextView) findViewById(R.id.tv_shop_info_content)).setText(shop.getSubName());
        ((TextView) findViewById(R.id.tv_shop_info_price)).setText("价格: " + shop.getPrice());
    }
}
