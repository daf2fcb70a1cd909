/*
 * Cuts the incoming byte stream into packets framed by a two-byte length header and runs the
 * command each packet carries. onReceive walks a DataPacket chunk, reads or completes the header,
 * and hands the unconsumed byte count to parseCommands. parseCommands either builds a whole packet
 * from the ReceiveBuffer plus the chunk, or stores the incomplete tail for the next call. A packet
 * body is a two-byte id, a one-byte command type and the payload. The id and type select a Command
 * from the shared CommandCache and a BaseRequest from RequestManager before the command executes.
 */
package com.e.c.receive;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.e.c.cache.CommandCache;
import com.e.c.cache.CommandCacheHolder;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.transfer.core.types.BtpCommand;
import com.e.c.protocol.BasicPacket;
import com.sdk.command.Command;
import com.sdk.net.socket.Connection;
import com.sdk.net.session.DataPacket;
import com.sdk.net.session.handler.DataHandler;
import com.sdk.util.Logger;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;

/**
 * 接收数据包处理
 * 消息拆包、组包
 *
 */
public final class ReceiveDataHandler implements DataHandler {
    private final byte[] header = new byte[2];

    private final ReceiveBuffer buffer = new ReceiveBuffer();
    private RequestManager config;
    private Connection connection;
    private Context context;
    /**
     * This is a process-wide map, so commands for an address outlive this handler.
     */
    private final CommandCache commandCache = CommandCacheHolder.getInstance();

    public ReceiveDataHandler(Context c, Connection connection) {
        this.connection = connection;
        context = c;
        config = RequestManager.getInstance(context);
    }

