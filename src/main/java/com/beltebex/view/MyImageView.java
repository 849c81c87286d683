package com.beltebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One picture of the full-screen gallery.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
