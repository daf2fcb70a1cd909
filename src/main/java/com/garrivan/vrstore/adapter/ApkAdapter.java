/*
 * Shows local APK entries in a RecyclerView, one row per ApkBean with icon, name, version and two
 * buttons. Install type 1 counts as not installed, so the action reads install and the installed
 * mark is hidden. Any other value shows the mark and an uninstall label. Each bind attaches new
 * listeners that carry this adapter and the bean, so the install and delete flows reach the shared
 * list and context through package-private fields.
 */
package com.garrivan.vrstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.bean.ApkBean;

import java.util.List;

public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.ApkViewHolder> {

    /**
     * Backing list, left package-private so DeleteConfirmListener can remove entries from it
     * directly.
     */
    List<ApkBean> apks;
    /**
     * Context the listeners use to open the delete dialog and to start install or uninstall.
     */
    Context context;

    /**
     * 构造方法
     *
     * @param apks
     *            传入的要展示的数据
     */
    public ApkAdapter(Context context,List<ApkBean> apks) {
        this.apks = apks;
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    public void setApks(List<ApkBean> apks){
        this.apks = apks;
        notifyDataSetChanged();
    }

    // 创建viewHolder:相当于getView里获取convertview
    @Override
    public ApkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_install_manage_item, parent, false);

        return new ApkViewHolder(itemView);
    }

    // 绑定viewHolder:将数据展示
    @Override
    public void onBindViewHolder(final ApkViewHolder holder, final int position) {

        final ApkBean apk = apks.get(position);

        holder.icon.setImageDrawable(apk.getIcon());
        holder.name.setText(apk.getName());
        holder.version.setText(apk.getVersionName());

        // Only install type 1 means not installed; any other value, including 0, shows the row as
        // installed.
        if(apk.getInstallType()!=1){
            holder.installedMark.setVisibility(View.VISIBLE);
            holder.actionButton.setText("卸载");
        }else{
            holder.installedMark.setVisibility(View.INVISIBLE);
            holder.actionButton.setText("安装");
        }

        holder.actionButton.setOnClickListener(new ApkInstallClickListener(this,apk));
        // The delete listener keeps the bound position, which it later uses to remove the entry
        // from the list.
        holder.deleteButton.setOnClickListener(new ApkDeleteClickListener(this,apk,position));

    }

    @Override
    public int getItemCount() {
        return apks.size();
    }

    // 构造ViewHolder
    public static class ApkViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;
        public TextView version;
        public TextView actionButton;
        public TextView installedMark;
        public TextView deleteButton;

        public ApkViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.nim_downmanage_icon);
            name = (TextView) itemView.findViewById(R.id.tv_downmanage_name);
            version = (TextView) itemView.findViewById(R.id.tv_downmanage_verison);
            actionButton = (TextView) itemView.findViewById(R.id.tv_downmanage_down);
            installedMark = (TextView) itemView.findViewById(R.id.tv_downmanage_isinstall);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_downmanage_delete);

        }

    }

}
