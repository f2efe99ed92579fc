/*
 * Resizes a view once, after its first layout, so one side is a fixed ratio of the other.
 * HomeFragment.setAspectRatio registers it.
 */
package com.brarivia.view;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutRatioListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private final View view;
		private final boolean ratioFromWidth;
		private final double ratio;
		final HomeFragment home;

		LayoutRatioListener(final HomeFragment home, final View view, final boolean widthFactor,
				final double ratio) {
			this.home = home;
			this.view = view;
			this.ratioFromWidth = widthFactor;
			this.ratio = ratio;
		}

		@Override
		public void onGlobalLayout() {
			// Removed first because setLayoutParams triggers another layout, which would call this
			// again and again.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int width = view.getWidth();
			int height = view.getHeight();
			if (ratioFromWidth) {
				// Rounds up, e.g. width 640 × 0.346875 = 222.0 gives 222.
				height = (int) Math.ceil(width * ratio);
			} else {
				width = (int) Math.ceil(height * ratio);
			}
			view.getLayoutParams().width = width;
			view.getLayoutParams().height = height;
			view.setLayoutParams(view.getLayoutParams());
			view.invalidate();
		}
}
