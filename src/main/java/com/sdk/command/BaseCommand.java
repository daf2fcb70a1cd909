/*
 * Provides the default, do-nothing Command that concrete commands extend, plus helpers that hand
 * results to callbacks on the Android main thread. Each notify method wraps its arguments in a
 * small Runnable task and passes it to postToMain. The callback then runs later on the main
 * looper, not on the thread that parsed the server reply. Subclasses set the shared finished flag
 * while executing and report it through isFinished.
 */
package com.sdk.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.CodeCallback;
import com.e.c.callback.FileListCallback;
import com.e.c.callback.FlagCallback;
import com.e.c.callback.IdMessageCallback;
import com.e.c.callback.MessageCallback;
import com.transfer.core.types.BtpCommand;
import com.e.c.protocol.message.EncryptedResponse;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.socket.Connection;

/**
 * <p>文件名称：BaseCommand.java</p>
 * 
 * <p>功能描述：Command(命令)抽象、基类封装</p>
 * 
 *
 */
public class BaseCommand implements Command {
	
	/**
	 * Volatile because execute sets it on the thread handling the reply, while other threads may
	 * read it through isFinished.
	 */
	protected volatile boolean finished = false;
	
	
	@Override
	public void execute(Context context, Connection channel, BaseRequest request) {
	}

	/**
	 * 由子类去重写，获取子类的命令类型
	 * @return 命令类型
	 */
	@Override
	public int getCommandType() {
		// Zero is what a command reports when it does not override this.
		return 0;
	}
	
	/**
	 * 由子类去重写，获取子类的命令标识
	 * @return 命令标识
	 */
	public BtpCommand getDataType() {
		return null;
	}
	
	@Override
	public boolean isFinished() {
		return this.finished; 
	}
	
	@Override
	public void onComplete() {
		
	}
	
	/**
	 * 将任务投递到主线程执行
	 * @param task 要执行的任务
	 */
	public static void postToMain(Runnable task) {
		// A new Handler bound to the main looper is built on every call, and the tasks posted
		// through it run in the order they were posted.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(task);
	}
	
	// --------------------------- 下面为回调通知封装 ----------------------
	
	public final void notifyUploadFinish(FileListCallback callback, String filename, String itemId, BmobFile file) {
		Runnable task = new UploadFinishTask(this, callback, filename, itemId, file);
		postToMain(task);
	}
	
	public final void notifyProgress(FileListCallback callback, int progress) {
		Runnable task = new ProgressNotifyTask(this, callback, progress);
		postToMain(task);
	}

	public final void notifyStatus(MessageCallback callback, String message, int code) {
		Runnable task = new ErrorNotifyTask(this, callback, message, code);
		postToMain(task);
	}
	
	public final void notifyFileUrl(String url, CodeCallback callback) {
		Runnable task = new ResultTask(this, callback, url);
		postToMain(task);
	}
	
	public final void notifyVideoPlay(FlagCallback callback, EncryptedResponse response) {
		Runnable task = new VideoTask(this, callback, response);
		postToMain(task);
	}
	
	public final void notifyError(IdMessageCallback callback, int code, String message) {
		Runnable task = new ErrorTask(this, callback, code, message);
		postToMain(task);
	}
	
}
