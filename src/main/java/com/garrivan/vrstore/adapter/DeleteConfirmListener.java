/*
 * Runs when the delete dialog is confirmed. It deletes the APK only if a regular file exists at
 * the bean's path, then removes the list entry at the stored position and redraws the whole
 * adapter.
 */
package com.garrivan.vrstore.adapter;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ApkDeleteClickListener holder;

    DeleteConfirmListener(ApkDeleteClickListener apkDeleteClickListener) {
        this.holder = apkDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.holder.apk.getFilePath());
        if(file.exists() && file.isFile()) {
            file.delete();
        }

        this.holder.adapter.apks.remove(this.holder.position);
        this.holder.adapter.notifyDataSetChanged();
    }
}
