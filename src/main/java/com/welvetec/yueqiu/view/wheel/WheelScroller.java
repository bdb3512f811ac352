/*
 * Computes a moving scroll position over time in one of two modes. A timed scroll moves from a
 * start point by a fixed delta, eased by an interpolator. A fling takes its duration and distance
 * from a start velocity and reads its progress from a precomputed spline table. A caller starts
 * motion with startScroll or fling, then calls computeScrollOffset repeatedly and reads getCurrY
 * after each call until it returns false. Both modes share the start time, the start and final
 * coordinates and the finished flag.
 */
package com.welvetec.yueqiu.view.wheel;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 滚轮控制类
 */
public class WheelScroller {
	// 停止
	private boolean finished;
	// 模式
	private int mode;
	// 瞬时速度
	private float currVelocity;
	// 初始和目标坐标
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	// 最小和最大坐标
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	// 当前坐标
	private int currX;
	private int currY;
	// 开始时间(开始滚动时的系统时间)
	private long startTime;
	// 时长
	private int duration;
	// durationReciprocal为duration的倒数
	// type=SCROLL_MODE时增加速率计算：为均速运动时每次移动的单位
	private float durationReciprocal;
	// 运动总距离 startX+deltaX = finalX
	private float deltaX;
	// 运动总距离 startY+deltaY = finalY
	private float deltaY;
	// 插值器
	private Interpolator interpolator;
	// 惯性标志
	private boolean flywheelEnabled;
	// 滚动摩擦力
	private float friction;
	// 屏幕每英寸像素数
	private final float physicalCoeff;

	private static final int SCROLL_MODE = 0;
	private static final int FLING_MODE = 1;
	// 黏性流体
	private static float viscousScale = 8.0f;
	private static float viscousNormalize = 1.0f;

	static {
		viscousNormalize = 1.0f;
		// Static initializers run in text order, so viscousFluid(1) is first evaluated with
		// viscousNormalize at 1; storing its reciprocal then makes viscousFluid(1) return 1, the
		// factor being about 1.00058 for scale 8.
		viscousNormalize = 1.0f / viscousFluid(1.0f);
	}

	private static float decelerationExponent = (float)(Math.log(0.75) / Math.log(0.9));
	private static float referenceVelocity = 800.0f;
	private static float inflexion = 0.4f;
	private static float tensionComplement = 1.0f - inflexion;
	// SplinePositions：0-1
	private static final float[] splinePositions;

