package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *功能描述：重写scrollview，解决 手指滑动监听不到 scrollview
 * 1.手指滑动时阻止手指滑动事件，
 * 2.使手指滑动事件为scrollview所获得
 */
public class MyScrollView extends ScrollView {

	private float lastX, lastY, totalDx, totalDy;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Intercept only when the accumulated vertical travel is at least 20px and at least twice
		// the horizontal travel. For example, dx 8 and dy 30 intercepts, but dx 20 and dy 30 does
		// not.
		case MotionEvent.ACTION_MOVE:
			// NB: There is a drift of a few pixels during the exercise,
			// which adds up (in dx AND dy) during the course of the
			// interaction. So we need next to check if we're on our way to:
			// Detect up/down dominant motion
			float x = ev.getX(), y = ev.getY();
			// Absolute steps are summed, so jitter in either direction still counts as movement.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// Ignore if
			// too early to tell
			// we're moving horizontaly
			// or the total moves horizontally have the upper hand...
			if (totalDx > totalDy || totalDy < 20 || totalDy < 2 * totalDx) {
				return false;
			} else
				return super.onInterceptTouchEvent(ev);

		// Resets the totals for a new gesture, then falls through so super still sees ACTION_DOWN.
		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = ev.getX(); // Stash this value to avoid big jump when more
								// than one
			lastY = ev.getY(); // pointer is involved in the game!

		default:
			return super.onInterceptTouchEvent(ev);
		}

	}

}
