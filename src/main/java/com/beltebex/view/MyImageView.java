/*
 * Recomputes its image matrix whenever the bitmap or the view's size changes, since both go into
 * the fit.
 */
package com.beltebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One picture of the full-screen gallery. Under the MATRIX scale type (set once its bitmap has
 * loaded) the picture is scaled to fit the view, keeping its aspect ratio, and centred.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	private void fitToView() {
		Drawable d = getDrawable();
		// Does nothing unless the scale type is MATRIX, and also skips when there is no drawable,
		// before layout when the width is 0, or when the drawable has no intrinsic width, where
		// the scale would be undefined.
		if (getScaleType() != ScaleType.MATRIX || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// Example: a 1000x500 bitmap in a 400x800 view gives min(0.4, 1.6) = 0.4. It is drawn at
		// 400x200 and moved down by (800 - 200) / 2 = 300 to centre it.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(m);
	}
}
