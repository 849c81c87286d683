/*
 * A Gallery that keeps only the layout constructor; it adds no behaviour and just gives the
 * gallery its own type.
 */
package com.beltebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The full-screen picture gallery of PicSeeActivity.
 */
public class PicGallery extends Gallery {

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
