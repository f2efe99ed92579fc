/*
 * Converts dp to pixels using the display density.
 */
package com.brarivia.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adds 0.5 before truncating, which rounds to nearest: 3dp at density 1.5 is 4.5, giving
		// 5.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
