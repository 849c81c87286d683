/*
 * Overrides UnderlineSpan's drawing so it only turns underlining off; it leaves colour and every
 * other paint setting as they were.
 */
package com.beltebex.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * A span that turns the underline off for the text it covers.
 */
public class NoUnderlineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
