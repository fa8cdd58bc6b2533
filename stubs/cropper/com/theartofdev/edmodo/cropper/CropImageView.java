// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView: shows a
// bitmap scaled to fit, with a crop rectangle (kept in bitmap pixels) that a drag moves. With a
// fixed aspect ratio the rectangle starts as the largest centred one of that ratio (a centre
// square for 1:1), otherwise as the whole picture. getCroppedImage() returns that part.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap mBitmap;
    private final Rect mCropRect = new Rect();
    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;

    private boolean mDragging;
    private float mLastX;
    private float mLastY;

    private final RectF mImageOnScreen = new RectF();
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mGuidelinePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(Color.argb(119, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mGuidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        mGuidelinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The crop rectangle in the bitmap's pixels. */
    public Rect getCropRect() {
        return new Rect(mCropRect);
    }

    /** Turns the picture clockwise by the given degrees (a multiple of 90) and resets the crop. */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        resetCropRect();
    }

    /** The part of the picture inside the crop rectangle, or null without a picture. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
    }

    /**
     * Starts from the whole picture or the largest centred fit here, while the library insets its
     * initial window by a padding ratio, 0.1 by default.
     */
    private void resetCropRect() {
        if (mBitmap == null) {
            mCropRect.setEmpty();
        } else {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if (mFixAspectRatio && mAspectRatioX > 0 && mAspectRatioY > 0) {
                if ((long) width * mAspectRatioY > (long) height * mAspectRatioX) {
                    cropWidth = Math.max(1, (int) ((long) height * mAspectRatioX / mAspectRatioY));
                } else {
                    cropHeight = Math.max(1, (int) ((long) width * mAspectRatioY / mAspectRatioX));
                }
            }
            int left = (width - cropWidth) / 2;
            int top = (height - cropHeight) / 2;
            mCropRect.set(left, top, left + cropWidth, top + cropHeight);
        }
        invalidate();
    }

    private float scale() {
        return mBitmap == null ? 1f : mImageOnScreen.width() / mBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float fit = Math.min(viewWidth / mBitmap.getWidth(), viewHeight / mBitmap.getHeight());
        float left = getPaddingLeft() + (viewWidth - mBitmap.getWidth() * fit) / 2;
        float top = getPaddingTop() + (viewHeight - mBitmap.getHeight() * fit) / 2;
        mImageOnScreen.set(left, top, left + mBitmap.getWidth() * fit, top + mBitmap.getHeight() * fit);
        canvas.drawBitmap(mBitmap, null, mImageOnScreen, null);

        float scale = scale();
        RectF crop = new RectF(left + mCropRect.left * scale, top + mCropRect.top * scale,
                left + mCropRect.right * scale, top + mCropRect.bottom * scale);
        RectF image = mImageOnScreen;
        canvas.drawRect(image.left, image.top, image.right, crop.top, mShadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, mShadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, mShadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, mShadePaint);
        canvas.drawRect(crop, mBorderPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mDragging)) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, mGuidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, mGuidelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageOnScreen.isEmpty()) {
            return false;
        }
        // Only moves the rectangle here; the library also resizes it by dragging its edges and
        // corners.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float scale = scale();
                    int dx = Math.round((event.getX() - mLastX) / scale);
                    int dy = Math.round((event.getY() - mLastY) / scale);
                    if (dx != 0 || dy != 0) {
                        dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
                        dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
                        mCropRect.offset(dx, dy);
                        mLastX += dx * scale;
                        mLastY += dy * scale;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
