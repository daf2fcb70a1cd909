/*
 * Shows orders in a RecyclerView. Each row has an image loaded by URL through the shared Volley
 * ImageLoader, the name, and labelled quantity and total price. The list is read on every bind and
 * count, so it must not be null. setOrders swaps the list and redraws every row.
 */
package com.garrivan.vrstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.bean.Order;
import com.garrivan.vrstore.util.AppInitializer;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private List<Order> orders;

    /**
     * 图片下载器
     */
    private final ImageLoader imageLoader;

    /**
     * 构造方法
     *
     * @param orders
     *            传入的要展示的数据
     */
    public OrderAdapter(List<Order> orders) {
        this.orders = orders;
        imageLoader = AppInitializer.getImageLoader();
    }

    public void setOrders(List<Order> orders){
        this.orders = orders;
        notifyDataSetChanged();
    }

    // 创建viewHolder:相当于getView里获取convertview
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_item, parent, false);

        return new OrderViewHolder(itemView);
    }

    // 绑定viewHolder:将数据展示
    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {

        Order order = orders.get(position);

        holder.icon.setImageUrl(order.getUrl(), imageLoader);
        holder.name.setText(order.getName());
        // String concatenation formats both values the way Java's string conversion does, with no
        // locale or currency formatting.
        holder.num.setText("数量: "+order.getNum());
        holder.price.setText("价格: "+order.getPriceAll());

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    // 构造ViewHolder
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Private and final, yet the enclosing adapter can still read them because the holder is a
         * nested class.
         */
        private final NetworkImageView icon;
        private final TextView name;
        private final TextView num;
        private final TextView price;

        /**
         * Looks up the four views once per created row, so binding does not search the layout
         * again.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);

            icon = (NetworkImageView) itemView.findViewById(R.id.imn_bill_item_icon);
            name = (TextView) itemView.findViewById(R.id.tv_bill_name);
            num = (TextView) itemView.findViewById(R.id.tv_bill_num);
            price = (TextView) itemView.findViewById(R.id.tv_bill_price);

        }

    }

}
