/*
 * Shows short text messages that slide across the screen from right to left at a random height,
 * inside a caller-supplied ViewGroup. The screen size is read once, in the constructor. Each show
 * call creates a new TextView with a random size and colour, and measures it to learn how far past
 * the left edge it must travel. It then runs a 2.5-second linear TranslateAnimation and hands
 * cleanup to FloatingTextAnimationListener.
 */
package com.garrivan.vrstore.model;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class FloatingTextOverlay {

	/**
	 * 容器
	 */
	ViewGroup container;

	private Activity activity;

	private final int[] screenSize;

	/**
	 * Sizes in sp, picked uniformly; 16 recurs most, so the larger sizes appear less often.
	 */
	public static float[] textSizes = {16, 16, 18, 16, 18, 16,
            30, 16, 30,16,18,16, 16, 18, 16, 16,
            40, 16, 18, 16, 18, 16, 16};

	public static int[] textColors = {
			android.R.color.black,
			android.R.color.holo_blue_dark,
			android.R.color.holo_red_dark,
			android.R.color.black,
			android.R.color.holo_green_light,
            android.R.color.holo_orange_dark
	};


	/**
	 * 浮动文字创建效果
	 * @param activity 应用活动
	 * @param container 容器
	 */
	public FloatingTextOverlay(Activity activity, ViewGroup container){
		super();
		this.activity = activity;
		this.container = container;
		screenSize = getScreenSize(this.activity);
	}

	/**
	 * 显示浮动文字
	 */
	public void show(String textContext) {

		// 生成文字视图
		final TextView textView = new TextView(activity);
		textView.setText(textContext);
		textView.setTextSize(textSizes[(int) (Math.random() * textSizes.length)]);
		textView.setTextColor(activity.getResources().getColor(textColors[(int) (Math.random() * textColors.length)]));

		// 位移   Math.random() * (screenSize[1]-300)  ->  y坐标范围0~屏幕高度-300
		int y = (int) (Math.random() * (screenSize[1]-300));
		int randomX = 0 - measureView(textView).x;  // 0 - 自身宽度
		// Starts at x = screen width, just off the right edge, and ends at minus the text's
		// measured width, just past the left edge; y stays constant.
		TranslateAnimation ta = new TranslateAnimation(screenSize[0], randomX, y, y);
		ta.setDuration(2500);
		ta.setInterpolator(new LinearInterpolator());
		textView.setAnimation(ta);
		container.addView(textView);  // 添加到屏幕上显示
		ta.start();

		ta.setAnimationListener(new FloatingTextAnimationListener(this, textView, ta));
	}


	/**
	 * 使用默认设置测量view
	 */
	private Point measureView(View view) {
		// UNSPECIFIED specs let the view report its natural text width, unconstrained by any
		// parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		view.measure(w, h);
		Point point = new Point();
		point.x = view.getMeasuredWidth();
		point.y = view.getMeasuredHeight();
		return point;
	}

	/**
	 * 获取屏幕宽高
	 */
	private int[] getScreenSize(Activity activity) {
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		return  new int[]{display.getWidth(), display.getHeight()};
	}

}
