/*
 * Posted for a successful work type 6 reply; it runs onComplete on the main thread if the callback
 * is non-null.
 */
package com.sdk.command;

import com.e.c.callback.CompleteCallback;

final class FinishTask implements Runnable {
	
	private final CompleteCallback callback;

	FinishTask(BaseCommand cmd, CompleteCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onComplete();
		}
	}
}
