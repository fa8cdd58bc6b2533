/*
 * Static helpers for Android views: fade animations, short-lived pop-up views, showing and hiding
 * the keyboard, pixel and density-independent unit conversion, screen size lookup, view snapshots,
 * rounded-rectangle bitmap crops, RecyclerView divider setup, and two data-binding adapters that
 * load images through Glide. popView is built on fadeIn and fadeOut. The three divider helpers
 * differ only in the insets they pass to PaddedDividerItemDecoration. Screen height and width are
 * stored in static fields on the first successful lookup and then reused by every later call.
 */
package com.welvanex.hangtime.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.PaddedDividerItemDecoration;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LayoutUtil {

    // Cached display height in pixels, where 0 means not yet read. Once set it is never refreshed,
    // so it keeps the size and orientation seen on the first lookup.
    private static int screenHeight;
    private static int screenWidth;
    private static final String TAG = LayoutUtil.class.getSimpleName();

    public static void fadeIn(Context context, View view) {
        fadeIn(context, view, false);
    }

    // Setting VISIBLE first matters when the view is GONE or INVISIBLE, because starting an
    // animation does not change the view's visibility by itself.
    public static void fadeIn(Context context, View view, boolean makeVisibleFirst) {
        final Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_fast);
        if (makeVisibleFirst) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(fadeIn);
    }

    public static void fadeOut(Context context, View view) {
        fadeOut(context, view, false);
    }

    // With makeInvisibleAtEnd, the listener sets the view to GONE rather than INVISIBLE when the
    // animation ends, so the view also stops taking up layout space.
    public static void fadeOut(Context context, View v, boolean makeInvisibleAtEnd) {
        final Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_very_fast);
        if (makeInvisibleAtEnd) {
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) { }

                public void onAnimationEnd(Animation animation) { v.setVisibility(View.GONE); }

                public void onAnimationRepeat(Animation animation) { }
            });
        }
        v.startAnimation(fadeOut);
    }

    // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
    // such resource exists, and in that case this method returns 0.
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Returns the cached value if there is one. Otherwise it reads the default display's size and
    // caches its y value. A null context with nothing cached returns 0.
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0 && context != null) {
            //noinspection ConstantConditions
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    // Same caching scheme as getScreenHeight, using the x value of the display size.
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0 && context != null) {
            //noinspection ConstantConditions
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    // Divides by the display density and rounds, so 300 px at density 2.0 gives 150 dp and 5 px at
    // density 3.0 gives 2. Negative input is returned unchanged, so values such as MATCH_PARENT
    // (-1) and WRAP_CONTENT (-2) pass through.
    public static int pixelToDp(Context context, int pixel) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (pixel >= 0) ? Math.round(pixel / displayMetrics.density) : pixel;
    }

    // Same conversion, but the density comes from the activity window's default display metrics
    // instead of the context's resources.
    public static int pixelToDp(Activity activity, int pixel) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return (pixel >= 0) ? Math.round(pixel / displayMetrics.density) : pixel;
    }

    // Multiplies by the density and rounds, so 16 dp at density 2.75 gives 44 px. Negative values
    // pass through unchanged, as in pixelToDp.
    public static int dpToPixel(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (dp >= 0) ? Math.round(dp * displayMetrics.density) : dp;
    }

    public static int dpToPixel(Activity activity, int dp) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return (dp >= 0) ? Math.round(dp * displayMetrics.density) : dp;
    }

    // Scales by density, the same factor dpToPixel uses, so 14 sp at density 3.0 gives 42 px.
    public static int spToPixel(Context context, int sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (sp >= 0) ? Math.round(sp * displayMetrics.density) : sp;
    }

    // Shows a view briefly: it makes the view visible and fades it in, then after
    // popDelayInMilliseconds fades it out and sets it to GONE. It returns at once if the view is
    // null, has no parent, or is already visible, so a second call while a pop is showing does
    // nothing. new Handler() binds to the calling thread's Looper, so this must run on a thread
    // that has one, normally the main thread.
    public static void popView(final View toast, long popDelayInMilliseconds) {
        if (toast == null || toast.getParent() == null || toast.getVisibility() == View.VISIBLE) {
            return;
        }
        toast.setVisibility(View.VISIBLE);
        LayoutUtil.fadeIn(toast.getContext(), toast);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been removed from its parent during the delay. In that case it
                // is left as it is.
                if (toast != null && toast.getParent() != null) {
                    LayoutUtil.fadeOut(toast.getContext(), toast, true);
                }
            }
        }, popDelayInMilliseconds);

    }

    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        // The window token comes from the currently focused view, so when nothing has focus no
        // keyboard is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(@Nullable Activity activity, @Nullable EditText view) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setRefreshing(final SwipeRefreshLayout swipeRefreshLayout, final boolean isRefreshing) {
        if (swipeRefreshLayout == null) {
            return;
        }
        // Posting queues the change on the view's message queue, so it runs after work already
        // queued for the view, such as its first layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    // Draws the view at its current size into a new ARGB_8888 bitmap: first the background
    // drawable, or solid black when there is none, then the view's own drawing. The view must
    // already be laid out, because a zero width or height makes createBitmap throw
    // IllegalArgumentException.
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        else{
            canvas.drawColor(Color.BLACK);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    // Scales the source so its width matches widthToCrop, centres it vertically, and paints it
    // through a rounded-rectangle mask of the requested size.
    public static Bitmap cropRoundedRectangle(@NonNull Bitmap source, int widthToCrop, int heightToCrop, int roundedRectRadius) {
        Bitmap output = Bitmap.createBitmap(widthToCrop, heightToCrop,
                source.getConfig());

        // Example: cropping a 400x300 source to 200x200 gives a ratio of 0.5, a scaled height of
        // 150 and a yTranslation of (200 - 150) / 2 = 25, leaving 25 px bands above and below. A
        // source that scales taller than the crop gets a negative translation and loses equal
        // amounts at the top and bottom.
        float ratio = (float) widthToCrop / (float) source.getWidth();
        float xTranslation = 0.0f;
        float yTranslation = (heightToCrop - source.getHeight() * ratio)/2.0f;
        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        // Because preScale is applied after postTranslate, the matrix scales first and translates
        // second, so the translation is measured in output pixels.
        transformation.preScale(ratio, ratio);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels into any area the scaled image does not cover, such as the
        // bands in the example above.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(transformation);
        paint.setShader(shader);

        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0.0f, 0.0f, widthToCrop, heightToCrop);
        canvas.drawRoundRect(rect, roundedRectRadius, roundedRectRadius, paint);

        return output;
    }

    // Adds a divider inset on the left by the horizontal activity margin. Each call adds another
    // decoration, so calling it twice on the same RecyclerView draws two dividers.
    public static void setItemDecorator(Context context, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        int paddingLeft = Math.round(context.getResources().getDimension(R.dimen.activity_horizontal_margin));
        PaddedDividerItemDecoration dividerItemDecoration = new PaddedDividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation(), paddingLeft);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.white_line_separator));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public static void setItemDecoratorWithAvatar(Context context, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        int paddingLeft = Math.round(context.getResources().getDimension(R.dimen.activity_horizontal_margin));
        int iconSize = Math.round(context.getResources().getDimension(R.dimen.list_icon_size));
        // Example: a 16 px margin and a 40 px icon give a left inset of 72 px, so the divider
        // begins past the icon column.
        int leftDecorator = paddingLeft + iconSize + paddingLeft; /* Padding + iconSize + padding */
        PaddedDividerItemDecoration dividerItemDecoration = new PaddedDividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation(), leftDecorator, paddingLeft);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.white_line_separator));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    // Same as the avatar variant, except the icon width comes from list_16_9_width_icon_size.
    public static void setItemDecoratorWithVideoIcon(Context context, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        int paddingLeft = Math.round(context.getResources().getDimension(R.dimen.activity_horizontal_margin));
        int iconSize = Math.round(context.getResources().getDimension(R.dimen.list_16_9_width_icon_size));
        int leftDecorator = paddingLeft + iconSize + paddingLeft;
        PaddedDividerItemDecoration dividerItemDecoration = new PaddedDividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation(), leftDecorator, paddingLeft);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.white_line_separator));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    // Data-binding adapter for the android:circleCropImageUrl attribute. It centre-crops and then
    // circle-crops the image, with a cross-fade. A null URL skips the load, so the ImageView keeps
    // whatever it showed before.
    @BindingAdapter("android:circleCropImageUrl")
    public static void setCenterCircleCropImage(ImageView imageView, String imageUrl) {
        AppLog.d(TAG, "(setCenterCircleCropImage) called with url: " + imageUrl);
        if (imageUrl != null) {
            GlideApp.with(imageView.getContext())
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transforms(new CenterCrop(),new CircleCrop())
                    .into(imageView);
        }
    }

    // Unlike the circle variant, this issues the load even when imageUrl is null, leaving Glide to
    // handle the null model.
    @BindingAdapter("android:centerCropImageUrl")
    public static void setCenterCropImage(ImageView imageView, String imageUrl) {
        AppLog.d(TAG, "(setCenterCropImage) called with url: " + imageUrl);
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transforms(new CenterCrop())
                .into(imageView);
    }

}
