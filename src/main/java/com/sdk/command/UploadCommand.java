/*
 * Drives a file upload over a socket connection in response to server replies. execute checks the
 * two-byte result code and the status byte at index 2. A zero status byte carries a JSON handshake
 * that configures the UploadSession, and any other value marks a raw status reply. Both paths pick
 * a starting block number and then do one of three things: stream blocks until the session reports
 * done or a send fails, resend a single block, or finish the upload. Finishing saves the result in
 * the session, marks the request DONE, removes it from RequestManager and posts the progress and
 * completion notices to the main thread.
 */
package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;
import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.FileListCallback;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.CommandTypes;
import com.transfer.core.types.ResultCode;
import com.e.c.protocol.EncodedPacket;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.BizResponse;
import com.e.c.protocol.message.FileDetail;
import com.e.c.protocol.message.UploadFileRequest;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;
import com.e.c.storage.UploadSession;
import com.sdk.net.socket.Connection;
import com.sdk.util.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * <p>功能描述：处理文件上传的命令</p>
 * 
 *
 */
public class UploadCommand extends BaseCommand {
	
	private Context context;//上下文环境参数
	/**
	 * Needed by the handlers, uploadChunk and completeUpload to update the request state.
	 */
	private BaseRequest request;//请求数据保存类
	/**
	 * The server packet being answered; command type and data key are read from it.
	 */
	private Packet packet; 	   //响应数据
	private FileListCallback callback; //上传回调监听器
	private UploadSession session; //发送文件内容到服务器的类
	private UploadFileRequest header; //上传文件的头信息
	/**
	 * Used by uploadChunk for every send; a missing or disconnected channel fails the upload.
	 */
	private Connection channel;
	/**
	 * Holds the last status from the JSON handshake, which is compared with the CommandTypes
	 * constants.
	 */
	private int stage = 0;
	/**
	 * Set when a send fails so that the block loops stop; a successful send that advances the
	 * session resets it.
	 */
	private boolean cancelled = false;
	
	@Override
	public final int getCommandType() {
		return packet.getCommand();
	}
	
	@Override
	public final BtpCommand getDataType() {
		return packet.getKey();
	}
	
