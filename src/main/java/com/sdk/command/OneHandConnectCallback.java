package com.sdk.command;

import android.content.Context;

import com.e.c.protocol.message.HostInfo;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.transfer.core.types.ResultCode;
import com.sdk.net.socket.Connection;
import com.sdk.net.socket.SocketClient;
import com.sdk.net.socket.callback.ConnectCallback;
import com.sdk.util.Logger;

import java.nio.ByteBuffer;

final class OneHandConnectCallback implements ConnectCallback {
	private final HostInfo reply;
	private final Context context;
	private OneHandCommand command;

	OneHandConnectCallback(OneHandCommand command, Context context, HostInfo reply) {
		this.command = command;
		this.context = context;
		this.reply = reply;
	}

	@Override
	public final void onConnected(Exception ex, SocketClient client) {
		if(ex==null){
			this.command.connection.start();
			Logger.log("command:One-->连接Job Server成功:");
			BaseRequest br = RequestManager.getInstance(context).findShakeHandsTwo();
			if(null == br){
				br = RequestManager.getInstance(context).addShakeHandsTwo(reply,this.command.listener);
			}
			ByteBuffer byteBuffer = br.encode();
			client.send(byteBuffer);
			ReceiveDataHandler reciveThread = new ReceiveDataHandler(context,(Connection) client);
			client.setDataCallback(reciveThread);
		}else {
			Logger.log("command:One-->连接Job Server失败 = " + ex.getMessage());
			if(this.command.listener!=null){
				this.command.listener.onError(ResultCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL.getCode(), 
        				ResultCode.describe(ResultCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL));
			}
		}
	}

}
