/*
 * Finds APK archives under ScreenUtil.APK_DIR, reads each archive's package data through
 * PackageManager, compares it with installed packages and shows the results in a RecyclerView
 * through ApkAdapter. apkList is shared by the scans and the adapter. initView must run before
 * refreshApkList, because refreshApkList pushes to the adapter that initView creates.
 * registerReceiver and unregisterReceiver connect a PackageChangeReceiver, which is given this
 * scanner, to package-added and package-removed broadcasts.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.ApkAdapter;
import com.garrivan.vrstore.util.ScreenUtil;
import com.garrivan.vrstore.model.bean.ApkBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner {
    public static final String INSTALL_BROAD = "INTALL_BROAD";
    /**
     * Install states stored on each ApkBean: 0 means installed at an equal or newer version, 1
     * means not installed, and 2 means installed at an older version, so the archive is an update.
     */
    private static int STATUS_INSTALLED = 0;
    private static int STATUS_NOT_INSTALLED = 1;
    private static int STATUS_UPDATABLE = 2;

    private AppCompatActivity activity;
    private ApkAdapter adapter;
    private List<ApkBean> apkList = new ArrayList<>();

    public ApkScanner(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Built with this scanner during field initialisation. unregisterReceiver on a receiver that
     * was never registered makes Android throw IllegalArgumentException, so calls to the two
     * methods must be paired.
     */
    private BroadcastReceiver packageReceiver =  new PackageChangeReceiver(this);

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        activity.unregisterReceiver(packageReceiver);
    }

    public void initView(View root) {
        // The scan fills apkList before the adapter is built over it.
        scanApkFiles(new File(ScreenUtil.APK_DIR));

        RecyclerView recycleview = (RecyclerView) root.findViewById(R.id.recycleview_install);
        recycleview.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        adapter = new ApkAdapter(activity, apkList);
        recycleview.setAdapter(adapter);
    }

    final void refreshApkList() {
        // Clearing first keeps a rescan from listing the same archives twice.
        apkList.clear();
        scanApkFiles(new File(ScreenUtil.APK_DIR));
        adapter.setApks(apkList);
    }

    /**
     * Walks the tree depth first. A regular file is examined only if its name ends in .apk in any
     * letter case, for example Game.APK. Anything else is listed and each child is recursed into.
     * listFiles returns null for a missing path or an unreadable directory, which ends that
     * branch.
     */
    public void scanApkFiles(File file) {
        if (file.isFile()) {
            String fName = file.getName();
            ApkBean bean = new ApkBean();
            if (fName.toLowerCase().endsWith(".apk")) {
                String apkFilePath = file.getAbsolutePath();
                PackageManager pm = activity.getPackageManager();
                // Returns null for an archive that cannot be parsed; such files add no bean.
                PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    // Archive info has no source path, so both paths are pointed at the file;
                    // loadIcon reads the icon from there.
                    appInfo.sourceDir = apkFilePath;
                    appInfo.publicSourceDir = apkFilePath;

                    bean.setIcon(appInfo.loadIcon(pm));
                    // The shown name is the file name, not the app label.
                    bean.setName(fName);
                    String apkPackageName = info.packageName;
                    bean.setPackageName(apkPackageName);
                    bean.setFilePath(file.getAbsolutePath());
                    bean.setVersionName(info.versionName);
                    int apkVersionCode = info.versionCode;
                    bean.setVersionCode(apkVersionCode);
                    int installType = getInstallStatus(pm, apkPackageName, apkVersionCode);
                    bean.setInstallType(installType);
                    apkList.add(bean);
                }
            }
        } else {
            File[] allFiles = file.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (File f : allFiles) {
                    scanApkFiles(f);
                }
            }
        }
    }

    /**
     * An installed copy with the archive's version code or a higher one counts as installed.
     */
    private int getInstallStatus(PackageManager pm, String apkPackageName, int apkVersionCode) {
        // Fetches the full installed list on each call, so scanning n archives queries the package
        // manager n times.
        List<PackageInfo> packList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo pi = packList.get(i);
            String packageName = pi.packageName;
            int versionCode = pi.versionCode;
            if (apkPackageName.equals(packageName)) {
                // The first package with the same name decides. For example, archive version 5
                // against installed 4 gives STATUS_UPDATABLE, and against installed 5 or 7 it
                // gives STATUS_INSTALLED.
                if (apkVersionCode <= versionCode) {
                    Log.i("test", "已经安装，不用更新，可以卸载该应用");
                    return STATUS_INSTALLED;
                } else if (apkVersionCode > versionCode) {
                    Log.i("test", "已经安装，有更新");
                    return STATUS_UPDATABLE;
                }
            }
        }
        // Reached only when no installed package has the archive's package name.
        Log.i("test", "未安装该应用，可以安装");
        return STATUS_NOT_INSTALLED;
    }
}
