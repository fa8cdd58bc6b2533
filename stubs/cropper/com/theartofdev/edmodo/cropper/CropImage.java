// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage (the AndroidX
// build is not served here): builds the intent that opens the stand-in CropImageActivity and
// reads its result back.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {

    /** The result code CropImageActivity returns when it could not crop. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    static final String OPTION_ASPECT_X = "aspectX";
    static final String OPTION_ASPECT_Y = "aspectY";
    static final String OPTION_FIX_ASPECT = "fixAspect";
    static final String OPTION_GUIDELINES = "guidelines";
    static final String OPTION_ALLOW_ROTATION = "allowRotation";
    static final String OPTION_ALLOW_COUNTER_ROTATION = "allowCounterRotation";
    static final String OPTION_TITLE = "title";
    static final String OPTION_FORMAT = "format";
    static final String OPTION_QUALITY = "quality";
    static final String OPTION_OUTPUT_URI = "outputUri";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result in the data of CropImageActivity's result, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private final Bundle mOptions = new Bundle();

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /**
         * The options are not validated here, whereas the library's getIntent throws
         * IllegalArgumentException for invalid ones such as a non-positive aspect ratio.
         */
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, new Bundle(mOptions));
            return intent;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mOptions.putInt(OPTION_ASPECT_X, aspectRatioX);
            mOptions.putInt(OPTION_ASPECT_Y, aspectRatioY);
            mOptions.putBoolean(OPTION_FIX_ASPECT, true);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            mOptions.putBoolean(OPTION_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mOptions.putString(OPTION_GUIDELINES, guidelines.name());
            return this;
        }

        /** Kept for the call; the stand-in's crop view does not zoom. */
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            mOptions.putBoolean(OPTION_ALLOW_ROTATION, allowRotation);
            return this;
        }

        public ActivityBuilder setAllowCounterRotation(boolean allowCounterRotation) {
            mOptions.putBoolean(OPTION_ALLOW_COUNTER_ROTATION, allowCounterRotation);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            mOptions.putCharSequence(OPTION_TITLE, activityTitle);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat outputCompressFormat) {
            mOptions.putString(OPTION_FORMAT, outputCompressFormat.name());
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int outputCompressQuality) {
            mOptions.putInt(OPTION_QUALITY, outputCompressQuality);
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            mOptions.putParcelable(OPTION_OUTPUT_URI, outputUri);
            return this;
        }
    }

    /**
     * Carries only the output uri here; the library's result also gives the error, original uri,
     * crop rectangle and rotation.
     */
    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        /** The cropped picture's file, or null when cropping failed. */
        public Uri getUri() {
            return mUri;
        }
    }
}
