/*
 * Runnable that passes a URL string to MessageCallback.onMessage on whichever thread runs it, and
 * does nothing for a null callback.
 */
package com.sdk.command;

import com.e.c.callback.MessageCallback;

final class UrlTask implements Runnable {
	
	private final MessageCallback callback; 
	private final String url;
	
	UrlTask(BaseCommand cmd, MessageCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onMessage(url);
		}
	}
	
}
