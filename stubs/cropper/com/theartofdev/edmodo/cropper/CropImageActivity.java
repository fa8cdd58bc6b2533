// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageActivity: shows the
// picture in a CropImageView with Cancel / Rotate / Crop buttons. Crop writes the cropped part to
// the output uri (or to a new file in the cache dir when none was given) and returns its uri in
// the result, read with CropImage.getActivityResult. Needs a manifest entry:
// <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"/>
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity(stub)";

    /** The longest side a picture is loaded with; bigger ones are scaled down by powers of two. */
    private static final int MAX_LOAD_SIZE = 2048;

    private CropImageView mCropImageView;
    private Bundle mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bundle options = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        mOptions = options != null ? options : new Bundle();

        CharSequence title = mOptions.getCharSequence(CropImage.OPTION_TITLE);
        if (title != null) {
            setTitle(title);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCropImageView = new CropImageView(this);
        root.addView(mCropImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A row of buttons here stands in for the library's action-bar menu of crop and rotate
        // items.
        addButton(buttons, "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (mOptions.getBoolean(CropImage.OPTION_ALLOW_COUNTER_ROTATION)) {
            addButton(buttons, "Rotate left", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCropImageView.rotateImage(270);
                }
            });
        }
        if (mOptions.getBoolean(CropImage.OPTION_ALLOW_ROTATION, true)) {
            addButton(buttons, "Rotate", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCropImageView.rotateImage(90);
                }
            });
        }
        addButton(buttons, "Crop", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        String guidelines = mOptions.getString(CropImage.OPTION_GUIDELINES);
        if (guidelines != null) {
            mCropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        if (mOptions.containsKey(CropImage.OPTION_ASPECT_X)) {
            mCropImageView.setAspectRatio(mOptions.getInt(CropImage.OPTION_ASPECT_X),
                    mOptions.getInt(CropImage.OPTION_ASPECT_Y));
        }
        mCropImageView.setFixedAspectRatio(mOptions.getBoolean(CropImage.OPTION_FIX_ASPECT));

        // A missing source ends with the error code here, whereas the library's activity opens an
        // image picker when started without a uri.
        Bitmap bitmap = source == null ? null : loadBitmap(source);
        if (bitmap == null) {
            finishWithError("Could not load the picture " + source);
            return;
        }
        mCropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void crop() {
        Bitmap cropped = mCropImageView.getCroppedImage();
        if (cropped == null) {
            finishWithError("Nothing to crop");
            return;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                mOptions.getString(CropImage.OPTION_FORMAT, Bitmap.CompressFormat.JPEG.name()));
        int quality = mOptions.getInt(CropImage.OPTION_QUALITY, 90);
        Uri output = mOptions.getParcelable(CropImage.OPTION_OUTPUT_URI);
        try {
            if (output == null) {
                // WEBP output gets a ".jpg" name here, where the library names it ".webp".
                String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                output = Uri.fromFile(File.createTempFile("cropped", suffix, getCacheDir()));
            }
            OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                if (out == null || !cropped.compress(format, quality, out)) {
                    throw new IOException("Could not write " + output);
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            finishWithError(e.toString());
            return;
        }
        Log.i(TAG, "cropped " + mCropImageView.getCropRect() + " to " + output);
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(String error) {
        Log.e(TAG, error);
        // The result intent carries no error here, so CropImage.getActivityResult yields only a
        // null uri, whereas the library's result holds the exception.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        finish();
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = open(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_LOAD_SIZE) {
                options.inSampleSize *= 2;
            }
            in = open(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "loadBitmap " + uri, e);
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Could not open " + uri);
        }
        return in;
    }
}
