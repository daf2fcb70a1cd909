package com.sdk.command;

import android.content.Context;

import com.sdk.core.request.BaseRequest;
import com.sdk.net.socket.Connection;

/**
 * 通信命令接口
 * 包含执行命令函数，获取命令类型，判断命令是否执行完毕
 */
public interface Command {

	/**
	 * 命令执行目标函数
	 * @param context 上下文参数
	 * @param channel 通信连接，用于发送数据
	 * @param request 请求数据保存类，保存命令执行过程中的数据
	 */
	public void execute(Context context,Connection channel,BaseRequest request);
	
	/**
	 * 获取命令类型
	 * @return 命令类型
	 */
	public int getCommandType();
	
	/**
	 * 判断命令是否执行完毕
	 * @return 标识
	 */
	public boolean isFinished();
	
	/**
	 * 命令执行完毕后的处理，如删除请求等信息
	 * 
	 */
	public void onComplete();
	
}
