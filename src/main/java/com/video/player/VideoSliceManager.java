/*
 * Process-wide singleton on top of SocketManager that turns three operations into a connect call
 * with a matching callback object: slicing a video, fetching a play address and uploading play
 * statistics. Each callback builds its request with the RequestManager held in engine.
 * attachContext must therefore have run before any request, and getInstance runs it on creation.
 * sliceVideo checks its parameters and fills in defaults before connecting.
 */
package com.video.player;

import android.content.Context;
import android.text.TextUtils;

import com.e.c.callback.CodeCallback;
import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FlagCallback;
import com.e.c.protocol.message.StreamRequest;
import com.sdk.net.request.RequestManager;
import com.transfer.core.types.ResultCode;
import com.e.connection.SocketManager;
import com.bmob.file.CacheConfig;

public class VideoSliceManager extends SocketManager{

	/**
	 * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
	 */
	private	static volatile VideoSliceManager instance;
	private Context context;
	private static Object lock = new Object();
	/**
	 * Read directly by the three request callbacks in this package.
	 */
	RequestManager engine;

	/**
	 * 获取单例对象
	 */
	public static VideoSliceManager getInstance(Context context) {
		if(instance==null){
			synchronized(lock){
				if(instance==null){
					instance = new VideoSliceManager();
				}
				// The application context is attached once, so the instance holds no screen that
				// may since have been closed.
				instance.attachContext(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * Keeps the given context for later connect calls and binds engine to the RequestManager for
	 * that context.
	 */
	public void attachContext(Context context){
		this.context = context;
		engine =RequestManager.getInstance(this.context);
		CacheConfig.getInstance(context).registerMessageTypes(null);
	}


	/**
	 * 请求切割视频操作
	 * @param params 切割时的参数，请见切割参数类
	 * @param listener 操作结果回调
	 */
    public void sliceVideo(VideoSliceParams params, final CodeCallback listener){
		// A null params object produces neither a request nor a callback.
		if(params!=null){
			if(TextUtils.isEmpty(params.getFileName())){
				notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_FILENAME_NULL.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_FILENAME_NULL));
			}else{
				// Zero bitrates and frame rate mean unset and pass; a set value below its floor
				// fails, so an audio bitrate of 32000 gives the ABR error while 64000 passes.
				// Checks stop at the first failure.
				if (params.getAudioBitrate()!=0 && params.getAudioBitrate()<64000){
					notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_ABR_LIMIT.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_ABR_LIMIT));
				}else if (params.getVideoBitrate()!=0 && params.getVideoBitrate()<128000){
					notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_VBR_LIMIT.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_VBR_LIMIT));
				}else if (params.getVideoFps()!=0 && params.getVideoFps()<20){
					notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_VFPS_LIMIT.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_VFPS_LIMIT));
				}else{
					// A sample rate of 0 becomes 22050 in the caller's own params object; 1 to
					// 7999 fails and returns before any later check.
					if (params.getAudioSampleRate()==0){
						params.setAudioSampleRate(22050);
					}else if (params.getAudioSampleRate()<8000){
						notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_ASMP_LIMIT.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_ASMP_LIMIT));
						return;
					}
					// Width and height have no default, so an unset 0 always fails here.
					if (params.getWidth()<50 || params.getHeight()<50){
						notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_WIDTH_HEIGHT_50.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_WIDTH_HEIGHT_50));
					}else{
						// A ts length of 0 becomes 10; a set value must lie between 5 and 100, so
						// 3 or 150 fails.
						if (params.getTsLength()==0){
							params.setTsLength(10);
						}else if (params.getTsLength()<5 || params.getTsLength()>100){
							notifyError(listener, ResultCode.SDK_ERROR_VIDEO_SLICES_TS_LENGTH_5.getCode(),ResultCode.getMessage(ResultCode.SDK_ERROR_VIDEO_SLICES_TS_LENGTH_5));
							return;
						}
						// 连接Socket，开始切割视频
						connect(context, false, new SliceCallback(this, listener, params));
					}
				}
			}
		}
    }

    /**
     * 请求视频播放地址
     * @param videoName 视频名称
     * @param listener 播放地址回调
     */
    public void requestPlayUrl(String videoName, FlagCallback listener){
		// The name goes straight into the connection callback unchecked, and the reply reaches
		// listener through PlayUrlCallback.
		connect(context, false, new PlayUrlCallback(this, listener, videoName));
	}
    
    /**
     * 请求上传视频播放统计数据操作
     * @param playData 视频播放统计参数
     * @param listener 操作结果回调
     */
    public void reportPlayData(StreamRequest playData, CompleteCallback listener){
    	connect(context, false, new ReportCallback(this, listener, playData));
    }
}
