/*
 * Shows a loading dialog as soon as a Loader is built and lets callers dismiss it later. It also
 * offers two small helpers: a random integer in an inclusive range, and a centre-pivot spin
 * animation for any view. The constructor keeps the context and the dialog it opens, and the
 * no-argument ProgressClose dismisses that same dialog, so one Loader covers one showing.
 */
package com.cynovio.alquran.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynovio.alquran.R;

import java.util.Random;

public class Loader {

    Context context;
    Dialog progressLoading;
    public Loader(Context context) {
        this.context = context;
        progressLoading = ProgressOpen(context,progressLoading);
    }
    /**
     * Dismisses the given dialog only when both arguments are non-null and the dialog is still
     * showing, so a second call does nothing.
     */
    public void ProgressClose(Context context, Dialog prog){
        if(context!=null && prog!=null) {
            if (prog != null && prog.isShowing()) {
                prog.dismiss();
            }
        }
    }
    public void ProgressClose(){
        if (context!=null) {
            if (progressLoading != null && progressLoading.isShowing()) {
                progressLoading.dismiss();
            }
        }
    }

    /**
     * Builds a new dialog on every call, with a black window background, and shows it before
     * returning, so the caller gets a dialog that is already visible.
     */
    public Dialog ProgressOpen(Context context, Dialog prog){
        final Dialog progress = new Dialog(context);
        progress.setContentView(R.layout.dialog_load);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        progress.setCanceledOnTouchOutside(false);

        ImageView imageRotation = progress.findViewById(R.id.imageRotation);
        Glide.with(context)
                .load(R.drawable.loading2)
                .into(imageRotation);

        progress.show();
        return progress;
    }


    public int getRandom(int min, int max) {
        Random rn = new Random();
        // Inclusive at both ends: min 3 and max 7 give nextInt(5), which is 0 to 4, plus 3, so 3
        // to 7. When max is less than min the bound is not positive and nextInt throws.
        return rn.nextInt(max - min + 1) + min;
    }

    public void AnimateRotate(final View v, Context context, int duration) {
        // The pivot at 0.5 of the view's own width and height makes it turn about its centre
        // through one full circle.
        RotateAnimation rotateAnimation = new RotateAnimation(0, +360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // Each repeat turns back the other way.
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(rotateAnimation);
    }
    public void AnimateRotate(final View v, Context context, int duration, int num) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, +360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setRepeatMode(Animation.REVERSE);
        // Runs num repeats after the first pass, and REVERSE alternates direction, so num 2 gives
        // forward, back, forward.
        rotateAnimation.setRepeatCount(num);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(rotateAnimation);
    }
}
