/*
 * Converts density-independent pixels to physical pixels, rounding to nearest: 30dp at density
 * 2.75 gives 82.5 + 0.5, which casts to 83.
 */
package com.game.sdk.util;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
