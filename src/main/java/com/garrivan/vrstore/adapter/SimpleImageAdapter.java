/*
 * Shows image URLs in a RecyclerView of square cells, each loaded through the shared Volley
 * ImageLoader from AppInitializer. It inflates the same cell layout as DetailsImageAdapter. Each
 * cell is half the first ScreenUtil.getScreenSize value on both sides, so 1080 gives cells of 540
 * by 540.
 */
package com.garrivan.vrstore.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivan.vrstore.R;
import com.garrivan.vrstore.util.AppInitializer;
import com.garrivan.vrstore.util.ScreenUtil;

public class SimpleImageAdapter extends RecyclerView.Adapter<SimpleImageAdapter.SimpleImageViewHolder> {

    private Activity activity;
    /**
     * Must not be null, as getItemCount reads its length; each position's URL is bound as is.
     */
    private String[] images;

    /**
     * 图片下载器
     */
    private final ImageLoader imageLoader;

    /**
     * 构造方法
     *
     * @param images
     *            传入的要展示的数据
     */
    public SimpleImageAdapter(Activity activity,String[] images) {
        this.images = images;
        this.activity = activity;
        imageLoader = AppInitializer.getImageLoader();
    }

    // 创建viewHolder:相当于getView里获取convertview
    @Override
    public SimpleImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_imageview, parent, false);

        return new SimpleImageViewHolder(activity,itemView);
    }

    // 绑定viewHolder:将数据展示
    @Override
    public void onBindViewHolder(SimpleImageViewHolder holder, int position) {


        holder.icon.setImageUrl(images[position], imageLoader);


    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    // 构造ViewHolder
    public static class SimpleImageViewHolder extends RecyclerView.ViewHolder {

        public NetworkImageView icon;

        public SimpleImageViewHolder(Activity activity,View itemView) {
            super(itemView);

            // Set in the holder constructor, so the size is fixed per created view and recycled
            // rows keep it. The layout params already exist because inflate was given the parent.
            int [] size = ScreenUtil.getScreenSize(activity);
            itemView.getLayoutParams().height = size[0]/2;
            itemView.getLayoutParams().width = size[0]/2;

            icon = (NetworkImageView) itemView.findViewById(R.id.nim_details_item);

        }

    }

}
