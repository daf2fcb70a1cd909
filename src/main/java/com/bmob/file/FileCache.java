/*
 * Wraps a CacheDir that is chosen through a Builder. build uses a "BmobCache" folder under the
 * storage root, or the root itself when that folder cannot be created. setDirectory picks a named
 * folder instead; it must be called before build, because build only creates the default when no
 * directory is set.
 */
package com.bmob.file;

import android.content.Context;

import com.e.thumbnail.CacheDir;
import com.cloudfile.util.StorageUtil;

import java.io.File;

public final class FileCache
{
    public final CacheDir cache;

    private FileCache(Builder builder)
    {
        this.cache = builder.diskCache;
    }

    /**
     * Shortcut for a FileCache in the default "BmobCache" location.
     */
    public static FileCache open(Context context)
    {
        return new Builder(context).build();
    }

    public static class Builder
    {
        private Context context;
        private CacheDir diskCache = null;

        public Builder(Context context)
        {
            // Keeps the application context rather than the context that was passed in.
            this.context = context.getApplicationContext();
        }

        public FileCache build()
        {
            if (this.diskCache == null)
            {
                File directory = StorageUtil.resolveDir(this.context, false);
                File cacheDirectory = new File(directory, "BmobCache");
                // falls back to the storage root when the cache folder can't be created
                if (cacheDirectory.exists() || cacheDirectory.mkdir())
                    directory = cacheDirectory;
                this.diskCache = new CacheDir(new File(directory.getAbsolutePath()));
            }
            return new FileCache(this);
        }

        public Builder setDirectory(String name)
        {
            // Unlike build, this resolves the root with the one-argument call and does not fall
            // back when mkdir fails; the CacheDir points at the named folder either way.
            File directory = StorageUtil.resolveDir(this.context);
            File cacheDirectory = new File(directory, name);
            if (!cacheDirectory.exists())
                cacheDirectory.mkdir();
            this.diskCache = new CacheDir(new File(cacheDirectory.getAbsolutePath()));
            return this;
        }
    }
}
