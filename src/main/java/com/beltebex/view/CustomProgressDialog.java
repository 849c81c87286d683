/*
 * A Dialog whose content view is set from a layout in its constructor, so callers only choose the
 * theme and then show it.
 */
package com.beltebex.view;

import android.app.Dialog;
import android.content.Context;

import com.lorriro.R;

/**
 * The loading dialog shown while a screen waits for the server; its look is the
 * customprogressdialog layout in the given theme.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.customprogressdialog);
	}
}
