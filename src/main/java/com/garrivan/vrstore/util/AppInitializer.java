package com.garrivan.vrstore.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley request queue for the whole app, and the image loader on it that
 * every list and the details screen use.
 */
public class AppInitializer extends Application {

    private static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestQueue queue = Volley.newRequestQueue(this);
        // No sizeOf override, so the cache counts entries: at most 50 bitmaps, whatever their
        // size.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
        // The loader is static and only set here, so it is null until Application.onCreate has
        // run.
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Every caller shares this one loader and its cache.
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The image loader, which holds the app's request queue.
     */
    public static ImageLoader getRequestQueue() {
        return imageLoader;
    }
}
