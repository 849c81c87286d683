/*
 * An EditText with no added behaviour; it only gives the search box a type of its own for layouts.
 */
package com.beltebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the city list.
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
