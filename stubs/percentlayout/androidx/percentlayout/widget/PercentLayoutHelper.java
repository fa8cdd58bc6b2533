// Stand-in for androidx.percentlayout's PercentLayoutHelper (the library is not served here). It
// reads the percent attributes of a child (declared by the app in res/values/percent.xml, found
// by name since this stand-in has no R of its own) and, before a measure pass, turns them into
// pixel sizes and margins of the parent's size; after layout it puts the child's own values back.
// Width and horizontal margins are percents of the parent's width, height and vertical margins of
// its height; layout_aspectRatio (width / height) gives the one dimension that has no percent.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class PercentLayoutHelper {

    private static final String[] ATTR_NAMES = {
            "layout_widthPercent", "layout_heightPercent", "layout_marginPercent",
            "layout_marginLeftPercent", "layout_marginTopPercent", "layout_marginRightPercent",
            "layout_marginBottomPercent", "layout_marginStartPercent", "layout_marginEndPercent",
            "layout_aspectRatio"};

    private static int[] sAttrs;
    private static int[] sIndexOfName;

    private final ViewGroup mHost;

    public PercentLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    /** A layout params class that carries percent info. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** Reads the percent attributes from a child's layout XML; null when it has none. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        resolveAttrs(context);
        if (sAttrs.length == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, sAttrs);
        PercentLayoutInfo info = new PercentLayoutInfo();
        boolean any = false;
        float[] values = new float[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            int index = sIndexOfName[i];
            values[i] = index < 0 ? -1f : array.getFraction(index, 1, 1, -1f);
            any |= values[i] >= 0;
        }
        array.recycle();
        if (!any) {
            return null;
        }
        info.widthPercent = values[0];
        info.heightPercent = values[1];
        float margin = values[2];
        info.leftMarginPercent = values[3] >= 0 ? values[3] : margin;
        info.topMarginPercent = values[4] >= 0 ? values[4] : margin;
        info.rightMarginPercent = values[5] >= 0 ? values[5] : margin;
        info.bottomMarginPercent = values[6] >= 0 ? values[6] : margin;
        info.startMarginPercent = values[7] >= 0 ? values[7] : margin;
        info.endMarginPercent = values[8] >= 0 ? values[8] : margin;
        info.aspectRatio = values[9];
        return info;
    }

    /** Looks up the attribute ids once; obtainStyledAttributes needs them in ascending order. */
    private static synchronized void resolveAttrs(Context context) {
        if (sAttrs != null) {
            return;
        }
        int[] ids = new int[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
        }
        int[] sorted = Arrays.stream(ids).filter(id -> id != 0).sorted().toArray();
        int[] indexOfName = new int[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            indexOfName[i] = ids[i] == 0 ? -1 : Arrays.binarySearch(sorted, ids[i]);
        }
        sIndexOfName = indexOfName;
        sAttrs = sorted;
    }

    /** Sets the children's sizes and margins from their percents of the given parent specs. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? -1
                : View.MeasureSpec.getSize(widthMeasureSpec) - mHost.getPaddingLeft() - mHost.getPaddingRight();
        int heightHint = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? -1
                : View.MeasureSpec.getSize(heightMeasureSpec) - mHost.getPaddingTop() - mHost.getPaddingBottom();
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.apply(params, widthHint, heightHint);
                }
            }
        }
    }

    /** Puts back the children's own sizes and margins, so the next pass starts from them. */
    public void restoreOriginalParams() {
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restore(params);
                }
            }
        }
    }

    /** The percents of one child; a negative value means not set. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        public float aspectRatio = -1f;

        private boolean mSaved;
        private int mWidth;
        private int mHeight;
        private int mLeftMargin;
        private int mTopMargin;
        private int mRightMargin;
        private int mBottomMargin;
        private int mStartMargin;
        private int mEndMargin;

        void apply(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (!mSaved) {
                mSaved = true;
                mWidth = params.width;
                mHeight = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    mLeftMargin = margins.leftMargin;
                    mTopMargin = margins.topMargin;
                    mRightMargin = margins.rightMargin;
                    mBottomMargin = margins.bottomMargin;
                    // Start and end are touched only when they have a percent: setting them
                    // otherwise would make them override left and right.
                    mStartMargin = margins.getMarginStart();
                    mEndMargin = margins.getMarginEnd();
                }
            }
            boolean widthSet = widthPercent >= 0 && widthHint >= 0;
            boolean heightSet = heightPercent >= 0 && heightHint >= 0;
            if (widthSet) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightSet) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (aspectRatio > 0) {
                if (!heightSet && params.width >= 0) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (!widthSet && params.height >= 0) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0 && widthHint >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (rightMarginPercent >= 0 && widthHint >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
                if (topMarginPercent >= 0 && heightHint >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (bottomMarginPercent >= 0 && heightHint >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
                if (startMarginPercent >= 0 && widthHint >= 0) {
                    margins.setMarginStart(Math.round(widthHint * startMarginPercent));
                }
                if (endMarginPercent >= 0 && widthHint >= 0) {
                    margins.setMarginEnd(Math.round(widthHint * endMarginPercent));
                }
            }
        }

        void restore(ViewGroup.LayoutParams params) {
            if (!mSaved) {
                return;
            }
            params.width = mWidth;
            params.height = mHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = mLeftMargin;
                margins.topMargin = mTopMargin;
                margins.rightMargin = mRightMargin;
                margins.bottomMargin = mBottomMargin;
                if (startMarginPercent >= 0) {
                    margins.setMarginStart(mStartMargin);
                }
                if (endMarginPercent >= 0) {
                    margins.setMarginEnd(mEndMargin);
                }
            }
        }
    }
}
