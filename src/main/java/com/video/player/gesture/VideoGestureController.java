/*
 * Turns raw touches on an activity into player commands for a ControlListener. onTouchEvent feeds
 * the tap detector first, the scale detector only for multi-finger events, and then the scroll
 * detector, and reports onGestureEnd on a finger lift when none of them reports it handled. Drags
 * map to volume, brightness or seeking depending on where they start. Nothing reaches a listener
 * before setControlListener is called, and the enabled flag gates scrolls and long presses but not
 * single taps.
 */
package com.video.player.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

public final class VideoGestureController {
	private Activity activity;
	private ControlListener listener;
	private boolean enabled;
	private GestureDetectorCompat scrollDetector;
	private GestureDetectorCompat tapDetector;
	private ScaleGestureDetector scaleDetector;

	public VideoGestureController(Activity a) {
		activity = a;
		scrollDetector = new GestureDetectorCompat(activity, new ScrollGestureListener());
		tapDetector = new GestureDetectorCompat(activity, new TapGestureListener());
		scaleDetector = new ScaleGestureDetector(activity,
				new ScaleGestureListener());
	}

	/** 触屏事件监听处理 **/
	public final boolean onTouchEvent(MotionEvent e) {
		// With no listener, every event is ignored and false is returned.
		if (listener != null) {
			if (tapDetector.onTouchEvent(e)) {
				return true;
			}

			if (e.getPointerCount() > 1) {

				try {
					if (scaleDetector != null && scaleDetector.onTouchEvent(e)) {
						return true;
					}
				} catch (Exception e1) {
					// An exception from the scale detector is printed, and the event falls through
					// to the scroll detector.
					e1.printStackTrace();
				}
			}
			if (scrollDetector.onTouchEvent(e)) {
				return true;
			}
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:// 触摸屏幕后又离开屏幕
				listener.onGestureEnd();
				break;
			}
		}

		return false;
	}

	/** 设置控制监听者接口 **/
	public final void setControlListener(ControlListener l, boolean enable) {
		listener = l;
		enabled = enable;
	}

	/** 滑动手势监听 **/
	final class ScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		private float lastRawX;
		/**
		 * Set on each down, so onScrollStart fires once, on the first scroll of a gesture.
		 */
		private boolean scrolling = false;

		@Override
		public final boolean onDown(MotionEvent e) {
			scrolling = true;
			lastRawX = e.getRawX();// 原始的X坐标
			return super.onDown(e);
		}

		@Override
		public final boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (listener != null && enabled && e1 != null
					&& e2 != null) {
				if (scrolling) {
					listener.onScrollStart();
					scrolling = false;
				}
				float mOldX = e1.getX(), mOldY = e1.getY();// 起始触碰的X,Y坐标
				// 屏幕
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);// 获取设备分辨率
				// 计算偏移的坐标X
				lastRawX = e2.getRawX();

				// Measured from the gesture's start rather than the previous event, so each scroll
				// event carries the total drag so far.
				float x_changed = lastRawX - e1.getRawX();
				int screenWidth = ((WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getWidth();
				int screenHeight = ((WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();

				// Pixels divided by horizontal dpi give inches, and times 2.54 give centimetres.
				// At 160 dpi a 160 px drag is 2.54 cm, and 600000 × (2.54/8)^4 ≈ 6097 plus 3000
				// gives a jump of about 9097. A left drag gives the negative value, and zero
				// movement gives 0.
				float xgesturesize = ((x_changed / dm.xdpi) * 2.54f);
				int jump = (int) (Math.signum(xgesturesize) * (600000 * Math
						.pow(xgesturesize / 8, 4) + 3000));// 跳转量

				Log.i("smile", "mOldX = " + mOldX + "e2 X= " + e2.getX()
						+ ",x_changed" + x_changed + ",xgesturesize="
						+ xgesturesize + ",jump = " + jump);
				// Mostly vertical drags (vertical movement times 2 exceeds horizontal movement) act
				// at the edges; other drags seek when they start in the bottom quarter.
				if (Math.abs(e2.getY(0) - mOldY) * 2 > Math.abs(e2.getX(0)
						- mOldX)) {
					// 右侧垂直手势，控制音量大小
					if (mOldX > screenWidth * 4.0 / 5) {
						// In the right fifth the delta is the upward drag as a fraction of screen
						// height: 270 px up on a 1080 px screen gives 0.25, and downward drags
						// give negative values.
						float gesturesize = (mOldY - e2.getY(0))
								/ (float) screenHeight;
						listener.adjustVolume(gesturesize);
					}
					// 左侧垂直手势，控制亮度
					else if (mOldX < screenWidth / 5.0) {
						// The left fifth uses the same fraction; vertical drags starting in the
						// middle three fifths reach no listener method.
						float gesturesize = (mOldY - e2.getY(0))
								/ (float) (screenHeight);
						listener.adjustBrightness(gesturesize);
					}
				}
				// 底部水平手势，控制进度
				else if (mOldY > screenHeight * 3.0 / 4) {
					// Horizontal drags starting in the bottom quarter seek by the jump for the
					// total drag on every scroll event; those starting higher up do nothing.
					listener.seekBy(jump);
				}

			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/** 轻拍事件监听 **/
	final class TapGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			if (listener != null) {
				listener.onSingleTap();
			}
			// Confirmed single taps are always reported as handled, whether or not a listener is
			// set.
			return true;
		}

		@Override
		public final void onLongPress(MotionEvent e) {
			if (listener != null && enabled) {
				listener.onLongPress();
			}
		}
	}

	@SuppressLint("NewApi")
	final class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
			if (listener != null && enabled) {
				scaleGestureDetector.getScaleFactor();
			}
			return true;
		}

		@Override
		public final boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public final void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	/** 控制监听者接口 **/
	public interface ControlListener {
		void onScrollStart();

		void onSingleTap();

		void onLongPress();

		void seekBy(float delta);

		void adjustVolume(float delta);

		void adjustBrightness(float delta);

		void onGestureEnd();
	}
}
