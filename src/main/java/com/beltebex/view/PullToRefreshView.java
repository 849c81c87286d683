/*
 * A LinearLayout with only a code constructor, so it cannot be inflated from XML; it adds no
 * behaviour.
 */
package com.beltebex.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Container type for a pull-to-refresh area; the home screen only declares a field of it.
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
	}
}
