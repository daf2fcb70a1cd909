/*
 * Opens DetailsActivity for a tapped home row, passing the item's id as objectId and the adapter's
 * type as type. Rows whose name is empty or null ignore taps. The item is read from the adapter's
 * current list at the stored position when the tap happens.
 */
package com.garrivan.vrstore.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garrivan.vrstore.activity.DetailsActivity;

class HomeItemClickListener implements View.OnClickListener {
    final HomeItemAdapter adapter;
    final String name;
    final int position;

    HomeItemClickListener(HomeItemAdapter adapter,String name,int position) {
        this.adapter = adapter;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!TextUtils.isEmpty(name)){
            adapter.context.startActivity(
                new Intent(adapter.context, DetailsActivity.class)
                        .putExtra("objectId", adapter.items.get(this.position).getId())
                        .putExtra("type", adapter.type));
        }

    }
}
