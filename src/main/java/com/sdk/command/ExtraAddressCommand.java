package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.transfer.core.task.PingTask;
import com.transfer.core.task.TaskExecutor;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.EventInfo;
import com.sdk.core.request.BaseRequest;
import com.sdk.core.request.PendingRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.types.AddressType;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.ResultCode;
import com.sdk.net.socket.Connection;
import com.sdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraAddressCommand extends BaseCommand{
	
	private Packet packet;

	@Override
	public final int getCommandType() {
		return packet.getCommand();
	}

	@Override
	public final BtpCommand getDataType() {
		return packet.getKey();
	}
	
	@Override
	public final boolean isFinished() {
		return super.finished;
	}

	@Override
	public final void execute(Context context, Connection connection, BaseRequest request) {
		packet = request.getPacket();
		try{
			if(packet!=null){
				byte[] array = packet.getData();
				byte[] b = new byte[2];
				for(int i=0;i<b.length;i++){
					b[i] = array[i];
				}
				final int statusCode = thing.B(b) + 30000;
				ResultCode code = ResultCode.fromCode(statusCode);
				if(code == ResultCode.Success){
					//解析返回的数据
					byte[] data = new byte[array.length-2];
					for(int i=0;i<data.length;i++){
						data[i] = array[2+i];
					}
					final String json = thing.Z(data);
					Logger.log("CommandExtraAddress接收到的json---->" + json);
					JSONArray jsonArray = new JSONArray(json);
					int size = jsonArray.length();
					if(size>0){
						for(int i=0;i<size;i++){
							JSONObject jo = jsonArray.getJSONObject(i);
							EventInfo reply = new EventInfo(jo);
							cn.bmob.v3.c.i storage = new cn.bmob.v3.c.i(context);
							if(reply.getType() == 0){
								//是更换IP的指令
								String newIp = reply.getIp();
						    	String port = reply.getBackupIp();
						    	storage.C("extra_ip", newIp);
						    	storage.C("extra_port", port);
							}else if(reply.getType() == AddressType.NETWORK_TEST){
								//开始网络测速的指令
								TaskExecutor queue = TaskExecutor.getInstance(context);
								String ntip = storage.getValue("network_ip", "");
								if(ntip.equals("") ){//没有保存的network_ip时，先向服务器请求IP
									RequestManager manager = RequestManager.getInstance(context);
									ExtraAddressCallback callback = new ExtraAddressCallback(this,context,connection,reply,queue);
									if(connection!=null && connection.isConnected()){
										RequestManager.requestCount = RequestManager.requestCount + 1;
										BaseRequest br = manager.addBusiDataRequest(new PendingRequest(RequestManager.requestCount,callback));
										connection.send(br.encode());
									}
								}else{
									PingTask task = new PingTask(context,connection,reply,ntip);
									queue.submit(task);
			                        new Thread(queue).start();
								}
							}
						}
					}
				}else{
					Logger.log("CommandExtraAddress-->状态码错误：" + statusCode);
				}
			}
		}catch(Exception e){
			Logger.log("CommandExtraAddress解析返回的数据出错：" + e);
		}
	}

	@Override
	public final void onComplete() {
		
	}
	
}
