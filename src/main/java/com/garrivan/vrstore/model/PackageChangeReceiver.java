package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rescans the install files when a package is installed or removed, so their states follow.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    private final ApkScanner owner;

    PackageChangeReceiver(ApkScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every intent triggers a full rescan; the action and package are not checked.
        owner.refreshApkList();
    }
}
