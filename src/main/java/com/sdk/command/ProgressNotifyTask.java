/*
 * Posted by notifyProgress; it gives the upload percentage to onProgress on the main thread when a
 * callback is set.
 */
package com.sdk.command;

import com.e.c.callback.FileListCallback;

final class ProgressNotifyTask implements Runnable {
	
	private final FileListCallback callback; 
	private final int code;

	ProgressNotifyTask(BaseCommand cmd, FileListCallback callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onProgress(code);
		}
	}
	
}