	static {
		final int n = 100;
		splinePositions = new float[n + 1];
		float guessXLow = 0.0f;
		final double epsilon = 1e-5; // 精度

		// Entry i holds the spline position at time fraction i/100: bisection finds the curve
		// parameter whose time value is within 1e-5 of x, and that parameter gives the stored
		// position.
		for (int i = 0; i <= n; i++) {
			float x = i / (float) n;
			// Only the upper bound resets; the lower bound carries over from the previous entry
			// because the time curve rises with its parameter and x grows with i.
			float guessXHigh = 1.0f;
			while (true) {
				float guessX = guessXLow + (guessXHigh - guessXLow) / 2.0f;
				float coef = 3.0f * guessX * (1.0f - guessX);
				float tension =
					((1.0f - guessX) * inflexion + tensionComplement * guessX) * coef
						+ guessX * guessX * guessX;
				double sum = tension - x;
				if (Math.abs(sum) < epsilon) {
					splinePositions[i] = guessX * guessX * guessX + coef;
					break;
				} else if (sum > 0.0f) {
					guessXHigh = guessX;
				} else {
					guessXLow = guessX;
				}
			}
		}
		// The last entry is forced to exactly 1, so interpolating up to it lands a fling on its
		// final coordinate.
		splinePositions[n] = 1.0f;
	}
	// 默认开启惯性
	public WheelScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}
	// 可设置是否开启惯性
	public WheelScroller(Context context, Interpolator interpolator, boolean flywheel) {
		finished = true;
		this.interpolator = interpolator;
		physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
		friction = computeDeceleration(ViewConfiguration.getScrollFriction());
		flywheelEnabled = flywheel;
	}

	// 黏性流体插值函数
	static float viscousFluid(float x) {
		x *= viscousScale;
		if (x < 1.0f) {
			// Below 1 the curve is x minus (1 - e^-x); above 1 it rises toward 1 from 0.36787945,
			// which equals the lower branch's value at x = 1, so the two pieces meet.
			x -= (1.0f - (float)Math.exp(-x));
		} else {
			float start = 0.36787945f;
			x = 1.0f - (float)Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		x *= viscousNormalize;
		return x;
	}

	// 根据摩擦系数计算减速度
	private float computeDeceleration(float coefficientOfFriction) {
		return 386.0878f * physicalCoeff * coefficientOfFriction;
	}

	// 滚轮开始滚动
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mode = SCROLL_MODE;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = startX + dx;
		finalY = startY + dy;
		deltaX = dx;
		deltaY = dy;
		// A duration of 0 makes this infinite, but computeScrollOffset then never enters the timed
		// branch and jumps straight to the final position.
		durationReciprocal = 1.0f / (float) this.duration;
	}
	// 开始滚动后经过的毫秒数
	public int timePassed() {
		return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
	}
	// 根据初速度开始惯性滚动
	public void fling(int startX, int startY, int velocityX, int velocityY,
		int minX, int maxX, int minY, int maxY) {
		// Applies only while an earlier motion is still running: its remaining speed along the old
		// direction is added when both axis signs match the new velocity.
		if (flywheelEnabled && !finished) {
			float oldVelocity = getCurrVelocity();
			float dx = (float)(finalX - this.startX);
			float dy = (float)(finalY - this.startY);
			float hyp = (float)Math.sqrt((dx * dx + dy * dy));

			float ndx = dx / hyp;
			float ndy = dy / hyp;
			// 合速度方向
			float sx = ndx * oldVelocity;
			float sy = ndy * oldVelocity;
			// velocityX，velocityY的正负符号判断速度方向
			if ((Math.signum((float)velocityX) == Math.signum(sx))
				&& (Math.signum((float)velocityY) == Math.signum(sy))) {
				velocityX += sx;
				velocityY += sy;
			}
		}
		mode = FLING_MODE;
		finished = false;
		float velocity = (float)Math.sqrt((double)(velocityX * velocityX + velocityY * velocityY));
		currVelocity = velocity;
		double l = Math.log(inflexion * velocity / referenceVelocity);
		// For velocity 2000, 0.4 * 2000 / 800 is 1, so l is 0, the duration is 1000 ms and
		// totalDistance below is 800; larger velocities lengthen both.
		duration = (int)(1000.0 * Math.exp(l / (decelerationExponent - 1.0)));

		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		float coeffX = velocity == 0 ? 1.0f : (float)velocityX / velocity;
		float coeffY = velocity == 0 ? 1.0f : (float)velocityY / velocity;
		int totalDistance = (int)(referenceVelocity * Math.exp(decelerationExponent/ (decelerationExponent - 1.0) * l));

		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		finalX = Math.round((float)totalDistance * coeffX);
		finalX += startX;
		// The target is clamped to the bounds, so a fling stops at the edge even when its velocity
		// would carry it further.
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);

		finalY = Math.round((float)totalDistance * coeffY);
		finalY += startY;
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}
	// 设置是否停止
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}
	// 返回当前完成状态
	public final boolean isFinished() {
		return finished;
	}
	// 获取当前速度
	public float getCurrVelocity() {
		// Speed drops linearly with elapsed milliseconds, using the friction the constructor
		// derives from the system scroll friction.
		return currVelocity
			- friction * (float)timePassed() / 2000.0f;
	}
	// 获取初始Y坐标
	public final int getStartY() {
		return startY;
	}
	// 获取当前Y坐标
	public final int getCurrY() {
		return currY;
	}
	// 获取目标Y坐标
	public final int getFinalY() {
		return finalY;
	}
	// 以更新当前坐标
	public boolean computeScrollOffset() {
		// Returns false only when the motion had already finished before this call; the call that
		// reaches the end still returns true, so the caller draws the final position.
		if (finished) {
			return false;
		}
		int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
		// timePassed小于duration，完成未结束
		if (timePassed < duration) {
			switch (mode) {
			case SCROLL_MODE:
				// Scroll mode does no bounds clamping, and a null interpolator falls back to
				// viscousFluid.
				float sc = (float)timePassed * durationReciprocal;
				if (interpolator == null) {
					sc = viscousFluid(sc);
				} else {
					sc = interpolator.getInterpolation(sc);
				}
				currX = startX + Math.round(deltaX * sc);
				currY = startY + Math.round(deltaY * sc);
				break;
			case FLING_MODE:
				float timePassedFrac = (float)timePassed / (float)duration;
				// timePassed < duration keeps index in 0..99, so index + 1 stays within the
				// table. For example, frac 0.255 gives index 25 and currWithinIndexFrac 0.5.
				int index = (int)(100.0f * timePassedFrac);
				float currWithinIndexFrac = (timePassedFrac - (float)index / 100.0f)
					/ (((float)index + 1.0f) / 100.0f - (float)index / 100.0f);
				
				float distanceCoefficient = splinePositions[index];
				distanceCoefficient += currWithinIndexFrac * (splinePositions[index + 1] - splinePositions[index]);
				currX = startX + Math.round(distanceCoefficient * (float)(finalX - startX));
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);
				currY = startY + Math.round(distanceCoefficient * (float)(finalY - startY));
				currY = Math.min(currY, maxY);
				currY = Math.max(currY, minY);
				// A fling can finish before its duration when clamping leaves both coordinates on
				// their targets.
				if (currX == finalX && currY == finalY) {
					finished = true;
				}
				break;
			default: break;
			}
		} else {
			currX = finalX;
			currY = finalY;
			finished = true;
		}
		return true;
	}
}
