/*
 * Reads the current screen width in pixels from the context's display metrics.
 */
package com.beltebex.ForUntil;

import android.content.Context;

public class SysUtil {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
