package com.cloudfile.util;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public final class StorageUtil {

    /**
     * The app's external cache folder when preferred and available, else its internal one.
     */
    public static File resolveDir(Context context, boolean preferExternal) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File external = preferExternal ? context.getExternalCacheDir() : null;
        return external != null ? external : context.getCacheDir();
    }

    /**
     * Prefers the external cache.
     */
    public static File resolveDir(Context context) {
        return resolveDir(context, true);
    }
}
