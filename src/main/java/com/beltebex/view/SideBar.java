/*
 * Draws the letters evenly spaced down its height and maps a touch's y position onto the same
 * slots, so the drawn letter and the reported one agree. The choose index links the two methods:
 * onTouchEvent sets it and invalidates, and onDraw highlights it. The listener and the text view
 * are told only when the index changes, not on every move.
 */
package com.beltebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the city list: A to Z and #, one row each. Touching or dragging over
 * it reports the letter under the finger and shows it in the given TextView until release.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	/** Index of the touched letter, -1 when untouched. */
	private int choose = -1;
	/**
	 * One Paint is reused for all letters; onDraw resets its colour and typeface for each letter,
	 * so no setting carries over to the next.
	 */
	private final Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		// 12 sp converted to pixels, so the letters follow the user's font scale.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * The view that shows the touched letter; it is made visible while the bar is touched.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal slot of the view's height.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
				paint.setTypeface(Typeface.DEFAULT);
			}
			// Example: a 540 px bar with 27 letters gives 20 px slots, so letter 2, C, is centred
			// at y 50. The baseline is then moved by half of ascent plus descent, so the middle of
			// the glyph sits on that centre.
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Release or cancel clears the highlight and hides the letter view; returning true keeps
		// the bar as the owner of the gesture.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Any other action, down or move, tints the bar.
		setBackgroundColor(0x33000000);
		// Example: y 275 on a 540 px bar gives 275 / 540 * 27 = 13.75, so index 13, N. The cast
		// truncates toward zero, so a point just above the top also gives A; further out the index
		// leaves 0 to 26 and the touch is ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Moves that stay on the same letter do nothing, so the listener fires once per letter.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