    @Override
    public final void onReceive(DataPacket packet) {
        try {
        	int offset=0;// 偏移量

        	InetSocketAddress address= this.connection.getRemoteAddress();
        	// Registration comes first so that getCommand in parseCommands finds a session for
        	// this address.
        	commandCache.register(address, this.connection);
        	byte[] data = packet.getBytes();


            // length counts the unconsumed bytes, and offset=count-length keeps offset on the
            // first of them. The loop stops when parseCommands returns 0: after it buffers an
            // incomplete packet, or when the chunk ends exactly on a packet boundary.
            int length = data.length;
            int count = data.length;
            while (length>0) {
            	int bufferLength =this.buffer.getLength();
                if(bufferLength>0){
                	// The header itself was split: its first byte is buffered and its second is
                	// data[0].
                	if(bufferLength==1)//表明存在一个头字节
                	{
                		header[0]=this.buffer.getData()[0];
                		header[1]=data[0];
                		
                		short packetLength= thing.C(header);
                		// The length is cached in the buffer so later chunks of the same packet
                		// skip header decoding.
                		this.buffer.setOffset(packetLength);
                		length=parseCommands(address, length,bufferLength, packetLength, offset, data);
                		offset=count-length;
                	}
                	else{
                		
                 		int packetLength=buffer.getOffset();
                 		// Zero means the buffer was filled on the empty-buffer path, which never
                 		// caches the length, so the length is read from the two buffered header
                 		// bytes.
                 		if(packetLength<=0){
                 			header[0]=this.buffer.getData()[0];
                     		header[1]=this.buffer.getData()[1];
                     		
                     		packetLength= thing.C(header);
                     		this.buffer.setOffset(packetLength);
                 		}
                		length=parseCommands(address, length,bufferLength, packetLength, offset, data);
                		offset=count-length;
                	}
                }else{

                	// A single leftover byte cannot hold a header, so it is kept for the next
                	// chunk.
                	if(length<2)//至少要两个字节
                	{
                		buffer.setLength(length);
                		buffer.setData(Arrays.copyOfRange(data, offset, offset+length));
                		return;
                	}
                	
                	header[0]=data[offset];
            		header[1]=data[offset+1];
            		short packetLength= thing.C(header);
            		// Example: in a 10-byte chunk whose header gives 5, bytes 2 to 6 form the
            		// packet; parseCommands returns 3 and offset becomes 7.
            		length=parseCommands(address, length,0, packetLength, offset, data);
            		offset=count-length;
                }
            }
        } catch (Exception e) {
        			// A failure ends processing of this chunk, and the buffer keeps whatever it
        			// held.
        			Logger.log(
                            "BTPReceiveDataHandler 异常：" 
                                 + e.getMessage());
        	
        }
    }
    /**
     * length counts bytes of data from offset on, and bufferLength counts buffered bytes including
     * header bytes. The result is the number of data bytes left after the assembled packet, or 0
     * when the packet is incomplete.
     */
    private int parseCommands(SocketAddress address,int length,int bufferLength,int packetLength,int offset,byte[] data){
    	int returnLength=0;
    	// Example: 5 buffered bytes (the header plus 3 body bytes), packetLength 10 and 8 new
    	// bytes give 13 >= 12. So 3 body bytes come from the buffer, 7 come from data, and 1 is
    	// returned.
    	if(length+bufferLength>=packetLength+2){
			  byte[] packet=new byte[packetLength];
			  //表明存在粘包,确保能组成完整包
			  if(bufferLength>2){ //大于2，表明缓存中数据已包含长度分隔信息
				  byte[] payload=this.buffer.getData();
				  for (int i = 0; i < bufferLength-2; i++) {//将data超过2位以后的数据提取出来存入包
					  packet[i]=payload[i+2];
				  }
				  int j=0;
				  for (int i = bufferLength-2; i < packetLength; i++){//将 本次data数据内容存入包
					  packet[i]=data[j+offset];
					  j++;
				  }
			  }else{
				  // With 0, 1 or 2 buffered bytes the buffer holds only header bytes, so the body
				  // starts at offset+2, offset+1 or offset in data.
				  int j=0;
				  for (int i = 0; i < packetLength; i++) {//将data超过2位以后的数据提取出来存入包
					  packet[i]=data[offset+2-bufferLength+j];
					  j++;
				  }
			  }
			  
			  // 一个包处理出错时只丢弃这个包，缓存照样清空，后面的包照常组包
			  try {
				  byte[] idbuffer=new byte[2];
				  idbuffer[0]=packet[0];  
				  idbuffer[1]=packet[1];

				  short id= thing.C(idbuffer);
				  Logger.log("接收到的ID："+id);
			  
				  // A body shorter than three bytes throws here, and the catch below drops that
				  // packet.
				  byte commandType=packet[2];

				  Logger.log("接收到的commandType："+commandType);
			  
				  byte[] payloadData = new byte[packet.length - 2 - 1];
				  // 去掉两个字节的ID和一个字节的commandType
				  for (int i = 0; i < packet.length - 2 - 1; i++)
					  payloadData[i] = packet[i + 3];
			  
				  BasicPacket packet2=new BasicPacket(id,BtpCommand.fromCode(commandType),payloadData);
				  Command command = commandCache.getCommand(address, id, BtpCommand.fromCode(commandType));
				  // If no stored request matches this id and type, a new BaseRequest with a null
				  // third argument carries the packet.
				  BaseRequest entity = config.findRequest(id,BtpCommand.fromCode(commandType));
				  if(entity==null){
					  entity=new BaseRequest(id, BtpCommand.fromCode(commandType), null);
				  }
				  entity.setPayload(packet2);
				  command.execute(context, connection,entity);
				  // A finished command is removed from the cache under its getCommandType value,
				  // and only then does onComplete run.
				  if(command.isFinished()){//处于完成状态
					  Logger.log("========================从处理队列中清除该命令===============================");
					  commandCache.removeCommand(address, command.getCommandType());
					  command.onComplete();
				  }
			  } catch (Exception e) {
				  Logger.log("BTPReceiveDataHandler 异常：" + e.getMessage());
			  }

        	// clear also zeroes the cached length, so the next packet's header is read afresh.
        	buffer.clear();
        	returnLength=length+bufferLength-packetLength-2;
		  }else{
			  //表明发生拆包,即不能构成完整包，需缓存
			  byte[] combinedData = new byte[length+bufferLength];
			  if(bufferLength>0){ //原缓存中数据
				  byte[] preData=this.buffer.getData();
				  for (int i = 0; i < bufferLength; i++) {
					  combinedData[i]=preData[i];
				  }
			  }
			  
			  for (int i = 0; i < length; i++) {
				  combinedData[i+bufferLength]=data[i+offset];
			  }
			  buffer.setData(combinedData);
			  buffer.setLength(combinedData.length);
		  }
    	return returnLength;
    }
}
