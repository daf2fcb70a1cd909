package com.sdk.command;

import android.content.Context;

import com.e.c.callback.ObjectCallback;
import com.transfer.core.task.PingTask;
import com.transfer.core.task.TaskExecutor;
import com.e.c.protocol.message.EventInfo;
import com.sdk.net.socket.Connection;

final class ExtraAddressCallback implements ObjectCallback {
	
	private final TaskExecutor queue;
	private final Context context;
	private final Connection connection;
	private final EventInfo reply;
	
	ExtraAddressCallback(ExtraAddressCommand command,Context context, Connection connection, EventInfo reply,TaskExecutor queue) {
		this.context = context;
		this.connection = connection;
		this.reply = reply;
		this.queue = queue;
		
	}

	@Override
	public final void onResult(int statusCode, String desc) {
		
	}

	@Override
	public final void onObject(Object object) {
		PingTask task = new PingTask(context, connection, reply, (String) object);
	    queue.submit(task);
	    new Thread(queue).start();
	}

}
