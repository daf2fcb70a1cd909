package com.e.thumbnail;

/**
 * Runs on the main thread and passes the error code and message to the listener's onResult; it
 * skips this when no listener is set.
 */
final class ThumbnailErrorCallback implements Runnable {

    private final int code;

    private final String message;

    private ThumbnailMaker thumbnail;

    ThumbnailErrorCallback(ThumbnailMaker thumbnail, int code, String message) {
        this.thumbnail = thumbnail;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (thumbnail.listener != null) {
            thumbnail.listener.onResult(code, message);
        }
    }
}
