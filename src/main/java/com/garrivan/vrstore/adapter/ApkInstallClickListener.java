/*
 * Handles a row's action button. For install type 1 it passes a File built from the bean's path to
 * ScreenUtil to install. For any other type it asks ScreenUtil to uninstall by the bean's package
 * name.
 */
package com.garrivan.vrstore.adapter;

import android.view.View;

import com.garrivan.vrstore.model.bean.ApkBean;
import com.garrivan.vrstore.util.ScreenUtil;

import java.io.File;

class ApkInstallClickListener implements View.OnClickListener {
    final ApkAdapter adapter;
    final ApkBean apk;

    ApkInstallClickListener(ApkAdapter adapter,ApkBean apk) {
        this.adapter = adapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View view) {
        if(this.apk.getInstallType()!=1){
            ScreenUtil.uninstallApp(this.adapter.context, this.apk.getPackageName());
        }else{
            ScreenUtil.installApk(this.adapter.context, new File(this.apk.getFilePath()));
        }
    }
}
