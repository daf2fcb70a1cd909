/*
 * Lists shops in a RecyclerView, each row showing an icon loaded through the shared Volley
 * ImageLoader, a name and a sub-name. Name and sub-name each switch between a full text view and a
 * placeholder view. A non-empty value is shown in the full view; an empty or null one hides it and
 * shows the placeholder. The row button gets a ShopClickListener carrying the adapter and the
 * shop, and on tap it chooses between the shop page and login.
 */
package com.garrivan.vrstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.bean.Shops;
import com.garrivan.vrstore.util.AppInitializer;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    public List<Shops> shops;
    /**
     * Context that ShopClickListener starts the shop or login screen from.
     */
    public Context context;

    /**
     * 图片下载器
     */
    private final ImageLoader imageLoader;

    /**
     * 构造方法
     *
     * @param shops
     *            传入的要展示的数据
     */
    public ShopAdapter(Context context, List<Shops> shops) {
        this.shops = shops;
        this.context = context;
        imageLoader = AppInitializer.getImageLoader();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setShops(List<Shops> shops){
        this.shops = shops;
        notifyDataSetChanged();
    }

    // 创建viewHolder:相当于getView里获取convertview
    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_item, parent, false);

        return new ShopViewHolder(itemView);
    }

    // 绑定viewHolder:将数据展示
    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {

        Shops item = shops.get(position);
        String name = item.getName();
        String subName = item.getSubName();

        // Both visibilities are set in each branch because a recycled row keeps the state of its
        // previous item.
        if(!TextUtils.isEmpty(name)){
            holder.name.setText(name);
            holder.name.setVisibility(View.VISIBLE);
            holder.shortName.setVisibility(View.GONE);
        }else{
            holder.name.setVisibility(View.GONE);
            holder.shortName.setVisibility(View.VISIBLE);
        }

        // Same switch for the sub-name, separate from the name, so a shop can show a name with a
        // placeholder sub-name.
        if(!TextUtils.isEmpty(subName)){
            holder.content.setText(subName);
            holder.content.setVisibility(View.VISIBLE);
            holder.shortContent.setVisibility(View.GONE);
        }else{
            holder.content.setVisibility(View.GONE);
            holder.shortContent.setVisibility(View.VISIBLE);
        }

        holder.icon.setImageUrl(item.getIcon(), imageLoader);

        // A new listener per bind ties the button to this item and replaces any listener left from
        // a recycled row.
        holder.button.setOnClickListener(new ShopClickListener(this,item));

    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    // 构造ViewHolder
    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        public NetworkImageView icon;

        public TextView name;
        public TextView shortName;
        public TextView content;
        public TextView shortContent;

        public LinearLayout button;

        public ShopViewHolder(View itemView) {
            super(itemView);

            icon = (NetworkImageView) itemView.findViewById(R.id.nim_shop_item_icon);

            name = (TextView) itemView.findViewById(R.id.tv_shop_item_name);
            shortName = (TextView) itemView.findViewById(R.id.tv_shop_item_name_s);
            content = (TextView) itemView.findViewById(R.id.tv_shop_item_content);
            shortContent = (TextView) itemView.findViewById(R.id.tv_shop_item_content_s);

            button = (LinearLayout) itemView.findViewById(R.id.layout_shop_item_btn);

        }

    }

}
