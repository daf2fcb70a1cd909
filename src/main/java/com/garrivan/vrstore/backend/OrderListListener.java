/*
 * Copies a page of Order records from OrderListLoader's query into the list the loader created and
 * passes that list back through deliverResult.
 */
package com.garrivan.vrstore.backend;

import android.widget.Toast;

import cn.bmob.v3.listener.FindListener;

import com.garrivan.vrstore.model.bean.Order;

import java.util.List;

class OrderListListener extends FindListener<Order> {
    final OrderListLoader owner;
    final List results;

    OrderListListener(OrderListLoader orderListLoader, List listResult) {
        owner = orderListLoader;
        results = listResult;
    }

    @Override
    public void onSuccess(List<Order> list) {
        for (Order item : list) {
            results.add(item);
        }
        owner.deliverResult(results);
    }

    @Override
    public void onError(int i, String s) {
        // Only a toast appears; no result is delivered, so the loader's listener gets no call.
        Toast.makeText(owner.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
