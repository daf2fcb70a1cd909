/*
 * Handles a row's delete button by asking for confirmation in a dialog built on the adapter's
 * context. Only the positive button, through DeleteConfirmListener, removes the file and the
 * entry; cancel just closes the dialog.
 */
package com.garrivan.vrstore.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garrivan.vrstore.model.bean.ApkBean;

class ApkDeleteClickListener implements View.OnClickListener {
    final ApkAdapter adapter;
    final ApkBean apk;
    final int position;

    ApkDeleteClickListener(ApkAdapter adapter,ApkBean apk,int position) {
        this.adapter = adapter;
        this.apk = apk;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.adapter.context).setTitle("删除").setMessage("是否删除当前安装文件").setPositiveButton("删除",new DeleteConfirmListener(this)).setNegativeButton("取消",null).show();
    }
}
