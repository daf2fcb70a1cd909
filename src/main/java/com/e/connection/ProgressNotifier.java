/*
 * Main-thread Runnable posted by SocketManager.notifyProgress: it reports progress 100 and then
 * delivers name, url and file to the FileListCallback, in that order; a null listener makes it do
 * nothing.
 */
package com.e.connection;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.FileListCallback;

final class ProgressNotifier implements Runnable {

    private final FileListCallback listener;

    private final String name;

    private final String url;

    private final BmobFile file;

    ProgressNotifier(SocketManager manager, FileListCallback fileListCallback, String name, String url,
                     BmobFile file) {
        this.listener = fileListCallback;
        this.name = name;
        this.url = url;
        this.file = file;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onProgress(100);
            listener.onFileItem(name, url, file);
        }
    }
}
