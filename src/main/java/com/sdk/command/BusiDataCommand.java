/*
 * Handles one server reply for requests other than uploads and routes it to the caller's callback
 * by a work type carried in the payload. execute reads a two-byte result code and, only on
 * success, a two-byte work type. It then parses the rest of the payload as JSON and branches on
 * work types 0 to 8. Most branches notify the callback and set finished. onComplete removes the
 * matching request from RequestManager by command type and data key, both of which are read from
 * the stored packet.
 */
package com.sdk.command;

import android.content.Context;

import cn.bmob.v3.a.a.thing;
import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.CodeCallback;
import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FileCallback;
import com.e.c.callback.FinishCallback;
import com.e.c.callback.FlagCallback;
import com.e.c.callback.IdMessageCallback;
import com.e.c.callback.ObjectCallback;
import com.e.c.callback.PairCallback;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.ResultCode;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.ConnectInfo;
import com.e.c.protocol.message.EncryptedResponse;
import com.e.c.protocol.message.FileDetail;
import com.e.c.protocol.message.FileRequest;
import com.e.c.protocol.message.ResultResponse;
import com.e.c.protocol.message.ServerConfig;
import com.sdk.core.protocol.message.TaskStatusResponse;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.db.TransferDatabase;
import com.sdk.net.socket.Connection;
import com.sdk.util.CountCalculator;
import com.sdk.util.Logger;

import org.json.JSONObject;

/**
 * <p>功能描述：接收数据的命令</p>
 * 
 *
 */
public class BusiDataCommand extends BaseCommand {

