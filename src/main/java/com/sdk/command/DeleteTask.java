/*
 * Main-thread task for a successful delete reply; it calls onFinish only when a callback was
 * given.
 */
package com.sdk.command;

import com.e.c.callback.FinishCallback;

final class DeleteTask implements Runnable {
	
	private final FinishCallback callback;
	
	DeleteTask(BaseCommand cmd, FinishCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onFinish();
		}
	}
	
}
