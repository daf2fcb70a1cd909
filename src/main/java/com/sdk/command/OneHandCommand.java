package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;
import cn.bmob.v3.c.I;

import com.e.c.callback.ErrorCallback;
import com.e.c.protocol.Packet;
import com.sdk.net.protocol.crypto.CipherUtil;
import com.sdk.net.protocol.crypto.FramePayload;
import com.e.c.protocol.message.HostInfo;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.CipherType;
import com.transfer.core.types.ResultCode;
import com.sdk.net.socket.Connection;
import com.sdk.util.Constants;
import com.sdk.util.CountCalculator;
import com.sdk.util.Logger;

import java.net.InetSocketAddress;

import org.json.JSONObject;

public class OneHandCommand extends BaseCommand{
	
	private Packet packet;
	Connection connection;
	private Context context;
	ErrorCallback listener;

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
		this.connection = connection;
		this.listener = (ErrorCallback) request.getCallback();
		final int statusCode;
		try{
			byte[] array = packet.getData();
			byte[] b = new byte[2];
			for(int i=0;i<b.length;i++){
				b[i] = array[i];
			}
			statusCode = thing.B(b) + 30000;
			ResultCode code = ResultCode.fromCode(statusCode);
			if(code == ResultCode.Success){
				//原始数据sessionKey
				byte[] sessionKey = new byte[16];
				for(int i=0;i<sessionKey.length;i++){
					sessionKey[i] = array[1+i+b.length];
				}
				//数据texrData
				byte[] tm=new byte[array.length-1-16-b.length];
				for(int i=0;i<tm.length;i++){
					tm[i] = array[1+16+i+b.length];
				}
				String did = I.g(context);
				//DES的key由IP地址和设备标识拼成
				String tmp = CountCalculator.getLocalAddress(true);
				InetSocketAddress isa = new InetSocketAddress(tmp, 100);
				byte[] bufIP = isa.getAddress().getAddress();
				int IPLength = bufIP.length;
				byte[] desKey = new byte[8];//采用DES算法
				byte[] bufDid = did.getBytes(Constants.CHARSET);//转换成字节
				int didIndex = 0;
				for(int i = 0; i < desKey.length;i++){
					if(i < IPLength){
						desKey[i] = bufIP[i];
					}else{
						desKey[i] = bufDid[didIndex];
						didIndex++;
					}
				}
				//先用sessionKey做AES解密，再用desKey做DES解密
				byte[] firstDecipher = CipherUtil.decrypt(tm, sessionKey, CipherType.AES);
				byte[] decipher = CipherUtil.decrypt(firstDecipher, desKey, CipherType.DES);
				FramePayload fp = new FramePayload(decipher , null , (byte)1);
				byte[] realContent = fp.getContent();
				String data = thing.Z(realContent);
				HostInfo reply = new HostInfo(new JSONObject(data));
				Logger.log("command:One hand解密后得到的真实数据= " + data);
				connection.getClient().connect(reply.getHost(), reply.getPort(), new OneHandConnectCallback(this,context,reply));
			}else{
				Logger.log("command:One hand返回错误：" + statusCode);
				if(this.listener!=null){
        			this.listener.onError(statusCode, ResultCode.describe(code));
        		}
			}
		}catch(Exception e){
			Logger.log("command:One hand：" + e);
			if(this.listener!=null){
				this.listener.onError(ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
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

}
