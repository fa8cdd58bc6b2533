/*
 * Plays a three-stage emote burst inside a layout, with the stages chained by delayed Handler
 * posts rather than animation listeners. animate adds an image near the top-left and moves it to
 * the centre over 1000 ms. step2shakeAndDisrupt then anchors the image at the centre, pulses its
 * size and removes it after 2700 ms. At 2600 ms, step3explodeAndMove scatters 50 to 99 copies of
 * the drawable outward, each fading out and being removed after 600 ms. Each later stage runs only
 * if the previous stage's view is still a child of the layout, so clearing the layout stops the
 * chain. All calls create views and Handlers, so they must run on the UI thread.
 */
package com.welvanex.hangtime.view;

import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

class EmoteAnimExplode {

    ////////////////////////////////////////////////////////////
    // EmoteAnimExplode ///////////////////////////////////////
    //////////////////////////////////////////////////////////

    static void animate(final ViewGroup layout, final Drawable animImage, final int imageWidth, final int imageHeight, final boolean cropCircle) {
        // A null layout ends the whole effect before any view is created.
        if (layout == null) {
            return;
        }

        // When cropCircle is set, a CircleImageView shows the drawable cropped to a circle;
        // otherwise a plain ImageView shows it unclipped.
        final ImageView startView;
        if (cropCircle) {
            CircleImageView civ = new CircleImageView(layout.getContext());
            startView = civ;
        } else {
            startView = new ImageView(layout.getContext());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        // The margins put the image one image size in from the layout's top-left corner, so its
        // centre starts at (1.5×imageWidth, 1.5×imageHeight); moveX and moveY below depend on
        // this. The margins take effect only in a FrameLayout, and step2shakeAndDisrupt casts the
        // params back to FrameLayout.LayoutParams.
        params.setMargins(imageWidth, imageHeight, 0, 0);
        startView.setLayoutParams(params);
        startView.setImageDrawable(animImage);
        layout.addView(startView);

        // false: each child keeps its own interpolator, so the scale-in accelerates while the move
        // follows its own easing.
        AnimationSet startAnimSet = new AnimationSet(false);

        // Grows from nothing to full size about its own centre over the first 200 ms.
        ScaleAnimation scaleIn = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleIn.setDuration(200);
        scaleIn.setInterpolator(new AccelerateInterpolator());
        scaleIn.setFillAfter(true);

        startAnimSet.addAnimation(scaleIn);

        // Distance that brings the image's centre to the layout's centre. Example: with a 1000 px
        // wide layout and imageWidth 100, the centre starts at 150, so moveX = 500 − 150 = 350 and
        // the centre ends at 500.
        double moveX = (double) (layout.getWidth() / 2) - 1.5 * imageWidth;
        double moveY = (double) (layout.getHeight() / 2) - 1.5 * imageHeight;

        TranslateAnimation translator = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, (float) moveX, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, (float) moveY);
        final long DURATION_STEP_1 = 1000;
        translator.setDuration(DURATION_STEP_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path clickPath = new Path();

            clickPath.lineTo(0.25f, 0.65f);
            clickPath.moveTo(0.25f, 0.6f);
            clickPath.lineTo(1, 1);

            // Cubic easing through the control points (0.4, 0) and (1, 1): the move starts slowly
            // and speeds up into the centre. Older platform versions keep the animation's default
            // interpolator.
            PathInterpolator pi = new PathInterpolator(0.4f, 0, 1, 1);
            translator.setInterpolator(pi);
        }
        translator.setFillAfter(true);
        startAnimSet.addAnimation(translator);

        startView.startAnimation(startAnimSet);

        // after the move, shake and break apart
        final ImageView finalStartView = startView;
        // If the image has been removed from the layout before the move ends, step 2 is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutContains(layout, finalStartView)) {
                    step2shakeAndDisrupt(layout, finalStartView, animImage, imageWidth, imageHeight, cropCircle);
                }
            }
        }, DURATION_STEP_1);
    }

    private static void step2shakeAndDisrupt(final ViewGroup layout, final View view, final Drawable shapeDrawable, final int imageWidth, final int imageHeight, final boolean cropCircle) {
        if (layout == null || view == null) {
            return;
        }

        // Starting a new animation drops the translation, so the margins are moved to the centre
        // to keep the view where the move left it. Example: a 1000×1600 layout and a 100×100 image
        // give margins of 450 and 750.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins((layout.getWidth() / 2) - (imageWidth / 2), (layout.getHeight() / 2) - (imageHeight / 2), 0, 0);
        view.setLayoutParams(params);

        // true: the set's AccelerateInterpolator is used for every child, in place of the
        // interpolators set on the children below.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new AccelerateInterpolator());

        // The three scales multiply about the centre: 3.5× by 300 ms, then ×0.5 to 1.75× by 700
        // ms, then ×6 toward 10.5× at 2700 ms.
        ScaleAnimation scaleNormalAnims =
                new ScaleAnimation(1f, 3.5f, 1f, 3.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        final long DURATION_SCALE_UP = 300;
        scaleNormalAnims.setDuration(DURATION_SCALE_UP);
        scaleNormalAnims.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleNormalAnims.setFillAfter(true);

        animSet.addAnimation(scaleNormalAnims);

        ScaleAnimation scaleShrinkCircle =
                new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleShrinkCircle.setStartOffset(DURATION_SCALE_UP);
        final long DURATION_SCALE_DOWN = 400;
        scaleShrinkCircle.setDuration(DURATION_SCALE_DOWN);
        scaleShrinkCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleShrinkCircle.setFillAfter(true);

        animSet.addAnimation(scaleShrinkCircle);

        final ScaleAnimation scaleOutOfBounds =
                new ScaleAnimation(1f, 6f, 1f, 6f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Starts at 700 ms, exactly when the shrink ends (300 + 400), and runs until 2700 ms.
        scaleOutOfBounds.setStartOffset(DURATION_SCALE_DOWN + 300);
        final long DURATION_SCALE_OUT = 2000;
        scaleOutOfBounds.setDuration(DURATION_SCALE_OUT);
        scaleOutOfBounds.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleOutOfBounds.setFillAfter(true);

        animSet.addAnimation(scaleOutOfBounds);

        view.startAnimation(animSet);

        // The explosion parts are spawned at 2600 ms, 100 ms before the swelling image is removed,
        // so the burst overlaps the end of the swell.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutContains(layout, view)) {
                    step3explodeAndMove(layout, shapeDrawable, imageWidth, imageHeight, cropCircle);
                }
            }
        }, 2600);

        // エモーション削除
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                layout.removeView(view);
            }
        }, 2700);
    }

    private static void step3explodeAndMove(final ViewGroup layout, final Drawable drawable, final int imageWidth, final int imageHeight, final boolean cropCircle) {
        if (layout == null) {
            return;
        }

        // Math.random() returns a value in [0, 1), so this gives 50 to 99 parts.
        int numberOfParts = 50 + (int) (Math.random() * 50);
        for (int i = 0; i < numberOfParts; i++) {
            final ImageView part;
            if (cropCircle) {
                part = new CircleImageView(layout.getContext());
            } else {
                part = new ImageView(layout.getContext());
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            // Every part starts centred in the layout, on the spot the step 2 image occupied.
            params.setMargins((layout.getWidth() / 2) - (imageWidth / 2), (layout.getHeight() / 2) - (imageHeight / 2), 0, 0);
            // Each part gets a random size in [0, 1.25) of the image, set as a view property
            // separate from its animation set.
            float scalePart = (float) (Math.random() * 1.25);
            part.setScaleX(scalePart);
            part.setScaleY(scalePart);
            part.setLayoutParams(params);
            part.setImageDrawable(drawable);
            layout.addView(part);

            AnimationSet partSet = new AnimationSet(false);
            // These are fractions in [−1, 1) of the parent's size. With a 1000 px wide layout,
            // moveX = −0.3 sends the part 300 px to the left, so a part can travel up to a full
            // layout width or height.
            float moveX = (float) ((Math.random() * 2) - 1);
            float moveY = (float) ((Math.random() * 2) - 1);
            TranslateAnimation tanim =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_PARENT, moveX,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_PARENT, moveY);
            final long DURATION_EXPLODE = 600;
            tanim.setDuration(DURATION_EXPLODE);
            tanim.setFillAfter(true);
            // OvershootInterpolator makes each part fly slightly past its target and then settle
            // back.
            tanim.setInterpolator(new OvershootInterpolator());
            partSet.addAnimation(tanim);

            // fade out over the second half of the explosion
            AlphaAnimation imagefadeout = new AlphaAnimation(1.0f, 0.0f);
            imagefadeout.setStartOffset(DURATION_EXPLODE / 2);
            imagefadeout.setDuration(DURATION_EXPLODE / 2);
            imagefadeout.setInterpolator(new AccelerateInterpolator());
            imagefadeout.setFillAfter(true);
            imagefadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    part.setVisibility(View.GONE);
                }
            });
            partSet.addAnimation(imagefadeout);

            part.startAnimation(partSet);

            // アニメーション終了時にすべてを削除して終了
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each part posts its own removal, timed to DURATION_EXPLODE, when both its
                    // move and its fade end, so all 50 to 99 removals fire at about 600 ms.
                    part.clearAnimation();
                    layout.removeView(part);
                }
            }, DURATION_EXPLODE);
        }
    }

    /**
     * True only if view is a direct child of layout; View does not override equals, so the check
     * compares identity.
     */
    private static boolean layoutContains(final ViewGroup layout, final View view) {
        if (layout == null || view == null) {
            return false;
        }
        for (int i = 0; i < layout.getChildCount(); ++i) {
            if (view.equals(layout.getChildAt(i))) {
                return true;
            }
        }

        return false;
    }
}
