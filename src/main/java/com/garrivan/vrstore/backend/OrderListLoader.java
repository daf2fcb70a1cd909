/*
 * Starts its order query from the constructor, filtered to one phone number and to orders whose
 * success flag is true, and gets the rows back through OrderListListener, which fills the list
 * created here and calls deliverResult. Because loading begins before setListener can be called, a
 * result that arrives while no listener is set is dropped.
 */
package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.garrivan.vrstore.model.bean.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of ten successful orders of a user, newest first.
 */
public class OrderListLoader {

    public interface ResultListener {
        void onResult(List<Order> data);
    }

    Context context;
    private ResultListener listener;

    public OrderListLoader(Context context, int page, String userPhone) {
        this.context = context;
        loadOrders(page, userPhone);
    }

    private void loadOrders(int page, String userPhone) {
        final List<Order> results = new ArrayList<>();
        final BmobQuery<Order> bmobQuery = new BmobQuery<Order>();
        bmobQuery.order("-createdAt");
        bmobQuery.addWhereEqualTo("userPhone", userPhone);
        bmobQuery.addWhereEqualTo("success", true);
        bmobQuery.setLimit(10);
        // Page 0 returns the first ten orders, and page 3 skips 30 and returns orders 31 to 40.
        bmobQuery.setSkip(page * 10);
        bmobQuery.findObjects(context, new OrderListListener(this, results));
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    void deliverResult(List<Order> results) {
        if (listener != null) {
            listener.onResult(results);
        }
    }
}
