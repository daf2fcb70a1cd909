/*
 * Posted by notifyError; on the main thread it passes the code and the message to onResult and
 * skips a null callback. Most failure paths in the commands end here.
 */
package com.sdk.command;

import com.e.c.callback.IdMessageCallback;

/**
 * 统一错误处理
 */
final class ErrorTask implements Runnable {
	
	private final IdMessageCallback callback; 
	private final int code;
	private final String message;
	
	ErrorTask(BaseCommand cmd, IdMessageCallback callback, int code, String message) {
		this.callback= callback; 
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onResult(code, message);
		}
	}
	
}
