/*
 * Posted by notifyUploadFinish; on the main thread it reports progress 100 to a non-null
 * FileListCallback, then passes the file name, address and BmobFile to onFileItem.
 */
package com.sdk.command;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.FileListCallback;

final class UploadFinishTask implements Runnable {
	
	private final FileListCallback callback; 
	private final String filename;
	private final String itemId;
	private final BmobFile file;

	UploadFinishTask(BaseCommand cmd, FileListCallback callback,String filename,String itemId, BmobFile file) {
		this.callback = callback;
		this.filename = filename;
		this.itemId = itemId;
		this.file = file;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onProgress(100);
			this.callback.onFileItem(filename,itemId, file);
		}
	}
	
}
