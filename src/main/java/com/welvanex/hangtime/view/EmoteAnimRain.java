/*
 * Drops one emote image from near the layout's top-left corner. It grows in, then slides down and
 * one own width to the right while tilting by a small random angle, and fades out. animate builds
 * and positions the view, rainFallAnimation builds the timed animation set, and a delayed Handler
 * post removes the view at 2000 ms, when the set ends. The parent should be a FrameLayout so the
 * margins apply, and calls must run on the UI thread.
 */
package com.welvanex.hangtime.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvanex.hangtime.model.Emote;

class EmoteAnimRain {

    ////////////////////////////////////////////////////////////
    // EmoteAnimRain ///////////////////////////////////////
    //////////////////////////////////////////////////////////

    static void animate(final ViewGroup parent, final Emote emote, final int emoteWidth, final int emoteHeight, final boolean landscape) {
        // The view is sized emoteWidth × emoteHeight, but it is centred on the anchor point using
        // the drawable's intrinsic size.
        Drawable emoteDr = emote.getDrawable(parent.getContext());
        final ImageView layout = new ImageView(parent.getContext());
        int emoteLeft = parent.getWidth();
        int emoteTop = parent.getHeight();

        double emoteLeftRandomRange = (emoteLeft * 0.02) * Math.random();

        // top ratio, landscape?
        double emoteTopRatio = landscape ? 0.15 : 0.1;
        // The horizontal anchor is 4% of the parent's width plus a random extra of up to 2%; the
        // vertical anchor is 10% of its height, or 15% in landscape. Example: a 1000×2000 portrait
        // parent gives left = ceil(40 + [0, 20)), which is 40 to 60, and top = 200.
        emoteLeft = (int)Math.ceil(emoteLeftRandomRange + emoteLeft * 0.04);
        emoteTop = (int)((double)emoteTop * emoteTopRatio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emoteWidth, emoteHeight);
        params.setMargins(emoteLeft - (emoteDr.getIntrinsicWidth() / 2), emoteTop - (emoteDr.getIntrinsicHeight() / 2), 0, 0);
        layout.setLayoutParams(params);
        layout.setImageDrawable(emoteDr);
        parent.addView(layout);

        AnimationSet set = rainFallAnimation(layout, landscape);

        layout.startAnimation(set);

        // アニメーション終了時にすべてを削除して終了
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.clearAnimation();
                // The 2000 ms delay matches the set's total length, since the fade ends at 500 +
                // 1500 ms.
                parent.removeView(layout);
            }
        }, 2000);
    }

    private static AnimationSet rainFallAnimation(final View view, final boolean landscape) {
        // false: each child keeps its own interpolator.
        AnimationSet animSet = new AnimationSet(false);

        ScaleAnimation scaleIn = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        final long DURATION_SCALE_IN = 200;
        scaleIn.setDuration(DURATION_SCALE_IN);
        scaleIn.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleIn.setFillAfter(true);

        animSet.addAnimation(scaleIn);

        final int RAIN_DROP_DURATION = 1800;
        final float rainFallTopY = landscape ? 0.45f : 0.75f;
        // The fall starts when the 200 ms scale-in ends and lasts 1800 ms, finishing at 2000 ms.
        // Its y target is a fraction of the parent's height, 0.75 in portrait and 0.45 in
        // landscape (1500 px in a 2000 px tall parent); the x target is one view width to the
        // right.
        TranslateAnimation translateFallDown =
            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_PARENT, rainFallTopY);
        translateFallDown.setStartOffset(DURATION_SCALE_IN);
        translateFallDown.setDuration(RAIN_DROP_DURATION); // in ms
        translateFallDown.setFillAfter(true);

        animSet.addAnimation(translateFallDown);

        // Random end angle of (rand×1.5 − 0.5)×10, which lies between −5° and 10°, reached 360 ms
        // after the fall begins.
        RotateAnimation rotateBounceBack = new RotateAnimation(0, (float)(((Math.random() * 1.5) - .5) * 10),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBounceBack.setStartOffset(DURATION_SCALE_IN);
        rotateBounceBack.setDuration(360); // in ms
        rotateBounceBack.setFillAfter(true);

        animSet.addAnimation(rotateBounceBack);

        final int TOTAL_DURATION = 2000;
        // FADE_DELAY is 1500 ms, so the fade starts at 2000 − 1500 = 500 ms and lasts 1500 ms,
        // ending together with the set at 2000 ms.
        final int FADE_DELAY = (int) (TOTAL_DURATION * 0.75);
        // fade out over the last three quarters of the total duration
        AlphaAnimation imagefadeout = new AlphaAnimation(1.0f, 0.0f);
        imagefadeout.setStartOffset(TOTAL_DURATION - FADE_DELAY);
        imagefadeout.setDuration(FADE_DELAY);
        imagefadeout.setInterpolator(new OvershootInterpolator());
        imagefadeout.setFillAfter(true);
        animSet.addAnimation(imagefadeout);
        imagefadeout.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation arg0) {
                // The view is marked GONE as soon as the fade begins, 500 ms in.
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationEnd(Animation arg0) {}

        });

        return animSet;
    }
}
