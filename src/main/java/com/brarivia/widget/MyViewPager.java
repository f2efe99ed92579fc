/*
 * ViewPager that shares touches with an enclosing MyScrollView and a PtrClassicFrameLayout
 * directly above it: on touch-down it blocks both from intercepting, hands the gesture back once
 * movement is clearly vertical, and pages itself on horizontal releases. scrollParent and the
 * offset fields carry state between onInterceptTouchEvent and onTouchEvent; onMeasure sizes the
 * pager to its tallest child.
 */
package com.brarivia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 *功能描述：重写viewpager 解决 滑动冲突问题
 * 1.解决上下滑动时卡顿问题
 * 2.适配banner高度适配，替代他方法
 */
public class MyViewPager extends ViewPager {
	/**
	 * Starts as the direct parent; the touch-down walk replaces it with the nearest MyScrollView
	 * ancestor, or null if none, and the next event then starts again from getParent().
	 */
	private ViewParent scrollParent;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private float offsetY;
	private float offsetX;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (scrollParent == null)
			scrollParent = getParent();
		// ViewPager's own decision comes first so its drag tracking sees every event; the code
		// below can only turn it to true.
		boolean intercept = super.onInterceptTouchEvent(ev);

		if (scrollParent != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				downX = ev.getX();
				downY = ev.getY();
				lastX = downX;
				lastY = downY;
				offsetY = 0;
				offsetX = 0;
				// Stops at the first MyScrollView ancestor, blocking it and the pull layout above
				// it until the gesture's direction is known.
				while (scrollParent != null) {
					if (scrollParent instanceof MyScrollView) {
						scrollParent.requestDisallowInterceptTouchEvent(true);
						if (scrollParent.getParent() != null
								&& scrollParent.getParent() instanceof PtrClassicFrameLayout) {
							scrollParent.getParent()
									.requestDisallowInterceptTouchEvent(true);
							((PtrClassicFrameLayout) scrollParent.getParent())
									.disableWhenHorizontalMove(true);
						}
						break;
						
					}
					scrollParent = scrollParent.getParent();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Signed movement since touch-down; e.g. dy moves of 12 then 10 with dx 3 give
				// offsetY 22, over 20 and over 3, so the parents may scroll vertically.
				offsetX += (ev.getX() - lastX);
				offsetY += (ev.getY() - lastY);
				lastX = ev.getX();
				lastY = ev.getY();
				if (scrollParent instanceof MyScrollView) {
					if ((Math.abs(offsetY) > 20)
							&& (Math.abs(offsetY) > Math.abs(offsetX))) {
						scrollParent.requestDisallowInterceptTouchEvent(false);
						if (scrollParent.getParent() != null
								&& scrollParent.getParent() instanceof PtrClassicFrameLayout) {
							scrollParent.getParent()
									.requestDisallowInterceptTouchEvent(false);
							((PtrClassicFrameLayout) scrollParent.getParent())
									.disableWhenHorizontalMove(false);
						}
						break;
					}
					// Otherwise the parents stay blocked, and once either offset passes 20 the
					// pager intercepts; dx 25 with dy 5 starts a horizontal drag.
					scrollParent.requestDisallowInterceptTouchEvent(true);
					if (scrollParent.getParent() != null
							&& scrollParent.getParent() instanceof PtrClassicFrameLayout) {
						scrollParent.getParent()
								.requestDisallowInterceptTouchEvent(true);
						((PtrClassicFrameLayout) scrollParent.getParent())
								.disableWhenHorizontalMove(true);
					}
					if (Math.abs(offsetX) > 20 || Math.abs(offsetY) > 20) {
						intercept = true;
					}
				}
				break;
			default:
				// Up, cancel and any other action release the parents so the next gesture starts
				// unblocked.
				if (scrollParent instanceof MyScrollView) {
					scrollParent.requestDisallowInterceptTouchEvent(false);
					if (scrollParent.getParent() != null
							&& scrollParent.getParent() instanceof PtrClassicFrameLayout) {
						scrollParent.getParent()
								.requestDisallowInterceptTouchEvent(false);
						((PtrClassicFrameLayout) scrollParent.getParent())
								.disableWhenHorizontalMove(false);
					}
				}
				break;
			}
		}
		return intercept;
	}

	
	/**
	 * 移动至最高的屏幕，解决viewpager切换，高度适配 问题
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with unspecified height and the largest becomes an exact height:
		// 300 and 450 give 450, no children give 0.
		int height = 0;
		for ( int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( 0,
					MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height)
				height = h;
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Straight distance from touch-down to release, replacing the running sums.
			offsetX = event.getX() - downX;
			offsetY = event.getY() - downY;
			// A mostly vertical release (|dy| over 20 and over twice |dx|) re-enables the pull
			// layout and returns false; without that layout it falls through to super.
			if ((Math.abs(offsetY) > 20)
					&& (Math.abs(offsetY) > 2 * Math.abs(offsetX))) {
				if (scrollParent != null
						&& scrollParent.getParent() instanceof PtrClassicFrameLayout) {
					((PtrClassicFrameLayout) scrollParent.getParent())
							.disableWhenHorizontalMove(false);
					return false;
				}
				break;
			}
			// Down at x=100, up at x=160 gives 60: previous page if one exists, consumed either
			// way; 20 pixels or less goes to ViewPager.
			if (offsetX > 20) {
				if ((getCurrentItem() - 1) >= 0)
					setCurrentItem(getCurrentItem() - 1);
				return true;
			} else if (offsetX < -20) {
				if ((getCurrentItem() + 1) <= (getAdapter().getCount() - 1))
					setCurrentItem(getCurrentItem() + 1);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
