/*
 * Binds home list rows for one content type. Each row gets an icon loaded by URL through the
 * shared ImageLoader, a name or a placeholder, state text and a five-star rating. The rating uses
 * the item's own score when it is non-zero. Otherwise starCount derives one from the good and bad
 * vote counts, and StarRatingView applies it to the five star views. Tapping a row that has a name
 * opens DetailsActivity with the item id and the adapter's type string.
 */
package com.garrivan.vrstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.StarRatingView;
import com.garrivan.vrstore.model.bean.HomeItemBean;
import com.garrivan.vrstore.util.AppInitializer;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemViewHolder> {

    /**
     * Package-private so HomeItemClickListener can look up the tapped item's id at click time.
     */
    List<HomeItemBean> items;
    Context context;
    /**
     * Passed unchanged to DetailsActivity as the type extra when a row is tapped.
     */
    String type;

    /**
     * 图片下载器
     */
    private final ImageLoader imageLoader;

    /**
     * 构造方法
     *
     * @param items
     *            传入的要展示的数据
     */
    public HomeItemAdapter(Context context,List<HomeItemBean> items,String type) {
        this.context = context;
        this.items = items;
        this.type = type;
        imageLoader = AppInitializer.getImageLoader();
    }

    /**
     * Swaps in a new list and redraws all rows.
     */
    public void setItems(List<HomeItemBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    // 创建viewHolder:相当于getView里获取convertview
    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item, parent, false);

        return new HomeItemViewHolder(itemView);
    }

    // 绑定viewHolder:将数据展示
    @Override
    public void onBindViewHolder(final HomeItemViewHolder holder, final int position) {

        HomeItemBean item = items.get(position);

        holder.icon.setImageUrl(item.getIcon(), imageLoader);

        // A non-empty name switches from the short placeholder to the full name; an empty one
        // shows the placeholder again, as a recycled row may still hold an earlier name.
        String name = item.getName();
        if(!TextUtils.isEmpty(name)){
            holder.name.setText(name);
            holder.name.setVisibility(View.VISIBLE);
            holder.shortName.setVisibility(View.GONE);
        }else{
            holder.name.setVisibility(View.GONE);
            holder.shortName.setVisibility(View.VISIBLE);
        }
        holder.state.setText(item.getState());

        int score;
        // A score of 0 counts as no stored score, so the vote counts decide it.
        if(item.getScore()!=0){
            score = item.getScore();
        }else{
            score = starCount(item.getGoodNum(),item.getBadNum());
        }
        // starCount yields values from 0 to 10, with 5 for a tie; a stored score is passed through
        // as is.
        new StarRatingView(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5, score);

        // The listener gets the name and position, so taps on placeholder rows, whose name is
        // empty, do nothing.
        holder.layout.setOnClickListener(new HomeItemClickListener(this,name,position));

    }

    /**
     * Scores the vote gap by its number of decimal digits, not its size. A lead of 1 to 9 gives 6,
     * a lead of 10 to 99 gives 7, capped at 10. A deficit of 1 to 9 gives 4, a deficit of 10 to 99
     * gives 3, floored at 0. Equal counts give 5. Example: good 120 and bad 20 leave a gap of 100,
     * three digits, so the score is 8.
     */
    private int starCount(int good,int bad){
        if(good>bad){
            int count = String.valueOf(good-bad).length()+5;
            if(count>10)count=10;
            return  count;
        }else if(bad>good){
            int count = String.valueOf(bad-good).length();
            count = 5 - count;
            if(count<0) count =0;
            return count;
        }else{
            return 5;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 构造ViewHolder
    public static class HomeItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;

        public NetworkImageView icon;
        public TextView name;
        public TextView shortName;
        public TextView state;

        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;

        public HomeItemViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.layout_home_item);

            icon = (NetworkImageView) itemView.findViewById(R.id.imn_home_item_icon);
            name = (TextView) itemView.findViewById(R.id.tv_home_item_name);
            shortName = (TextView) itemView.findViewById(R.id.tv_home_item_name_s);
            state = (TextView) itemView.findViewById(R.id.tv_home_item_state);

            star1 = (ImageView) itemView.findViewById(R.id.im_start1);
            star2 = (ImageView) itemView.findViewById(R.id.im_start2);
            star3 = (ImageView) itemView.findViewById(R.id.im_start3);
            star4 = (ImageView) itemView.findViewById(R.id.im_start4);
            star5 = (ImageView) itemView.findViewById(R.id.im_start5);


        }

    }

}
