/*
 * Posted by notifyStatus; on the main thread it passes the message and the code, in that order, to
 * onMessageWithCode, and does nothing for a null callback.
 */
package com.sdk.command;

import com.e.c.callback.MessageCallback;

final class ErrorNotifyTask implements Runnable {
	
	private final MessageCallback callback; 
	private final String message;
	private final int code;
	
	ErrorNotifyTask(BaseCommand cmd, MessageCallback callback, String message, int code) {
		this.callback = callback;
		this.message = message;
		this.code = code;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onMessageWithCode(message, code);
		}
	}
	
}
