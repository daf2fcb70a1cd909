package com.bmob.file;

import android.content.Context;

import com.e.thumbnail.CacheDir;
import com.cloudfile.util.StorageUtil;

import java.io.File;

/**
 * Wraps one CacheDir, chosen once by the Builder and then fixed for the instance's lifetime.
 */
public final class FileCache
{
    public final CacheDir cache;

    private FileCache(Builder paramBuilder)
    {
        this.cache = paramBuilder.diskCache;
    }

    public static FileCache open(Context paramContext)
    {
        return new Builder(paramContext).build();
    }

    public static class Builder
    {
        private Context context;
        private CacheDir diskCache = null;

        public Builder(Context paramContext)
        {
            // Keeps the application context so the builder does not hold on to an Activity.
            this.context = paramContext.getApplicationContext();
        }

        public FileCache build()
        {
            if (this.diskCache == null)
            {
                // The cache defaults to a "BmobCache" folder under the directory from
                // resolveDir(context, false), unless setDirectory chose one first.
                File localFile1 = StorageUtil.resolveDir(this.context, false);
                File localFile2 = new File(localFile1, "BmobCache");
                // falls back to the storage root when the cache folder can't be created
                if (localFile2.exists() || localFile2.mkdir())
                    localFile1 = localFile2;
                this.diskCache = new CacheDir(new File(localFile1.getAbsolutePath()));
            }
            return new FileCache(this);
        }

        public Builder setDirectory(String paramString)
        {
            // Uses the one-argument resolveDir, unlike build(). A failed mkdir is ignored here, so
            // the CacheDir may point at a folder that does not exist.
            File localFile1 = StorageUtil.resolveDir(this.context);
            File localFile2 = new File(localFile1, paramString);
            if (!localFile2.exists())
                localFile2.mkdir();
            this.diskCache = new CacheDir(new File(localFile2.getAbsolutePath()));
            return this;
        }
    }
}
