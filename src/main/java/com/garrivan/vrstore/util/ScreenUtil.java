package com.garrivan.vrstore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The screen's size, and the install files: where downloads go, installing and uninstalling.
 */
public class ScreenUtil {

    /** the folder the store downloads its install files into */
    public static final String APK_DIR = new File(Environment.getExternalStorageDirectory(),
            "VRStore/apk").getPath();

    /**
     * @return {width, height} in pixels
     */
    public static int[] getScreenSize(Context context) {
        // These are pixels in the current orientation, so width and height swap when the screen
        // rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type makes the system package installer handle the file.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // This flag is needed when the context is not an activity; without it, startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstallApp(Context context, String packageName) {
        // The "package:" URI names the app that the system uninstall screen asks about.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
