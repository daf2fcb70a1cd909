/*
 * Posted by notifyVideoPlay; on the main thread it calls onFlag with false and the decrypted
 * response, for both status 0 and status 1 replies, if a callback exists.
 */
package com.sdk.command;

import com.e.c.callback.FlagCallback;
import com.e.c.protocol.message.EncryptedResponse;

final class VideoTask implements Runnable {
	
	private final FlagCallback callback; 
	private final EncryptedResponse encryptedResponse;
	
	VideoTask(BaseCommand cmd, FlagCallback callback, EncryptedResponse encryptedResponse) {
		this.callback = callback;
		this.encryptedResponse = encryptedResponse;
	}

	@Override
	public final void run() {
		if (this.callback != null) {
			this.callback.onFlag(false, encryptedResponse);
		}
	}
	
}
