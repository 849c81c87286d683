/*
 * Shows a modal, untitled loading dialog holding one centred image that spins with a linear
 * animation. onCreate builds the image view and animation, and show() starts the spin. The Back
 * key hides the dialog instead of cancelling it, and touches outside it are ignored.
 */
package com.beltebex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorriro.R;

public class HkDialogLoading extends Dialog {
    Context context;
    public HkDialogLoading(Context context) {
        super(context,R.style.HKDialogLoading);
        this.context=context;
    }

    Animation anim;
    ImageView vLoading;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content view is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        anim = AnimationUtils.loadAnimation(getContext(), R.anim.progress_round);
        anim.setInterpolator(new LinearInterpolator());

        vLoading = new ImageView(context);
        vLoading.setImageResource(R.drawable.loading_icon);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Full width and wrap height with centre gravity keep the icon centred horizontally.
        this.addContentView(vLoading, lp);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        boolean flag = false;
        if (key == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the default cancel never runs; other keys return
            // false.
            hide();
            flag = true;
        }
        return flag;
    }

    @Override
    public void show() {
        // super.show() runs first because on the first show it triggers onCreate, which creates
        // vLoading and anim.
        super.show();
        vLoading.startAnimation(anim);
    }

}
