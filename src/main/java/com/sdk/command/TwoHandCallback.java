package com.sdk.command;

import android.content.Context;

import com.e.c.callback.CompleteCallback;
import com.transfer.core.task.PingTask;
import com.sdk.db.TransferDatabase;

final class TwoHandCallback implements CompleteCallback {
	
	private final Context context;
	private final PingTask task;
	
	TwoHandCallback(TwoHandCommand command,Context context, PingTask task) {
		this.context = context;
		this.task = task;
	}

	@Override
	public final void onResult(int statusCode, String desc) {
	}

	@Override
	public final void onComplete() {
		TransferDatabase.getInstance(context).deletePings(task.getTaskId());
		TransferDatabase.getInstance(context).deleteTask(task.getTaskId());
	}

}
