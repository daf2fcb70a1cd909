/*
 * Posted by the work type 7 branch; on the main thread it passes the BmobFile built from the reply
 * to onFile when a callback exists.
 */
package com.sdk.command;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.FileCallback;

final class FileUrlTask implements Runnable {
	
	private final FileCallback callback; 
	private final BmobFile file;
	
	FileUrlTask(BaseCommand cmd, FileCallback callback, BmobFile file) {
		this.callback = callback;
		this.file = file;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onFile(file);
		}
	}
	
}
