package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.OrderListPage;

/**
 * The logged-in user's bill.
 */
public class BillActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        // Only the constructor's work with this activity matters; the instance is dropped.
        new OrderListPage(this);
    }
}
