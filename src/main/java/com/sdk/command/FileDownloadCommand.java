package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.e.c.callback.MessageCallback;
import com.e.c.protocol.EncodedPacket;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.DownloadHandshake;
import com.e.c.protocol.message.DownloadRequest;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;
import com.e.c.storage.DownloadSession;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.CommandTypes;
import com.transfer.core.types.ResultCode;
import com.sdk.net.socket.Connection;
import com.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Handles download replies. A packet with flag byte 0 is the handshake that starts or resumes the
 * transfer; any other packet carries one block, written at its own offset.
 */
public class FileDownloadCommand extends BaseCommand {

	private Context context;
	private Packet packet;
	private DownloadSession session;
	private MessageCallback listener;
	private DownloadRequest info;
	private Connection connection;
	//下载请求的进度状态，决定开始通知中的起始块
	private int state = 0;
	private BaseRequest request;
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
	public final void onComplete() {
		// 目前不作处理
	}

	@Override
	public final void execute(Context context, Connection connection, BaseRequest request) {
		this.context = context;
		this.session = DownloadSession.getInstance(this.context);
		this.request = request;
		this.packet = request.getPacket();
		this.listener = (MessageCallback) request.getCallback();
		this.info = (DownloadRequest) request.getConfig();
		// The session's config is replaced on every packet, not only on the handshake.
		this.session.setFileConfig(info);
		this.connection = connection;
		try {
			// Layout: two status bytes, one flag byte, then either handshake JSON (flag 0) or a
			// block.
			byte[] array = packet.getData();
			byte[] header = new byte[2];
			for (int i = 0; i < header.length; i++) {
				header[i] = array[i];
			}
			byte statusByte = array[2];
			int statusCode = thing.B(header) + 30000;
			ResultCode code = ResultCode.fromCode(statusCode);
			if (code == ResultCode.Success) {
				if (statusByte == 0) {
					// The JSON follows the 3 header bytes, so a 20-byte packet gives 17 JSON
					// bytes.
					byte[] data = new byte[array.length - 2 - 1];
					for (int i = 0; i < data.length; i++) {
						data[i] = array[2 + 1 + i];
					}
					String json = thing.Z(data);
					Logger.log("CommandDownload 接收到的文件握手信息：" + json);
					DownloadHandshake handshake = new DownloadHandshake(new JSONObject(json));
					this.session.setHandshake(handshake);
					this.session.prepare();
					//根据进度表中的信息来判断状态
					int state = info.getProgress();
					this.request.setState(RequestState.RUNNING);
					this.state = state;
					// A paused or stopped download resumes after the blocks already written. Any
					// other state starts from block 0.
					int startIndex = 0;
					if(this.state == CommandTypes.START){
						startIndex = 0;
					}else if(this.state == CommandTypes.PAUSED){
						startIndex = this.session.getDownloadedBlockCount();
					}else if(this.state == CommandTypes.STOPPED){
						startIndex = this.session.getDownloadedBlockCount();
					}
					notifyServer(CommandTypes.START, startIndex);
				} else {
					writeChunk(array);
				}
			} else {
				Logger.log("CommandDownload-->状态码错误：" + statusCode);
				notifyError(listener, statusCode, ResultCode.describe(code));
			}
		} catch (Exception ex) {
			Logger.log("CommandDownload-->解析数据包错误：" + ex);
			notifyError(listener, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), ex.getMessage());
		}
	}

	private void writeChunk(byte[] array) {
		// Header flag 1 means a 4-byte block index and 0 a 2-byte one. Any other value keeps 2.
		int bf = session.getHandshake().getHeaderFlag();
		int headerLength = 2;
		switch (bf) {
		case 1:
			headerLength = 4;
			break;
		case 0:
			headerLength = 2;
			break;
		}

		byte[] data = new byte[headerLength];
		for (int i = 0; i < data.length; i++) {
			data[i] = array[1 + 2 + i];
		}
		int blockIndex = thing.B(data);
		int blockSize = session.getBlockSize();
		RandomAccessFile fos = null;
		int percent;
		try {
			fos = new RandomAccessFile(session.getFilePath(), "rw");
			// Blocks land at index times block size, so they may arrive in any order. For example,
			// block 3 of 4096-byte blocks starts at 12288. The long cast keeps large offsets from
			// overflowing.
			fos.seek((long) blockIndex * blockSize);
			// The block bytes follow the 3 header bytes and the index.
			byte[] sendBuff = new byte[array.length - 2 - 1 - headerLength];
			for (int i = 0; i < sendBuff.length; i++) {
				sendBuff[i] = array[1 + 2 + headerLength + i];
			}
			if (session.getFileType() == 1) {// 压缩文件
				// Compressed blocks are inflated and written in pieces of at most one block size.
				byte[] buffer = new byte[session.getBlockSize()];
				ByteArrayInputStream bais = new ByteArrayInputStream(sendBuff);
				GZIPInputStream gis = new GZIPInputStream(bais);
				try {
					int readSize = 0;
					while ((readSize = gis.read(buffer, 0, blockSize)) != -1) {
						fos.write(buffer, 0, readSize);
					}
				} finally {
					gis.close();
				}
			} else {
				fos.write(sendBuff, 0, sendBuff.length);
			}
			session.markBlockSent(blockIndex);
			// Progress is blockIndex times block size over the file size. Block 4 of 1024-byte
			// blocks in a 10240-byte file gives 40. The result is capped at 99, so only
			// onDownloadComplete reports 100.
			double progress = blockIndex + 1 == session.getBlockCount() ? 1.0d : (double) (session.getBlockSize() * blockIndex)
					/ session.getFileSize();
			percent = (int) (progress * 100);
			if (percent >= 100) {
				percent = 99;
			}
			notifyStatus(listener, session.getFilePath(), percent);
		} catch (Exception e) {
			notifyError(listener, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
		} finally {
			// This sits in finally so completion is still checked when writing this block threw.
			if (session.isDone()) {
				onDownloadComplete();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}


	private void onDownloadComplete() {
		notifyStatus(listener, session.getFilePath(), 100);
		MessageCallback callback = this.listener;
		final String url = session.getFilePath();

		// The listener gets 100 before the URL task is posted. getLastBlockIndex is read before
		// resetRecord clears the record.
		postToMain(new UrlTask(this, callback, url));
		// 通知服务器下载完成
		notifyServer(CommandTypes.FINISH, session.getLastBlockIndex());
		// 重置记录文件
		session.resetRecord();
		super.finished = true;
		request.setState(RequestState.DONE);
		// The entry is removed only after finished and DONE are set.
		RequestManager.getInstance(context).removeRequest(getCommandType(), getDataType());
	}

	private void notifyServer(int status, int blockIndex) {
		try {
			EncodedPacket msg = new EncodedPacket((short) getCommandType(), getDataType(),
					session.buildPacket(status, blockIndex));
			ByteBuffer byteBuffer = msg.toByteBuffer();
			// With no live connection, the request is parked as PENDING to be resent, and the
			// listener gets a socket error.
			if (connection == null || !connection.isConnected()) {
				request.setState(RequestState.PENDING);
				notifyError(listener, ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(),
						ResultCode.describe(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
			} else {
				connection.send(byteBuffer);
			}
		} catch (Exception e) {
			Logger.log("notifyServer--->type = " + status + "错误异常：" + e.getMessage());
			request.setState(RequestState.PENDING);
			notifyError(listener, ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(),
					e.getMessage());
		}

	}
	
}
