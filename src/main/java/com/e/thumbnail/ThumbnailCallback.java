/*
 * Main-thread Runnable posted by ThumbnailMaker.save that passes the String returned by saveBitmap
 * to the maker's listener, if one is set.
 */
package com.e.thumbnail;

final class ThumbnailCallback implements Runnable {

    private final String message;

    private ThumbnailMaker thumbnail;

    ThumbnailCallback(ThumbnailMaker thumbnail, String message) {
        this.thumbnail = thumbnail;
        this.message = message;
    }

    @Override
    public final void run() {
        if (thumbnail.listener != null) {
            thumbnail.listener.onText(message);
        }
    }
}
