/*
 * Posted for a successful work type 1 reply; on the main thread it gives onPair the file name and
 * the address built from the userDns value, if a callback was given.
 */
package com.sdk.command;

import com.e.c.callback.PairCallback;

final class ThumbnailTask implements Runnable {
	
	private final PairCallback callback; 
	private final String name;
	private final String url;
	
	ThumbnailTask(BaseCommand cmd, PairCallback callback, String name, String url) {
		this.callback = callback;
		this.name = name;
		this.url = url;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onPair(name, url);
		}
	}
	
}
