/*
 * Landscape video player screen. onCreate reads the name and title from the launching Intent,
 * wires a PlayerView to a buffering indicator and a PlayerController, and then asks the shared
 * VideoSliceManager for the play address, which PlayUrlListener later loads and starts. When
 * playback ends, control goes to a static listener set by launchWithListener; without one, the
 * screen rewinds, releases and closes. onDestroy reports play statistics before releasing the view
 * and controller.
 */
package com.video.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bmob.v3.c.of;

import com.e.c.protocol.message.StreamRequest;
import com.video.player.widget.PlayerController;
import com.video.player.widget.PlayerView;
import com.sdk.util.Logger;

@SuppressLint("HandlerLeak") @TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener{

	/**
	 * Filled in by PlayUrlListener with the decrypted address; it stays empty until that reply
	 * arrives.
	 */
	String videoUrl="";
	// 播放完成回调监听者
	private static OnPlaybackCompletedListener externalListener;
	private LinearLayout loadingLayout;
	/**
	 * Package-visible so PlayUrlListener can start playback; onDestroy sets it to null, which that
	 * listener checks first.
	 */
	PlayerView videoView;
	private String videoName;
	private String videoTitle;
	private PlayerController mediaController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((of.D(this).m("bmob_video_view")));
		// 强制横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		videoName = intent.getStringExtra("videoName");// filename
		videoTitle = intent.getStringExtra("videoTitle");// 视频标题
		loadingLayout = (LinearLayout) findViewById(of.D(this).k("bmob_layout_loading"));
		videoView = (PlayerView) findViewById(of.D(this).k("bmob_videoview"));
		videoView.setMediaBufferingIndicator(loadingLayout);// 设置播放缓冲帧动画
		videoView.setOnCompletionListener(this);
		// 创建媒体控制器
		mediaController = new PlayerController(this);
		mediaController.setAnchorView(videoView);// 设置控制锚点视图
		mediaController.setVideoName(videoName);//设置视频名称
		mediaController.setVideoTitle(videoTitle);//设置视频标题
		videoView.setMediaController(mediaController);// 设置影片控制器
		mediaController.setOnBackClickListener(new BackClickListener(this));
		// 获取视频播放地址
		VideoSliceManager.getInstance(this).requestPlayUrl(videoName, new PlayUrlListener(this));
		}

		// 启动当前播放页面
	public static void launch(Context context, String videoName, String videoTitle) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoName", videoName);
		intent.putExtra("videoTitle", videoTitle);
		context.startActivity(intent);
	}

	/**
	 * 启动播放页面并设置播放完成监听者
	 * 
	 * @param context
	 * @param listener
	 *            播放完成监听者
	 */
	public static void launchWithListener(Context context, String videoName, String videoTitle,OnPlaybackCompletedListener listener) {
		// Being static, the listener outlives this screen and stays set for later plain launch
		// calls too, since launch never clears it.
		externalListener = listener;
		launch(context, videoName, videoTitle);
	}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.log("播放完成-->onCompletion");
			// 播放结束回调
			if(externalListener!=null) {
				// With a listener set, the screen stays open and the listener decides what to do
				// with this activity and player.
				externalListener.onPlaybackCompleted(this, mp);
			}
			else {
				// Without one, the view is rewound to 0 and released before finish, so the screen
				// closes after a single playback.
				if(videoView!=null) {
					videoView.seekTo(0L);// 进度跳转0
					videoView.release();// 释放视频播放对象
				}
				finish();// 关闭Activity对象
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Keeps the display awake only while the screen is in the foreground; onPause clears
			// the flag again.
			getWindow().getDecorView().setKeepScreenOn(true);
			if(videoView!=null){
				videoView.resume();
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			getWindow().getDecorView().setKeepScreenOn(false);
			if(videoView!=null){
				videoView.pause();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// 上报播放统计数据
			StreamRequest data = videoView.getPlayData();
			// Statistics are read from the view and sent before the view is released below.
			VideoSliceManager.getInstance(this).reportPlayData(data, new StatsCallback(this));
			if(videoView != null) {
			videoView.release();
			videoView=null;
			}
			if(mediaController != null)
			mediaController.destroy();
		}

		public void showToast(String text){
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}

	// 定义视频播放完成监听者接口
	public interface OnPlaybackCompletedListener {
		// 播放结束回调
		void onPlaybackCompleted(Activity activity, MediaPlayer player);
	}
}