	@Override
	public final void execute(Context context, Connection channel,BaseRequest request) {
		
		this.context = context;
		this.request = request;
		this.packet = request.getResponse();
		// The session is fetched on each execute and loaded with this request's header before any
		// reply byte is read.
		this.session = UploadSession.getInstance(context);
		// These casts require a FileListCallback and an UploadFileRequest; a mismatch throws
		// before the try block and is not caught in this method.
		this.callback = (FileListCallback) request.getCallback();
		this.header = (UploadFileRequest) request.getPayload();
		this.channel = channel;
		
		session.setConfig(this.header);
		
		int status;
		
		try {
			
			// 取出数据包里面的内容
			byte[] data = this.packet.getPayload();
			
			// 状态码
			byte[] statusCodes = new byte[2];
			
			for (int i = 0; i < statusCodes.length; i++) {
				statusCodes[i] = data[i];
			}
			// 状态
			byte statusByte = data[2];
			
			// JSON 数据从状态之后开始
			int codeOffset = 3;
			
			// Offset by 30000, as in BusiDataCommand, before ResultCode.fromCode looks it up.
			status = thing.B(statusCodes) + 30000;
			
			ResultCode resultCode = ResultCode.fromCode(status);
			
			if (resultCode == ResultCode.Success) {
				
				// Status byte 0 marks a JSON handshake that starts at index 3; for example, a
				// 40-byte payload gives 37 JSON bytes.
				if (statusByte == 0) {
					
					int jsonDataLength = data.length - codeOffset;
					
					byte[] jsonData = new byte[jsonDataLength];
					
					for (int i = 0; i < jsonDataLength; i++) {
						jsonData[i] = data[i + codeOffset];
					}
					
					String json = thing.Z(jsonData);
					
					Logger.log("CommandUpload-->接收到的文件握手返回：" + json);
					
					BizResponse bizResponse = new BizResponse(new JSONObject(json));
					//保存文件握手信息
					session.setFileInfo(bizResponse);
					// The session must hold the handshake info and be prepared before any blocks
					// are built from it.
					session.prepare();
					handleUploadResponse(bizResponse);
					
				} else {
					// A nonzero status byte means the raw reply layout, which handleRawResponse
					// parses.
					handleRawResponse(data);
				}
							
			} else {
				Logger.log("CommandUpload-->状态码错误：" + status);
				notifyError(this.callback, status, ResultCode.describe(resultCode));
			}
			
		} catch (Exception e) {
			Logger.log("CommandUpload-->解析数据包错误：" + e);
			notifyError(this.callback, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
		}

	}

	@Override
	public final boolean isFinished() {
		// Becomes true only inside completeUpload.
		return this.finished;
	}

	/**
	 * Left empty because completeUpload already removes the request.
	 */
	@Override
	public final void onComplete() {
		
	}
	
	//处理服务器返回的文件握手信息
	private void handleUploadResponse(BizResponse bizResponse) {
		
		int seq;
		request.setState(RequestState.RUNNING);
		
		stage = bizResponse.getStatus();
		
		// Chooses the starting block: WAIT starts at 0, PENDING and CHUNK resume from the
		// session's chunk count, and any other stage starts at 0.
		if (stage == CommandTypes.WAIT) {
			
			seq = 0;
			
		} else if (stage == CommandTypes.PENDING) {
			
			seq = session.getChunkCount();
			
		} else if (stage == CommandTypes.CHUNK) {
			
			seq = session.getChunkCount();
			
		} else {
			seq = 0;
		}
		
		// Stage 0, WAIT and PENDING stream consecutive blocks; CHUNK resends a single block
		// without advancing; FINISH completes the upload; any other stage sends nothing.
		if (stage == 0 || stage == CommandTypes.WAIT || stage == CommandTypes.PENDING) {

			while (!cancelled && !session.isDone()) {
				uploadChunk(false, seq);
				seq++;
			}
			
		} else if (stage == CommandTypes.CHUNK) {
			
			uploadChunk(true, seq);
			
		} else if (stage == CommandTypes.FINISH) {
			
			// 返回来的状态是完成，保存结果并回调
			try {
				
				String userDns = bizResponse.getDetail().getUserName();
				cn.bmob.v3.c.i sharedPreference = new cn.bmob.v3.c.i(context);
				String dns = sharedPreference.getValue("userDns", "");
				
				// Joins the userDns value set by BusiDataCommand's type 0 reply with the returned
				// user name; any exception from here on, including from completeUpload, is
				// reported as an upload-finish error.
				String uri = dns + userDns;
				BmobFile file = new BmobFile(bizResponse.getDetail().getFileName(),bizResponse.getDetail().getGroup(),bizResponse.getDetail().getFullUrl());
				completeUpload(uri, bizResponse.getDetail().toJson());
				//文件上传完成后的进度条和回调监听
				notifyProgress(this.callback, 100);				
				notifyUploadFinish(callback, session.getFileName(),uri, file);
				
			} catch (Exception e) {
				notifyError(this.callback, ResultCode.SDK_ERROR_UPLOAD_FINISH_EXCEPTION.getCode(), e.getLocalizedMessage());
			}
			
		} 
		
	}
	
	//解析服务器返回的上传状态字节数据包
	private void handleRawResponse(byte[] data) {
		
		int seq;
		
		// Raw layout: two code bytes, the status byte at index 2, the upload status at index 3,
		// then a length field from index 4 whose width depends on the handshake's network type.
		byte status = data[3];
		
		// 数据包字节数
		int networkType = session.getFileInfo().getNetworkType();
		int dataLength;
		// Network type 0 uses a 2-byte field, type 1 a 4-byte field, and any other type no field
		// at all.
		if (networkType == 0) {
			dataLength = 2;
		} else if (networkType == 1) {
			dataLength = 4;
		} else {
			dataLength = 0;
		}
		
		byte[] lengthBytes = new byte[dataLength];
		
		// 取出长度
		for (int i = 0; i < lengthBytes.length; i++) {
			lengthBytes[i] = data[i + 4];
		}
		
		// 取得得长度
		int length = thing.B(lengthBytes);
		
		
		if (status == 0 || status == CommandTypes.WAIT || status == CommandTypes.PENDING) {
			
			// The length field serves as the block number to start from.
			seq = length;
			
			while (!cancelled && !session.isDone()) {
				uploadChunk(false, seq);
				seq++;
			}
			
		} else if (status == CommandTypes.CHUNK) {
			seq = length;
			uploadChunk(true, seq);
			
		} else if (status == CommandTypes.FINISH) {
			
			// 返回来的状态是完成，进行下面得操作 （取结果出来）
			int jsonLength = data.length - 2 - 1 - 1 - dataLength;
			
			// The JSON follows the four header bytes and the length field; with network type 0 and
			// a 50-byte payload it starts at index 6 and is 44 bytes long.
			byte[] jsonData = new byte[jsonLength];
			
			for (int i = 0; i < jsonData.length; i++) {
				jsonData[i] = data[i + 2 + 1 + 1 + dataLength];
			}
			
			String json = thing.Z(jsonData);
			Logger.log("文件上传成功后返回：" + json);
			
			try {
				
				FileDetail detail = new FileDetail(new JSONObject(json));
				
				String userDns = detail.getUserName(); 
				cn.bmob.v3.c.i sharedPreference = new cn.bmob.v3.c.i(context);
				String dns = sharedPreference.getValue("userDns", "");
				
				String uri = dns + userDns;
				
				// The result is saved and the request removed before the notices are posted; a
				// JSON or save failure becomes an upload-finish error instead.
				completeUpload(uri, json);
				
				BmobFile bmobFile = new BmobFile(detail.getFileName(), detail.getGroup(), detail.getFullUrl());
				//服务器端回调监听结果
				notifyProgress(this.callback, 100);
				notifyUploadFinish(this.callback, session.getFileName(), uri, bmobFile);
				
			} catch (Exception e) {
				notifyError(this.callback, ResultCode.SDK_ERROR_UPLOAD_FINISH_EXCEPTION.getCode(), e.getLocalizedMessage());
			}
		}
	}
	
	
	//发送一个数据块并通知进度
	private void uploadChunk(boolean single, int seq) {
		try {
			
			// 取出数据
			byte[] chunkData = this.session.buildPacket(seq);
			// A block that could not be read fails the upload rather than going out empty.
			if (chunkData == null) {
				throw new IOException("block " + seq + " could not be read");
			}
			
			// 生成数据包
			EncodedPacket packet = new EncodedPacket((short) this.getCommandType(), this.getDataType(), chunkData);

			ByteBuffer buf = packet.toByteBuffer();
			
			if (this.channel != null && this.channel.isConnected()) {
				
				this.channel.send(buf);
				
				// 进度计算
				
				int currentChunk = seq + 1;
				
				double codeProgress;
				
				// currentChunk counts the block just sent. The last block reports 1.0, and any
				// other block reports the bytes before it as a share of the file size. With
				// 1000-byte blocks, a 10000-byte file and 10 blocks, seq 4 gives 0.4, that is 40,
				// and seq 9 gives 1.0.
				if (currentChunk == this.session.getTotalBlocks()) {
					codeProgress = 1.0;
				} else {
					codeProgress = (double) (this.session.getBlockSize() * seq) / (double) this.session.getFileSize();
				}
				
				int result = (int) (codeProgress * 100);
				// Capped at 99 so that 100 is reported only once the upload finishes.
				if (result >= 100) {
					result = 99;
				}
				//服务器端回调进度监听函数
				notifyProgress(this.callback, result);
				
				// 如果不是独立发送，则取前进一个块儿
				if (!single) {
					// A single resend leaves the session position unchanged.
					this.session.consumeBlock();
					this.cancelled = false;
				}
				
			} else {
				// Marking cancelled ends the caller's block loop after this failed block.
				cancelled = true;
				request.setState(RequestState.FAILED);
				//socket连接失败
				notifyError(this.callback, 
						ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(), 
						ResultCode.describe(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
			}
			
			((Buffer) buf).clear();
			
		} catch (Exception e) {
			// Any failure while building or sending the block stops the loop and marks the request
			// FAILED.
			cancelled = true;
			request.setState(RequestState.FAILED);
			notifyError(this.callback, ResultCode.SDK_ERROR_UPLOADING_EXCEPTION.getCode(), e.getLocalizedMessage());
		}
	}
	
	//上传完毕后保存结果并移除请求
	private void completeUpload(String uri, String json) {
		// Removing the request from RequestManager happens here rather than in onComplete.
		this.session.finish(uri, json);
		this.finished = true;
		request.setState(RequestState.DONE);
		RequestManager.getInstance(context).removeRequest(this.getCommandType(), this.getDataType());
	}
	
}
