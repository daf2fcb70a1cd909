package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.ErrorCallback;
import com.transfer.core.task.PingTask;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.TransferRecord;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.ResultCode;
import com.sdk.db.TransferDatabase;
import com.sdk.net.socket.Connection;
import com.sdk.util.CountCalculator;
import com.sdk.util.Logger;

import java.util.List;

public class TwoHandCommand extends BaseCommand{
	
	private Context context;
	private Packet packet;
	private ErrorCallback listener;
	
	@Override
	public final int getCommandType() {
		return packet.getCommand();
	}

	@Override
	public final BtpCommand getDataType() {
		return packet.getKey();
	}
	
	@Override
	public final void execute(Context context, Connection connection, BaseRequest request) {
		this.context = context;
		this.packet = request.getPacket();
		this.listener = (ErrorCallback) request.getCallback();
		try{
			byte[] array = packet.getData();
			byte[] b = new byte[2];
			for(int i=0;i<b.length;i++){
				b[i] = array[i];
			}
			int statusCode = thing.B(b) + 30000;
			Logger.log("command:Two hand返回码= " + statusCode);
			ResultCode code = ResultCode.fromCode(statusCode);
			if(code == ResultCode.Success){
				BaseRequest extraAddress = RequestManager.getInstance(this.context).addExtraAddressTracker();
				BaseRequest busi = RequestManager.getInstance(this.context).addBusiData((CompleteCallback) null);
				if(connection == null || !connection.isConnected()){
					extraAddress.setState(RequestState.PENDING);
					busi.setState(RequestState.PENDING);
				}else{
					connection.send(extraAddress.encode());
					connection.send(busi.encode());
				}
				if(this.listener!=null){
					this.listener.onErrorWithConnection(connection, statusCode, "success");
        		}
				refreshAddresses(context,connection);
			}else{
				Logger.log("command:Two hand返回错误：" + statusCode);
				if(this.listener!=null){
					this.listener.onErrorWithConnection(connection, statusCode, ResultCode.describe(code));
        		}
			}
		}catch(Exception e){
			Logger.log("command:Two hand：" + e);
			if(this.listener!=null){
				this.listener.onErrorWithConnection(connection, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
    		}
		}
	}

	@Override
	public final boolean isFinished() {
		return true;
	}

	@Override
	public final void onComplete() {
		RequestManager.getInstance(context).removeRequest(getCommandType(), getDataType());
	}
	
	private void refreshAddresses(Context context,Connection connection) {
        //逐个提交保存的测速记录，发送成功后清除
        List<PingTask> pingtaskList = CountCalculator.getPingTasks(context,true);
        if(pingtaskList.size()>0){
        	int size = pingtaskList.size();
        	for(int i=0;i<size;i++){
            	PingTask task = pingtaskList.get(i);
            	List<TransferRecord> records = TransferDatabase.getInstance(context).queryPings(task.getTaskId());
            	TransferDatabase.getInstance(context).markPingsDone(task.getTaskId(),records);
                RequestManager.getInstance(this.context).sendBusiRequest(connection,task.getConfig(),records,new TwoHandCallback(this,context,task));
            }
        }
    }
}
