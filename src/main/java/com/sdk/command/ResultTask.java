/*
 * Posted by notifyFileUrl; it hands the finished task's URL string to onDetail on the main thread
 * when the callback is non-null.
 */
package com.sdk.command;

import com.e.c.callback.CodeCallback;

final class ResultTask implements Runnable {
	
	private final CodeCallback callback; 
	private final String url;
	
	ResultTask(BaseCommand cmd, CodeCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onDetail(url);
		}
	}
	
}
