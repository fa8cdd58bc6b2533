package com.welvanex.hangtime.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A custom page transformation to scale (and shift) a view based
 * on the view's center X being relative to the parent container's center X.
 */

public class ChannelPageTransformer implements ViewPager.PageTransformer {

    ////////////////////////////////////////////////////////////
    // Fields /////////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    private int maxTranslateOffsetX; // maximum horizontal shift of a page, in px
    /**
     * Cached on the first call. The page's parent must be a ViewPager, or the cast fails.
     */
    private ViewPager viewPager;

    public ChannelPageTransformer(Context context) {
        maxTranslateOffsetX = dp2px(context, 100);
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * scale + 0.5f);
    }

    ////////////////////////////////////////////////////////////
    // ViewPager.PageTransformer //////////////////////////////
    //////////////////////////////////////////////////////////

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }

        // Horizontal distance in px from the page's center to the pager's visible center; 0 for
        // the centered page.
        float viewStart = page.getLeft() - viewPager.getScrollX() + (page.getMeasuredWidth() / 2) - (viewPager.getMeasuredWidth() / 2);
        // Example: pager 1000 px wide, page one width away. Fraction is 0.38, scale is 0.62, and
        // translation is -0.38 of the max shift, pulling the page toward the center.
        float fraction = viewStart * 0.38f / viewPager.getMeasuredWidth() ;
        float scale = 1.0f - Math.abs(fraction);

        // Past about 2.6 pager widths the scale would be zero or negative, so such pages keep
        // their previous transform.
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX( - maxTranslateOffsetX * fraction);
        }
    }
}