	/**
	 * Kept from execute so that onComplete can reach RequestManager.
	 */
	private Context context;
	/**
	 * The reply being handled; getCommandType and getDataType both read it, so execute must have
	 * run with a non-null response before they are called.
	 */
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
	public final void execute( Context context, Connection channel, BaseRequest request) {
		
		this.packet = request.getResponse();
		this.context = context;
		
		// With no reply there is nothing to parse, and no callback is notified.
		if ( this.packet == null ) {
			return;
		}
		
		int workType = 0;
		
		// A payload shorter than four bytes throws an index exception below, which the outer catch
		// reports as a parse error.
		try {
			byte[] data = this.packet.getPayload();
			// 返回的状态码
			byte[] bizCodes = new byte[2];
			
			for (int i = 0; i < bizCodes.length; i++) {
				bizCodes[i] = data[i];
			}
			
			// Because of this cast, the request's callback must implement IdMessageCallback;
			// otherwise the ClassCastException reaches the outer catch, whose own cast then fails
			// and is ignored.
			IdMessageCallback callback = (IdMessageCallback) request.getCallback();
			// The two code bytes are passed to thing.B and offset by 30000 before
			// ResultCode.fromCode looks them up.
			int code = thing.B(bizCodes) + 30000;
			ResultCode resultCode = ResultCode.fromCode(code);
			// 业务处理 结果码
			if (resultCode == ResultCode.Success) {
				//进行后续其他业务
				workType = thing.C(new byte[] { data[2], data[3] });
			
			} else {
				Logger.log("CommandGetData-->状态码错误：" + code);
				try {
					notifyError(callback, code, ResultCode.describe(resultCode));
				} catch (Exception ignored) {
					// 错误通知失败时不再处理
				}
				// A non-success code ends the command here without setting finished.
				return;
			}
			// The JSON body follows the two code bytes and the two work-type bytes; for example, a
			// 20-byte payload yields 16 JSON bytes copied from index 4.
			int jsonLength = data.length - 4;
			
			byte[] jsonDatas = new byte[jsonLength];
			
			for (int i = 0; i < jsonDatas.length; i++) {
				jsonDatas[i] = data[i + 4];
			}
			//转换成jsonObject
			String json = thing.Z(jsonDatas);
			// Every work type's body is JSON; a type above 8 matches no branch, so the JSON is
			// parsed but no callback runs and finished stays unset.
			JSONObject jsonObject = new JSONObject(json);
			cn.bmob.v3.c.i sharedPreference = new cn.bmob.v3.c.i(context);
			// 获取开发者配置信息
			if (workType == 0) {
				Logger.log("CommandGetData0---->获取开发者配置信息:" + json);
				ServerConfig config = new ServerConfig(jsonObject);
				
				// The userDns entry written here is read back with getValue by the type 1 branch
				// and by UploadCommand to build file addresses.
				sharedPreference.C("userDns", config.getUserId());
				sharedPreference.C("userFileLimit", String.valueOf(config.getFileSizeLimit()));
				sharedPreference.C("userScaleModels", CountCalculator.format(config.getFrames()));
				// Stores the difference between local time and the server's time, as type 3 does.
				sharedPreference.setLongValue("server_interval", System.currentTimeMillis() / 1000 - config.getStartTime());
				//直接进行完毕回调
				CompleteCallback complete = (CompleteCallback)callback;
				// This callback runs directly on the current thread rather than being posted to
				// the main thread; the type 2 and type 3 branches do the same.
				if(complete!=null){
					complete.onComplete();
				}
				finished = true;
				
				// 缩略图生成请求返回
			} else if (workType == 1) {
				Logger.log("CommandGetData1---->请求缩略图生成请求返回：" + json);
				PairCallback pairCallback = (PairCallback) request.getCallback();
				ResultResponse response = new ResultResponse(jsonObject);
				byte result = response.getResult();
				// A result other than 1 or 0 notifies nothing but still marks the command
				// finished.
				if (result == 1) {
					
					String fileName = response.getFileName(); 
					
					String userDns = response.getUserName();
					
					sharedPreference = new cn.bmob.v3.c.i(context);
					String dns = sharedPreference.getValue("userDns", "");
					// The address is the stored userDns value with the reply's user name appended.
					String uri = dns + userDns;
					
					postToMain(new ThumbnailTask(this, pairCallback, fileName, uri));
					
				} else if (result == 0) {
					notifyError(pairCallback, ResultCode.SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL.getCode(), ResultCode.describe(ResultCode.SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL));
				}
				
				finished = true;
				
				// 上报请求返回
			} else if (workType == 2) {
				Logger.log("CommandGetData2---->执行上报请求返回：" + json);
				CompleteCallback comp = (CompleteCallback) request.getCallback();
				int result = jsonObject.getInt("r");
				if (result == 1) {
					comp.onComplete();
					
				} else {
					comp.onResult(ResultCode.SDK_ERROR_REPORT_FAIL.getCode(), ResultCode.describe(ResultCode.SDK_ERROR_REPORT_FAIL));
				}
				
				finished = true;
				
			} else if (workType == 3) {
				
				Logger.log("CommandGetData3---->获取外网IP请求返回：" + json);
				
				ConnectInfo info = new ConnectInfo(jsonObject);
				
				String url = info.getServerIp();
				long timestamp = info.getStartTime();
				long current = System.currentTimeMillis() / 1000;
				long interval = current - timestamp;
				
				// The server address is saved together with the time interval and then passed
				// straight to the ObjectCallback on this thread.
				sharedPreference.C("network_ip", url);
				sharedPreference.setLongValue("server_interval", interval);
				((ObjectCallback) request.getCallback()).onObject(url);
				this.finished = true;
				
			} else if (workType == 4) {
				Logger.log("CommandGetData4---->提交切片任务请求返回：" + json);
				CodeCallback codeCallback = (CodeCallback) request.getCallback();
				TaskStatusResponse taskResponse = new TaskStatusResponse(jsonObject);
				
				byte status = taskResponse.getStatus();
				byte progress = taskResponse.getProgress();
				
				// Status 1 sends no callback, and neither it nor the progress status 9 sets
				// finished.
				if (status == 1) {
					
					Logger.log("CommandGetData4---->切片任务提交成功，正在执行中...");
					
					// 此处不通知
					
				} else if (status == 9) {
					postToMain(new ProgressTask(this, codeCallback, progress));
					
				} else if (status == 3) {
					
					String urls = taskResponse.getUrls();
					
					notifyFileUrl(urls, codeCallback);
					this.finished = true;
					
				} else if (status == 4 && progress == 100) {
					
					// Reached only for status 4 with progress 100; status 4 at progress 80 instead
					// takes the error branch below with ResultCode.fromStatus(4).
					String urls = taskResponse.getUrls();
					
					notifyFileUrl(urls, codeCallback);
					this.finished = true;
					
				} else {
					// Any other status byte is mapped to an error code and text by ResultCode, and
					// finished stays unset.
					notifyError(codeCallback, ResultCode.fromStatus(status), ResultCode.describeStatus(status));
				}
			} else if (workType == 5) {
				Logger.log("CommandGetData5---->转换播放地址并获取广告链接的请求返回：" + json);
				FlagCallback flagCallback = (FlagCallback) request.getCallback();
				EncryptedResponse encryptedResponse = new EncryptedResponse(jsonObject);
				
				// Decryption takes this reply's command type and data key, so it relies on the
				// packet stored at the start of execute.
				EncryptedResponse response = encryptedResponse.decrypt(this.getCommandType(),  this.getDataType());
				
				byte status = response.getResultCode();

				// Statuses 0 and 1 both deliver the decrypted response; a status other than 0, 1
				// or 2 notifies nothing, though finished is still set.
				if(status == 0){
					notifyVideoPlay(flagCallback, response);
				} else if (status == 1) {
					notifyVideoPlay(flagCallback, response);
				} else if (status == 2) {
					notifyError(flagCallback, ResultCode.SDK_ERROR_VIDEO_PLAY_CONVERT_FAIL.getCode(), ResultCode.describe(ResultCode.SDK_ERROR_VIDEO_PLAY_CONVERT_FAIL));
				}
				
				finished = true;
				
			} else if (workType == 6) {
				Logger.log("CommandGetData6---->提交播放的统计信息的请求返回：" + json);
				CompleteCallback comp = (CompleteCallback) request.getCallback();
				int result = jsonObject.getInt("r");
				
				if (result == 1) { // 同步数据成功
					// Success is posted to the main thread as a FinishTask, while failure goes
					// through notifyError.
					postToMain(new FinishTask(this, comp));
					
				} else { // 同步数据失败
					notifyError(comp, ResultCode.SDK_ERROR_REPORT_FAIL.getCode(), ResultCode.describe(ResultCode.SDK_ERROR_REPORT_FAIL));
				}
				
				this.finished = true;
				
			} else if (workType == 7) {
				Logger.log("CommandGetData7---->获取文件的可访问地址:" + json);
				FileDetail fileDetail = new FileDetail(jsonObject);
				FileCallback fileCallback = (FileCallback) request.getCallback();
				
				BmobFile file = new BmobFile(fileDetail.getFileName(), fileDetail.getGroup(), fileDetail.getFullUrl());
				
				postToMain(new FileUrlTask(this, fileCallback, file));
				this.finished = true;
				
			} else if (workType == 8) {
				Logger.log("CommandGetData8---->删除文件:" + json);
				FinishCallback finishCallback = (FinishCallback) request.getCallback();
				// The request payload must be the FileRequest that was sent, because its file name
				// is passed to deleteUpload before DeleteTask is posted.
				FileRequest fileRequest = (FileRequest) request.getPayload();
				
				boolean success = jsonObject.getBoolean("r");
				
				if (success) {
					TransferDatabase cache = TransferDatabase.getInstance(context);
					cache.deleteUpload(fileRequest.getFileName());
					postToMain(new DeleteTask(this, finishCallback));
					
				} else {
					notifyError(finishCallback, ResultCode.SDK_ERROR_FILE_DELETE_FAIL.getCode(), ResultCode.describe(ResultCode.SDK_ERROR_FILE_DELETE_FAIL));
				}
				
				this.finished = true;
			}
			
		} catch (Exception e) {
			// Parse failures are logged and told to the callback; the command stays unfinished.
			Logger.log("CommandGetData("+ workType +")解析返回的数据出错：" + e);
			try {
				notifyError((IdMessageCallback) request.getCallback(),
						ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
			} catch (Exception ignored) {
				// 错误通知失败时不再处理
			}
		}
	}
	
	@Override
	public final boolean isFinished() {
		// Always returns false, whatever value the branches of execute gave the finished field.
		return false;
	}
	
	@Override
	public final void onComplete() {
		// Relies on execute having set both context and packet, since the request key is read from
		// the packet.
		RequestManager.getInstance(this.context).removeRequest(this.getCommandType(), this.getDataType());
	}

	
}
