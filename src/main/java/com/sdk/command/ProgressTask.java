/*
 * Posted for a work type 4 reply with status 9; it passes the task's progress byte to onCode on
 * the main thread and skips a null callback.
 */
package com.sdk.command;

import com.e.c.callback.CodeCallback;

final class ProgressTask implements Runnable {
	
	private final CodeCallback callback; 
	private final int code;
	
	ProgressTask(BaseCommand cmd, CodeCallback callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onCode(code);
		}
	}
	
}
